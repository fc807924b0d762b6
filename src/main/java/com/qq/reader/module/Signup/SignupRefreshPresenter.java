/*
 * Refreshes the sign panel and submits sign-in when it closes. For a logged-in user, showSignInfo
 * formats the view's countMissedDays result into the share text, updates the stored sign state,
 * sets the sign flag from the server value, and prompts when the user has not signed. A logged-out
 * user gets the panel instead. The view must also implement SignShareView, because it is cast to
 * that type on both paths.
 */
package com.qq.reader.module.Signup;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.netconfig.ChannelConfig.AppSettings;
import com.qq.reader.common.login.model.BaseLoginManager;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.module.Signup.bean.SignInfo;
import com.tencent.mars.xlog.Log;

public class SignupRefreshPresenter extends SignupPresenter implements SignupContract.PanelPresenter {
    /**
     * Holds the same object as the inherited view; it is used only in the catch block.
     */
    private SignupContract.SignView signView;

    public SignupRefreshPresenter(SignupContract.SignView view) {
        super(view);
        this.signView = view;
    }

    @Override
    public void showSignInfo(SignInfo signInfo) {

        if (signInfo == null) {
            return;
        }

        if (!view.isActive()) return;

        try {
            Log.i("Sign", "refreshSignUpPanel 1");
            // The number returned by the view's countMissedDays is what fills the share text's
            // format argument.
            int res = view.countMissedDays(signInfo);
            if (BaseLoginManager.Companion.isLogin()) {
                Log.i("Sign", "refreshSignUpPanel 2");
                ((SignupContract.SignShareView) view).showShareText(String.format(ReaderApplication.getReaderApplication().getString(R.string.sign_in_add_notice_full_msg), res));
                String logInUserId = BaseLoginManager.Companion.getLoginUser().getUserId();
                // The saved state is read before updateSignState changes it, so this call sees the
                // old value.
                boolean alreadySigned = AppSettings.getSignState(ReaderApplication.getReaderApplication(), logInUserId);
                AppSettings.updateSignState(ReaderApplication.getReaderApplication(), logInUserId);
                if (signInfo.mAlreadySigned) {
                    if (alreadySigned) {
                        SignupUtils.setSignState(true);
                    } else {
                        SignupUtils.setSignState(true);
                    }
                } else {
                    // An unsigned user has the stored flag cleared and is shown showLoginPrompt.
                    SignupUtils.setSignState(false);
                    view.showLoginPrompt();
                }
                Log.i("Sign", "refreshSignUpPanel 3");
                //刷新计算
                countMissedDays(signInfo);
                Log.i("Sign", "refreshSignUpPanel 4");
            } else {
                Log.i("Sign", "refreshSignUpPanel 5");
                ((SignupContract.SignShareView) view).showPanel();
            }

        } catch (Exception e) {
            if (signView.isActive()) {
                signView.showMessageRes(R.string.bookshelf_activity_sign_refresh_fail);
            }
            e.printStackTrace();
            Log.e("Sign", e.getMessage());
        }
    }

    @Override
    public void onPanelClosed() {   //关闭时提交签到
        // A fast repeated close is ignored. Otherwise pendingReward is set before claimReward
        // runs.
        if (Utility.isFastClick()) {
            return;
        }
        pendingReward = true;
        claimReward();
    }
}
