/*
 * Drives the bookshelf sign-in prize panel by turning button clicks and sign-up server results
 * into calls on one view, which is used both as the SignView passed to the superclass and as a
 * PrizeView. A click is dropped unless the view is active, the click is not too fast, no OPPO
 * permission request is pending and the network is up. A logged-in click then picks a panel action
 * from the button title; a logged-out click requests login. onSignUpReturned branches on the
 * request type, updates stored settings and the cached model, then posts UI work to the inherited
 * handler. Every refresh ends in countMissedDays, which builds the title strings that
 * onButtonClick later compares against, so the two must keep using the same SignTexts values.
 */
package com.qq.reader.module.Signup;

import android.app.Activity;
import android.text.TextUtils;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.netconfig.ChannelConfig.AppSettings;
import com.qq.reader.common.login.model.BaseLoginManager;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.core.utils.PermissionManager;
import com.qq.reader.login.LoginTaskCallback;
import com.qq.reader.module.Signup.bean.MakeUpInfo;
import com.qq.reader.module.Signup.bean.SignInfo;
import com.qq.reader.module.Signup.bean.SignItem;
import com.tencent.mars.xlog.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SignupBookShelfPresenter extends SignupPresenter implements SignupContract.ButtonPresenter {
    /**
     * The same object as the constructor's view, kept under its PrizeView type.
     */
    private SignupContract.PrizeView prizeView;
    /**
     * Login state seen by the last signUp call; it starts false.
     */
    private boolean loginState = false;

    public SignupBookShelfPresenter(SignupContract.SignView view) {
        super(view);
        // The view must also implement PrizeView, or this cast throws ClassCastException when the
        // presenter is built.
        this.prizeView = (SignupContract.PrizeView) view;
    }

    @Override
    public void onButtonClick(final String title, String buttonText, Activity activity) {

        if (!prizeView.isActive()) {
            return;
        }

        if (Utility.isFastClick()) {
            return;
        }

        // On OPPO ROMs, a true result from requestPermissions ends the click here.
        if (RomUtils.isOppo() && PermissionManager.getInstance().requestPermissions(activity, true, PermissionManager.EMPTY_PERMISSIONS, false)) {
            return;
        }
        // When offline, the click shows the network error toast and stops before any action event
        // is reported.
        if (!NetworkUtil.isNetworkAvailable()) {
            if (prizeView.isActive()) {
                prizeView.showToast(ReaderApplication.getReaderApplication().getResources().getString(R.string.net_error_tip));
            }
            return;
        }
        if (BaseLoginManager.Companion.isLogin()) {
            // With no cached sign info, the click ends without an action and without the status
            // report.
            SignInfo signInfo = model.getSignInfo();
            if (signInfo == null) {
                return;
            }
            if (!TextUtils.isEmpty(title)) {
                // The title comes from countMissedDays. The missed, signed, award, no-data and
                // accept-award states call setItemSigned(1, false), and only the unsigned-today
                // state passes true.
                if (title.equals(SignTexts.signMissText) || title.equals(SignTexts.signedText) || title.equals(SignTexts.awardText) || title.equals(SignTexts.noDataText) || title.equals(SignTexts.acceptAwardText)) {
                    prizeView.setItemSigned(1, false);
                } else if (title.equals(SignTexts.noSignText)) {
                    prizeView.setItemSigned(1, true);
                } else if (title.equals(ReaderApplication.getReaderApplication().getString(R.string.sign_write_contact))) {
                    prizeView.showContactForm();
                }
            }
        } else {
            // 如果网络不通,则提示
            if (NetworkUtil.isNetworkAvailable()) {
                // After a successful login (state 1), the cached sign info and the already-signed
                // flag are cleared so the next result is not read from the old account.
                // pendingLogin lets refreshSignUpPanel show one login-specific message.
                prizeView.requestLogin(new LoginTaskCallback() {
                    @Override
                    public void doTask(int state) {
                        if (state == 1) {
                            SignupManager.getInstance().setSignInfo(null);
                            SignupManager.getInstance().setAlreadySigned(false);
                            pendingLogin = true;
                            showMessageRes(Utility.getRequestSignDay());
                        }
                    }
                });
                // This event is reported only when a login is actually requested, not on the
                // offline branch.
                UserActionReporter.onUserAction("event_XA040", null);
            } else if (prizeView.isActive()) {
                prizeView.showToast(ReaderApplication.getReaderApplication().getResources().getString(R.string.net_error_tip));
            }
        }
        // Runs for both the logged-in and logged-out paths, unless an early return fired first.
        setButtonText(buttonText);
    }

    /**
     * Reports the clicked button's text under the key "status".
     */
    private void setButtonText(String text) {
        Map<String, String> map = new HashMap();
        map.put("status", text);
        UserActionReporter.onUserAction("event_XA009", map);
    }


    @Override
    public void signUp() {
        // Returns only when the user is logged out and the view is also inactive. A logged-out
        // user with an active view still reaches showMessageRes.
        if (!BaseLoginManager.Companion.isLogin() && !prizeView.isActive()) return;
        // A change in login since the last call, such as a logout after signing, resets the
        // already-signed flag before the day is read.
        if (loginState != BaseLoginManager.Companion.isLogin()) {
            SignupManager.getInstance().setAlreadySigned(false);
            loginState = BaseLoginManager.Companion.isLogin();
        }
        // getSignDay returns 0 when nobody is logged in.
        int day = SignupUtils.getSignDay();
        showMessageRes(day);
    }


    @Override
    public void showSignInfo(SignInfo signInfo) {

        if (signInfo == null) {
            return;
        }
        // countMissedDays recomputes the panel text from this info.
        countMissedDays(signInfo);
    }

    @Override
    public void onSignUpReturned(int reqType, Object result) {
        switch (reqType) {
            // Request type 0 returns a SignInfo.
            case 0:
                if (result == null) return;
                final SignInfo signInfo = (SignInfo) result;
                Log.i("Sign", "onSignUpReturned info.mCurrentSignDay=" + signInfo.getCurrentSignDay());
                // The draw state is cleared for the logged-in user except on sign day 7, so a
                // day-7 result keeps any existing draw state.
                if (signInfo.getCurrentSignDay() != 7 && BaseLoginManager.Companion.isLogin()) {
                    Log.i("Sign", "onSignUpReturned info.mCurrentSignDay=" + signInfo.getCurrentSignDay());
                    AppSettings.setDrawState(ReaderApplication.getReaderApplication(), false, BaseLoginManager.Companion.getLoginUser().getUserId());
                }
                // The request day is stored as today's day of month even when the view is
                // inactive, because this happens before the isActive check.
                Utility.setRequestSignDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                if (!prizeView.isActive()) {
                    return;
                }
                // The UI refresh runs later on the handler, not inside this callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshSignUpPanel(signInfo);
                    }
                });
                break;
            // Request type 6 returns the MakeUpInfo of a make-up sign.
            case 6:
                if (result == null) return;
                final MakeUpInfo extraSignReward = (MakeUpInfo) result;
                final SignInfo signUpInfo_ = model.getSignInfo();

                if (!prizeView.isActive() || signUpInfo_ == null) return;
                // The cached info is marked signed and its current day is captured before posting,
                // so the runnable uses these values.
                signUpInfo_.mAlreadySigned = true;
                final int currentSignDay = signUpInfo_.getCurrentSignDay();
                // Only the post and the commit are inside this try. An exception thrown later
                // inside the posted runnable is not caught here.
                try {

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            applyRedundantReward(currentSignDay, signUpInfo_, extraSignReward);
                        }
                    });

                    // The model is committed right after posting, before the runnable has run.
                    if (model != null)
                        model.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                    showSignInfo(null);
                    // On failure the model is rolled back, and the item and reward list sizes are
                    // logged with the captured day.
                    if (model != null)
                        model.rollback();
                    if (signUpInfo_.mItems == null) {
                        Log.e("SignupPresenterBookShelf", "SignupPresenterBookShelf -> onSignUpReturned -> SignConstants.REQUEST_TYPE_SIGN_UP_REDUNDANT -> info.mItems is null");
                    } else {
                        Log.e("SignupPresenterBookShelf", "SignupPresenterBookShelf -> onSignUpReturned -> SignConstants.REQUEST_TYPE_SIGN_UP_REDUNDANT -> info.mItems:" + signUpInfo_.mItems.size() + "\n\ncurrentSignDay:" + currentSignDay);
                    }
                    if (extraSignReward.items == null) {
                        Log.e("SignupPresenterBookShelf", "SignupPresenterBookShelf -> onSignUpReturned -> SignConstants.REQUEST_TYPE_SIGN_UP_REDUNDANT -> signReward.rewards is null");
                    } else {
                        Log.e("SignupPresenterBookShelf", "SignupPresenterBookShelf -> onSignUpReturned -> SignConstants.REQUEST_TYPE_SIGN_UP_REDUNDANT -> signReward.rewards:" + extraSignReward.items.size() + "\n\ncurrentSignDay:" + currentSignDay);
                    }
                }

                break;
            // Request type 1 returns the MakeUpInfo of a normal sign. It follows the same flow as
            // type 6 but shows the reward result instead of the no-reward view.
            case 1:
                if (result == null) return;
                final MakeUpInfo signReward = (MakeUpInfo) result;
                final SignInfo signUpInfo = model.getSignInfo();

                if (!prizeView.isActive() || signUpInfo == null) return;

                signUpInfo.mAlreadySigned = true;
                final int currentSignDay_ = signUpInfo.getCurrentSignDay();
                try {

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            applySignReward(currentSignDay_, signUpInfo, signReward);
                        }
                    });

                    if (model != null)
                        model.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                    showSignInfo(null);
                    if (model != null)
                        model.rollback();
                    if (signUpInfo.mItems == null) {
                        Log.e("SignupPresenterBookShelf", "SignupPresenterBookShelf -> onSignUpReturned -> SignConstants.REQUEST_TYPE_SIGN_UP -> info.mItems is null");
                    } else {
                        Log.e("SignupPresenterBookShelf", "SignupPresenterBookShelf -> onSignUpReturned -> SignConstants.REQUEST_TYPE_SIGN_UP -> info.mItems:" + signUpInfo.mItems.size() + "\n\ncurrentSignDay:" + currentSignDay_);
                    }
                    if (signReward.items == null) {
                        Log.e("SignupPresenterBookShelf", "SignupPresenterBookShelf -> onSignUpReturned -> SignConstants.REQUEST_TYPE_SIGN_UP -> signReward.rewards is null");
                    } else {
                        Log.e("SignupPresenterBookShelf", "SignupPresenterBookShelf -> onSignUpReturned -> SignConstants.REQUEST_TYPE_SIGN_UP -> signReward.rewards:" + signReward.items.size() + "\n\ncurrentSignDay:" + currentSignDay_);
                    }
                }
                break;
            // Request type 2 returns the SignItem that was drawn.
            case 2:
                if (result == null) return;

                final SignItem submitItem = (SignItem) result;
                String logInUserId = BaseLoginManager.Companion.getLoginUser().getUserId();
                // When the prize needs an address, the submitted flag is reset to false for this
                // user so that the contact form can be filled again.
                if (submitItem.mNeedAddress) {
                    //还没有提交过
                    AppSettings.setNeedAddress(ReaderApplication.getReaderApplication(), true, logInUserId);
                    AppSettings.setAddressSubmitted(ReaderApplication.getReaderApplication(), false, logInUserId);

                } else {
                    AppSettings.setNeedAddress(ReaderApplication.getReaderApplication(), false, logInUserId);
                }
                // The draw state is stored as true before the isActive check, so it is saved even
                // when the view is gone.
                AppSettings.setDrawState(ReaderApplication.getReaderApplication(), true, BaseLoginManager.Companion.getLoginUser().getUserId());
                if (!prizeView.isActive()) return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showSignItem(submitItem);
                    }
                });
                break;
            // Any other request type is handled by the superclass.
            default:
                super.onSignUpReturned(reqType, result);
                break;
        }
    }

    private void refreshSignUpPanel(SignInfo signInfo) {
        if (!prizeView.isActive()) return;
        //刷新状态
        showSignInfo(signInfo);
        // pendingLogin is consumed once, only on the first refresh after a login from this panel.
        if (BaseLoginManager.Companion.isLogin() && pendingLogin) {
            pendingLogin = false;
            // A new user who has not signed sees nothing extra. An existing unsigned user sees
            // showSignedIn, and an already-signed user gets the reward-got toast.
            if (!signInfo.mAlreadySigned) {
                if (!signInfo.mIsNewUser) {
                    prizeView.showSignedIn();
                }
            } else {
                prizeView.showToast(ReaderApplication.getReaderApplication().getResources().getString(R.string.sign_reward_got));
            }
        }
    }

    /**
     * Copies the server's state for the current day into the cached item list. Days are 1-based,
     * so day 3 updates index 2.
     */
    private void applySignReward(int currentSignDay, SignInfo signUpInfo, MakeUpInfo signReward) {
        if (!prizeView.isActive()) return;
        // A current day of 0 or below shows no reward result.
        if (currentSignDay > 0) {
            signUpInfo.mItems.get(currentSignDay - 1).mState = signReward.items.get(currentSignDay - 1).mState;
            prizeView.showRewardResult(signReward);
            showSignInfo(signUpInfo);
        }
    }

    private void applyRedundantReward(int currentSignDay, SignInfo signUpInfo, MakeUpInfo signReward) {
        if (!prizeView.isActive()) return;
        // The user sign-in flag is set before the day check, so it is set even when the day is 0.
        Utility.setUserSignInFlag(true);
        if (currentSignDay > 0) {
            signUpInfo.mItems.get(currentSignDay - 1).mState = signReward.items.get(currentSignDay - 1).mState;
            prizeView.showNoReward();
            showSignInfo(signUpInfo);
        }
    }

    /**
     * Shows the draw result only for a logged-in user. With no cached sign items, the empty draw
     * view is shown instead.
     */
    private void showSignItem(SignItem item) {
        if (!prizeView.isActive()) return;
        Log.i("Sign", "onSignUpReturned setAlreadyDrawState=");
        boolean isLogin = BaseLoginManager.Companion.isLogin();
        if (isLogin) {
            Log.i("Sign", "onSignUpReturned setAlreadyDrawState=true");
            if (model.getSignItems() == null) {
                prizeView.showDrawEmpty();
                return;
            }
            prizeView.showDrawState(false, item, model.getSignItems(), model.getSignInfo());
        }
    }

    /**
     * Picks the panel message, the title, the button text and whether to show a red point. Later
     * checks only run when earlier ones fail: an unsigned today, then a monthly reward waiting,
     * then a full-sign award, then missed days, then the signed states 6 and 2.
     */
    @Override
    public void countMissedDays(SignInfo signInfo) {
        // A state outside the checked ones leaves these empty defaults, with no red point.
        String message = "";
        String buttonText = "";
        String title = "";
        boolean hasRedPoint = false;
        boolean alreadySign = false;
        int weekTotal = 0;
        if (!prizeView.isActive()) return;
        try {

            // Null or empty sign info shows the no-data state. The separate logs record which of
            // the three cases occurred.
            if (signInfo == null || signInfo.mItems == null || signInfo.mItems.size() <= 0) {
                message = ReaderApplication.getReaderApplication().getString(R.string.sign_tips_daily_gift);
                title = SignTexts.noDataText;
                buttonText = ReaderApplication.getReaderApplication().getString(R.string.sign_btn);
                if (signInfo == null) {
                    Log.e("SignupPresenterBookShelf", "SignupPresenterBookShelf -> changeSignBtnState -> signInfo is null");
                }
                if (signInfo != null && signInfo.mItems == null) {
                    Log.e("SignupPresenterBookShelf", "SignupPresenterBookShelf -> changeSignBtnState -> info.mItems is null");
                }
                if (signInfo != null && signInfo.mItems != null) {
                    Log.e("SignupPresenterBookShelf", "SignupPresenterBookShelf -> changeSignBtnState -> info.mItems size:" + signInfo.mItems.size());
                }
            } else {
                // The current sign day is 1-based. A day outside 1 to the list size throws, and
                // the catch below turns that into the no-data display.
                SignItem todaySignInfo = signInfo.mItems.get(signInfo.getCurrentSignDay() - 1);
                alreadySign = signInfo.mAlreadySigned;
                weekTotal = signInfo.mWeekTotal;
                SignItem tomorrowSignInfo = null;
                // Day 7 has no next item in the list, so tomorrow's info stays null and the
                // state-2 message is then left empty.
                if (signInfo.getCurrentSignDay() < 7) {
                    tomorrowSignInfo = signInfo.mItems.get(signInfo.getCurrentSignDay());
                }

                if (todaySignInfo.mState == 1) {
                    message = ReaderApplication.getReaderApplication().getString(R.string.sign_tips_daily_gift);
                    title = SignTexts.noSignText;
                    // If today's prize equals the three-days-limit text, the button offers the
                    // limited book. Otherwise it reads the "get" text followed by the count and
                    // prize, for example the count 10 followed by the prize name.
                    buttonText = ReaderApplication.getReaderApplication().getString(R.string.sign_tips_three_days_limit).equals(todaySignInfo.mPrize) ? ReaderApplication.getReaderApplication().getString(R.string.sign_tips_get_limit_book) : (ReaderApplication.getReaderApplication().getString(R.string.sign_tips_get) + todaySignInfo.mCount + todaySignInfo.mPrize);
                    // On OPPO the button text is replaced by a generic label in every branch,
                    // while the message and title stay as chosen.
                    if (RomUtils.isOppo()) {
                        buttonText = ReaderApplication.getReaderApplication().getString(R.string.sign_btn);
                    }
                    hasRedPoint = true;
                } else if (signInfo.monthSignItem.state == 1) {
                    message = ReaderApplication.getReaderApplication().getString(R.string.sign_tips_twenty_days);
                    title = SignTexts.acceptAwardText;
                    buttonText = ReaderApplication.getReaderApplication().getString(R.string.sign_button_text_reward);
                    if (RomUtils.isOppo()) {
                        buttonText = ReaderApplication.getReaderApplication().getString(R.string.sign_get_walfare);
                    }
                    hasRedPoint = true;
                } else {
                    if (todaySignInfo.mState == 5) {
                        message = ReaderApplication.getReaderApplication().getString(R.string.sign_tips_full_sign);
                        title = SignTexts.awardText;
                        buttonText = ReaderApplication.getReaderApplication().getString(R.string.sign_button_text_draw);
                        if (RomUtils.isOppo()) {
                            buttonText = ReaderApplication.getReaderApplication().getString(R.string.sign_get_walfare);
                        }
                        hasRedPoint = true;
                    } else {
                        // With missed days before the current day, the button shows their count,
                        // for example "2" formatted into the re-sign text.
                        if (signInfo.getMissDaysTillNow(signInfo.getCurrentSignDay()).size() > 0) {
                            message = ReaderApplication.getReaderApplication().getString(R.string.sign_tips_miss_sign_on_sunday);
                            title = SignTexts.signMissText;
                            buttonText = String.format(ReaderApplication.getReaderApplication().getString(R.string.sign_button_text_resign), String.valueOf(signInfo.getMissDaysTillNow(signInfo.getCurrentSignDay()).size()));
                            if (RomUtils.isOppo()) {
                                buttonText = ReaderApplication.getReaderApplication().getString(R.string.sign_get_walfare);
                            }
                        } else if (todaySignInfo.mState == 6) {
                            // State 6 shows the first item's count and prize as tomorrow's gift.
                            message = ReaderApplication.getReaderApplication().getString(R.string.sign_tips_tomorrow_gift) + signInfo.mItems.get(0).mCount + signInfo.mItems.get(0).mPrize;
                            title = SignTexts.signedText;
                            buttonText = ReaderApplication.getReaderApplication().getString(R.string.sign_button_come_tomorrow);
                            if (RomUtils.isOppo()) {
                                buttonText = ReaderApplication.getReaderApplication().getString(R.string.sign_get_walfare);
                            }
                        } else if (todaySignInfo.mState == 2) {
                            // With no item for tomorrow, the message stays empty.
                            if (tomorrowSignInfo != null)
                                message = ReaderApplication.getReaderApplication().getString(R.string.sign_tips_tomorrow_gift) + tomorrowSignInfo.mCount + tomorrowSignInfo.mPrize;
                            title = SignTexts.signedText;
                            buttonText = ReaderApplication.getReaderApplication().getString(R.string.sign_button_come_tomorrow);
                            if (RomUtils.isOppo()) {
                                buttonText = ReaderApplication.getReaderApplication().getString(R.string.sign_get_walfare);
                            }
                        }
                    }
                }
            }
            prizeView.showMessage(message);
            prizeView.showSignSuccess(buttonText, title, hasRedPoint, alreadySign, weekTotal);
        } catch (Exception e) {
            if (prizeView.isActive()) {
                message = ReaderApplication.getReaderApplication().getString(R.string.sign_tips_daily_gift);
                title = SignTexts.noDataText;
                buttonText = ReaderApplication.getReaderApplication().getString(R.string.sign_btn);
                prizeView.showMessage(message);
                prizeView.showSignSuccess(buttonText, title, false, false, 0);
            }
            e.printStackTrace();
        }
    }
}
