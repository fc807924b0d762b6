/*
 * Screen with a seven-cell weekly sign-in panel and one action button, acting as the view side of
 * a presenter pair. onCreate finds the views, creates a SignupRefreshPresenter and asks it for
 * sign-in data. The presenter then calls back into the interface methods here to repaint the day
 * cells, change the button, show toasts or open one of several dialogs. Each button click passes
 * the button's current tag and text back to the presenter, so a tag must be set on the button
 * before it is clicked. countMissedDays both paints the cells and returns how many of them it
 * found signed.
 */
package com.qq.reader.module.Signup;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.book.R;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.module.Signup.bean.LuckyDrawItem;
import com.qq.reader.module.Signup.bean.MakeUpInfo;
import com.qq.reader.module.Signup.bean.SignInfo;
import com.qq.reader.module.Signup.bean.SignItem;
import com.qq.reader.module.Signup.bean.SignVideoAdvConfig;
import com.qq.reader.module.Signup.view.LuckyDrawDialog;
import com.qq.reader.module.Signup.view.MakeUpDialog;
import com.qq.reader.module.Signup.view.MakeUpTipDialog;
import com.qq.reader.module.Signup.view.ResignFailDialog;
import com.qq.reader.module.Signup.view.SignCommitUserInfoDialog;
import com.qq.reader.module.Signup.view.SignOkDialog;
import com.qq.reader.module.Signup.view.SignSuccessDialog;
import com.qq.reader.module.Signup.view.SignSuccessDialog2;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

public class SignDetailActivity extends ReaderBaseActivity implements View.OnCreateContextMenuListener, SignupContract.SignShareView {
    /**
     * Day cells in Monday-to-Sunday order; index i lines up with signInfo.mItems.get(i) in
     * countMissedDays.
     */
    ArrayList<View> dayViews = new ArrayList<>();
    /**
     * Assigned in onCreate before any request is made, and used afterwards by onResume, the click
     * handlers and several dialogs.
     */
    SignupContract.PanelPresenter presenter;
    private View signStatusView;
    private TextView signButton;
    private TextView signDayCountView;
    private TextView loginTipsView;

    @Override
    protected void onCreate(Bundle bundle) {
        Log.d(SignDetailActivity.class.getSimpleName(), "onCreate");
        super.onCreate(bundle);
        setContentView(R.layout.sign_detail);
        // The order of these adds fixes each cell's index: day1 is at 0 and day7 at 6, which
        // countMissedDays treats as Sunday.
        dayViews.add(findViewById(R.id.day1));
        dayViews.add(findViewById(R.id.day2));
        dayViews.add(findViewById(R.id.day3));
        dayViews.add(findViewById(R.id.day4));
        dayViews.add(findViewById(R.id.day5));
        dayViews.add(findViewById(R.id.day6));
        dayViews.add(findViewById(R.id.day7));

        signDayCountView = (TextView) findViewById(R.id.sign_day_count);
        signStatusView = findViewById(R.id.sign_status);
        loginTipsView = (TextView) findViewById(R.id.login_tips);
        signButton = (TextView) findViewById(R.id.sign_btn);
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getTag().toString() throws if no tag has been set, so the button needs a tag
                // before its first click.
                presenter.onButtonClick(signButton.getTag().toString(),signButton.getText().toString(), SignDetailActivity.this);
            }
        });

        // The presenter must exist before signUp is called below and before onResume calls
        // attachListener on it.
        presenter = new SignupRefreshPresenter(this);
        // This week's sign-in state is asked for at once; the panel is painted when it comes.
        presenter.signUp();
    }

    @Override
    public void onResume() {
        Log.d(SignDetailActivity.class.getSimpleName(), "onResume");
        super.onResume();
        // Called on every resume, not only the first one.
        presenter.attachListener();

        getReaderActionBar().setTitleRes(R.string.sign);
    }

    public boolean isHomeAsUpEnabled() {
        return true;
    }

    public boolean isActive() {
        return super.isActive();
    }

    @Override
    public void showLoginPrompt() {
        // Enables the button and restores the default sign label, reversing the disabled state
        // that showAllDone leaves behind.
        signButton.setEnabled(true);
        signButton.setTextColor(getResources().getColor(R.color.textcolor_white));
        signButton.setText(getString(R.string.sign_btn));
    }

    @Override
    public int countMissedDays(SignInfo signInfo) {
        int countMis = 0;
        for(int i = 0; i < dayViews.size(); ++i) {
            SignItem item = signInfo.mItems.get(i);
            final View dayView = dayViews.get(i);
            TextView dayText = (TextView)dayView.findViewById(R.id.day_text);
            // The text colour is reset on each pass because the same views are reused across
            // refreshes; signed branches below turn it green again.
            dayText.setTextColor(getResources().getColor(R.color.common_textcolor_primary));
            TextView dayTip = (TextView)dayView.findViewById(R.id.day_text_tip);
            // Listeners are cleared first, so a cell that was clickable after an earlier refresh
            // stops being clickable. Only Sunday and unsigned make-up cells get a listener again
            // below.
            dayView.setOnClickListener(null);
            switch (i + 1) {
                case 1:
                    dayText.setText(R.string.monday_short);
                    break;
                case 2:
                    dayText.setText(R.string.tuesday_short);
                    break;
                case 3:
                    dayText.setText(R.string.wednesday_short);
                    break;
                case 4:
                    dayText.setText(R.string.thursday_short);
                    break;
                case 5:
                    dayText.setText(R.string.friday_short);
                    break;
                case 6:
                    dayText.setText(R.string.saturday_short);
                    break;
                case 7:
                    dayText.setText(R.string.sunday_short);
                    // Sunday never reaches the make-up branch, because that branch needs dayCount
                    // below the current day and the current day at most 7. So this listener is
                    // never replaced, whatever Sunday's state is.
                    dayView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.onPanelClosed();
                        }
                    });
                    break;
                default:
                    break;
            }
            ImageView dayBg = (ImageView) dayView.findViewById(R.id.sign_bg_image);
            final int dayCount = i+1;
            // the current sign day, or its weekday (except Sunday) once the count runs past the first week
            if (i + 1 == signInfo.getCurrentSignDay() || (signInfo.getCurrentSignDay()>7 && (i+1)!=7 && signInfo.getCurrentSignDay()%7==(i+1))) {
                // Both signed types, 1 and 2, count as signed and add to the returned total.
                if(item.mSignedType == 1 || item.mSignedType == 2) {
                    ++countMis;
                    dayText.setTextColor(getResources().getColor(R.color.green_new));
                    dayBg.setBackgroundResource(R.drawable.sign_day_yet);
                    // Only this branch clears the foreground image; the other branches set only
                    // the background.
                    dayBg.setImageDrawable(null);
                    dayTip.setText(getString(R.string.sign_yet));
                } else {
                    // Index 6 is Sunday, which shows a generic reward tip instead of a tip chosen
                    // from the prize text.
                    if (i != 6) {
                        dayBg.setBackgroundResource(R.drawable.sign_day_not);

                        // Server prize text is compared by equals with resource strings from
                        // SignTexts. Text that matches none of the three falls into the unlock
                        // tip.
                        if(item.mPrize.equals(SignTexts.rewardTicketText)) {
                            dayTip.setText(getString(R.string.sign_reward_ticket));
                        } else if(item.mPrize.equals(SignTexts.rewardExpText)) {
                            dayTip.setText(getString(R.string.sign_reward_exp));
                        } else if(item.mPrize.equals(SignTexts.limitTimeFreeBookText)) {
                            dayTip.setText(getString(R.string.sign_limit_time_free_book));
                        } else {
                            dayTip.setText(getString(R.string.sign_reward_unlock));
                        }
                    } else {
                        dayBg.setBackgroundResource(R.drawable.sign_day_not);
                        dayTip.setText(getString(R.string.sign_reward));
                    }
                }
            } else if(dayCount<signInfo.getCurrentSignDay() && signInfo.getCurrentSignDay()<=7){
                if(item.mSignedType == 1 || item.mSignedType ==2){
                    ++countMis;
                    dayText.setTextColor(getResources().getColor(R.color.green_new));
                    dayBg.setBackgroundResource(R.drawable.sign_day_yet);
                    dayTip.setText(getString(R.string.sign_yet));
                }else{
                    dayBg.setBackgroundResource(R.drawable.sign_day_supplement_selector);
                    dayTip.setText(getString(R.string.sign_supplement));
                    dayView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Repeated quick taps are dropped, so a double tap doesn't open two
                            // dialogs.
                            if (Utility.isFastClick()) {
                                return;
                            }
                            // Uses the signInfo passed to this call; a later repaint clears this
                            // listener and sets a new one.
                            showSignInfo(signInfo);
                        }
                    });
                }
            } else if(dayCount==7){
                if(item.mSignedType == 1 || item.mSignedType == 2) {
                    ++countMis;
                    dayText.setTextColor(getResources().getColor(R.color.green_new));
                    dayBg.setBackgroundResource(R.drawable.sign_day_yet);
                    dayTip.setText(getString(R.string.sign_yet));
                }else {
                    dayBg.setBackgroundResource(R.drawable.sign_day_not);
                    dayTip.setText(getString(R.string.sign_reward));
                }
            } else {
                if(item.mSignedType == 1 || item.mSignedType == 2) {
                    ++countMis;
                    dayText.setTextColor(getResources().getColor(R.color.green_new));
                    dayBg.setBackgroundResource(R.drawable.sign_day_yet);
                    dayTip.setText(getString(R.string.sign_yet));
                } else {
                    dayBg.setBackgroundResource(R.drawable.sign_day_not);
                    if(item.mPrize.equals(SignTexts.rewardTicketText)) {
                        dayTip.setText(getString(R.string.sign_reward_ticket));
                    } else if(item.mPrize.equals(SignTexts.rewardExpText)) {
                        dayTip.setText(getString(R.string.sign_reward_exp));
                    } else if(item.mPrize.equals(SignTexts.limitTimeFreeBookText)) {
                        dayTip.setText(getString(R.string.sign_limit_time_free_book));
                    } else {
                        dayTip.setText(getString(R.string.sign_reward_unlock));
                    }
                }
            }
        }
        return countMis;
    }

    @Override
    public void showAllDone(){
        // Leaves the button disabled until setButtonText or showLoginPrompt enables it again.
        signButton.setText(getString(R.string.sign_yet));
        signButton.setEnabled(false);
        signButton.setTextColor(getResources().getColor(R.color.textcolor_white));

    }

    @Override
    public void setButtonText(String value){
        signButton.setEnabled(true);
        signButton.setTextColor(getResources().getColor(R.color.textcolor_white));
        signButton.setText(value);
    }

    @Override
    public void showShareText(String text) {
        // Shows the status row with the given text and hides the login tips; showPanel does the
        // reverse.
        signStatusView.setVisibility(View.VISIBLE);
        loginTipsView.setVisibility(View.GONE);
        signDayCountView.setText(text);
    }

    @Override
    public void showPanel(){
        signStatusView.setVisibility(View.GONE);
        loginTipsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String text) {
        ToastMaker.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessageRes(int msgRes) {
        ToastHelper.showShortToastRes(this, msgRes);
    }

    @Override
    public void showSignedIn() {
        // Simulates a tap, so the click handler in onCreate sends the button's tag and text to the
        // presenter, just as a real tap would.
        signButton.performClick();
    }

    @Override
    public void requestLogin(LoginTask loginnexttask) {
        // The task passed in as loginnexttask is stored so it runs after login.
        setLoginNextTask(loginnexttask);
        // Called after setLoginNextTask so the stored task is already in place when login begins.
        startLogin();
    }

    @Override
    public void showSignInfo(SignInfo signInfo) {
        // The dialog receives the presenter so it can act on the make-up choice itself.
        MakeUpTipDialog makeUpTipDialog = new MakeUpTipDialog(this,signInfo,presenter);
        makeUpTipDialog.show();
    }

    @Override
    public void showItemResult(int type, SignVideoAdvConfig signVideoAdvConfig) {

    }

    @Override
    public void showRewardResult(MakeUpInfo makeUpInfo) {
        MakeUpDialog makeUpDialog = new MakeUpDialog(this,this,makeUpInfo);
        // Unlike the other dialogs, this one is shown and then closes by itself.
        makeUpDialog.showThenAutoDismiss();
    }

    @Override
    public void showSignItem(SignItem signItem) {
        SignOkDialog signOkDialog = new SignOkDialog(this,this,signItem);
        signOkDialog.show();
    }

    @Override
    public void showContactForm() {
        // The contact form gets the presenter, which leads to SignupModel.submitContact.
        SignCommitUserInfoDialog signCommitUserInfoDialog = new SignCommitUserInfoDialog(this,presenter);
        signCommitUserInfoDialog.show();
    }

    @Override
    public void showNoReward() {
        SignSuccessDialog2 signSuccessDialog2 = new SignSuccessDialog2(this);
        signSuccessDialog2.show();
    }

    @Override
    public void showDrawEmpty() {
        SignSuccessDialog signSuccessDialog = new SignSuccessDialog(this);
        signSuccessDialog.show();
    }

    @Override
    public void showDrawState(boolean luckyAvailable, SignItem signItem, ArrayList<LuckyDrawItem> luckyItems, SignInfo signInfo) {
        // The lucky-draw dialog gets the presenter together with the gift list and the current
        // SignInfo.
        LuckyDrawDialog luckyDrawDialog = new LuckyDrawDialog(this,presenter,luckyAvailable,signItem,luckyItems,signInfo);
        luckyDrawDialog.show();
    }

    @Override
    public void showRateLimited() {
        ResignFailDialog resignFailDialog = new ResignFailDialog(this);
    }
}
