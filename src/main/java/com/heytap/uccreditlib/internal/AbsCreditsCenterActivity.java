/*
 * Base screen for a credits balance: onCreate builds the view that createContentView supplies,
 * binds the balance and reset-instruction views, then checks for a token and a user name before
 * showing cached credits and asking requestCredits for fresh ones. A missing token closes the
 * screen. A missing name or one of three error codes starts a re-sign-in, and a successful result
 * feeds the new token back into requestCredits. onResume repeats the account check and fetches
 * again when the signed-in name changes. showCredits fills the views and keeps the clear tips in
 * the reset view's tag, which showResetInstructions later reads to build a dialog.
 */
package com.heytap.uccreditlib.internal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetro.ui.ServerUrls;
import com.sybetro.ui.StringBuilderHelper;
import com.heytap.nearx.theme1.color.support.v7.app.AlertDialog;
import com.heytap.uccreditlib.R;
import com.heytap.uccreditlib.data.CreditApi;
import com.heytap.uccreditlib.data.CreditConfig;
import com.heytap.uccreditlib.data.CreditPrefs;
import com.heytap.uccreditlib.model.CreditsCenter.CreditsCenterParam;
import com.heytap.uccreditlib.model.CreditsCenter.CreditsCenterResult;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.heytap.usercenter.accountsdk.http.UCRequestCallBack;
import com.nearme.aidl.UserEntity;
import com.platform.usercenter.common.lib.utils.CollectionUtils;
import com.platform.usercenter.common.lib.util.Logger2;

import java.util.List;

public abstract class AbsCreditsCenterActivity extends BaseActivity {
    public TextView balanceView;
    public TextView resetInstructionsView;

    /**
     * Passed as the response callback in exchangeToken; nothing in this class assigns it, so it
     * has to be set before exchangeToken runs.
     */
    public UCRequestCallBack<CreditsCenterResult> creditsCallback;

    // 当前用户的账号
    public String userName;

    /**
     * Called once from onCreate; the returned view must contain the balance and reset-instruction
     * ids that bindViews looks up.
     */
    public abstract View createContentView();

    /**
     * Called at the end of every showCredits run, after the balance and reset views have been
     * updated.
     */
    public abstract void onCreditsLoaded(CreditsCenterResult result);

    /**
     * Fetch hook for the given token, called from initCredits, after a successful re-sign-in, and
     * from onResume when the account has switched.
     */
    public abstract void requestCredits(String token);


    /**
     * 显示预处理,校验账户登录状态，如需要重新登录则弹出登录框. 否则显示缓存的信息
     */
    public void initCredits() {
        // An empty token closes the screen at once rather than prompting for sign-in; the prompt
        // only happens when a token exists but the user name is empty.
        String token = CreditApi.getToken(getActivity(), CreditConfig.appCode);
        if (TextUtils.isEmpty(token)) {
            finish();
        } else {
            userName = AccountAgent.getUserName(getApplicationContext(), CreditConfig.appCode);
            if (TextUtils.isEmpty(userName)) {
                requestReSignin();
            } else {
                // The amount passed in by the launching intent is shown first; a valid cached
                // detail then overwrites it through showCredits, and the network request follows.
                String creditsAmount = getIntent().getStringExtra("extra_key_credits_amount");
                balanceView.setText(creditsAmount);
                loadCachedCredits();
                requestCredits(token);
            }
        }
    }

    /**
     * 网络请求出错处理
     *
     * @param responseCode 请求回来的响应码
     */

    public void onRequestError(int responseCode, String errorMsg) {
        // These three codes go to re-sign-in; any other code shows the server message as a toast.
        // For example, 3040 prompts sign-in, while 500 shows errorMsg.
        if (responseCode == 3031
                || responseCode == 3040
                || responseCode == 10202) {
            requestReSignin();
        } else {
            showToast(errorMsg);
        }
    }


    public void exchangeToken(String token) {
        // The body is built from this activity and the token and posted to the signed URL for id
        // 90000003; the response arrives on creditsCallback.
        CreditsCenterParam param = CreditsCenterParam.create(this, token);
        UCDispatcherManager.getInstance().post(getActivity(),
                ServerUrls.getSignUrl(90000003),
                CreditsCenterParam.toJson(param),
                creditsCallback);
    }

    public void loadCachedCredits() {
        // A missing or invalid cached detail is skipped without notice, leaving whatever the
        // balance view already shows.
        CreditsCenterResult data = CreditPrefs.getCreditDetail(getApplicationContext());
        if (data != null && data.isCreditsValid()) {
            showCredits(data);
        }
    }

    public void requestReSignin() {
        // The sign-in outcome arrives in msg.obj. A null entity closes the screen; a non-null
        // entity starts a fetch only when its result is 30001001 and it carries a token, and
        // otherwise the screen stays as it is.
        AccountAgent.reqReSignin(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                UserEntity entity = (UserEntity) msg.obj;
                if (entity != null) {
                    Logger2.d(StringBuilderHelper.newBuilder("entity = ").append(entity.toString()).toString());
                    if (30001001 == entity.getResult() && !TextUtils.isEmpty(entity.getAuthToken())) {
                        // Storing the new name here lets the next onResume comparison treat this
                        // account as the current one instead of as a switch.
                        userName = entity.getUsername();
                        requestCredits(entity.getAuthToken());
                    }
                } else {
                    finish();
                }
            }
        }, CreditConfig.appCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the view has to be set and bound before initCredits writes to
        // balanceView.
        View view = createContentView();
        setContentView(view);
        bindViews(view);
        initCredits();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume after onCreate the name normally matches what initCredits stored, so
        // no second request is made.
        String currentUserName = AccountAgent.getUserName(this, CreditConfig.appCode);
        if (!AccountAgent.isLogin(getActivity(), CreditConfig.appCode)) {
            requestReSignin();
        } else if (!TextUtils.equals(currentUserName, userName)) {
            // 账号已切换，重新请求积分
            String token = CreditApi.getToken(getActivity(), CreditConfig.appCode);
            if (!TextUtils.isEmpty(token)) {
                userName = currentUserName;
                requestCredits(token);
            } else {
                finish();
            }
        }
    }

    public void bindViews(View view) {
        resetInstructionsView = view.findViewById(R.id.user_credits_reset_instructions);
        balanceView = view.findViewById(R.id.user_credits_balance_detail);
        // The listener reads its tips from the tag that showCredits sets, so a click before
        // showCredits has run finds no tag set.
        resetInstructionsView.setOnClickListener(new ResetClickListener(this));
    }


    public void showCredits(CreditsCenterResult data) {
        int amount = data.getAmount();
        List<String> clearTips = data.getClearTips();
        String popText = data.getPopButtonText();
        balanceView.setText(String.valueOf(amount));
        // The reset link shows only for a non-zero amount with both tips and button text present;
        // for example, amount 0 hides it even when tips exist. INVISIBLE keeps the link's layout
        // space.
        if (amount != 0 && !CollectionUtils.isEmpty(clearTips) && !TextUtils.isEmpty(popText)) {
            resetInstructionsView.setVisibility(View.VISIBLE);
            resetInstructionsView.setText(popText);
            // The tips are carried on the view's tag so that the static showResetInstructions can
            // reach them through the activity.
            resetInstructionsView.setTag(clearTips);
        } else {
            resetInstructionsView.setVisibility(View.INVISIBLE);
        }
        onCreditsLoaded(data);
    }

    /**
     * Static so the listener can call it with only the activity reference; isFinishing is checked
     * both before the views are built and again just before the dialog is shown.
     */
    public static void showResetInstructions(AbsCreditsCenterActivity activity) {
        List<String> clearTips = (List<String>) activity.resetInstructionsView.getTag();
        if (!CollectionUtils.isEmpty(clearTips) && !activity.isFinishing()) {
            LinearLayout linearLayout = new LinearLayout(activity);
            {
                linearLayout.setOrientation(LinearLayout.VERTICAL);
            }
            // The dialog content gets topPadding above it and topPadding minus textDensity below
            // it, because every tip, the last one included, already carries a bottom margin of
            // textDensity. For example, 27dp on top gives 27 − 15 = 12dp of padding plus a 15dp
            // margin, or 27dp at the bottom.
            int topPadding = activity.getResources().getDimensionPixelSize(R.dimen.uc_27_dp);
            int horizontalDensity = activity.getResources().getDimensionPixelSize(R.dimen.uc_18_dp);
            int textDensity = activity.getResources().getDimensionPixelOffset(R.dimen.uc_15_dp);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // One params object is shared by all tip views, so each tip gets the same full width
            // and bottom margin.
            params.setMargins(0, 0, 0, textDensity);
            for (int i = 0; i < clearTips.size(); i++) {
                TextView textView = new TextView(activity);
                {
                    textView.setTextColor(activity.getResources().getColor(R.color.usercenter_dark_text_color)); // 设置字体颜色
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.TF08));
                    textView.setLineSpacing(activity.getResources().getDimensionPixelSize(R.dimen.uc_4_dp), 1);
                    textView.setPadding(horizontalDensity, 0, horizontalDensity, 0);
                    textView.setText(clearTips.get(i));
                }
                linearLayout.addView(textView, params);
            }
            if (!activity.isFinishing()) {
                // The positive button passes no click listener of its own.
                new AlertDialog.Builder(activity).setTitle(R.string.user_credits_reset_instructions_title).setView(linearLayout, 0, topPadding, 0, topPadding - textDensity).setPositiveButton(R.string.activity_login_more_error_sure, null).show();
            }
        }
    }
}
