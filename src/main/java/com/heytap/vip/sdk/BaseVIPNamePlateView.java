/*
 * Custom FrameLayout that shows a membership nameplate: avatar, user name, member icons, a sign-in
 * button, and a flipping list of reminders when signed out. After inflation it binds its child
 * views and click handling. The host then calls init to pick the sign-in button and store the app
 * code and result callback, and calls refresh to request the account. refreshVipAccountUI and
 * setUnLoginRemindContent are the public entry points for account and reminder data. The mIsLogin
 * flag, together with mHasUnLoginRemindData and mIsShowCusTomSignInBtn, decides which views are
 * visible; clicks either open account pages or start sign-in, and most of them report a statistics
 * event.
 */
package com.heytap.vip.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.heytap.usercenter.accountsdk.imageload.ImageLoadManager;
import com.heytap.vip.model.VIPAccount;
import com.heytap.vip.model.VIPCardOperationResult;
import com.heytap.vip.widget.CircleImageView;
import com.heytap.vip.widget.bottomview.PlateBottomView;
import com.heytap.vip.widget.multiicon.MultiIconView;
import com.synerel.UnloginRemindAdapter;
import com.synerel.PayHelper;
import com.synerel.SignButtonClickListener;
import com.synerel.AdLayoutChangeListener;
import com.synerel.NamePlateAccountCallback;
import com.synerel.LoginEntranceCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseVIPNamePlateView extends FrameLayout implements View.OnClickListener {
    public Button mBtnSignin;
    public LinearLayout mHayTapPlateAndIcon;
    public ImageView mHeyTapIcon;
    public ImageView mArrow;
    public CircleImageView mUserAvatar;
    public ImageView mUserAvatarStyle;
    public TextView mUserName;
    public TextView mUnLoginDefaultText;
    public MultiIconView mMultiIconView;
    public LinearLayout mHeaderArea;
    public View mLine;
    public PlateBottomView mBottomView;
    /**
     * Built in initView over mData itself, so whatever mData holds after notifyDataSetChanged is
     * what the flipper shows.
     */
    public UnloginRemindAdapter mAdapter;
    public AdapterViewFlipper mVfUmloginRemind;
    /**
     * Read only by setUnLoginUI to choose between the reminder flipper and the default text; false
     * by default, so the default text shows.
     */
    public boolean mHasUnLoginRemindData;
    /**
     * Owned by this view and shared with the adapter; setUnLoginRemindContent clears and refills
     * it in place instead of replacing it, which keeps the adapter pointing at the live list.
     */
    public List<VIPCardOperationResult.OperationInfo.LoginRemind> mData = new ArrayList<>();
    public boolean mIsAnimationAdd = false;
    /**
     * Decides login versus signed-out layout and click behavior; false by default, so a fresh view
     * behaves as signed out.
     */
    public boolean mIsLogin;
    public long mLastStatTime;
    /**
     * Copied from PayHelper.cachedPublicKey in init; it is null before init and is passed to the
     * account settings page on clicks.
     */
    public String mAppCode;
    /**
     * Shows mBtnSignin only while signed in; when signed out the button stays hidden whatever this
     * holds.
     */
    public boolean mIsShowCusTomSignInBtn = false;
    /**
     * Chosen in init: true keeps btn_sign_in and lets the four-argument setSignInBtn restyle it,
     * false switches to nearx_btn_sign_in and leaves its style alone.
     */
    public boolean mIsCustomSignInBtn = true;
    public AsyncTask<Context, Void, String> mRefreshTask;
    public RefreshResultCallback mRefreshResultCallback;


    public BaseVIPNamePlateView(Context context) {
        super(context);
    }

    public BaseVIPNamePlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Looks up every child by id, so the layout must already be attached; a missing header, icon,
     * avatar or name view throws NullPointerException at setOnClickListener. mBtnSignin gets no
     * listener here because init attaches it.
     */
    private void initView() {
        mBtnSignin = (Button) findViewById(R.id.btn_sign_in);
        mUserName = (TextView) findViewById(R.id.tv_user_name);
        mHeyTapIcon = (ImageView) findViewById(R.id.iv_heytap_icon);
        mArrow = (ImageView) findViewById(R.id.iv_arrow);
        mMultiIconView = (MultiIconView) findViewById(R.id.multiIconView);
        mVfUmloginRemind = (AdapterViewFlipper) findViewById(R.id.vf_un_login_remind);
        mHayTapPlateAndIcon = (LinearLayout) findViewById(R.id.heytap_plate_and_icon);
        mUnLoginDefaultText = (TextView) findViewById(R.id.tv_un_login_default_text);

        mHeaderArea = (LinearLayout) findViewById(R.id.header_layout);
        mUserAvatar = (CircleImageView) findViewById(R.id.user_avatar_img);
        mUserAvatarStyle = (ImageView) findViewById(R.id.user_avatar_img_style);
        mLine = findViewById(R.id.line);
        mBottomView = (PlateBottomView) findViewById(R.id.bottom_view);
        mHeaderArea.setOnClickListener(this);
        mHeyTapIcon.setOnClickListener(this);
        mUserAvatar.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mAdapter = new UnloginRemindAdapter(getContext(), mData);
        mVfUmloginRemind.setAdapter(mAdapter);
        // 4000 ms between reminder flips.
        mVfUmloginRemind.setFlipInterval(4000);
        mVfUmloginRemind.addOnLayoutChangeListener(new AdLayoutChangeListener(this));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Call after inflation, since it looks views up by id. The chosen button replaces whichever
     * one initView stored, and only that button gets the sign-in listener, wrapped in
     * SignButtonClickListener together with this view.
     */
    public void init(boolean isCustomSignInBtn, final OnClickListener signInclickListener, RefreshResultCallback callback) {
        mIsCustomSignInBtn = isCustomSignInBtn;
        mAppCode = PayHelper.cachedPublicKey;
        mRefreshResultCallback = callback;
        if (!isCustomSignInBtn) {
            mBtnSignin = (Button)findViewById(R.id.nearx_btn_sign_in);
        } else {
            mBtnSignin = (Button) findViewById(R.id.btn_sign_in);
        }
        mBtnSignin.setOnClickListener(new SignButtonClickListener(this, signInclickListener));
    }

    /**
     * Header, avatar and name open account settings with mAppCode when signed in and start sign-in
     * otherwise. The logo opens the main page only when signed in but logs its click either way;
     * the avatar logs before branching, and the name logs only when signed in. Signed-out clicks
     * also log a log_btn event inside reqVipAccountTask.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_layout) {
            if (mIsLogin) {
                AccountAgent.startAccountSettingActivity(getContext(), mAppCode);
            } else {
                reqVipAccountTask();
            }
        } else if (id == R.id.iv_heytap_icon) {
            if (mIsLogin) {
                VIPAgent.startVipMainPage(getContext());
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("log_tag", "sdk_page");
            map.put("type", "click");
            map.put("reqpkg", getContext().getPackageName());
            UCDispatcherManager.getInstance().onStatistics("3012", "sdk_page", "heytap_logo", map);

        } else if (id == R.id.user_avatar_img) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "click");
            map.put("log_tag", "sdk_page");
            map.put("reqpkg", getContext().getPackageName());
            UCDispatcherManager.getInstance().onStatistics("3012", "sdk_page", "avatar", map);

            if (mIsLogin) {
                AccountAgent.startAccountSettingActivity(getContext(), mAppCode);
            } else {
                reqVipAccountTask();
            }
        } else if (id == R.id.tv_user_name) {
            if (mIsLogin) {
                HashMap<String, String> map = new HashMap<>();
                map.put("log_tag", "sdk_page");
                map.put("type", "click");
                map.put("reqpkg", getContext().getPackageName());
                UCDispatcherManager.getInstance().onStatistics("3012", "sdk_page", "username", map);

                AccountAgent.startAccountSettingActivity(getContext(), mAppCode);
            } else {
                reqVipAccountTask();
            }
        }
    }

    /**
     * Receives refresh results, one method for the account and one for card operation data; init
     * stores it and destory drops it.
     */
    public interface RefreshResultCallback {
        void onVipAccountResultCallback(VIPAccount vipAccount);

        void onVIPCardOperationResultCallback(VIPCardOperationResult vipCardOperationResult);
    }

    /**
     * A null signText keeps the current label, and visibility is then recomputed; for example,
     * passing true while signed out still leaves the button hidden.
     */
    public void setSignInBtn(boolean mIsShowCusTomSignInBtn, String signText) {
        this.mIsShowCusTomSignInBtn = mIsShowCusTomSignInBtn;
        if (signText != null) {
            mBtnSignin.setText(signText);
        }
        switchSignButton();
    }

    @SuppressLint("StaticFieldLeak")
    public void refresh() {
        refreshVipAccountTask();
    }

    /**
     * Sets in and out animators on the reminder flipper and records that this was done.
     */
    public final void addAnimation() {
        mVfUmloginRemind.setInAnimation(getContext(), R.animator.vf_in);
        mVfUmloginRemind.setOutAnimation(getContext(), R.animator.vf_out);
        mIsAnimationAdd = true;
    }

    /**
     * The icon is always handed to mMultiIconView, but the plate and the multi-icon view are made
     * visible only when signed in; when signed out they keep their current visibility.
     */
    public void addVipIcon(ImageView icon) {
        mMultiIconView.setImageResources(icon);
        if (mIsLogin) {
            mHayTapPlateAndIcon.setVisibility(View.VISIBLE);
            mMultiIconView.setVisibility(VISIBLE);
        }
    }

    /**
     * Background and text color apply only when init kept the custom button; otherwise only the
     * text and visibility change.
     */
    public void setSignInBtn(boolean mIsShowCusTomSignInBtn, int btnBg, int colorResId, String signText) {
        if (mIsCustomSignInBtn) {
            mBtnSignin.setBackgroundResource(btnBg);
            mBtnSignin.setTextColor(getResources().getColor(colorResId));
        }
        setSignInBtn(mIsShowCusTomSignInBtn, signText);
    }

    /**
     * Starts sign-in with doEncrypt true and a LoginEntranceCallback bound to this view, then logs
     * a log_btn click event.
     */
    public void reqVipAccountTask() {
        VIPAgent.reqSignInVipAccount(getContext(), true, new LoginEntranceCallback(BaseVIPNamePlateView.this));
        HashMap<String, String> map = new HashMap<>();
        map.put("log_tag", "sdk_page");
        map.put("type", "click");
        map.put("reqpkg", getContext().getPackageName());
        UCDispatcherManager.getInstance()
                .onStatistics("3012", "sdk_page", "log_btn", map);
    }

    /**
     * Requests the account through NamePlateAccountCallback, then logs a page view whose
     * login_status is mIsLogin at that moment as "true" or "false".
     */
    private void refreshVipAccountTask() {
        VIPAgent.getVipAccount(getContext(), true, new NamePlateAccountCallback(this));
        HashMap<String, String> map = new HashMap<>();
        map.put("log_tag", "sdk_page");
        map.put("type", "view");
        map.put("login_status", mIsLogin + "");
        map.put("reqpkg", getContext().getPackageName());
        UCDispatcherManager.getInstance()
                .onStatistics("3012", "sdk_page", "page", map);
    }

    /**
     * The login flag decides the layout; a null account with mIsLogin true still goes to
     * setLoginUI, which then keeps the previous values.
     */
    public final void refreshVipAccountUI(VIPAccount vipAccount) {
        // mIsLogin alone picks the branch; for example, mIsLogin false with a non-null account
        // still shows the signed-out UI.
        if (vipAccount != null || mIsLogin) {
            if (mIsLogin) {
                setLoginUI(vipAccount);
            } else {
                setUnLoginUI();
            }
        } else {
            setUnLoginUI();
        }
    }

    /**
     * True for a null, finishing or destroyed activity; callers then load images with the
     * application context instead.
     */
    private boolean isDestroy(Activity mActivity) {
        return mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed();
    }

    /**
     * @description：设置vip已登录UI
     */
    private void setLoginUI(VIPAccount vipAccount) {
        // The sign-in button and arrow follow mIsLogin; the signed-out reminder and default text
        // are hidden regardless of the account data.
        switchSignButton();
        mVfUmloginRemind.setVisibility(GONE);
        mUnLoginDefaultText.setVisibility(GONE);
        // With a null account or vipInfo, the avatar, name and icons keep whatever they last
        // showed.
        if (vipAccount != null && vipAccount.vipInfo != null) {
            if (getContext() instanceof Activity && !isDestroy((Activity) getContext())) {
                // The avatar load passes the default head drawable as its resource argument, while
                // the style and icon loads pass 0.
                ImageLoadManager.getInstance().loadView(getContext(), vipAccount.vipInfo.avatar, R.drawable.ic_vip_head_default_new, mUserAvatar);
            } else {
                ImageLoadManager.getInstance().loadView(getContext().getApplicationContext(), vipAccount.vipInfo.avatar, R.drawable.ic_vip_head_default_new, mUserAvatar);
            }
            // The style overlay shows only for members with a non-empty avatarStyle; in every
            // other case it is hidden.
            if (vipAccount.vipInfo.isVip) {
                mUserAvatarStyle.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(vipAccount.vipInfo.avatarStyle)) {
                    if (getContext() instanceof Activity && !isDestroy((Activity) getContext())) {
                        ImageLoadManager.getInstance().loadView(getContext(), vipAccount.vipInfo.avatarStyle, 0, mUserAvatarStyle);
                    } else {
                        ImageLoadManager.getInstance().loadView(getContext().getApplicationContext(), vipAccount.vipInfo.avatarStyle, 0, mUserAvatarStyle);
                    }
                } else {
                    mUserAvatarStyle.setVisibility(View.GONE);
                }
            } else {
                mUserAvatarStyle.setVisibility(View.GONE);
            }
            // A non-empty vipIcon shows the icon, plate and multi-icon view; an empty one hides
            // only the icon and leaves the other two as they were.
            if (!TextUtils.isEmpty(vipAccount.vipInfo.vipIcon)) {
                mHeyTapIcon.setVisibility(VISIBLE);
                mHayTapPlateAndIcon.setVisibility(VISIBLE);
                mMultiIconView.setVisibility(VISIBLE);
                if (getContext() instanceof Activity && !isDestroy((Activity) getContext())) {
                    ImageLoadManager.getInstance().loadView(getContext(), vipAccount.vipInfo.vipIcon, 0, mHeyTapIcon);
                } else {
                    ImageLoadManager.getInstance().loadView(getContext().getApplicationContext(), vipAccount.vipInfo.vipIcon, 0, mHeyTapIcon);
                }
            } else {
                mHeyTapIcon.setVisibility(GONE);
            }
            mUserName.setText(vipAccount.vipInfo.userName);
        }
        mArrow.setVisibility(View.GONE);
    }

    /**
     * Clears the shared list first so no stale item survives. Null or empty data stops flipping;
     * otherwise flipping starts if it is not already running. A view event with the item id is
     * logged only when exactly one item arrives, so a list of two logs nothing here.
     * mHasUnLoginRemindData is not changed by this method.
     */
    public final void setUnLoginRemindContent(List<VIPCardOperationResult.OperationInfo.LoginRemind> data) {
        mData.clear();
        if (data == null || data.size() == 0) {
            mAdapter.notifyDataSetChanged();
            if (mVfUmloginRemind.isFlipping()) {
                mVfUmloginRemind.stopFlipping();
            }
        } else {
            mData.addAll(data);
            mAdapter.notifyDataSetChanged();
            if (mData.size() > 0) {
                if (!mVfUmloginRemind.isFlipping()) {
                    mVfUmloginRemind.startFlipping();
                }
            }

            if (mData.size() == 1) {
                HashMap<String, String> map = new HashMap<>();
                map.put("log_tag", "sdk_page");
                map.put("type", "view");
                map.put("ad_id", mData.get(0).id + "");
                map.put("reqpkg", getContext().getPackageName());
                UCDispatcherManager.getInstance()
                        .onStatistics("3012", "sdk_page", "ad_upper", map);
            }
        }
    }

    /**
     * Resets to the signed-out look: default avatar, login prompt text, cleared member icons and a
     * visible arrow. Either the reminder flipper or the default text shows, depending on
     * mHasUnLoginRemindData.
     */
    private void setUnLoginUI() {
        mUserAvatar.setImageResource(R.drawable.ic_vip_head_default_new);
        mUserAvatarStyle.setVisibility(GONE);
        mUserName.setText(R.string.login_account);
        switchSignButton();
        mHayTapPlateAndIcon.setVisibility(GONE);
        mMultiIconView.clearViews();
        mMultiIconView.setVisibility(GONE);
        mHeyTapIcon.setVisibility(GONE);
        if (mHasUnLoginRemindData) {
            mVfUmloginRemind.setVisibility(VISIBLE);
            mUnLoginDefaultText.setVisibility(GONE);
        } else {
            mVfUmloginRemind.setVisibility(GONE);
            mUnLoginDefaultText.setVisibility(VISIBLE);
        }
        mArrow.setVisibility(VISIBLE);
    }

    /**
     * Signed in: arrow hidden, and the button shown only if mIsShowCusTomSignInBtn. Signed out:
     * button hidden, arrow shown.
     */
    private void switchSignButton() {
        if (mIsLogin) {
            mArrow.setVisibility(GONE);
            if (mIsShowCusTomSignInBtn) {
                mBtnSignin.setVisibility(VISIBLE);
            } else {
                mBtnSignin.setVisibility(GONE);
            }
        } else {
            mBtnSignin.setVisibility(GONE);
            mArrow.setVisibility(VISIBLE);
        }
    }


    /**
     * Drops the result callback and cancels mRefreshTask with interruption only if its status is
     * RUNNING; the reference is cleared either way.
     */
    public void destory(){
        mRefreshResultCallback = null;
        if (mRefreshTask != null && mRefreshTask.getStatus() == AsyncTask.Status.RUNNING) {
            mRefreshTask.cancel(true);
        }
        mRefreshTask = null;
    }
}
