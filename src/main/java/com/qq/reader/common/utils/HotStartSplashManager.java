/*
 * Decides, each time an activity resumes, whether to start SplashActivity again to show an ad
 * after the app returns from the background. handleShowSplashWhenActivityStop records in
 * isRunningInBg whether the app went to the background, and handleShowSplashWhenActivityResume
 * reads and then clears that flag, so a stop has to come before the resume it affects. On resume,
 * a running login, share or charge flag suppresses the splash and is reset. Otherwise the time
 * since the saved last display is compared with an interval loaded from an ad rule. saveSplashTime
 * supplies that last display time through ChannelConfig.
 */
package com.qq.reader.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.qq.reader.activity.SplashActivity;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.common.login.account.LoginAccount;
import com.qq.reader.pay.status.PayStatus;
import com.qq.reader.share.settings.ShareSettings;
import com.tencent.mars.xlog.Log;
import com.ixlefen.adsdk.businessconfig.AdRuleLoader;
import com.ixlefen.adsdk.businessconfig.bean.AdBusinessRule;
import com.ixlefen.adsdk.businessconfig.callback.AdRuleCallback;
import com.ixlefen.paylibraryunit.channel.YWPayChannelActivity;

/**
 * 热启动（从后台回到前台）时开屏广告的展示控制。
 */
public class HotStartSplashManager {
    //是否在后台
    private static boolean isRunningInBg = false;

    //是否是第一次启动APP
    public static boolean isFirstLaunch = true;

    /**
     * 存储开屏广告的展示时间
     */
    public static void saveSplashTime(long time) {
        ChannelConfig.setLastSplashTime(time);
    }

    /**
     * 处理在回到前台时是否需要判断启动开屏广告
     */
    public static void handleShowSplashWhenActivityResume(Activity activity) {
        Log.d("HotStartShowSplashManag", "handleShowSplashWhenActivityResume: isRunningInBg: " + isRunningInBg + " activity:" + activity);
        Log.d("HotStartShowSplashManag", "handleShowSplashWhenActivityResume: isRunningBgService: " + isBackgroundServiceRunning());
        //isRunningBgService表示是否有后台服务在执行，在这个时候时不授权再展示升级开屏广告，
        //需要等到后台服务结束后再处理开屏广告
        if (isRunningInBg && isBackgroundServiceRunning()) {
            // Coming back from a login, share or charge flow counts as this comeback: all three
            // flags and the background flag are cleared, so no splash is shown now and the next
            // resume starts fresh.
            isRunningInBg = false;
            LoginAccount.setLoggingIn(false);
            ShareSettings.setBackgroundServiceRunning(false);
            PayStatus.setChargingActive(false);
            return;
        } else if (!isRunningInBg && isBackgroundServiceRunning()) {

            //如果在app没退到后台的时候进入了后台任务runnning,清零后台任务
            LoginAccount.setLoggingIn(false);
            ShareSettings.setBackgroundServiceRunning(false);
            PayStatus.setChargingActive(false);
            return;
        } else if (!(activity instanceof SplashActivity) && isRunningInBg) {
            // 1.存储的时间是展示的时间
            // 2.这里计算的是相差的时间
            // 3.在这里判断如果大于了拉取的广告规则中的时间间隔，则展示开屏广告，否侧不展示
            long lastTime = ChannelConfig.getLastSplashTime();//最后一次的展示时间
            long now = System.currentTimeMillis();
            final long intervalTime = now - lastTime; //和最后一次展示时间相差的时间

            // The interval arrives in a callback that fires only when the rule loads with a
            // non-zero interval; intervalTime was captured before the load, so the comparison uses
            // the resume time, not the callback time.
            loadIntervalTime(new IntervalCallback() {
                @Override
                public void onIntervalLoaded(final long intervalSeconds) {
                    Log.d("HotStartShowSplashManag", "handleShowSplashWhenActivityResume: intervalTime: " + (intervalTime / 1000) + "s");
                    if (intervalTime >= intervalSeconds * 1000) {
                        Log.d("HotStartShowSplashManag", "handleShowSplashWhenActivityResume: start SplashActivity ready to show: ");
                        // The extra set below is what isDirectSplashFinish reads back from the
                        // relaunched SplashActivity's intent.
                        Intent intent = new Intent();
                        intent.setClass(activity, SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("direct_splash_finish", true);
                        activity.startActivity(intent);
                    }
                }
            });

            // Cleared at once, without waiting for the rule, so a second resume before the
            // callback does not start another check.
            isRunningInBg = false;
            return;
        }
        // Reached when the app is not returning from the background, or when the resumed activity
        // is SplashActivity itself; either way the flag is reset and no splash is started.
        isRunningInBg = false;
    }

    /**
     * 处理退出后台的时候是否需要进入热启动开屏广告场景
     */
    public static void handleShowSplashWhenActivityStop(Activity activity, boolean stopResult) {
        // A stop of the payment channel activity never marks the app as backgrounded, so returning
        // from it shows no splash.
        if (activity instanceof YWPayChannelActivity) {
            //不在后台
            isRunningInBg = false;
            return;
        }
        // stopResult comes from the caller and becomes the background flag that the next resume
        // reads.
        isRunningInBg = stopResult;
        Log.d("HotStartShowSplashManag", "-------------------------------------------------------");
        Log.d("HotStartShowSplashManag", "handleShowSplashWhenActivityStop: isRunningInBg: " + stopResult);
        Log.d("HotStartShowSplashManag", "handleShowSplashWhenActivityStop: LoginManager.isLoggingIn: " + isBackgroundServiceRunning());
    }

    /**
     * 当前页面的Intent是否带有直接结束开屏的标记
     */
    public static boolean isDirectSplashFinish(Activity activity, Intent intent) {
        // Only the intent's extra decides the result; activity is checked for null but not
        // otherwise used, and either null gives false.
        if (intent == null || activity == null) {
            return false;
        } else {
            return intent.getBooleanExtra("direct_splash_finish", false);
        }
    }

    /**
     * 加载刷新时间间隔
     */
    private static void loadIntervalTime(final IntervalCallback callback) {
        AdRuleLoader.loadRule(31L, new AdRuleCallback() {
            @Override
            public void onSuccess(AdBusinessRule data) {
                if (data == null || data.getIntervalTime() == 0) {
                    Log.i("HotStartShowSplashManag", "没拉到唤醒开屏配置，不显示唤醒开屏广告。");
                } else {
                    callback.onIntervalLoaded(data.getIntervalTime());
                }
            }
        });
    }

    private interface IntervalCallback {
        void onIntervalLoaded(long intervalSeconds);
    }


    /**
     * True while any one of the login, share or charge flags is set;
     * handleShowSplashWhenActivityResume resets all three when it sees one.
     */
    private static boolean isBackgroundServiceRunning() {
        if (LoginAccount.isLoggingIn()
                || ShareSettings.isBackgroundServiceRunning()
                || PayStatus.isChargingActive()) {
            return true;
        }
        return false;
    }


}
