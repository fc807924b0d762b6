/*
 * Refreshes the profile page's sign state from server sign info. For a logged-in user with
 * non-null info, it stores the user's sign-in flag to match signInfo.mAlreadySigned and then
 * recomputes the panel through countMissedDays. Any exception shows a refresh-failure message, but
 * only while the error view is active.
 */
package com.qq.reader.module.Signup;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.netconfig.ChannelConfig.AppSettings;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.module.Signup.bean.SignInfo;
import com.tencent.mars.xlog.Log;

public class SignupProfilePresenter extends SignupPresenter implements SignupContract.CommitPresenter {
    SignupContract.SignErrorView errorView;

    public SignupProfilePresenter(SignupContract.SignErrorView view) {
        super(view);
        this.errorView = view;
    }


    @Override
    public void showSignInfo(SignInfo signInfo) {
        if (signInfo == null) {
            return;
        }
        try {
            // Logged-out users get no stored flag and no recount.
            if (LoginManager.Companion.isLogin()) {
                String logInUserId = LoginManager.Companion.getLoginUser().getUserId();
                boolean alreadySigned = AppSettings.getSignState(ReaderApplication.getReaderApplication(), logInUserId);
                // The stored flag follows the server's mAlreadySigned value. The locally saved
                // state read above does not change which value is written.
                if (signInfo.mAlreadySigned) {
                    if (alreadySigned) {
                        SignupUtils.setSignState(true);
                    } else {
                        SignupUtils.setSignState(true);
                    }
                } else {
                    SignupUtils.setSignState(false);
                }
                //刷新计算
                countMissedDays(signInfo);
            }
        } catch (Exception e) {
            Log.printErrStackTrace("ProfileFragment", e, null, null);
            if (errorView.isActive()) {
                errorView.showMessageRes(R.string.bookshelf_activity_sign_refresh_fail);
            }
        }

    }
}
