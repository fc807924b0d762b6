/*
 * Connects a sign-in panel view to a SignupModel: user actions are forwarded to the model, and its
 * results come back through onSignUpReturned and onSignUpError keyed by a type code. Those
 * callbacks write per-user flags to ChannelConfig.AppSettings and SignupUtils on the calling
 * thread, then post view work to the view's Handler, checking view.isActive in most paths.
 * pendingLogin and pendingReward carry intent from a button press to a later result. The SignInfo
 * held by the model is changed in place to mark signed days before the panel is redrawn.
 */
package com.qq.reader.module.Signup;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.model.BaseLoginManager;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.module.Signup.bean.LuckyDrawItem;
import com.qq.reader.module.Signup.bean.MakeUpInfo;
import com.qq.reader.module.Signup.bean.SignInfo;
import com.qq.reader.module.Signup.bean.SignItem;
import com.tencent.mars.xlog.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignupPresenter implements SignupContract.Model.SignUpCallback, SignupContract.Presenter {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    Handler handler;
    SignupContract.Model model;
    // 是否需要刷新领取奖励
    boolean pendingReward = false;
    // 是否登录刷新签到面板
    boolean pendingLogin = false;
    // 签到面板View
    SignupContract.SignView view;

    @Override
    public void release() {
        // Only the result listener is detached; after this, model results no longer reach this
        // presenter.
        model.setResultListener(null);
    }

    /**
     * Registers with the view, borrows its Handler for all posted UI work and creates its own
     * model, so the view's getHandler must return a usable Handler at construction time.
     */
    public SignupPresenter(SignupContract.SignView signView) {
        this.view = signView;
        view.addPresenterToList(this);
        handler = view.getHandler();
        model = new SignupModel();
        model.setResultListener(this);
    }

    /**
     * A logged-out user sees the login prompt when the view is active, but selectDay still runs
     * for the stored sign day either way.
     */
    @Override
    public void signUp() {
        if (!BaseLoginManager.Companion.isLogin()) {
            if (!view.isActive()) return;
            view.showLoginPrompt();
        }
        selectDay(SignupUtils.getSignDay());
    }

    /**
     * The first argument holds the current button text and is matched against string resources in
     * order: text containing the missed-day label shows sign info, the reward label claims it, the
     * contact label opens the form, and anything else submits an empty make-up request. Inactive
     * views, fast repeat clicks and no network end the call silently.
     */
    @Override
    public void onButtonClick(String day, String shopDomain, Activity activity) {
        if (!view.isActive()) return;
        if (Utility.isFastClick()) return;
        if (!NetworkUtil.isNetworkConnected()) return;
        if (BaseLoginManager.Companion.isLogin()) {
            SignInfo signInfo = model.getSignInfo();
            if (signInfo == null) return;
            if (day.contains(Utility.getStringById(R.string.sign_miss_text))) {
                view.showSignInfo(signInfo);
            } else if (day.equals(ReaderApplication.getReaderApplication().getString(R.string.sign_get_reward))) {
                pendingReward = false;
                claimReward();//领取奖励
            } else if (day.equals(ReaderApplication.getReaderApplication().getString(R.string.sign_write_contact))) {
                view.showContactForm();
            } else {//补签
                submitMissedDays(new int[0], 0);
            }
        } else {
            // Login result 1 sets pendingLogin and reloads the sign day, so refreshSignUpPanel can
            // show the signed-in state once.
            view.requestLogin(task -> {
                if (task == 1) {
                    pendingLogin = true;
                    selectDay(SignupUtils.getSignDay());
                }
            });
        }
    }

    @Override
    public void attachListener() {
        model.setItemListener((day, config) -> view.showItemResult(day, config));
    }

    /**
     * Picks the panel button from the SignInfo; an inactive view, null info or a logged-out user
     * leaves the button unchanged.
     */
    @Override
    public void countMissedDays(SignInfo info) {
        if (!view.isActive()) return;
        if (info == null) return;
        if (LoginManager.Companion.isLogin()) {
            boolean isSign = info.isCheckInToday();
            List<SignItem> misses = info.getMissDaysTillNow(info.getCurrentSignDay());
            // size only flags whether any day was missed, while missed holds the count, so three
            // missed days give size 1 and a button text formatted with 3.
            int size = 0;
            int missed = 0;
            if (misses != null) {
                if (misses.size() > 0)
                    size = 1;
                missed = misses.size();
            }
            String userId = LoginManager.Companion.getLoginUser().getUserId();

            if (isSign) {// 今日已签
                // On day 7 the checks run in priority order: missed days first, then an unclaimed
                // reward, then stored prize info with no contact yet, otherwise everything is
                // done.
                if (info.getCurrentSignDay() == 7) {// 第七天签到
                    if (size != 0) {// 补签提示
                        view.setButtonText(String.format(ReaderApplication.getReaderApplication().getString(R.string.sign_miss_btn), missed));
                    } else if (!ChannelConfig.AppSettings.isRewardClaimed(ReaderApplication.getReaderApplication(), LoginManager.Companion.getLoginUser().getUserId())) {// 领取奖励
                        view.setButtonText(ReaderApplication.getReaderApplication().getString(R.string.sign_get_reward));
                    } else if (!TextUtils.isEmpty(ChannelConfig.AppSettings.getPrizeInfo(ReaderApplication.getReaderApplication(), userId)) && !ChannelConfig.AppSettings.isContactSubmitted(ReaderApplication.getReaderApplication(), LoginManager.Companion.getLoginUser().getUserId())) {
                        view.setButtonText(ReaderApplication.getReaderApplication().getString(R.string.sign_write_contact));
                    } else {
                        view.showAllDone();
                    }
                } else if (size != 0) {// 1-6天补签提示
                    view.setButtonText(String.format(ReaderApplication.getReaderApplication().getString(R.string.sign_miss_btn), missed));
                } else {
                    view.showAllDone();
                }
            } else {// 今日未签
                // Not having signed today falls back to the login prompt, even for a logged-in
                // user.
                view.showLoginPrompt();
            }
        }
    }

    // 选择签到日
    public void selectDay(int day) {
        model.selectDay(day);
    }

    // 提交补签日期
    @Override
    public void submitMissedDays(int[] validations, int selectDays) {
        model.submitMissedDays(validations, selectDays);
    }

    // 处理领取奖励
    public void claimReward() {
        model.claimReward();
    }

    @Override
    public void submitContact(String qq, String phoneNo) {
        model.submitContact(qq, phoneNo);
    }

    @Override
    public void onSignUpReturned(int type, Object object) {
        Log.i("Sign", "onSignUpReturned resultType=" + type);
        Log.i("Sign", "onSignUpReturned item=" + object);

        switch (type) {
            case 0: // 签到信息
                if (object != null) {
                    SignInfo info = (SignInfo) object;
                    Log.i("Sign", "onSignUpReturned info.mCurrentSignDay=" + info.getCurrentSignDay());
                    // Outside day 7 the per-user reward, prize info and contact flags are cleared,
                    // so the day-7 button logic in countMissedDays starts again from unclaimed.
                    if (info.getCurrentSignDay() != 7 && BaseLoginManager.Companion.isLogin()) {
                        Log.i("Sign", "onSignUpReturned info.mCurrentSignDay=" + info.getCurrentSignDay());
                        ChannelConfig.AppSettings.setRewardClaimed(ReaderApplication.getReaderApplication(), false, BaseLoginManager.Companion.getLoginUser().getUserId());
                        ChannelConfig.AppSettings.setPrizeInfo(ReaderApplication.getReaderApplication(), "", LoginManager.Companion.getLoginUser().getUserId());
                        ChannelConfig.AppSettings.setContactSubmitted(ReaderApplication.getReaderApplication(), false, LoginManager.Companion.getLoginUser().getUserId());
                    }
                    // Stores today's day of month, for example 15 on the 15th, which signUp and
                    // the duplicate-sign handlers later read through getSignDay.
                    SignupUtils.setSignDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                    if (!view.isActive()) return;
                    handler.post(() -> refreshSignUpPanel(info));
                }
                break;
            case 1:
                if (object != null) {
                    MakeUpInfo makeUpInfo = (MakeUpInfo) object;
                    SignInfo info = model.getSignInfo();
                    // Marks the model's SignInfo signed in place; this same object is handed to
                    // handleReward.
                    info.mAlreadySigned = true;
                    if (!view.isActive()) return;
                    handler.post(() -> handleReward(makeUpInfo, info));
                    // The reset runs right after the post is queued, so it happens before
                    // handleReward executes; an inactive view returns earlier and skips the reset.
                    model.reset();
                }
                break;
            case 2: // 抽奖结果
                if (object != null) {
                    String userId = BaseLoginManager.Companion.getLoginUser().getUserId();
                    SignItem item = (SignItem) object;
                    // A physical prize needs an address, so contact submission is cleared to bring
                    // back the contact button on day 7; any draw result then marks the reward
                    // claimed.
                    if (item.mNeedAddress) {// 实物奖励
                        ChannelConfig.AppSettings.setNeedAddress(ReaderApplication.getReaderApplication(), true, userId);
                        ChannelConfig.AppSettings.setContactSubmitted(ReaderApplication.getReaderApplication(), false, userId);
                    } else { // 虚拟奖励
                        ChannelConfig.AppSettings.setNeedAddress(ReaderApplication.getReaderApplication(), false, userId);
                    }
                    ChannelConfig.AppSettings.setRewardClaimed(ReaderApplication.getReaderApplication(), true, BaseLoginManager.Companion.getLoginUser().getUserId());
                    if (!view.isActive()) return;
                    handler.post(() -> showSignItem(item));
                }
                break;
            case 3:
                if (object != null) {
                    if (!view.isActive()) return;
                    handler.post(() -> showDrawResult(object));
                }
                break;
            case 5:// 实物信息提交成功
                // Contact submission is recorded before the active check, so it persists even when
                // no view is showing.
                String userId = BaseLoginManager.Companion.getLoginUser().getUserId();
                ChannelConfig.AppSettings.setContactSubmitted(ReaderApplication.getReaderApplication(), true, userId);
                if (!view.isActive()) return;
                handler.post(() -> showCommitSuccess());
                break;
            default:
                break;
        }
    }

    // 刷新签到界面
    private void refreshSignUpPanel(SignInfo info) {
        if (!view.isActive()) return;
        Log.i("Sign", "refreshSignUpPanel info" + info);
        showSignInfo(info);
        // pendingLogin is consumed only for a logged-in user whose info is not already signed;
        // otherwise it stays set for a later refresh.
        if (BaseLoginManager.Companion.isLogin() && pendingLogin && !info.mAlreadySigned) {//登陆后刷新签到状态
            pendingLogin = false;
            view.showSignedIn();
        }
    }

    private void handleReward(MakeUpInfo makeUpInfo, SignInfo info) {
        if (!view.isActive()) return;
        // 没有领取到奖励
        if (makeUpInfo.items.size() == 0) {
            // No reward items means a plain sign-in, so today is marked with type 1; for example,
            // current day 3 sets mItems index 2.
            SignupUtils.setSignState(true);// 设置当天已签
            info.mItems.get(info.getCurrentSignDay() - 1).mSignedType = 1;// 0未签 1正常 2补签
            view.showNoReward();
        } else {// 领取到奖励
            // The first item's mItemType picks the branch: for a make-up reward each day in
            // madeUpDays becomes type 2, so days 2 and 4 set indexes 1 and 3; any other type is a
            // normal sign-in whose reward is shown.
            if (makeUpInfo.items.get(0).mItemType == 1) {// 补签奖励
                view.showRewardResult(makeUpInfo);
                // 补签成功的日期标记为补签
                for (int day : makeUpInfo.madeUpDays) {
                    info.mItems.get(day - 1).mSignedType = 2;
                }
            } else {
                SignupUtils.setSignState(true);// 设置当天已签
                info.mItems.get(info.getCurrentSignDay() - 1).mSignedType = 1;
                view.showSignItem(makeUpInfo.items.get(0));
            }
        }
        showSignInfo(info);
    }


    private void showSignItem(SignItem item) {
        if (!view.isActive()) return;
        Log.i("Sign", "onSignUpReturned setAlreadyDrawState=");
        // Only logged-in users get a draw state; if the model has no item list, the empty state is
        // shown instead.
        if (BaseLoginManager.Companion.isLogin()) {
            Log.i("Sign", "onSignUpReturned setAlreadyDrawState=true");
            if (model.getSignItems() == null) {
                view.showDrawEmpty();
                return;
            }
            view.showDrawState(false, item, model.getSignItems(), model.getSignInfo());
        }
    }

    private void showDrawResult(Object object) {
        if (!view.isActive()) return;
        // With pendingReward set, the payload is used as the draw item list; otherwise the model
        // is asked to fetch sign info again.
        if (pendingReward) {
            ArrayList<LuckyDrawItem> items = (ArrayList<LuckyDrawItem>) object;
            view.showDrawState(false, null, items, model.getSignInfo());
            pendingReward = false;
        } else {
            model.fetchSignInfo();
        }
    }

    private void showCommitSuccess() {
        if (!view.isActive()) return;
        view.showMessageRes(R.string.bookshelf_activity_commit_success);
        showSignInfo(model.getSignInfo());
    }

    /**
     * Error codes are read per type: -2 is a duplicate sign for types 1 and 4 and an already-drawn
     * lottery for type 2.
     */
    @Override
    public void onSignUpError(int syncType, int error) {
        switch (syncType) {
            case 0:
                if (!view.isActive()) return;
                handler.post(() -> refreshAfterSign());//刷新签到状态
                break;
            case 1:
                if (error == -2) {
                    // Today's sign state is saved before the active check, so a duplicate sign is
                    // remembered even with no visible view.
                    SignupUtils.setSignState(true);// 设置当天已经签到
                }
                if (!view.isActive()) return;
                handler.post(() -> handleSignFailure(error));
                break;
            case 2:
                // Posted without an active check; handleLuckyResult writes the claimed flag first
                // and checks the view itself.
                handler.post(() -> handleLuckyResult(error));//抽奖结果
                break;
            case 4:
                if (error == -2) {//-2重复签到
                    SignupUtils.setSignState(true);
                }
                if (!view.isActive()) return;
                handler.post(() -> handleSignError(error));
                break;
            case 5:// 实物信息提交失败
                if (!view.isActive()) return;
                handler.post(() -> showCommitFailed());
                break;
            default:
        }
    }

    private void refreshAfterSign() {
        if (!view.isActive()) return;
        showSignInfo(model.getSignInfo());
    }

    private void handleSignFailure(int errorCode) {
        if (!view.isActive()) return;
        // A duplicate sign clears the model cache and reloads the stored sign day so the panel
        // reflects the server; 1004 shows the rate-limit view and any other code a generic
        // failure.
        if (errorCode == -2) {//重复签到
            view.showMessageRes(R.string.bookshelf_activity_already_sign);
            model.clearCache();
            model.selectDay(SignupUtils.getSignDay());
        } else if (errorCode == 1004){
            view.showRateLimited();
        }else {//签到失败
            view.showMessageRes(R.string.bookshelf_activity_sign_fail);
        }
    }

    private void handleSignError(int errorCode) {
        if (!view.isActive()) return;
        if (errorCode == -2) {//重复签到
            view.showMessageRes(R.string.bookshelf_activity_already_sign);
            model.clearCache();
            model.selectDay(SignupUtils.getSignDay());
        } else if (errorCode == 1004) {
            view.showRateLimited();
        } else {//签到失败
            view.showMessageRes(R.string.bookshelf_activity_sign_fail);
        }
    }

    private void handleLuckyResult(int errorCode) {
        // Both -2 and 0 mark the reward claimed and finish the panel with different messages;
        // other codes change nothing.
        if (errorCode == -2) {// 已抽奖不能重复抽奖
            ChannelConfig.AppSettings.setRewardClaimed(ReaderApplication.getReaderApplication(), true, BaseLoginManager.Companion.getLoginUser().getUserId());
            if (!view.isActive()) return;
            view.showMessageRes(R.string.bookshelf_activity_luckied);
            view.showAllDone();
        } else if (errorCode == 0) {// 本周已参与抽奖
            ChannelConfig.AppSettings.setRewardClaimed(ReaderApplication.getReaderApplication(), true, BaseLoginManager.Companion.getLoginUser().getUserId());
            if (!view.isActive()) return;
            view.showMessageRes(R.string.bookshelf_activity_luckied_this_week);
            view.showAllDone();
        }
    }

    private void showCommitFailed() {
        if (!view.isActive()) return;
        //提交实物信息失败的提示
        view.showToast(Utility.getStringById(R.string.commit_failed_try_wait));
        String userId = BaseLoginManager.Companion.getLoginUser().getUserId();
        // Resetting contactSubmitted lets the contact button return when the panel is redrawn.
        ChannelConfig.AppSettings.setContactSubmitted(ReaderApplication.getReaderApplication(), false, userId);
        showSignInfo(model.getSignInfo());//刷新提交地址按钮
    }

    public void showSignInfo(SignInfo info) {
    }
}
