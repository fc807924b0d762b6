/*
 * Runs the credits sign-in screen: a month calendar of signed days, the current score, the reward
 * rules and a sign-in button. onCreate builds an empty calendar for the device's current month,
 * shows cached sign info for a logged-in user from CreditPrefs, then posts a status query.
 * queryCallback parses the reply, caches it through saveSignRecord and hands it to applySignInfo,
 * which sets the score, button and tips and rebuilds the calendar. The button posts a sign-in
 * request; signCallback updates the cache through recordSignIn, then either animates the score and
 * marks today or sends the error code to a re-query, a dialog, a captcha or a re-login.
 * currentDate, pendingSignTime, userName and captchaResult carry state between these steps, and
 * setSignResult keeps the activity's result intent current throughout.
 */
package com.heytap.uccreditlib.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybetro.ui.CalendarGridAdapter;
import com.sybetro.ui.CancelFinishListener;
import com.sybetro.ui.CreditsLevelAdapter;
import com.sybetro.ui.ScrollToTopTask;
import com.sybetro.ui.ServerUrls;
import com.sybetro.ui.StringBuilderHelper;
import com.sybetro.ui.WindowUtils;
import com.sybetro.ui.WindowZoomListener;
import com.heytap.nearx.theme1.color.support.v7.app.AlertDialog;
import com.heytap.nearx.theme1.com.color.support.dialog.app.NearRotatingSpinnerDialog;
import com.heytap.uccreditlib.R;
import com.heytap.uccreditlib.data.CreditApi;
import com.heytap.uccreditlib.data.CreditConfig;
import com.heytap.uccreditlib.data.CreditPrefs;
import com.heytap.uccreditlib.model.SignInInfo;
import com.heytap.uccreditlib.model.UserSign;
import com.heytap.uccreditlib.widget.CustomGridView;
import com.heytap.uccreditlib.widget.ErrorLoadingView;
import com.heytap.uccreditlib.widget.HeadZoomScrollView;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.heytap.usercenter.accountsdk.http.UCRequestCallBack;
import com.nearme.aidl.UserEntity;
import com.platform.usercenter.common.helper.HandlerHelper;
import com.platform.usercenter.common.helper.NetworkUtils;
import com.platform.usercenter.common.lib.util.Logger2;
import com.platform.usercenter.common.lib.utils.CollectionUtils;
import com.platform.usercenter.common.lib.util.VersionUtils;
import com.platform.usercenter.common.lib.utils.WeakHandler;
import com.platform.usercenter.sdk.captcha.CaptchaPageResponse;
import com.platform.usercenter.sdk.captcha.UCVerifyCaptcha;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CreditSignMainActivity extends BaseActivity implements View.OnClickListener {

    public GridView calendarGrid;
    public Button signButton;
    /**
     * Day of month set by buildCalendar; it is passed to CalendarGridAdapter when the adapter is
     * created in onCreate.
     */
    public int currentDay;
    /**
     * Server time from the last applied sign info; while null, both requests send 0 as
     * reservedTime.
     */
    public Date currentDate;
    public TextView currentMonthText;
    public TextView statusTipsText;
    public TextView statusText;
    public TextView scoreText;
    public TextView addAnimText;
    public CustomGridView guideGridView;
    /**
     * Amount plus the next round's credit, computed in applySignInfo; scoreText shows it only when
     * the sign-in animation ends, so the shown score jumps to the post-sign value then.
     */
    public long totalScore;
    public ErrorLoadingView errorLoadingView;
    public HeadZoomScrollView contentScrollView;
    public MenuItem historyMenuItem;
    /**
     * Weekday headers, then leading blanks, then one item per day of the month; buildCalendar
     * clears and refills this same list in place.
     */
    public List<DayItem> dayItems = new ArrayList<>();
    public CalendarGridAdapter calendarAdapter;

    /**
     * Credits the next sign-in awards; setSignResult puts it in the result intent unless the
     * result is SIGN_RESULT_ERROR.
     */
    public int signCredit = 0;
    /**
     * Holds one of the SIGN_RESULT_ constants.
     */
    public int signResult = 0;
    /**
     * Empty until a login is known; saveSignRecord and recordSignIn skip all caching while it is
     * empty.
     */
    public String userName = "";
    public NearRotatingSpinnerDialog loadingDialog;
    /**
     * Set by captchaHandler after a passed captcha and sent with the next sign-in request; cleared
     * as soon as any sign response parses.
     */
    public String captchaResult = null;
    /**
     * The time sent with the latest sign request, 0 when currentDate was null; recordSignIn caches
     * a sign only when it is nonzero.
     */
    public long pendingSignTime = 0L;

    /**
     * Handles the status query: it shows the loading dialog at start, and its finish step casts
     * the object it receives back to the parsed result.
     */
    public UCRequestCallBack<SignInInfo.SignInInfoResult> queryCallback = new UCRequestCallBack() {

        @Override
        public void onReqStart() {
            loadingDialog.show();
        }

        @Override
        public Object onReqLoading(byte[] response) {
            // Decodes the body as UTF-8, parses it and caches the raw JSON for the user; if
            // decoding throws, null is returned and the finish step changes nothing on screen.
            try {
                String jsonV = new String(response, "utf-8");
                SignInInfo.SignInInfoResult result = SignInInfo.SignInInfoResult.fromJson(jsonV);
                CreditSignMainActivity.this.saveSignRecord(result, jsonV, CreditSignMainActivity.this);
                return result;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onReqFinish(Object signResultObj) {
            SignInInfo.SignInInfoResult signResult = (SignInInfo.SignInInfoResult) signResultObj;
            // Code 10000 with data updates the screen; 20003 swaps the content for the error view
            // with the server message and hides the history menu; any other code leaves the screen
            // as it was. The dialog is dismissed in every case.
            if (signResult != null) {
                if (signResult.getResultCode() == 10000 && signResult.getData() != null) {
                    applySignInfo(signResult);
                } else if (signResult.getResultCode() == 20003) {
                    errorLoadingView.hideView(false);
                    errorLoadingView.setType(1);
                    errorLoadingView.setMessage(signResult.getResultMsg());
                    contentScrollView.setVisibility(View.GONE);
                    // The menu item is null until onCreateOptionsMenu has run.
                    if (historyMenuItem != null) {
                        historyMenuItem.setVisible(false);
                    }
                }
            }
            loadingDialog.dismiss();
        }
    };
    public UCRequestCallBack<UserSign.UserSignResult> signCallback = new UCRequestCallBack() {

        @Override
        public void onReqStart() {
            loadingDialog.show();
        }

        @Override
        public Object onReqLoading(byte[] response) {
            // Parses the sign reply and lets recordSignIn update the cached sign info before the
            // finish step runs on the same result.
            try {
                String jsonV = new String(response, "utf-8");
                UserSign.UserSignResult result = UserSign.UserSignResult.fromJson(jsonV);
                CreditSignMainActivity.this.recordSignIn(result, CreditSignMainActivity.this);
                return result;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onReqFinish(Object signResultObj) {
            UserSign.UserSignResult signResult = (UserSign.UserSignResult) signResultObj;
            if (signResult != null) {
                // Cleared so a captcha answer is used for only one sign attempt.
                captchaResult = null;
                if (signResult.getResultCode() == 10000 && signResult.getData() != null) {
                    playScoreAnimation();
                    setSignResult(SIGN_RESULT_SUCCESS);
                    // Marks the cell whose label equals the adapter's today value; weekday headers
                    // and blanks carry non-numeric labels.
                    if (calendarAdapter.items != null && calendarAdapter.items.size() > 0) {
                        for (int i = 0; i < calendarAdapter.items.size(); i++) {
                            if (calendarAdapter.items.get(i).label.equals(String.valueOf(calendarAdapter.today))) {
                                calendarAdapter.items.get(i).setSigned(1);
                            }
                        }
                    }
                    calendarAdapter.notifyDataSetChanged();
                    // Today is now signed, so the button is disabled and the tips show the credit
                    // just earned.
                    updateSignStatus(1, signResult.getData().getContinuousTimes(),
                            signResult.getData().getNextRoundCredit());
                    WindowUtils.reportStatistics("53102", CreditSignMainActivity.this.getActivity());
                } else {
                    // 10102 dismisses the dialog and returns early. requestSignStatus shows and
                    // later dismisses the same dialog, unless there is no network, in
                    // which case it returns before any request.
                    if (signResult.getResultCode() == 10102) {
                        loadingDialog.dismiss();
                        requestSignStatus();
                        return;
                    }
                    // 10104 and 10105 show the server message in a dialog; 101017 starts a captcha
                    // when the reply carries captcha HTML; every other code goes to
                    // handleSignError.
                    if (signResult.getResultCode() == 10104 || signResult.getResultCode() == 10105) {
                        showAbnormalBehaviorDialog(signResult.getResultMsg());
                    } else if (signResult.getResultCode() == 101017) {
                        if (signResult.getData() != null && !TextUtils.isEmpty(signResult.getData().getCaptchaHtml())) {
                            showCaptchaDialog(signResult.getData().toCaptchaPage());
                        }
                    } else {
                        handleSignError(signResult.getResultCode(), signResult.getResultMsg());
                    }
                }
            } else {
                // A null parse result is reported as a network error.
                CreditSignMainActivity.this.showNetError();
            }
            loadingDialog.dismiss();
        }
    };

    /**
     * SIGN_RESULT_ERROR sign error
     * SIGN_RESULT_SUCCESS sign success
     * SIGN_RESULT_DONE is the latest request date has signed
     */
    private static final int SIGN_RESULT_ERROR = 0;
    private static final int SIGN_RESULT_SUCCESS = 1;
    private static final int SIGN_RESULT_DONE = 2;
    /**
     * Keys of the extras placed in the activity's result intent by setSignResult.
     */
    private static final String SIGN_RESULT = "SIGN_RESULT";
    private static final String SIGN_CREDIT = "SIGN_CREDIT";

    /**
     * Receives the captcha outcome as message 111; only a non-null, successful result stores the
     * answer and repeats the sign-in, so a failed captcha leaves the button as it was.
     */
    public WeakHandler<CreditSignMainActivity> captchaHandler = HandlerHelper.create(this, new HandlerHelper.Callback() {
        @Override
        public void handleMessage(Message msg, Object target) {
            if (msg.what == 111) {
                UCVerifyCaptcha.UCCaptchaVerifyResult result = (UCVerifyCaptcha.UCCaptchaVerifyResult) msg.obj;
                if (result != null && result.success) {
                    captchaResult = result.result;
                    CreditSignMainActivity.this.requestSignIn();
                }
            }
        }
    });

    @Override
    public void onClick(View v) {
        // The offline toast does not end the method; a click on the sign button still calls
        // requestSignIn.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showToast(R.string.dialog_net_error_none_net);
        }
        if (v.getId() == R.id.activity_credit_main_sign_btn) {
            requestSignIn();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        statusBarTransparent = true;
        super.onCreate(savedInstanceState);
        Logger2.log("==creditLib sdk==", "CreditSignMainActivity onCreate");
        setContentView(R.layout.activity_credits_sign);
        calendarGrid = (GridView) this.findViewById(R.id.activity_credit_main_calendar);
        signButton = (Button) this.findViewById(R.id.activity_credit_main_sign_btn);
        signButton.setOnClickListener(this);
        statusTipsText = (TextView) this.findViewById(R.id.credits_sign_status_tips);
        statusText = (TextView) this.findViewById(R.id.credits_sign_status);
        currentMonthText = (TextView) this.findViewById(R.id.activity_credit_main_current_month);
        contentScrollView = (HeadZoomScrollView) this.findViewById(R.id.activity_credit_main_content);
        scoreText = (TextView) this.findViewById(R.id.credits_score);
        addAnimText = (TextView) this.findViewById(R.id.credites_add_anim);
        guideGridView = (CustomGridView) this.findViewById(R.id.credits_sign_guide);
        loadingDialog = new NearRotatingSpinnerDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setTitle(R.string.loading);
        loadingDialog.setOnCancelListener(new CancelFinishListener(this));
        ImageView headZoomImgView = (ImageView) findViewById(R.id.image_header);
        contentScrollView.setZoomView(headZoomImgView);
        final Window window = getWindow();
        ViewGroup decoreViewGroup = (ViewGroup) window.getDecorView();
        boolean translucentStatus = false;
        // The status bar counts as translucent when the theme attribute says so or the window has
        // the flag; above Android M the flag checked is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS instead
        // of FLAG_TRANSLUCENT_STATUS.
        if (VersionUtils.supportsTranslucentStatus()) {
            TypedArray typedArray = obtainStyledAttributes(new int[]{android.R.attr.windowTranslucentStatus});
            try {
                translucentStatus = typedArray.getBoolean(0, false);
            } finally {
                typedArray.recycle();
            }
            WindowManager.LayoutParams attrs = window.getAttributes();
            int translucentStatusFlag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                translucentStatusFlag = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            }
            if ((attrs.flags & translucentStatusFlag) != 0) {
                translucentStatus = true;
            }
        }
        Resources resources = getResources();
        // The height comes from the framework's status_bar_height dimension and stays 0 when that
        // resource is not found.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        // Adds a hidden translucent black strip of status-bar height at the top of the decor view.
        if (translucentStatus) {
            View statusBarArea = new View(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            layoutParams.gravity = Gravity.TOP;

            statusBarArea.setLayoutParams(layoutParams);
            statusBarArea.setBackgroundColor(0x99000000);
            statusBarArea.setVisibility(View.GONE);

            decoreViewGroup.addView(statusBarArea);
        }
        final Window windowTmp = getWindow();
        contentScrollView.setOnScrollListener(new WindowZoomListener(this, windowTmp));

        RelativeLayout container = (RelativeLayout) findViewById(R.id.container);
        setupToolbar(true, container, container);

        toolbar.setTitle(getString(R.string.activity_credit_label));
        toolbar.setTitleTextColor(getResources().getColor(R.color.color_actionbar_back_title_text_selector));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.color_back_arrow_inverse_selector);

        errorLoadingView = (ErrorLoadingView) this.findViewById(R.id.credits_error_loading_view);
        // Sets an error result at once, so leaving before any sign-in reports the error result
        // with 0 credits.
        setSignResult(SIGN_RESULT_ERROR);
        // Builds the device's current month with no signed days before the adapter is made, since
        // that fills dayItems and currentDay.
        buildCalendar(null, null);
        calendarAdapter = new CalendarGridAdapter(this, dayItems, currentDay);
        calendarGrid.setAdapter(calendarAdapter);
        calendarGrid.setFocusable(false);
        contentScrollView.post(new ScrollToTopTask(CreditSignMainActivity.this));
        String own = CreditConfig.appCode;
        // A logged-in user sees cached sign info at once, before the network reply; a logged-out
        // user gets placeholders and the reward rules cached by CreditPrefs.getSignInGuide.
        if (AccountAgent.isLogin(this, own)) {
            userName = AccountAgent.getUserName(this, own);
            SignInInfo.SignInInfoResult info = CreditPrefs.getSignInfo(this, userName);
            if (info != null) {
                applySignInfo(info);
            }
        } else {
            scoreText.setText("--");
            statusText.setText(null);
            statusTipsText.setText(R.string.credits_sign_tips_unlogin);
            View signedImageView = findViewById(R.id.credits_signed_img);
            signedImageView.setVisibility(View.VISIBLE);

            SignInInfo.SignInInfoResult info = CreditPrefs.getSignInGuide(CreditSignMainActivity.this);
            if (info != null) {
                bindRewardList(info.getData());
            }
        }
        // The status query is posted whether or not the user is logged in.
        requestSignStatus();

        WindowUtils.reportStatistics("53101", getActivity());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_credits_sign, menu);
        // Kept so queryCallback can hide the history item on a 20003 reply.
        historyMenuItem = menu.findItem(R.id.credits_history_menu);
        return true;
    }

    @Override
    public void onDestroy() {
        queryCallback = null;
        signCallback = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The history item opens SignRuleActivity and home finishes the activity; both return
        // false, and other items go to the base class.
        if (R.id.credits_history_menu == id) {
            Intent intent = new Intent();
            intent.setClass(this, SignRuleActivity.class);
            startActivity(intent);
            return false;
        } else if (android.R.id.home == id) {
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Caches a status reply only when it has code 10000, data and a known user; when today is
     * already signed it also records the sign for the server's current time, then stores the raw
     * JSON under the user and that time.
     */
    public final void saveSignRecord(SignInInfo.SignInInfoResult signInfoResult, String jsonFromServer, Context context) {

        if (signInfoResult != null
                && signInfoResult.getResultCode() == 10000
                && signInfoResult.getData() != null) {
            if (TextUtils.isEmpty(userName)) {
                return;
            }
            if (signInfoResult.getData() != null) {
                if (signInfoResult.getData().getTodayStatus() == 1) {
                    CreditPrefs.recordSignStatus(context, signInfoResult.getData().getCurrentTime(), userName);
                }
                CreditPrefs.saveSignInfo(context, jsonFromServer, userName, signInfoResult.getData().getCurrentTime());
            }
        }
    }

    /**
     * After a successful sign-in for a known user and a nonzero pendingSignTime, it records the
     * sign, then edits the cached status so it shows today signed, adds the server's current time
     * to the continuous dates and saves it again under pendingSignTime. Any exception from these
     * steps is caught and printed, so the response still reaches the finish step.
     */
    public final void recordSignIn(UserSign.UserSignResult signResult, Context context) {
        if (signResult == null) {
            return;
        }
        if (signResult.getResultCode() == 10000 && signResult.getData() != null) {
            if (TextUtils.isEmpty(userName)) {
                return;
            }
            if (0 != pendingSignTime) {
                try {
                    CreditPrefs.recordSignStatus(context, pendingSignTime, userName);
                    SignInInfo.SignInInfoResult info = CreditPrefs.getSignInfo(context, userName);
                    if (info != null && info.getData() != null) {
                        info.getData().setTodayStatus(1);

                        info.getData().getContinuousDate().add(info.getData().getCurrentTime());

                        String jsonFromServer = SignInInfo.SignInInfoResult.toJson(info);
                        CreditPrefs.saveSignInfo(context, jsonFromServer, userName, pendingSignTime);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void requestSignStatus() {
        // Offline, it shows a toast and sends nothing, so the loading dialog is neither shown nor
        // dismissed.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.dialog_net_error_none_net, Toast.LENGTH_SHORT).show();
            return;
        }
        // The server time and user name travel in the reserved fields of the request.
        long time = currentDate != null ? currentDate.getTime() : 0L;
        String token = CreditApi.getToken(this, CreditConfig.appCode);
        SignInInfo.SignInInfoParam param = new SignInInfo.SignInInfoParam(this, token);
        param.reservedTime = time;
        param.reservedText = userName;
        String url = ServerUrls.getSignUrl(90000000);
        String json = SignInInfo.SignInInfoParam.toJson(param);
        UCDispatcherManager.getInstance().post(getActivity(), url, json, queryCallback);
    }

    /**
     * With a login and a nonempty token it posts the sign request; otherwise it asks AccountAgent
     * for a token, and only a status query, not a sign-in, follows a successful reply.
     */
    @SuppressLint("HandlerLeak")
    public final void requestSignIn() {
        if (AccountAgent.isLogin(CreditSignMainActivity.this, CreditConfig.appCode)) {
            String token = CreditApi.getToken(CreditSignMainActivity.this, CreditConfig.appCode);
            if (!TextUtils.isEmpty(token)) {
                if (!TextUtils.isEmpty(token)) {
                    long time = 0L;
                    if (currentDate != null) {
                        time = currentDate.getTime();
                    }
                    UserSign.UserSignParam param = new UserSign.UserSignParam(this, token, captchaResult);
                    param.reservedTime = time;
                    param.reservedText = userName;
                    // The loading dialog is retitled for sign-in; its title stays that way for
                    // later requests in this activity.
                    loadingDialog.setTitle(R.string.activity_credit_sign_in_loading);
                    // Stored so recordSignIn caches the sign under the same time that was sent.
                    pendingSignTime = time;
                    UCDispatcherManager.getInstance().post(getActivity(),
                           ServerUrls.getSignUrl(90000001),
                           UserSign.UserSignParam.toJson(param), signCallback);
                }
                return;
            }
        }
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                UserEntity entity = (UserEntity) msg.obj;
                if (entity != null) {
                    Logger2.debug(StringBuilderHelper.newBuilder("entity = ").append(entity.toString()
                    ).toString());
                    // A reply with result 30001001 and a nonempty auth token supplies the user
                    // name used by later caching, then refreshes the status.
                    if (30001001 == entity.getResult() && !TextUtils.isEmpty(entity.getAuthToken())) {
                        userName = entity.getUsername();
                        requestSignStatus();
                    }
                }

            }

        };
        AccountAgent.reqToken(getActivity(), handler, CreditConfig.appCode);
    }

    /**
     * Fades in the "+N" text set by updateSignStatus; when the animation ends the text is hidden
     * again and the score shows totalScore.
     */
    public final void playScoreAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.heytap_fade_in_fast);
        addAnimText.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                addAnimText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                addAnimText.setVisibility(View.INVISIBLE);
                scoreText.setText(String.valueOf(totalScore));
            }
        });
    }

    /**
     * Every call replaces the result intent. For example, signCredit 5 with SIGN_RESULT_DONE gives
     * extras 2 and 5, while SIGN_RESULT_ERROR always gives credit 0.
     */
    public final void setSignResult(int signResult) {
        this.signResult = signResult;
        Intent intent = new Intent();
        intent.putExtra(SIGN_RESULT, this.signResult);
        int credits = this.signResult == SIGN_RESULT_ERROR ? 0 : this.signCredit;
        intent.putExtra(SIGN_CREDIT, credits);
        this.setResult(RESULT_OK, intent);
    }

    /**
     * todayStatus 1 shows the signed tip with nextRoundCredit, the signed image and a disabled
     * button, and presets "+N" for the animation; any other value shows the credit as a number,
     * hides the image and enables the button.
     */
    public final void updateSignStatus(int todayStatus, int continuousTimes, int nextRoundCredit) {
        if (todayStatus == 1) {

            String tips = getString(R.string.credits_sign_status_tip_signed, nextRoundCredit);
            statusTipsText.setText(Html.fromHtml(tips));
            statusText.setText(null);
            View signedImageView = findViewById(R.id.credits_signed_img);
            signedImageView.setVisibility(View.VISIBLE);

            addAnimText.setText("+" + nextRoundCredit);

            signButton.setText(R.string.activity_credit_signed_in_text);
            signButton.setEnabled(false);
        } else {
            statusTipsText.setText(R.string.credits_sign_status_tip_unsign);
            statusText.setText(String.valueOf(nextRoundCredit));
            View signedImageView = findViewById(R.id.credits_signed_img);
            signedImageView.setVisibility(View.INVISIBLE);

            signButton.setText(R.string.activity_credit_sign_in_text);
            signButton.setEnabled(true);
        }
    }

    /**
     * An empty message shows nothing, and the dialog is shown only while isActive() reports true.
     */
    public final void showAbnormalBehaviorDialog(String message) {
        if (!TextUtils.isEmpty(message)) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.abnormal_behavior)
                    .setMessage(message).setPositiveButton(R.string.get_it, null).create();
            if (isActive()) {
                dialog.show();
            }
        }
    }

    /**
     * The captcha screen starts only when the response has HTML; its result comes back through
     * captchaHandler.
     */
    public final void showCaptchaDialog(CaptchaPageResponse response) {
        if (response == null) {
            return;
        }
        if (!TextUtils.isEmpty(response.html)) {
            UCVerifyCaptcha verifyCaptcha = UCVerifyCaptcha.getVerifyCaptcha();
            verifyCaptcha.startCaptchaDialogActivity(this, captchaHandler, response.dialogSize,
                    response.html, true);
        }
    }

    /**
     * Returns before touching the score when the reply has no reward rules. For example, amount
     * 120 and nextRoundCredit 5 show 120, set totalScore to 125 and signCredit to 5. A signed day
     * moves the result to SIGN_RESULT_DONE only from SIGN_RESULT_ERROR, so a success set by
     * signCallback is kept. The calendar is rebuilt only when the continuous date list is
     * nonempty.
     */
    public final void applySignInfo(SignInInfo.SignInInfoResult signResult) {
        if (signResult == null) {
            return;
        }
        SignInInfo.SignInInfoData data = signResult.getData();
        if (data != null) {
            if (bindRewardList(data)) return;
            totalScore = data.getAmount() + data.getNextRoundCredit();
            scoreText.setText(String.valueOf(data.getAmount()));
            signCredit = data.getNextRoundCredit();
            if (1 == data.getTodayStatus() && this.signResult == SIGN_RESULT_ERROR) {
                setSignResult(SIGN_RESULT_DONE);
            }
            currentDate = new Date(signResult.getData().getCurrentTime());
            updateSignStatus(data.getTodayStatus(), data.getContinuousTimes(), data.getNextRoundCredit());

            Logger2.debug("cur date :" + currentDate.toString());
            List<Long> continuousList = signResult.getData().getContinuousDate();
            if (continuousList != null && continuousList.size() > 0) {
                // Each timestamp is reduced to its day of month in the device time zone. Only days
                // in the month of currentDate are kept.
                Date date = new Date(continuousList.get(0));
                Calendar cal = Calendar.getInstance();
                Calendar curCal = Calendar.getInstance();
                curCal.setTime(currentDate);
                List<Integer> timeIntervalList = new ArrayList<>();
                for (int i = 0; i < continuousList.size(); i++) {
                    date.setTime(continuousList.get(i));
                    cal.setTime(date);
                    if (cal.get(Calendar.YEAR) == curCal.get(Calendar.YEAR)
                            && cal.get(Calendar.MONTH) == curCal.get(Calendar.MONTH)) {
                        timeIntervalList.add(cal.get(Calendar.DAY_OF_MONTH));
                    }
                }

                // buildCalendar refilled dayItems in place; the adapter is pointed at that list
                // and redrawn.
                buildCalendar(currentDate, timeIntervalList);
                if (dayItems.size() > 0) {
                    calendarAdapter.items = dayItems;
                    calendarAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Returns true, so applySignInfo stops, when the rule list is null or empty; otherwise it lays
     * the rules out in one row, so seven rules give seven columns.
     */
    public final boolean bindRewardList(SignInInfo.SignInInfoData data) {
        List<SignInInfo.SignRule> rewardList = data.getRuleList();
        if (CollectionUtils.isEmpty(rewardList)) {
            return true;
        }
        guideGridView.setNumColumns(rewardList.size());
        CreditsLevelAdapter adapter = new CreditsLevelAdapter(this,
                rewardList);
        guideGridView.setAdapter(adapter);
        return false;
    }

    public void handleSignError(int serverCode, String message) {
        // 3031, 3040 and 10202 start a re-login, and a reply with result 30001001 and an auth
        // token refreshes the status; every other code shows the server message as a toast.
        switch (serverCode) {
            case 3031:
            case 3040:
            case 10202:
                AccountAgent.reqReSignin(CreditSignMainActivity.this, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        UserEntity entity = (UserEntity) msg.obj;
                        if (entity != null) {
                            Logger2.debug(StringBuilderHelper.newBuilder("entity = ").append(entity.toString()).toString());
                            if (30001001 == entity.getResult() && !TextUtils.isEmpty(entity.getAuthToken())) {
                                requestSignStatus();
                            }
                        }
                    }
                }, CreditConfig.appCode);
                break;
            default:
                showToast(message);
                break;
        }
    }

    /**
     * A null date means the device's current time. The list holds the weekday headers from
     * R.array.week_simple, then DAY_OF_WEEK minus one blanks for the first of the month, then days
     * 1 to maxDay, each marked signed when it appears in timeIntervalList. For example, a 30-day
     * month starting on a Wednesday (DAY_OF_WEEK 4) with seven headers gives 7 + 3 + 30 = 40
     * items.
     */
    public final void buildCalendar(Date date, List<Integer> timeIntervalList) {
        DayItem item;
        dayItems.clear();
        Calendar cal = Calendar.getInstance();

        if (date != null) {
            cal.setTime(date);
        }

        // Read before the calendar is moved to the first of the month.
        currentDay = cal.get(Calendar.DAY_OF_MONTH);
        int maxDay = cal.getActualMaximum(Calendar.DATE);
        int month = cal.get(Calendar.MONTH) + 1;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        currentMonthText.setText(sdf.format(cal.getTime()));
        cal.set(Calendar.DATE, 1);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        Logger2.debug("dayOfWeek = " + dayOfWeek + ", month = " + month + " . days = " + maxDay + ". mCurDay = " + currentDay);
        String[] weekDaySimples = getResources().getStringArray(R.array.week_simple);
        for (int i = 0; i < weekDaySimples.length; i++) {
            DayItem dayItem = new DayItem();
            dayItem.label = weekDaySimples[i];
            dayItems.add(dayItem);
        }
        for (int i = 1; i < dayOfWeek; i++) {
            item = new DayItem();
            item.label = "";
            dayItems.add(item);
        }

        for (int i = 1; i <= maxDay; i++) {
            item = new DayItem();
            item.label = String.valueOf(i);
            if (timeIntervalList != null) {
                for (int j = 0; j < timeIntervalList.size(); j++) {
                    if (timeIntervalList.get(j) == i) {
                        item.setSigned(1);
                    }
                }
            }
            dayItems.add(item);
        }
    }

    /**
     * One calendar cell: label is a weekday name, an empty blank or a day number, and signed is 1
     * for a signed day.
     */
    public static class DayItem {
        public String label = "";
        public int signed = 0;

        public void setSigned(int signed) {
            this.signed = signed;
        }
    }
}
