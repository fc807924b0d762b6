/*
 * Drives the ad-based splash screen. bindSplash stores the activity's handler and layout views.
 * onPrivacyChoice then either runs a book data migration behind a simulated progress bar or, when
 * no migration is needed and the user allowed it, loads a splash ad into adLayout. Leaving the
 * splash is signalled by sending message 200 to the activity's handler, directly or through
 * goNext. Ad callbacks share the activity's isAdJumped and isAdClicked flags. bindSplash must run
 * before onPrivacyChoice, since both branches use what it stores.
 */
package com.qq.reader.view;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.brivozo.widget.NearHorizontalProgressBar;
import com.ixtavio.mobad.api.ad.SplashAd;
import com.ixtavio.mobad.api.listener.ISplashAdListener;
import com.oppo.book.R;
import com.qq.reader.activity.AbsSplashActivity;
import com.qq.reader.activity.SplashCallback;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.performance.PerformanceMonitor;
import com.qq.reader.common.utils.HotStartSplashManager;
import com.qq.reader.pluginmodule.download.handler2.PluginHandlerManager;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.download.core.db.PluginRepository;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.utils.BookDataMigrator;
import com.tencent.mars.xlog.Log;
import com.ixlefen.cooperate.adsdk.interfaces.AdStatusCallback;
import com.ixlefen.cooperate.adsdk.manager.AdManager;
import com.ixlefen.cooperate.adsdk.model.AdRequestParam;
import com.ixlefen.cooperate.adsdk.model.AdSplashAdWrapper;
import com.ixlefen.cooperate.adsdk.view.AdLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 闪屏页广告：需要迁移数据时显示加载进度，否则请求闪屏广告
 * 首次启动代码位：17，非首次启动代码位：31，广告位id：102712
 */

public class SplashAdView implements ISplashAdListener, SplashCallback {

    /**
     * Handler of the hosting activity; message 200 sent to it moves on from the splash.
     */
    private Handler handler;
    private AbsSplashActivity activity;// 此Activity是Splash页的承载对象
    private AdLayout adLayout;
    private View defaultView;
    private SplashAd splashAd;
    private NearHorizontalProgressBar progressBar;
    private TextView tipText;
    /**
     * Created by showProgress; each migration callback cancels it, which jumps the bar to 100.
     */
    private SplashProgressTask progressTask;
    private static final String TAG = "SpalshNativeUI";


    /**
     * 绑定splash界面
     */
    @Override
    public void bindSplash(AbsSplashActivity activity, Handler handler) {
        this.handler = handler;
        this.activity = activity;
        // 闪屏广告layout
        adLayout = (AdLayout) this.activity.findViewById(R.id.splash_ad_layout);
        defaultView = activity.findViewById(R.id.default_splash_view);
    }

    @Override
    public int getStyle() {
        return R.layout.splash_default;
    }

    @Override
    public void onPrivacyChoice(boolean allow) {
        // Migration takes priority: it runs even when allow is false, and no ad is requested on
        // that path.
        if (BookDataMigrator.getInstance().isMigrationNeeded()) {
            // showProgress runs before startMigration, so progressTask already exists when any
            // callback cancels it.
            showProgress();
            BookDataMigrator.getInstance().setCallback(new BookDataMigrator.MigrationCallback() {
                @Override
                public void onMigrationSucceeded() {
                    Log.d(TAG, "moveDataSuccess!");
                    // When plugin "1" is stored, a handler is created for it and needsRepair is
                    // called on it.
                    PluginInfo info = PluginRepository.getInstance().getPluginById("1");
                    if (info != null) {
                        PluginHandlerManager.getInstance().createHandler(activity, info).needsRepair();
                    }
                    BookDataMigrator.getInstance().updateDatabasesAsync(activity);
                    // cancel(true) interrupts the sleeping worker, and onCancelled then sets the
                    // bar and text to 100.
                    progressTask.cancel(true);
                    // Message 200 is delayed by 1000 ms, leaving the full bar on screen for that
                    // second.
                    handler.sendEmptyMessageDelayed(200, 1 * 1000);
                }

                @Override
                public void onMigrationFailed() {
                    progressTask.cancel(true);

                    // The failure dialog receives the handler; this path sends no message 200
                    // itself.
                    BookDataMigrator.getInstance().showMoveFailedDialog(activity, handler);
                    Log.d(TAG, "moveDataFailed Cause by FileStream!");
                }

                @Override
                public void onMigrationUnavailable(boolean isEnoughStorage) {
                    progressTask.cancel(true);
                    Log.d(TAG, "moveDataFailed Cause by Not enough storage available!");
                    // A false flag shows the exit dialog, while a true one goes through the same
                    // path as a file stream error, including the failed-move dialog.
                    if (!isEnoughStorage) {
                        BookDataMigrator.getInstance().showExitDialog(activity);
                    } else {
                        onMigrationFailed();
                    }
                }
            });
            BookDataMigrator.getInstance().startMigration(activity);
        } else if (allow) {
            fetchSplashAd();
        }
    }

    /**
     * Inflates the progress layout into adLayout, makes the layout visible and starts the task
     * that animates the bar.
     */
    private void showProgress() {
        adLayout.setVisibility(View.VISIBLE);
        View view = View.inflate(adLayout.getContext(),
                R.layout.splash_processbar,
                null);
        progressBar = (NearHorizontalProgressBar) view.findViewById(R.id.splash_processBar);
        tipText = (TextView) view.findViewById(R.id.splash_tip_text0);
        adLayout.addView(view);

        progressTask = new SplashProgressTask();
        progressTask.execute();
    }

    /**
     * 获取闪屏广告数据
     */
    private void fetchSplashAd() {
        try {
            //底部默认logo
            View bottomLogo = null;
            bottomLogo = View.inflate(adLayout.getContext(), R.layout.splash_bottom_default, null);
            // The default bottom logo is wrapped together with adLayout as the container the ad
            // SDK fills.
            AdSplashAdWrapper adSplashAdWrapper = new AdSplashAdWrapper(adLayout, bottomLogo);
            // isFirstLaunch is static and is cleared before loading, so later fetches use position
            // 31 unless something sets it back.
            if (HotStartSplashManager.isFirstLaunch) {
                Log.d(TAG, "fetchSplashAd isFirstShowAdv");
                HotStartSplashManager.isFirstLaunch = false;

                // js is a one-element array so the anonymous callback can change it. After
                // onProgress(1) sets it, a later onFail no longer calls goNext.
                final boolean[] js = {false};
                AdRequestParam adRequestParam = new AdRequestParam(17, 2, null, null);
                AdManager.getInstance().loadSplashAd(adRequestParam, adSplashAdWrapper, new AdStatusCallback() {
                    @Override
                    public void onShow() {
                        Log.d(TAG, "isFirstShowAdv onShow");
                        adLayout.setVisibility(View.VISIBLE);
                        PerformanceMonitor.getInstance().markSplashAdShow();
                    }

                    @Override
                    public void onFail(String cause) {
                        adLayout.setVisibility(View.GONE);
                        Log.d(TAG, "isFirstShowAdv onFail");
                        if (!js[0]){
                            goNext();;
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        Log.d(TAG, "isFirstShowAdv onClick type:" + progress);
                        // Progress 1 only marks js; any other value ends the splash at once
                        // through goNext.
                        if (progress == 1) {
                            js[0] = true;
                        } else {
                            goNext();
                        }
                    }

                    @Override
                    public void onDismiss() {
                        Log.d(TAG, "isFirstShowAdv onComplete");
                        // When the activity records that the ad jumped elsewhere, dismissal does
                        // not advance the splash.
                        if (!activity.isAdJumped) {
                            goNext();;
                        }
                    }
                });
            } else {
                Log.d(TAG, "fetchSplashAd isFirstShowAdv false");

                // This callback mirrors the first-launch one, without the extra logging or the
                // performance mark.
                final boolean[] js = {false};
                AdRequestParam adRequestParam = new AdRequestParam(31, 2, null, null);
                AdManager.getInstance().loadSplashAd(adRequestParam, adSplashAdWrapper, new AdStatusCallback() {
                    @Override
                    public void onShow() {
                        adLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFail(String cause) {
                        adLayout.setVisibility(View.GONE);
                        if (!js[0]){
                            goNext();;
                        }
                    }

                    @Override
                    public void onProgress(int progress) {

                        if (progress == 1) {
                            js[0] = true;
                        } else {
                            goNext();
                        }
                    }

                    @Override
                    public void onDismiss() {
                        if (!activity.isAdJumped) {
                            goNext();
                        }
                    }
                });
            }

            // The shown event is reported right after the load request is issued, whether or not
            // onShow follows.
            Map<String, String> postParams = new HashMap<>();
            postParams.put("posid", "12985");
            UserActionReporter.onUserAction("ad_shown_102712", postParams);
        } catch (Exception ex) {
            // Any exception while building or requesting the ad still sends message 200, so the
            // flow leaves the splash instead of waiting.
            Log.e(TAG, " ", ex);
            handler.sendEmptyMessage(200);
        }
    }

    private void goNext() {
        // Returns quietly if bindSplash has not supplied a handler yet.
        if (handler == null) {
            return;
        }
        // Any queued 200 is removed first, so goNext never leaves two of them pending.
        if (handler.hasMessages(200)) {
            handler.removeMessages(200);
        }
        Log.d(TAG, "goNext");
        handler.sendEmptyMessage(200);
    }

    @Override
    public void onSplashEnd() {
        if (splashAd != null) {
            splashAd.destroyAd();
        }
    }

    @Override
    public void onAdDismissed() {
        Log.d(TAG, "onAdDismissed() called");
        // After a click, dismissal sends nothing; isAdClicked is set in onAdClick.
        if (!activity.isAdClicked) {
            handler.sendEmptyMessage(200);
        }
    }

    @Override
    public void onAdShow() {
        Log.d(TAG, "onAdShow() called");
    }

    @Override
    public void onAdFailed(String cause) {
        Log.d(TAG, "onAdFailed() called with: s = [" + cause + "]");
        // A failed ad sends 200 directly, without clearing queued ones as goNext does.
        handler.sendEmptyMessage(200);
    }

    @Override
    public void onAdFailed(int i, String s) {

    }

    @Override

    public void onAdClick() {
        // The flag is read by onAdDismissed to hold back message 200 after the user clicked.
        activity.isAdClicked = true;
        Log.d(TAG, "onAdClick() called");
        Map<String, String> postParams = new HashMap<>();
        postParams.put("posid", "12985");
        UserActionReporter.onUserAction("ad_click_102712", postParams);
    }

    /**
     * 异步任务模拟更新加载进度
     */
    private class SplashProgressTask extends AsyncTask<String, Integer, String>{

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            // Starts at 43 and adds 2 before each publish, so the bar shows 45, 47 … 99. That is
            // 28 updates 50 ms apart, about 1.4 s.
            int i = 43;
            while (i < 99){
                i += 2;
                try {
                    publishProgress(i);
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Log.i(TAG, "doInBackground: 被异常停止了");
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[0]);
            // The loading string is a format whose single slot gets the current progress value.
            tipText.setText(String.format(CommonUtility.getStringById(R.string.splash_tip_loading), values[0]));
        }

        @Override
        protected void onCancelled() {
            // Cancellation always shows 100, whatever value was last published.
            progressBar.setProgress(100);
            tipText.setText(String.format(CommonUtility.getStringById(R.string.splash_tip_loading), 100));
        }
    }
}
