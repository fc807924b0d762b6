/*
 * Declares the contract between a sign-in panel view, its presenters and a model that talks to the
 * backend. A presenter passes user actions to the Model: signing, making up missed days, claiming
 * a reward and submitting contact details. The Model reports back through SignUpCallback with a
 * numeric result type, and the presenter then drives a SignView or one of its subtypes. The empty
 * and extended presenter and view interfaces narrow the same two roles.
 */
package com.qq.reader.module.Signup;

import android.app.Activity;

import com.qq.reader.common.login.LoginTask;
import com.qq.reader.core.utils.PresenterContract;
import com.qq.reader.module.Signup.bean.LuckyDrawItem;
import com.qq.reader.module.Signup.bean.MakeUpInfo;
import com.qq.reader.module.Signup.bean.SignInfo;
import com.qq.reader.module.Signup.bean.SignItem;
import com.qq.reader.module.Signup.bean.SignVideoAdvConfig;

import java.util.ArrayList;

public interface SignupContract {
    interface ButtonPresenter extends Presenter {

    }

    interface CommitPresenter extends Presenter {

    }

    /**
     * Backend-facing side of the flow; SignupPresenter registers its result listener here in its
     * constructor, clears it with null on release, and reads getSignInfo and getSignItems as
     * cached state.
     */
    interface Model {
        void claimReward();

        void clearCache();

        SignInfo getSignInfo();

        ArrayList<LuckyDrawItem> getSignItems();

        void reset();

        void selectDay(int day);

        void setItemListener(ItemCallback callback);

        void setResultListener(SignUpCallback callback);

        void submitContact(String qq, String phoneNo);

        void submitMissedDays(int[] missedDays, int signDay);

        void fetchSignInfo();

        interface ItemCallback {
            void onItemResult(int day, SignVideoAdvConfig item);
        }

        /**
         * Pairs a result type code with either a payload or an error code; SignupPresenter reads
         * type 0 as a SignInfo, 1 as a MakeUpInfo, 2 as a SignItem, 3 as a draw item list and 5 as
         * a contact submission outcome.
         */
        interface SignUpCallback {
            void onSignUpError(int type, int errorCode);

            void onSignUpReturned(int type, Object object);
        }
    }

    interface PrizeView extends SignView {
        void setItemSigned(int day, boolean isSignedMakeUp);

        void showMessage(String message);

        void showReward(MakeUpInfo makeUpInfo);

        void showSignSuccess(String title, String content, boolean signed, boolean madeUp, int day);
    }

    interface Presenter extends PresenterContract.Callback2 {
        void attachListener();

        void countMissedDays(SignInfo signInfo);

        void onButtonClick(String buttonText, String extra, Activity activity);

        void signUp();

        void submitContact(String qq, String phoneNo);

        void submitMissedDays(int[] missedDays, int signDay);
    }

    interface PanelPresenter extends Presenter {
        void onPanelClosed();
    }

    interface SignView extends PresenterContract.PresenterHost {
        /**
         * Returns a count, unlike Presenter.countMissedDays, which is void and sets the button
         * text itself.
         */
        int countMissedDays(SignInfo signInfo);

        void setButtonText(String text);

        void showAllDone();

        void showContactForm();

        void showDrawEmpty();

        void showDrawState(boolean isSignedMakeUp, SignItem item, ArrayList<LuckyDrawItem> arrayList, SignInfo signInfo);

        void showItemResult(int day, SignVideoAdvConfig item);

        void showLoginPrompt();

        void showMessageRes(int msgRes);

        void showRateLimited();

        void showRewardResult(MakeUpInfo makeUpInfo);

        void showSignItem(SignItem item);

        void showSignInfo(SignInfo info);

        void showSignedIn();

        void showNoReward();

        void showToast(String text);

        void requestLogin(LoginTask loginTask);
    }

    interface SignShareView extends SignView {
        void showPanel();

        void showShareText(String text);
    }

    interface SignErrorView extends SignView {

    }
}
