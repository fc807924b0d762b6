package com.qq.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.qq.reader.AbsReaderApplication;
import com.qq.reader.common.dispatch.DispatchCenter;
import com.qq.reader.common.push.PushReportUtil;
import com.qq.reader.common.utils.HotStartSplashManager;
import com.qq.reader.view.SplashAdView;

/**
 * The splash screen: shows the splash of its SplashCallback, and once the subclass calls
 * enterMain and the splash sends message 200, opens the guide (first run) or the main screen.
 * Started again over a running app (hot start) it only closes.
 */
public abstract class AbsSplashActivity extends ReaderBaseActivity {

    /** The push message this launch came with, "" when none. */
    public static String pushMessage = "";

    /** Set by the splash when its ad is clicked. */
    public boolean isAdClicked;
    /** True once the ad has opened another screen; the splash then moves on when it comes back. */
    public boolean isAdJumped;

    protected SplashCallback splashCallback;

    private boolean splashStarted;
    private boolean launched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashCallback = new SplashAdView();
        setContentView(splashCallback.getStyle());
        splashCallback.bindSplash(this, mHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The checks run again each time the screen comes back (from a permission request or a
        // terms page) until the splash has started.
        if (!splashStarted) {
            initLaunchData();
        }
    }

    /**
     * Runs the launch checks (terms, permissions); they end with enterMain.
     */
    protected abstract void initLaunchData();

    /**
     * Starts the splash (ad or data migration); it sends message 200 when done.
     */
    protected void enterMain() {
        if (splashStarted) {
            return;
        }
        splashStarted = true;
        splashCallback.onPrivacyChoice(true);
    }

    @Override
    protected boolean handleMessageImp(Message msg) {
        if (msg.what == 200) {
            goNext();
            return true;
        }
        return super.handleMessageImp(msg);
    }

    private void goNext() {
        if (launched || isFinishing()) {
            return;
        }
        launched = true;
        if (HotStartSplashManager.isDirectSplashFinish(this, getIntent())) {
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, AbsReaderApplication.isFirstRun ? GuideActivity.class : MainActivity.class);
        if (!TextUtils.isEmpty(pushMessage)) {
            // Reports the push click; the push message goes on with the extras.
            PushReportUtil.INSTANCE.reportPush(getIntent(), pushMessage);
        }
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        if (getIntent().getData() != null) {
            // A link the splash was opened with (a tapped push message, a badge message) opens
            // its screen over the main screen.
            DispatchCenter.dispatchIntent(this, getIntent());
        }
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving while the splash runs means its ad opened another screen.
        if (splashStarted && !launched) {
            isAdJumped = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isAdJumped) {
            goNext();
        }
    }

    @Override
    protected void onDestroy() {
        if (splashCallback != null) {
            splashCallback.onSplashEnd();
        }
        super.onDestroy();
    }
}
