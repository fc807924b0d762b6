/*
 * Starts the ad SDK once and hands out its shared ad manager. getAdManager runs initSdk on first
 * use. initSdk builds the SDK config from the given app id, the app-name string resource and
 * AdManager's debug flag, calls TTAdSdk.init, then sets a static flag. After that, later calls
 * with any app id reuse the first configuration.
 */
package com.ixlefen.cooperate.adsdk.csj.init;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ixlefen.cooperate.adsdk.csj.CsjResources;
import com.ixlefen.cooperate.adsdk.manager.AdManager;

/**
 * 通过该SDK初始化，才能正常获得TTNativeExpressAd
 */

public class CSJSdkInitializer {

    /**
     * Becomes true only after TTAdSdk.init returns; while it is false, both methods run the
     * initialization.
     */
    private static boolean initialized = false;

    public static TTAdManager getAdManager(Context context, String appId) {
        if (!initialized) {
            initSdk(context, appId);
        }
        return TTAdSdk.getAdManager();
    }

    public static void initSdk(Context context, String appId){
        if (!initialized) {
            TTAdConfig config = new TTAdConfig.Builder()
                    .appId(appId)
                    .useTextureView(true) //使用TextureView控件播放视频
                    .appName(context.getResources().getString(CsjResources.string.app_name))
                    .titleBarTheme(1)
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                    .debug(AdManager.getInstance().isDebug())
                    .directDownloadNetworkType(4) //允许直接下载的网络状态集合
                    .supportMultiProcess(true)
                    .build();

            TTAdSdk.init(context, config);
            // Set after init, so if init throws, the flag stays false and the next call tries
            // again.
            initialized = true;
        }
    }

}
