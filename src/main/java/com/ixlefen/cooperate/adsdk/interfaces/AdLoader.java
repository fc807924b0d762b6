/*
 * Contract for the ad entry point: setup through init, requestConfig, selectManagers and
 * setEnabled, per-position config lookup, loading and showing of native, splash and reward-video
 * ads, show reports, and Activity lifecycle hooks. Load results come back through the callback
 * interfaces of this package rather than as return values.
 */
package com.ixlefen.cooperate.adsdk.interfaces;

import android.app.Activity;
import android.content.Context;

import com.ixlefen.cooperate.adsdk.manager.AbsAdManager;
import com.ixlefen.cooperate.adsdk.model.AdInitParam;
import com.ixlefen.cooperate.adsdk.model.AdManagerClassBean;
import com.ixlefen.cooperate.adsdk.model.AdParamWrapper;
import com.ixlefen.cooperate.adsdk.model.AdRequestParam;
import com.ixlefen.cooperate.adsdk.model.AdShowReportWrapper;
import com.ixlefen.cooperate.adsdk.model.AdSizeWrapper;
import com.ixlefen.cooperate.adsdk.model.AdSplashAdWrapper;
import com.ixlefen.cooperate.adsdk.view.AdLayout;

import java.util.List;

/**
 * 广告功能入口
 */
public interface AdLoader {
    /**
     * Reports the flag set by setEnabled; the platform SDKs read it as their debug switch.
     */
    boolean isDebug();

    void loadNativeAd(Activity activity, long adId, MessageCallback callback);

    void showRewardVideo(Activity activity, AdRequestParam adRequestParam, RewardVideoCallback callback);

    AbsAdManager getAdManager(int platform);

    void init(Context context, AdInitParam adInitParam);

    /**
     * Delivers an AdParamWrapper through the callback, the same type that showAd takes.
     */
    void loadAdParam(Context context, AdRequestParam adRequestParam, AdSizeWrapper adSizeWrapper, AdParamCallback adParamCallback);

    void releaseAdLayout(AdLayout adLayout);

    void loadSplashAd(AdRequestParam adRequestParam, AdSplashAdWrapper adSplashAdWrapper, AdStatusCallback adStatusCallback);

    /**
     * Ends in either onComplete or onFail of the CompleteCallback.
     */
    void requestConfig(boolean force, CompleteCallback callback);

    void reportShow(AdShowReportWrapper adShowReportWrapper);

    /**
     * Keyed by position id, the same id that cancelRequest takes.
     */
    void loadPositionConfig(long positionId, PositionListener callback);

    void cancelRequest(long positionId);

    void showAd(AdLayout container, AdParamWrapper wrapper, AdStatusCallback callback, boolean videoStatus);

    void attachActivity(Activity context);

    void destroyActivity(Activity activity);

    /**
     * Stores the flag that isDebug reports.
     */
    void setEnabled(boolean enabled);

    void pause();

    void destroy();

    /**
     * Takes one main manager class and two lists, and returns an AdLoader so the call can be
     * chained.
     */
    AdLoader selectManagers(AdManagerClassBean managerClass, List<AdManagerClassBean> managerClasses, List<AdManagerClassBean> extraManagerClasses);
}
