/*
 * Runs the profile tab: it inflates one cached layout, connects the account header and menu rows
 * to click handlers, and copies login, red-dot, banner and balance state into those views. Many
 * taps post a numeric code to uiHandler, and onHandleMessage then checks the network with
 * adjustLayout and the login state before it opens a page or calls requestLoginThen with the same
 * code. Account data comes from sendProfileNetTask: on success its callback posts 3017 to redraw
 * the header, and on failure it posts 3021 to retry up to three times, then 6000001 to force a
 * logout. onViewCreated must run before onResumeHook and onVisibilityChanged can do their full
 * work, because it creates signPresenter, registers the three broadcast receivers and looks up the
 * views they touch. onDestroyView undoes the receivers and the red-dot listener.
 */
package com.qq.reader.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.activity.mine.AccountInfoView;
import com.qq.reader.activity.mine.AccountNavigator;
import com.qq.reader.adv.AdvItem;
import com.qq.reader.adv.handler.AdCacheManager;
import com.qq.reader.audiobook.player.floating.FloatWindowRegistry;
import com.qq.reader.common.adv.AdvLogicManager;
import com.qq.reader.common.config2.AppConfig;
import com.qq.reader.common.freeuser.FreeUserManager;
import com.qq.reader.common.inkscreen.InkScreenDialogManager;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.login.LoginCallback;
import com.qq.reader.common.login.OtherLoginHelper;
import com.qq.reader.common.login.account.LoginAccount;
import com.qq.reader.common.login.model.UserAccount;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.readertask.protocol.ReaderProtocolTask2;
import com.qq.reader.common.reddot.listener.KeyFlagListener;
import com.qq.reader.common.reddot.listener.WatchedKeysListener;
import com.qq.reader.common.reddot.manager.MessageRedDotManager;
import com.qq.reader.common.reddot.manager.RedDotManager;
import com.qq.reader.common.reddot.manager.TabRedDotHelper;
import com.qq.reader.common.utils.ActivityJumper;
import com.qq.reader.common.utils.ActivityUtils;
import com.qq.reader.common.utils.AdvertisementManager;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonConstant;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.RouterHelper;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.widget.ToastMaker;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.module.Signup.SignupContract;
import com.qq.reader.module.Signup.SignupProfilePresenter;
import com.qq.reader.module.Signup.bean.LuckyDrawItem;
import com.qq.reader.module.Signup.bean.MakeUpInfo;
import com.qq.reader.module.Signup.bean.SignInfo;
import com.qq.reader.module.Signup.bean.SignItem;
import com.qq.reader.module.Signup.bean.SignVideoAdvConfig;
import com.qq.reader.module.profile.ProfileManager;
import com.qq.reader.module.profile.ProfileNavigator;
import com.qq.reader.module.readday.ReadDayManager;
import com.qq.reader.monitor.MonitorHelper;
import com.qq.reader.mygene.widget.CustomScrollView;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.pay.PayManager;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.view.NetErrorTipView;
import com.tencent.mars.xlog.Log;
import com.ixlefen.cooperate.adsdk.util.ThreadUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * uiHandler, context, netErrorTip and the resume and pause hooks are not declared here, so they
 * come from AdvFragment or its parents. The fragment also acts as the SignErrorView for
 * signPresenter, but most of those view callbacks are empty on this screen.
 */
public class ProfileFragment extends AdvFragment implements View.OnClickListener, SignupContract.SignErrorView {

    private View rootView;
    private View settingTipView;
    private View updateTipView;
    private View messageTipView;
    /**
     * clearBitmapCache passes each key to Utility.getProfilePath, so each entry pairs a bitmap
     * with an avatar file on disk, and both are freed together.
     */
    private Map<String, WeakReference<Bitmap>> bitmapCache = null;
    /**
     * Counts consecutive failed profile requests. Success resets it to 0, and so does giving up.
     * Trace: it starts at 0, failures raise it to 1, 2 and 3 with a retry each time, and the
     * fourth failure resets it and forces a logout, so at most four requests are made in a row.
     */
    private int retryCount = 0;
    private AccountInfoView accountInfoView;
    /**
     * Works as a one-shot guard for the login button. loginReceiver and hideProfileAccount set it,
     * and onLoginClick uses it up, so a second tap before either runs again shows the "logging in"
     * toast instead of a second login flow.
     */
    private boolean needAccountRefresh = false;
    //图书金币
    private boolean hasHeyTapCpin = false;
    //是否初始化状态栏
    private boolean statusBarInitialized = false;
    /**
     * Filled once per class load by the static block below. It holds four hint ids, or three
     * without the first one when the ROM is secondary or RomUtils.isHuawei() is true.
     */
    public static int[] userTaskHintIds = null;
    private View readDayLayout;
    private ImageView readDayImage;
    /**
     * 个人中心SNS红点监听
     */
    WatchedKeysListener redDotListener = new WatchedKeysListener() {
        @Override
        public HashSet<String> getWatchedKeys() {
            // A new set is built on each call, so the manager cannot change this listener's own
            // keys.
            HashSet<String> keys = new HashSet<>();
            keys.add("PROFILE_SNS");
            return keys;
        }

        @Override
        public void onFlagChanged(String flagKey, boolean hasFlag) {
            Log.d("DiscoveryPageReddotHandler", "redDotFlagChange " + flagKey + " " + hasFlag);
            // The key is compared ignoring case, and any other key is ignored.
            if (flagKey.equalsIgnoreCase("PROFILE_SNS")) {
                if (RomUtils.isHuawei() && accountInfoView != null) {
                    int visibility = hasFlag ? View.VISIBLE : View.GONE;
                    accountInfoView.setRedDotVisibility(visibility);
                }
            }
        }
    };
    private SignupContract.Presenter signPresenter;
    /**
     * initProfileViews installs this on accountInfoView. Each callback turns a header tap into an
     * action, mostly by posting a code to uiHandler so the connectivity and login checks in
     * onHandleMessage apply.
     */
    private AccountInfoView.AccountClickListener accountClickListener = new AccountInfoView
            .AccountClickListener() {
        @Override
        public void onUserIconClick() {
            // The refresh flag is set before either branch. onResumeHook sets it back to false
            // when the user returns.
            LoginAccount.setNeedRefresh(true);
            if (LoginManager.Companion.isLogin()) {
                ReaderBaseActivity activity = (ReaderBaseActivity) getActivity();
                if (activity != null) {
                    QurlJumper.openAccount(activity);
                }
            } else {
                // When the user is logged out, login is requested with 3017, which is also the
                // code onHandleMessage uses to redraw the account header.
                requestLoginThen(3017);
            }
        }

        @Override
        public void onMessageClick() {
            // Picks the target by ROM: 3038 opens the SNS page through ProfileManager, and 3022
            // opens the message center. Both cases in onHandleMessage require a connection and a
            // login.
            if (RomUtils.isHuawei()) {
                uiHandler.obtainMessage(3038).sendToTarget();
            } else {
                uiHandler.obtainMessage(3022).sendToTarget();
            }
        }

        @Override
        public void onLoginClick() {
            Log.d("ProfileFragment", "click to login");
            if (NetworkUtil.isNetworkAvailable()) {
                // The guard is cleared before login starts, so quick repeated taps start only one
                // flow until loginReceiver or hideProfileAccount sets it again.
                if (needAccountRefresh) {
                    needAccountRefresh = false;
                    startLoginFlow();
                } else {
                    ToastMaker
                            .makeText(getActivity(), getContext().getResources().getString(R.string
                                    .login_logging), Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastMaker
                        .makeText(getActivity(), getContext().getResources().getString(R.string
                                .charge_pay_no_net), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFirstLayoutClick() {
            UserActionReporter.onUserAction("event_XE003", null);
            uiHandler.obtainMessage(3030).sendToTarget();
        }

        @Override
        public void onBookGoldClick() {
            UserActionReporter.onUserAction("event_XE004", null);
            Log.d("ProfileFragment", "click to account");
            // arg1 is set to 0, but the 3001 case in onHandleMessage does not read it, so only
            // what matters.
            Message msg = uiHandler.obtainMessage();
            msg.what = 3001;
            msg.arg1 = 0;
            uiHandler.sendMessage(msg);
        }

        @Override
        public void onThirdLayoutClick() {
            UserActionReporter.onUserAction("event_XE005", null);
            uiHandler.obtainMessage(3011).sendToTarget();
            // The gift flag is whether CommonUtility.getGift returns non-empty text for the
            // current user. It is sent as "1" or "0" in the click event.
            boolean hasGift = !TextUtils.isEmpty(CommonUtility.getGift(LoginManager.Companion
                    .getLoginUser()));
            new ClickEvent.ClickEventBuilder("mine").setAction("charge").putExtra("", hasGift ? "1" :
                    "0").withDefaults().buildEvent();
        }

        @Override
        public void onFourthLayoutClick() {
            UserActionReporter.onUserAction("event_XE006", null);
            Log.d("ProfileFragment", "click to vip");
            uiHandler.obtainMessage(3010).sendToTarget();
        }

        @Override
        public void onHuaweiGoldClick() {
            ProfileNavigator.launchProfile(getActivity());
        }

        @Override
        public void onBookTicketClick() {
            QurlJumper.openBookTicketPage((Activity) getActivity(), null, null);
        }
    };
    /**
     * Registered in registerReceivers for "com.qq.reader.loginok" with BROADCAST_PERMISSION.
     * needAccountRefresh is set before the extra is read, so any matching broadcast lets the login
     * button start a flow again, even one without a loginSuccess extra.
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            needAccountRefresh = true;
            if (intent.hasExtra("loginSuccess")) {
                boolean isLoginSuccess = intent.getBooleanExtra("loginSuccess", false);
                Log.i("ProfileFragment", "loginOkReciver   isLoginSuccess = " + isLoginSuccess);
                if (isLoginSuccess) {
                    // onVisibilityChanged(true) shows the cached account and starts
                    // sendProfileNetTask. The posted message 1 then pulls ads if
                    // Utility.isNeedPullAdvertisement allows it.
                    onVisibilityChanged(true);
                    loadProfileInfo();
                    AdvLogicManager.getInstance().requestExternalAdvData(true,null);
                    uiHandler.sendEmptyMessage(1);
                }
            }
        }

    };
    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent inside this process reach
     * it. The action check repeats the filter.
     */
    BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.qq.reader.hwloginout")) {
                Log.i("ProfileFragment", "mLogoutReceiver");
                // Logs out first, so that onVisibilityChanged(false) hides the account block and
                // shows the login button.
                LoginManager.logout();
                onVisibilityChanged(false);
                AdvLogicManager.getInstance().requestExternalAdvData(true,null);
            }
        }
    };

    /**
     * Forwards the update as message 8012 through getHandler(). onHandleMessage then recomputes
     * hasHeyTapCpin and updates the header.
     */
    BroadcastReceiver advUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (CommonConstant.BROADCASTRECEIVER_UPDATE_ALL_ADV.equals(action)) {
                getHandler().sendEmptyMessage(8012);
            }
        }
    };

    static {
        // Runs once when the class loads, so the ROM checks are made before any instance exists.
        if (!RomUtils.isSecondaryRom() && !RomUtils.isHuawei()) {
            userTaskHintIds = new int[]{R.string.profile_usertask_hint_one, R.string.profile_usertask_hint_two,
                    R.string.profile_usertask_hint_three, R.string.profile_usertask_hint_four};
        } else {
            userTaskHintIds = new int[]{R.string.profile_usertask_hint_two, R.string.profile_usertask_hint_three,
                    R.string.profile_usertask_hint_four};
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("ProfileFragment", "onCreate");
        super.onCreate(savedInstanceState);
        // registerNetworkListener only returns the tag "ProfileFragment". onResumeHook ends the
        // same measurement with that tag, so both calls must keep using it for the start and end
        // to match.
        MonitorHelper.startResConsume(registerNetworkListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("ProfileFragment", "onCreateView");
        // The inflated view is kept, so a recreated view gets the same instance and the lookups in
        // onViewCreated find the same children.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.profile_account_new, null);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.i("ProfileFragment", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Everything below depends on rootView, and findChildView dereferences it without a check.
        if (rootView == null) {
            return;
        }
        if (RomUtils.isHuawei()) {
            // Top padding is the status bar height plus spacing_m, so the header sits below the
            // system bar.
            rootView.setPadding(0, AppConstant.statusBarHeight + context.getResources().getDimensionPixelOffset(R.dimen.spacing_m), 0, 0);
        }
        // The order matters. The presenter exists before the receivers can call
        // onVisibilityChanged, and the views are looked up before the red-dot listener that writes
        // to settingTipView and accountInfoView is installed.
        signPresenter = new SignupProfilePresenter(this);
        registerReceivers();
        initProfileViews();
        unregisterNetworkListener();

    }

    /**
     * Installs the MessageRedDotManager notification listener rather than removing anything;
     * onDestroyView clears it by passing null. Keys are the texts of string resources: the
     * setting_titile text goes to settingTipView, message_my_message goes to the message tip or
     * the header dot, and profile_check_update goes to the update tip.
     */
    private void unregisterNetworkListener() {
        // The flag is set before the listener is installed, so that the message icon dot may show.
        CommonConfig.isShowMessageIconRedDot = true;
        MessageRedDotManager.getInstance().setNotificationListener(new KeyFlagListener() {
            @Override
            public void onFlagChanged(String key, boolean hasKey) {
                Log.d("ProfileFragment", "profilefrag showMyItemReddot " + key + " " + hasKey);
                int vi = hasKey ? View.VISIBLE : View.GONE;
                if (getActivity().getResources().getString(R.string.setting_titile).equals(key)) {
                    settingTipView.setVisibility(vi);
                } else if (getActivity().getResources().getString(R.string.message_my_message)
                        .equals(key)) {
                    // messageTipView is looked up only on the RomUtils.isHuawei() path. Other ROMs
                    // show the message dot on the account header.
                    if (RomUtils.isHuawei()) {
                        if (messageTipView != null) {
                            messageTipView.setVisibility(vi);
                        }

                    } else {
                        accountInfoView.setRedDotVisibility(vi);
                    }
                } else if (getActivity().getResources().getString(R.string.profile_check_update)
                        .equals(key)) {
                    // the update entry (and its tip) is only looked up on Huawei
                    if (updateTipView != null) {
                        updateTipView.setVisibility(vi);
                    }
                }

            }
        });
    }

    /**
     * Reports zero missed days whatever SignInfo is passed.
     */
    @Override
    public int countMissedDays(SignInfo signInfo) {
        return 0;
    }

    /**
     * Launches profile loading with an empty callback, so no result comes back to this fragment.
     * It is called on each resume and after a successful login.
     */
    private void loadProfileInfo() {
        ProfileNavigator.launchProfileWithCallback(getActivity(), new ProfileNavigator.ProfileCallback() {
        });
    }

    /**
     * Mirrors registerReceivers: two receivers come off the activity and one comes off
     * LocalBroadcastManager. Each must be removed from the registrar it was added to. If the
     * activity is gone, none are unregistered here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MessageRedDotManager.getInstance().setNotificationListener(null);
        ReaderBaseActivity readerBaseActivity = (ReaderBaseActivity) getActivity();
        if (readerBaseActivity != null) {
            readerBaseActivity.unregisterReceiver(loginReceiver);
            LocalBroadcastManager.getInstance(readerBaseActivity).unregisterReceiver(logoutReceiver);
            readerBaseActivity.unregisterReceiver(advUpdateReceiver);
        }
    }

    /**
     * Back switches the host MainActivity to "bookstand_tab" and consumes the key. Menu is
     * consumed and does nothing. Every other key returns false so the caller handles it.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getActivity() != null)
                ((MainActivity) getActivity()).switchToTab("bookstand_tab");
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {

            return true;
        }
        return false;
    }

    /**
     * The login and ad-update receivers are registered on the activity with BROADCAST_PERMISSION,
     * so only senders that hold it reach them. The logout receiver is local to the process. If
     * there is no activity yet, nothing is registered.
     */
    private void registerReceivers() {
        ReaderBaseActivity readerBaseActivity = (ReaderBaseActivity) getActivity();
        if (readerBaseActivity != null) {
            IntentFilter loginIntentFilter;
            loginIntentFilter = new IntentFilter("com.qq.reader.loginok");
            readerBaseActivity.registerReceiver(loginReceiver, loginIntentFilter, CommonConstant.BROADCAST_PERMISSION, null);
            IntentFilter hwLogoutFilter;
            hwLogoutFilter = new IntentFilter("com.qq.reader.hwloginout");
            LocalBroadcastManager.getInstance(readerBaseActivity).registerReceiver(logoutReceiver, hwLogoutFilter);

            IntentFilter advUpdateFilter = new IntentFilter(CommonConstant.BROADCASTRECEIVER_UPDATE_ALL_ADV);
            readerBaseActivity.registerReceiver(advUpdateReceiver, advUpdateFilter, CommonConstant.BROADCAST_PERMISSION, null);
        }
    }

    /**
     * Assumes rootView is non-null. onViewCreated returns before any lookups when it is null.
     */
    private View findChildView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * 初始化个人中心view
     */
    private void initProfileViews() {
        // The casts assume the layout's view types. The six rows wired first are present on every
        // ROM.
        accountInfoView = (AccountInfoView) findChildView(R.id.account_info_view);
        accountInfoView.setAccountClickListener(accountClickListener);
        settingTipView = findChildView(R.id.profile_bottombar_setting_tip);
        readDayLayout = findChildView(R.id.profile_read_day_layout);
        readDayImage = (ImageView) findChildView(R.id.profile_read_day_img);
        ((RelativeLayout) findChildView(R.id.rl_setting)).setOnClickListener(this);
        ((RelativeLayout) findChildView(R.id.rl_super_pack)).setOnClickListener(this);
        ((RelativeLayout) findChildView(R.id.rl_gene)).setOnClickListener(this);
        ((RelativeLayout) findChildView(R.id.rl_collection)).setOnClickListener(this);
        ((RelativeLayout) findChildView(R.id.rl_history)).setOnClickListener(this);
        ((RelativeLayout) findChildView(R.id.rl_welfare)).setOnClickListener(this);
        // These rows are made visible and then wired only under RomUtils.isHuawei(). Other ROMs
        // leave them hidden with no listeners, and updateTipView and messageTipView stay null.
        if (RomUtils.isHuawei()) {
            // the rows that only these phones wire (the layout hides them)
            for (int row : new int[]{R.id.rl_list_message, R.id.rl_exchange, R.id.rl_feedback, R.id.rl_about, R.id.rl_check_update}) {
                findChildView(row).setVisibility(View.VISIBLE);
            }
            RelativeLayout feedback = (RelativeLayout) findChildView(R.id.rl_feedback);
            feedback.setOnClickListener(this);
            // The long-click handler returns true, so a long press does not also fire the feedback
            // click.
            feedback.setOnLongClickListener((view) -> onFeedbackLongClick(view));
            ((RelativeLayout) findChildView(R.id.rl_about)).setOnClickListener(this);
            RelativeLayout checkUpdate = (RelativeLayout) findChildView(R.id.rl_check_update);
            updateTipView = findChildView(R.id.profile_bottombar_update_tip);
            checkUpdate.setOnClickListener(this);
            messageTipView = findChildView(R.id.profile_message_tips);
            ((RelativeLayout) findChildView(R.id.rl_exchange)).setOnClickListener(this);
            RelativeLayout message = (RelativeLayout) findChildView(R.id.rl_list_message);
            if (message != null) {
                message.setOnClickListener(this);
            }
        }
        View statusView = findChildView(R.id.status_bar);
        if (statusView != null) {
            // On RomUtils.isOppo() or RomUtils.isVivo() the placeholder view's height becomes the
            // status bar height, matching the full-screen window set in onResumeHook.
            if (RomUtils.isOppo() || RomUtils.isVivo()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusView.getLayoutParams();
                layoutParams.height = AppConstant.statusBarHeight;
                statusView.setLayoutParams(layoutParams);
            }

        }
        CustomScrollView scrollView = (CustomScrollView) findChildView(R.id.profile_content);
        // Only the vertical offsets are used: onScrollChanged passes t minus oldt to the float
        // window.
        scrollView.setOnScrollListener((l, t, oldl, oldt) -> onScrollChanged(l, t, oldl, oldt));
        if (RomUtils.isOppo()) {
            // Gives the initial value of hasHeyTapCpin. Message 8012 recomputes it when the ads
            // are updated.
            List ads = RouterHelper.getAdvManager().getAdList("");
            if (ads != null && ads.size() > 0) {//初次进入有没有图书金币
                hasHeyTapCpin = true;
            }

        }

    }

    /**
     * 长按反馈入口时显示用户openId
     */
    private boolean onFeedbackLongClick(View view) {
        // The user id toast appears only when logged in, but the long press is consumed either
        // way.
        if (LoginManager.Companion.isLogin()) {
            Toast.makeText(getActivity(), LoginManager.Companion.getLoginUser().getUserId(), Toast.LENGTH_LONG).show();
        }
        return true;
    }

    /**
     * 悬浮窗监听滚动事件
     */
    private void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Trace: a scroll from t=120 to t=150 passes 30 to onSlide, and scrolling back up passes a
        // negative delta.
        FloatWindowRegistry.getInstance().onSlide(getActivity(), t - oldt);
    }


    @Override
    public void onClick(View v) {
        // Rows either post a code for onHandleMessage to check and run, or act directly, as
        // exchange, feedback, about and check update do.
        switch (v.getId()) {
            case R.id.rl_setting:// 点击"设置"
                UserActionReporter.onUserAction("event_XE015", null);
                Log.d("ProfileFragment", "click to setting");
                uiHandler.obtainMessage(3008).sendToTarget();
                break;
            case R.id.rl_exchange:// 点击"兑换"
                UserActionReporter.onUserAction("event_XE007", null);
                // Exchange does its own checks instead of going through onHandleMessage: it needs
                // a network first, then a login.
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastMaker.makeText(context, R.string.net_disconnect_toast, Toast.LENGTH_SHORT).show();
                } else {
                    if (LoginManager.Companion.isLogin()) {
                        QurlJumper.openExchangePage(getActivity());
                    } else {
                        // The task runs after a login attempt and opens the exchange page only
                        // when loginType is 1.
                        LoginTask exchangeTask = new LoginTask() {
                            @Override
                            public void doTask(int loginType) {
                                if (loginType == 1) {
                                    QurlJumper.openExchangePage(getActivity());
                                }
                            }
                        };
                        ReaderBaseActivity readerBaseActivity = getReaderActivity();
                        if (readerBaseActivity != null) {
                            // The next task is stored before login starts, so it is in place when
                            // the login finishes.
                            readerBaseActivity.setLoginNextTask(exchangeTask);
                            readerBaseActivity.startLogin();
                        }
                    }
                }
                break;
            case R.id.rl_super_pack:// 点击"Super pack"
                UserActionReporter.onUserAction("event_XE010", null);
                Log.d("ProfileFragment", "click to sign detail");
                uiHandler.obtainMessage(3013).sendToTarget();
                break;
            case R.id.rl_gene:// 点击gene
                UserActionReporter.onUserAction("event_XE014", null);
                Log.d("ProfileFragment", "click to gene");
                uiHandler.obtainMessage(3023).sendToTarget();
                break;
            case R.id.rl_collection:// 点击"收藏书集"
                UserActionReporter.onUserAction("event_XE013", null);
                Log.d("ProfileFragment", "click to collection");
                uiHandler.obtainMessage(3019).sendToTarget();
                break;
            case R.id.rl_history:// 点击"购买历史"
                UserActionReporter.onUserAction("event_XE012", null);
                Log.d("ProfileFragment", "click to history");
                uiHandler.obtainMessage(3018).sendToTarget();
                break;
            // Reports two events for one tap, then opens helpIndex.html without any network or
            // login check.
            case R.id.rl_feedback:
//                -点击联系客服
                UserActionReporter.onUserAction("event_XE058", null);
                UserActionReporter.onUserAction("event_XE059", null);
                QurlJumper.openWebPage(getActivity(), "helpIndex.html", null);
                break;
            case R.id.rl_about:// 点击"关于我们"
                QurlJumper.openAboutPage(getActivity());
                break;
            case R.id.rl_check_update:// 点击"检查更新"
                UserActionReporter.onUserAction("event_XE018", null);
                AccountNavigator.checkUpdate(getActivity());
                break;
            case R.id.rl_welfare:// 点击"福利中心"
                UserActionReporter.onUserAction("event_XE220", null);
                Log.d("ProfileFragment", "click to welfare");
                uiHandler.obtainMessage(3035).sendToTarget();
                break;
            // Uses 3022, the same message-center code that non-isHuawei header taps post.
            case R.id.rl_list_message:
                uiHandler.obtainMessage(3022).sendToTarget();
                break;
            default:
                break;
        }
    }

    /**
     * The presenter's display callbacks from here on are empty on this screen, except
     * showMessageRes and showToast, which show a short toast.
     */
    @Override
    public void showSignItem(SignItem signItem) {
    }

    @Override
    public void showItemResult(int index, SignVideoAdvConfig config) {
    }

    @Override
    public void showSignInfo(SignInfo signInfo) {
    }

    @Override
    public void showRewardResult(MakeUpInfo mMakeUpInfo) {
    }

    @Override
    public void showMessageRes(int messageRes) {
        ToastMaker.makeText(getActivity(), messageRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String msg) {
        ToastMaker.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setButtonText(String string) {

    }

    @Override
    public void requestLogin(LoginTask exchangeTask) {

    }

    @Override
    public void showDrawState(boolean enable, SignItem signItem,
                              ArrayList<LuckyDrawItem> drawList, SignInfo signInfo) {
    }

    /**
     * 检查网络，无网络时提示
     *
     * @return 是否有网络连接
     */
    public boolean adjustLayout() {
        boolean hasConn = NetworkUtil.isNetworkConnected();
        ReaderBaseActivity activity = (ReaderBaseActivity) getActivity();
        if (!hasConn && activity != null) {
            ToastMaker.makeText(activity, R.string.net_disconnect_toast, Toast.LENGTH_LONG).show();
        }
        return hasConn;
    }


    /**
     * Returns the fixed tag shared by the MonitorHelper start and end calls.
     */
    private String registerNetworkListener() {
        return "ProfileFragment";
    }

    /**
     * Runs on each resume. It sets up the window once, refreshes all account-dependent views, then
     * does the ROM-specific login, red-dot and ad handling, and finally reloads the profile.
     */
    @Override
    public void onResumeHook() {
        super.onResumeHook();
        MonitorHelper.endResConsume(registerNetworkListener());
        // Guarded by statusBarInitialized, so full screen and the light navigation bar flag are
        // applied once. The flag is OR-ed into the current system UI visibility, which keeps the
        // other bits.
        if ((RomUtils.isOppo() || RomUtils.isVivo()) && !statusBarInitialized) {
            ActivityUtils.setFullScreen(getActivity());//设置背景全屏
            getActivity().getWindow().getDecorView()
                    .setSystemUiVisibility(
                            getActivity().getWindow().getDecorView().getSystemUiVisibility()
                                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            statusBarInitialized = true;
        }
        // Clears the flag that onUserIconClick sets before leaving this screen.
        LoginAccount.setNeedRefresh(false);
        Log.d("ProfileFragment", "IOnResume");
        UserActionReporter.onUserAction("event_XE002", null);
        onVisibilityChanged(LoginManager.Companion.isLogin());
        refreshReadDayGift();
        // When logged out on RomUtils.isOppo() or RomUtils.isVivo(), it logs out again and sends
        // "com.qq.reader.loginout" with BROADCAST_PERMISSION on each resume, so receivers holding
        // the permission clear their own state.
        if ((RomUtils.isOppo() || RomUtils.isVivo()) && !LoginManager.Companion.isLogin()) {
            LoginManager.logout();
            Intent intent = new Intent();
            intent.setAction("com.qq.reader.loginout");
            context.sendBroadcast(intent, CommonConstant.BROADCAST_PERMISSION);
        }
        if (RomUtils.isHuawei() && !LoginManager.Companion.isLogin() && getActivity() != null) {
            OtherLoginHelper.getInstance(context).autoLogin(getActivity());
        }
        if (RomUtils.isHuawei()) {
            // When the ink-screen dialog is due, the ad waits until the dialog is clicked, so the
            // two never show at the same time.
            if (InkScreenDialogManager.getInstance().shouldShowDialog()) {
                showInkScreenTip();
            } else {
                showAdvIfNeeded();
            }
            // The listener is registered and the stored PROFILE_SNS flag is then read directly, so
            // the dot is right as soon as the fragment resumes.
            RedDotManager.getInstance().registerListener(redDotListener);
            boolean hasRedDot = RedDotManager.getInstance().getRedDotFlag("PROFILE_SNS", false);
            if (accountInfoView != null) {
                int visibility = hasRedDot ? View.VISIBLE : View.GONE;
                accountInfoView.setRedDotVisibility(visibility);
            }
            // Login starts while the config flag is set. The callback clears the flag only on
            // success, so a failed login leaves it set and the next resume tries again. A new
            // callback is added on each such resume.
            if (ChannelConfig.isHeyTapLoginNeeded()) {
                OtherLoginHelper.getInstance(getActivity()).login(getActivity(), null);
                OtherLoginHelper.getInstance(getActivity()).addLoginCallback(new LoginCallback() {
                    @Override
                    public void onLoginSuccess(int loginType) {
                        ChannelConfig.setHeyTapLoginNeeded(false);
                    }
                    @Override
                    public void onLoginError(String loginType, int errorCode, int msg) {

                    }
                });
            }
        } else {
            showAdvIfNeeded();
        }
        loadProfileInfo();
        FloatWindowRegistry.getInstance().toggleFloatView(getActivity(), false);
        // When hasHeyTapCpin is true on RomUtils.isOppo(), each resume reports event_XE110 and
        // asks the header to refresh.
        if (RomUtils.isOppo() && hasHeyTapCpin) {
            UserActionReporter.onUserAction("event_XE110", null);//oppo图书金币上报
            accountInfoView.onAccountRefresh();
        }
    }

    /**
     * Unregisters under the same RomUtils.isHuawei() check used for registration in onResumeHook.
     */
    @Override
    public void onPauseHook() {
        super.onPauseHook();
        if (RomUtils.isHuawei()) {
            RedDotManager.getInstance().unregisterListener(redDotListener);
        }
    }

    /**
     * 显示墨水屏提示
     */
    private void showInkScreenTip() {
        // The ad is shown only from the dialog's click callback, which is how onResumeHook defers
        // it.
        InkScreenDialogManager.getInstance().showDialog(getActivity(),
                new InkScreenDialogManager.DialogClickListener() {
                    @Override
                    public void onClick() {
                        showAdvIfNeeded();
                    }
                });
    }

    /**
     * 刷新每日阅读状态及礼包红点
     */
    private void refreshReadDayGift() {
        // Resets the read-day recorded flag and sends myselfNewTipAction from the application
        // context with BROADCAST_PERMISSION. It then recomputes the gift red dot for the current
        // user.
        ReadDayManager.getInstance().setReadDayRecorded(getActivity(), false);
        Intent intent = new Intent();
        intent.setAction(AppConfig.myselfNewTipAction);
        ReaderApplication.getReaderApplication().getApplicationContext().sendBroadcast(intent, CommonConstant.BROADCAST_PERMISSION);
        CommonUtility.setGiftReddot(LoginManager.Companion.getLoginUser());
    }

    /**
     * 显示注册的广告
     */
    private void refreshAccountTip() {
        // The tip shows only when MessageRedDotManager reports an account red dot and the first
        // cached ad has non-empty text. Otherwise it is hidden. Only showProfileAccountInfo calls
        // it, under RomUtils.isHuawei().
        if (accountInfoView != null) {
            boolean isInTest = MessageRedDotManager.getInstance().hasAccountRedDot();
            if (isInTest) {
                String text = getAdvTipText();
                if (TextUtils.isEmpty(text)) {
                    accountInfoView.setAccountTipVisibility(View.GONE);
                } else {
                    accountInfoView.setAccountTip(text);
                }
            } else {
                accountInfoView.setAccountTipVisibility(View.GONE);
            }
        }
    }

    /**
     * These outcome callbacks are also empty here.
     */
    @Override
    public void showLoginPrompt() {
    }

    @Override
    public void showAllDone() {
    }

    @Override
    public void showSignedIn() {
    }

    @Override
    public void showNoReward() {
    }

    @Override
    public void showRateLimited() {
    }

    @Override
    public void showDrawEmpty() {
    }

    @Override
    public void showContactForm() {
    }

    /**
     * The main refresh: header, avatar and both banners are redrawn first. The sign-up call and
     * the red-dot notifications need signPresenter, so before onViewCreated the method stops after
     * the view refresh.
     */
    @Override
    public void onVisibilityChanged(boolean show) {
        Log.d("ProfileFragment", "refresh");
        initUserProfile(show);
        updateAccountView();
        refreshReadDayBanner();
        refreshFreeUserBanner();
        if (signPresenter == null) {
            return;
        }
        signPresenter.signUp();
        // Each notification uses the same resource text as key that the listener from
        // unregisterNetworkListener matches. For example, the setting_titile text with
        // hasNewPluginTip true makes settingTipView visible.
        MessageRedDotManager.getInstance().notifyNotificationChanged(getActivity().getResources().getString(R.string.setting_titile), MessageRedDotManager.getInstance().hasNewPluginTip(getActivity()));
        MessageRedDotManager.getInstance().notifyNotificationChanged(getActivity().getResources().getString(R.string.message_my_message), MessageRedDotManager.getInstance().hasMessageRedDot());
        // The update red dot is sent only under RomUtils.isHuawei(), the only path where
        // updateTipView exists.
        if (RomUtils.isHuawei()) {
            MessageRedDotManager.getInstance().notifyNotificationChanged(getActivity().getResources().getString(R.string.profile_check_update), MessageRedDotManager.getInstance().hasAppUpdateRedDot());
        }
    }

    @Override
    public void loadInBackground() {
        super.loadInBackground();
        // refreshFreeUserBanner touches views, so it is posted to the main thread rather than run
        // from the background load.
        ThreadUtils.runOnMainThread(new ThreadUtils.MainTask() {
            @Override
            public void execute() {
                refreshFreeUserBanner();
            }
        });
    }

    /**
     * Shows the read-day banner only when the read-day activity is on and the banner URL is
     * non-empty. Because onVisibilityChanged calls refreshFreeUserBanner right after this, and
     * both drive readDayLayout, the later call decides the final visibility and click listener.
     */
    private void refreshReadDayBanner() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        final boolean isReadDayActivity = ReadDayManager.getInstance().isReadDay(getActivity());
        final String readDayUrl = ReadDayManager.getInstance().getReadDayUrl(getActivity());

        String readDayPicUrl = ReadDayManager.getInstance().getBannerUrl(getActivity());
        if (readDayLayout != null) {
            if (isReadDayActivity && !TextUtils.isEmpty(readDayPicUrl)) {
                if (readDayImage != null) {
                    ImageLoaderUtil.loadImage(getActivity(), readDayPicUrl, readDayImage);
                }
                final Map<String, String> propertys = new HashMap<String, String>();
                propertys.put("", String.valueOf(""));
                readDayLayout.setVisibility(View.VISIBLE);
                readDayLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The URL is captured when the banner is shown, and a null-string URL
                        // makes the click do nothing, including skipping event_XE048.
                        if (Utility.isNullString(readDayUrl)) {
                            return;
                        }
                        UserActionReporter.onUserAction("event_XE048", propertys);
                        QurlJumper.openWebPage(getActivity(), readDayUrl, null);
                    }
                });
                // The exposure event is reported on each refresh that shows the banner, not once
                // per session.
                UserActionReporter.onUserAction("event_XE047", propertys);
            } else {
                readDayLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 免费阅读banner（免费试读banner）
     */
    private void refreshFreeUserBanner() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // When the free-user entrance is off, the shared banner is hidden, which also hides
        // anything refreshReadDayBanner just showed.
        boolean isShow = FreeUserManager.getInstance().isShowEntrance();
        if (!isShow) {
            if (readDayLayout != null) {
                readDayLayout.setVisibility(View.GONE);
            }
            return;
        }
        if (readDayLayout != null && readDayImage != null) {
            Map<String, String> map = new HashMap<String, String>();
            String bannerStyle, etag;
            int imageResId;
            // Free users get the pay style, pay background and reader_pay_open text. Everyone else
            // gets the free style, free background and reader_free_open text. Each side reports
            // its own exposure event.
            if (FreeUserManager.getInstance().isFree()) {
                bannerStyle = "reader_style_pay";
                imageResId = R.drawable.profile_pay_user_bg;
                readDayLayout.setVisibility(View.GONE);
                etag = getString(R.string.reader_pay_open);
                UserActionReporter.onUserAction("event_XE233", null);
            } else {
                bannerStyle = "reader_style_free";
                imageResId = R.drawable.profile_free_user_bg;
                etag = getString(R.string.reader_free_open);
                UserActionReporter.onUserAction("event_XE228", null);
            }
            readDayLayout.setVisibility(View.VISIBLE);
            // The lambda captures etag and bannerStyle as they were at refresh time.
            // openReaderStyleStore checks isFree again at click time only for the event it
            // reports.
            readDayLayout.setOnClickListener(v -> openReaderStyleStore(etag, bannerStyle, v));
            readDayImage.setBackgroundResource(imageResId);
        }

    }

    /**
     * Static, so it holds no reference to the fragment. It reports event_XE234 or event_XE229
     * based on the current free state, then opens the store with FreeUserManager's day count.
     */
    private static void openReaderStyleStore(String etag, String bannerStyle, View v) {
        if (FreeUserManager.getInstance().isFree()) {//免费用户
            UserActionReporter.onUserAction("event_XE234", null);
        } else {
            UserActionReporter.onUserAction("event_XE229", null);
        }
        QurlJumper.openPayOrFree(etag, bannerStyle, FreeUserManager.getInstance().getDays());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 20001: 0 refetches the profile, -3 and 20003 are ignored, and 5 restarts
        // login. Any other code is treated as a failure, and PayManager.parseChargeMessage builds
        // the toast from the result intent.
        if (requestCode == 20001) {
            if (resultCode == 0) {
                sendProfileNetTask();
            } else if (resultCode == -3) {
                // 不处理
            } else if (resultCode == 5) {
                startLoginFlow();
            } else if (resultCode == 20003) {
                // 不处理
            } else {
                //充值失败的提示
                String msg = PayManager.parseChargeMessage(data);
                ToastMaker.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 20002) {
            // For request 20002: 0 schedules a refetch, 20000 refetches at once and shows the
            // success toast, and -3 and 20003 are ignored. 5 restarts login, and every other code
            // shows the failure toast.
            if (resultCode == 0)
            {
                // The refetch runs as message 3021 after 2000 ms instead of right away.
                this.uiHandler.sendEmptyMessageDelayed(3021, 2000);
            } else if (resultCode == -3) {
                // 不处理
            } else if (resultCode == 5) {
                startLoginFlow();
            } else {
                if (resultCode == 20000)
                {
                    sendProfileNetTask();
                    ToastMaker.makeText(
                            getActivity(),
                            getActivity().getResources().getString(
                                    R.string.profile_monthly_payment_success), Toast.LENGTH_SHORT)
                            .show();
                } else if (resultCode == 20003) {
                    // 不处理
                } else {
                    ToastMaker.makeText(
                            getActivity(),
                            getActivity().getResources().getString(
                                    R.string.profile_monthly_payment_failed), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }

    }


    /**
     * For each key it recycles the bitmap if it is still referenced, clears the reference and
     * deletes "avatar.p" under that key's profile path. A null or empty map does nothing, and the
     * keys stay in the map.
     */
    private void clearBitmapCache() {
        if (bitmapCache != null) {
            Set<String> keys = bitmapCache.keySet();
            if (keys != null && keys.size() > 0) {
                for (String ymd : keys) {
                    WeakReference<Bitmap> weakReference = bitmapCache.get(ymd);
                    if (weakReference != null) {
                        if (weakReference.get() != null) {
                            weakReference.get().recycle();
                        }
                        weakReference.clear();
                        File avatar = new File(
                                Utility.getProfilePath(ymd) + "avatar.p");
                        FileUtils2.deleteFile(avatar);
                    }
                }
            }
        }
    }

    /**
     * isLogin is read once, before the switch. Most navigation cases stop when adjustLayout
     * returns false, then either open a page or call requestLoginThen with their own code. Cases
     * that return true consume the message. 3006 returns false, and 3038 and unknown codes fall
     * through to the superclass.
     */
    @Override
    public boolean onHandleMessage(Message msg) {
        int what = msg.what;
        boolean isLogin = LoginManager.Companion.isLogin();
        Log.d("ProfileFragment", "handleMessageImp");
        switch (what) {
            case 1:
                // Message 1 is posted after a successful login, and ads are pulled only when
                // Utility.isNeedPullAdvertisement agrees.
                if (Utility.isNeedPullAdvertisement(getApp())) {
                    AdvertisementManager.getInstance().pullAdvertisement();
                }
                return true;
            // Posted by sendProfileNetTask on success, so the header shows the freshly fetched
            // account.
            case 3017:
                Log.i("moneys_layout", "showProfileAccountInfo MESSAGE_2_PROFILE_SHOWACCOUNT");
                showProfileAccountInfo();
                updateAccountView();
                return true;
            // Posted when the profile request fails and retries are used up or the user is logged
            // out. It clears cached avatars, logs out, hides the account block and resets the
            // avatar and name before showing the toast.
            case 6000001:
                Log.i("ProfileFragment", "MESSAGE_NEED_RELOGIN");
                clearBitmapCache();
                LoginManager.logout();
                hideProfileAccount();
                updateAccountView();
                Toast.makeText(getApp(),getActivity().getResources().getString(R.string.profile_login_status_failed), Toast.LENGTH_SHORT).show();
                return true;
            case 3021:
                sendProfileNetTask();
                return true;
            case 3028:
                Log.i("moneys_layout", "hideProfileAccount MESSAGE_2_PROFILE_HIDEACCOUNT");
                hideProfileAccount();
                return true;
            case 3011:
                if (!adjustLayout()) {
                    return true;
                }
                Log.d("ProfileFragment", "handler to charge");
                if (isLogin) {
                    AccountNavigator.openCharge(getActivity());
                } else {
                    requestLoginThen(3011);
                }
                return true;
            case 3022:// 点击消息中心
                UserActionReporter.onUserAction("event_XE008", null);
                if (!adjustLayout()) {
                    return true;
                }
                Log.d("ProfileFragment", "handler to message");
                if (isLogin) {
                    ActivityJumper.openMessagePage(true, getActivity());
                    MessageRedDotManager.getInstance().clearMessageIconRedDot();
                } else {
                    requestLoginThen(3022);
                }
                return true;
            case 3008:// 配置
                Log.d("ProfileFragment", "handler to setting");
                QurlJumper.openSetting(getActivity());
                MessageRedDotManager.getInstance().clearSettingRedDot();
                return true;
            case 3001:
                if (!adjustLayout()) {
                    return true;
                }
                Log.d("ProfileFragment", "handler to account");
                if (isLogin) {
                    QurlJumper.openAccount(getActivity());
                    // On RomUtils.isHuawei(), opening the account clears the tab red dot through
                    // notifyTab and the account red dot.
                    if (RomUtils.isHuawei()) {
                        TabRedDotHelper.notifyTab(4, false);
                        MessageRedDotManager.getInstance().clearAccountRedDot();
                    }
                } else {
                    requestLoginThen(3001);
                }
                return true;
            case 3002:
                if (!adjustLayout()) {
                    return true;
                }
                Log.d("ProfileFragment", "handler to shoplist");
                if (isLogin) {
                    QurlJumper.openShopList(getActivity());
                } else {
                    requestLoginThen(3002);
                }
                return true;
            // Reloads the avatar but returns false, so the message is reported as not consumed.
            case 3006:
                loadAvatar();
                return false;
            case 8012:
                // Recomputes hasHeyTapCpin from the current ad list, including setting it back to
                // false when the list is empty. refreshHeyTapCpin then pushes it to the header.
                if (RomUtils.isOppo()) {
                    List ads = RouterHelper.getAdvManager().getAdList("");
                    if (ads != null && ads.size() > 0) {
                        hasHeyTapCpin = true;
                    } else {
                        hasHeyTapCpin = false;
                    }
                    refreshHeyTapCpin();
                }
                return true;
            case 3029:// 成长值 layout
                if (!adjustLayout()) {
                    return true;
                }
                Log.d("ProfileFragment", "handler to level");
                if (isLogin) {
                    AccountNavigator.openUserPage(getActivity());
                } else {
                    requestLoginThen(3029);
                }
                return true;
            case 3010:// VIP
                if (!adjustLayout()) {
                    return true;
                }
                Log.d("ProfileFragment", "handler to vip");
                if (isLogin) {
                    AccountNavigator.openUrlPage(getActivity(), "2");
                } else {
                    requestLoginThen(3010);
                }
                return true;
            case 3012:
                if (!adjustLayout()) {
                    return true;
                }
                Log.d("ProfileFragment", "handler to vip open");
                if (isLogin) {
                    AccountNavigator.openVip2(getActivity());
                } else {
                    requestLoginThen(3012);
                }
                return true;
            case 3023:
                if (!adjustLayout()) {
                    return true;
                }
                Log.d("ProfileFragment", "handler to gene");
                if (isLogin) {
                    QurlJumper.openGene(getActivity());
                } else {
                    requestLoginThen(3023);
                }
                return true;
            case 3019:
                if (!adjustLayout()) {
                    return true;
                }
                Log.d("ProfileFragment", "handler to collection");
                if (isLogin) {
                    QurlJumper.openCollection(getActivity());
                } else {
                    requestLoginThen(3019);
                }
                return true;
            case 3018:
                // History opens with no network or login check.
                Log.d("ProfileFragment", "handler to history");
                QurlJumper.openHistory(getActivity());
                return true;
            case 3015:
                if (!adjustLayout()) {
                    return true;
                }
                Log.d("ProfileFragment", "handler to assets");
                if (isLogin) {
                    QurlJumper.openAssets(getActivity());
                } else {
                    requestLoginThen(3015);
                }
                return true;
            case 3013:
                if (!adjustLayout()) {
                    return true;
                }
                Log.d("ProfileFragment", "handler to gift");
                if (isLogin) {
                    QurlJumper.openGift(getActivity());
                    ChannelConfig.AppSettings.setGiftFlag(ReaderApplication.getReaderApplication(), false);
                } else {
                    requestLoginThen(3013);
                }
                return true;
            case 3014:
                if (!adjustLayout()) {
                    return true;
                }
                Log.d("ProfileFragment", "handler to everyday task");
                if (isLogin) {
                    QurlJumper.openTodayTask((Activity) getActivity(), null, null);
                } else {
                    requestLoginThen(3014);
                }
                return true;
            case 3035:
                if (!adjustLayout()) {
                    return true;
                }
                // The welfare page opens with only a connectivity check and no login check.
                QurlJumper.openWebPage(getActivity(), ServerUrls.cvUrl, false, null);
                return true;
            case 3038:
                if (!adjustLayout()) {
                    return true;
                }
                Log.d("ProfileFragment", "handler to sns");
                if (isLogin) {
                    ProfileManager.getInstance().openSnsPage();
                    MessageRedDotManager.getInstance().setSnsMessageRedDot(false);
                } else {
                    requestLoginThen(3038);
                }
                // This case breaks instead of returning, so after opening the SNS page or
                // requesting login the message also goes to the superclass handler.
                break;
            case 3030:
                if (!adjustLayout()) {
                    return true;
                }
                Log.d("ProfileFragment", "handler to main page");
                if (isLogin) {
                    AccountNavigator.openRechargePage(getActivity());
                } else {
                    requestLoginThen(3030);
                }
                return true;
            default:
                break;
        }
        return super.onHandleMessage(msg);
    }

    /**
     * oppo图书金币刷新
     */
    public void refreshHeyTapCpin() {
        // A no-op when logged out, so the coin display only changes for a logged-in user.
        if (!LoginManager.Companion.isLogin()) {
            return;
        }
        if (accountInfoView != null) {
            accountInfoView.setHeyTapCpin(hasHeyTapCpin);
        }
    }

    /**
     * 显示账户信息
     */
    private void showProfileAccountInfo() {
        // The user is read before the login check, and the method returns without touching any
        // view when logged out.
        UserAccount account = LoginManager.Companion.getLoginUser();
        if (!LoginManager.Companion.isLogin()) {
            return;
        }

        String gift = CommonUtility.getGift(account);
        if (accountInfoView != null) {
            accountInfoView.setAccountLevelVisibility(View.VISIBLE);
            accountInfoView.setLoginButtonVisibility(View.GONE);
            accountInfoView.setAccountGold(account.getGold(), account.getBookTicket());
            accountInfoView.setAccountLevel(account.getLevel());//성장 등급
            accountInfoView.setVIPLevel(account.getVipLevel());//vip등급
            accountInfoView.setHeyTapCpin(hasHeyTapCpin);//도서 코인
            accountInfoView.setMonthlyStatus(account.getMonthlyStatus());
            // The recharge tip shows the gift text when getGift returns something and is hidden
            // otherwise. The same check gives the "1" or "0" extra in the shown event below.
            if (!TextUtils.isEmpty(gift)) {
                accountInfoView.setRechargeTipVisibility(View.VISIBLE);
                accountInfoView.setRechargeTip(gift);
            } else {
                accountInfoView.setRechargeTipVisibility(View.GONE);
            }
            accountInfoView.onAccountStatusChanged(account.getStatus());
        }

        new ShownEvent.ShownEventBuilder("")
                .setAction("charge")
                .putExtra("", !TextUtils.isEmpty(gift) ? "1" : "0")
                .withDefaults()
                .buildEvent();
        if (RomUtils.isHuawei()) {
            refreshAccountTip();
        }
    }

    /**
     * Logged in means the login button is hidden and the nickname and avatar are shown. Logged out
     * means the button is shown, the avatar is reset to default and the nickname is made invisible
     * but keeps its space.
     */
    private void updateAccountView() {

        if (accountInfoView != null) {
            if (LoginManager.Companion.isLogin()) {
                Log.d("ProfileFragment", "show");
                accountInfoView.setLoginButtonVisibility(View.GONE);
                showNickName();
                loadAvatar();
            } else {
                accountInfoView.setLoginButtonVisibility(View.VISIBLE);
                accountInfoView.setDefaultAvatar();
                accountInfoView.setNickNameVisibility(View.INVISIBLE);
            }
        }
    }

    private void showNickName() {
        String nickName = LoginManager.Companion.getLoginUser().getNickName();
        Log.i("ProfileFragment", "show NickName is" + nickName);
        // The label resource is prepended, so the view gets nick_name_label followed by the
        // nickname.
        String prefix = getString(R.string.nick_name_label);
        accountInfoView.setNickName(prefix + nickName);
    }

    private void loadAvatar() {
        String avatarUrl = "";
        if (accountInfoView != null) {
            if (LoginManager.Companion.isLogin()) {
                // If LoginAccount.getAvatarUrl throws, the error is logged and the image load
                // still runs with the initial empty URL.
                try {
                    avatarUrl = LoginAccount.getAvatarUrl();
                } catch (Exception e) {
                    Log.printErrStackTrace("ProfileFragment", e, null, null);
                }
                ImageLoaderUtil.loadImage(getActivity(), avatarUrl, accountInfoView.getUserImageView(),
                        ImageLoaderUtil.getAvatarOptions());
            } else {
                accountInfoView.setDefaultAvatar();
            }
        }
    }

    // 사용자 초기화
    public void initUserProfile(boolean isLogin) {
        Log.d("ProfileFragment", "initUserProfile");
        if (!isLogin) {
            Log.d("ProfileFragment", "initUserProfile hide");
            hideProfileAccount();
        } else {
            Log.d("ProfileFragment", "initUserProfile showProfileAccountInfo");
            showProfileAccountInfo();
            sendProfileNetTask();
        }
    }

    /**
     * 请求个人资料信息
     */
    private void sendProfileNetTask() {
        // Each call builds and runs a new task. All outcomes go back to the UI as messages: 3017
        // on success, 3021 to retry and 6000001 to force logout, so this method never touches
        // views directly.
        Log.d("ProfileFragment", "sendProfileNetTask");
        ReaderProtocolTask2 readerTask = new ReaderProtocolTask2();
        readerTask.setCallback(new ReaderProtocolTask2.ProtocolTaskCallback() {

            @Override
            public void onTaskStart() {
                // Records the start time of the request in app settings before any response
                // arrives.
                ChannelConfig.AppSettings.setLastNetTaskTime(getApp(), System
                        .currentTimeMillis());
            }

            @Override
            public void onTaskFinished(int ret, boolean isSuccess) {

                // A retry happens only while logged in and retryCount is below 3. A failure while
                // logged out skips retries and goes straight to 6000001.
                if (!isSuccess) {// 失败时已登录则最多重试3次
                    if (LoginManager.Companion.isLogin()
                            && retryCount < 3) {
                        retryCount++;
                        uiHandler.sendEmptyMessage(3021);
                    } else {
                        retryCount = 0;
                        uiHandler.sendEmptyMessage(6000001);
                    }
                } else {
                    retryCount = 0;
                    Log.d("ProfileFragment", "sendProfileNetTask onConnectionRecieveData sendEmptyMessage");
                    uiHandler.sendEmptyMessage(3017);
                }
            }
        });
        readerTask.execute();
    }

    /**
     * Hides the level block but keeps its space, removes the recharge tip and shows the login
     * button. It sets needAccountRefresh so the next login tap starts a flow.
     */
    private void hideProfileAccount() {
        if (accountInfoView != null) {
            accountInfoView.setLoginButtonVisibility(View.VISIBLE);
            accountInfoView.setAccountLevelVisibility(View.INVISIBLE);
            Log.i("ProfileFragment", "hideProfileAccount GONE");
            accountInfoView.setRechargeTipVisibility(View.GONE);
        }
        needAccountRefresh = true;
    }

    /**
     * Returns the text of the first cached ad, or null when the cache has none. refreshAccountTip
     * hides the tip for null or empty text.
     */
    private String getAdvTipText() {
        List<AdvItem> adItems = AdCacheManager.getInstance(context).getAdList("");
        if (adItems.size() > 0) {
            AdvItem item = adItems.get(0);
            return item.getText();
        }
        return null;
    }

    /**
     * netErrorTip is looked up only while it is null. When active, the tip is shown and its
     * refresh reruns onVisibilityChanged once connected. When inactive, it is set back to null so
     * the next call looks it up again. Exceptions are printed and not rethrown.
     */
    @Override
    protected void ensureNetTip() {
        super.ensureNetTip();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (netErrorTip == null && rootView != null) {
            netErrorTip = (NetErrorTipView) rootView
                    .findViewById(R.id.net_setting);

            try {
                if (isActive()) {
                    setNetErrorVisible(true);
                    if (netErrorTip != null) {
                        netErrorTip.setOnRefreshListener(new NetErrorTipView.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                if (NetworkUtil.isNetworkConnected()) {
                                    onVisibilityChanged(LoginManager.Companion.isLogin());
                                }
                            }
                        });
                    }

                } else {
                    netErrorTip = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
