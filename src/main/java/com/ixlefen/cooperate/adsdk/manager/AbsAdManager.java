/*
 * Base class for per-platform ad managers. The three-argument init checks the context and appId,
 * stores the platform and appId, and then calls the subclass's init(Context) hook. The report
 * helpers do nothing unless StrategySelector accepts the strategy bean; otherwise they pass the
 * bean's position id and selected strategy to AdReportHelper. Subclasses supply loading, showing
 * and release for view, splash, reward-video and interaction ads. The integral-wall methods do
 * nothing unless a subclass overrides them.
 */
package com.ixlefen.cooperate.adsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixlefen.cooperate.adsdk.interfaces.strategy.StrategyCallback;
import com.ixlefen.cooperate.adsdk.interfaces.strategy.StrategyFinishCallback;
import com.ixlefen.cooperate.adsdk.interfaces.strategy.StrategyStateCallback;
import com.ixlefen.cooperate.adsdk.interfaces.AdStatusCallback;
import com.ixlefen.cooperate.adsdk.interfaces.ViewCallback;
import com.ixlefen.cooperate.adsdk.interfaces.MessageCallback;
import com.ixlefen.cooperate.adsdk.interfaces.IntCallback;
import com.ixlefen.cooperate.adsdk.util.AdReportHelper;
import com.ixlefen.cooperate.adsdk.util.StrategySelector;
import com.ixlefen.cooperate.adsdk.model.AdInitParam;
import com.ixlefen.cooperate.adsdk.model.AdParamWrapper;
import com.ixlefen.cooperate.adsdk.model.AdRequestParam;
import com.ixlefen.cooperate.adsdk.model.AdSelectStrategyBean;
import com.ixlefen.cooperate.adsdk.model.AdShowReportWrapper;
import com.ixlefen.cooperate.adsdk.model.AdSplashAdWrapper;

import java.util.Map;

public abstract class AbsAdManager {
    /**
     * Only the three-argument init sets this field and mAppId, so until that call succeeds they
     * hold 0 and null.
     */
    private int mPlatform;
    private String mAppId;

    /**
     * Both checks run before any field is written, so a null context or a null or empty appId
     * throws a RuntimeException and leaves the stored values unchanged.
     */
    public void init(Context context, int platform, String appId) {
        if (context == null) {
            throw new RuntimeException("AbsAdManager.init() -> 初始化广告库异常：context==null");
        }
        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("AbsAdManager.init() -> platform = " + platform + "的广告平台，appId为空");
        }
        // The fields are stored before the subclass hook runs, so an init(Context) override can
        // already read getPlatform() and getAppId().
        mPlatform = platform;
        mAppId = appId;
        init(context);
    }

    public int getPlatform() {
        return mPlatform;
    }

    public String getAppId() {
        return mAppId;
    }

    protected void cacheImgToNative(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
    }

    /**
     * A null wrapper, or one whose strategy StrategySelector rejects, is dropped silently;
     * otherwise the wrapper's book id and ad type are passed to doShowReport.
     */
    public void reportAdShowData(final AdShowReportWrapper adShowReportWrapper) {
        if (adShowReportWrapper != null && StrategySelector.isStrategyValid(adShowReportWrapper.getAdSelectStrategyBean())) {
            doShowReport(adShowReportWrapper.getAdSelectStrategyBean(), adShowReportWrapper.getBookId(), adShowReportWrapper.getAdType());
        }
    }

    /**
     * Reports a load for the bean's position id and selected strategy, tagged with the given
     * request type. Like every report helper here, it does nothing for an invalid strategy, so
     * callers need not check first.
     */
    protected void doRequestReport(AdSelectStrategyBean strategyBean, String reType) {
        if (StrategySelector.isStrategyValid(strategyBean)) {
            AdReportHelper.reportLoad(strategyBean.getPositionsBean().getId(), strategyBean.getSelectedStrategy(), reType);
        }
    }

    /**
     * Reports the outcome of a request with its response type and error message, under the same
     * validity guard as doRequestReport.
     */
    protected void doResponseReport(AdSelectStrategyBean strategyBean, String responseType, String errorMsg) {
        if (StrategySelector.isStrategyValid(strategyBean)) {
            AdReportHelper.reportExpose(strategyBean.getPositionsBean().getId(), strategyBean.getSelectedStrategy(), responseType, errorMsg);
        }
    }

    protected void doShowReport(AdSelectStrategyBean strategyBean, String bookId, String adType) {
        if (StrategySelector.isStrategyValid(strategyBean)) {
            // One parameter map is built and sent to both reportStat and reportError, each keyed
            // by the position id converted to a String.
            Map<String, String> stringStringMap = AdReportHelper.buildReportParams(strategyBean.getPositionsBean().getId(), strategyBean.getSelectedStrategy(), adType, bookId);
            AdReportHelper.reportStat(strategyBean.getPositionsBean().getId() + "", stringStringMap);
            AdReportHelper.reportError(strategyBean.getPositionsBean().getId() + "", stringStringMap);
        }
    }

    protected void doClickReport(AdSelectStrategyBean strategyBean, String bookId, String clickCode) {
        if (StrategySelector.isStrategyValid(strategyBean)) {
            // Follows the same pattern as doShowReport, but the map is built with the click code
            // as its type and goes to reportEvent and reportClose.
            Map<String, String> stringStringMap = AdReportHelper.buildReportParamsWithType(strategyBean.getPositionsBean().getId(), strategyBean.getSelectedStrategy(), clickCode, bookId);
            AdReportHelper.reportEvent(strategyBean.getPositionsBean().getId() + "", stringStringMap);
            AdReportHelper.reportClose(strategyBean.getPositionsBean().getId() + "", stringStringMap);
        }
    }

    /**
     * 子类初始化相应的广告库
     */
    public abstract void init(Context context);

    /**
     * 每个sdk自己去初始化相应的广告View
     */
    public abstract void getClickAdViewShow(Context context, AdParamWrapper paramWrapper, ViewCallback adViewCallback, AdStatusCallback viewCallback, boolean isBook);

    /**
     * @param strategyBean 展示的广告渠道信息
     * @return 是否是Native广告
     */
    public abstract boolean isNative(final AdSelectStrategyBean strategyBean);


    public abstract boolean isBanner(final AdSelectStrategyBean strategyBean);

    /**
     * Lets callers push new init parameters to a manager after init has run.
     */
    public abstract void updateInitParam(AdInitParam initParam);

    /**
     * 请求广告数据.
     **/
    public abstract void requestAdShowData(Context context, AdParamWrapper adParamWrapper, StrategyCallback strategyCallback);

    /**
     * 展示开屏广告
     **/
    public abstract void showSplashViewAd(AdSelectStrategyBean strategyBean, AdSplashAdWrapper splashAdWrapper, AdStatusCallback callback);

    /**
     * cache广告接口
     *
     * @param activity       activity
     * @param adRequestParam 请求广告参数
     * @param bean           广告的渠道信息
     * @param callback       结果的回调
     */
    public abstract void downloadRewardVideo(Activity activity, AdRequestParam adRequestParam, AdSelectStrategyBean bean, StrategyFinishCallback callback);

    /**
     * 播放已经加载好的广告
     */
    public abstract void playRewardVideo(Activity activity, AdRequestParam adRequestParam, AdSelectStrategyBean bean, StrategyStateCallback callback);

    /**
     * 释放视频
     */
    public abstract void releaseVideoFile(long expiredTime);

    /**
     * Each release hook frees only its own ad kind, so a caller releasing several kinds must call
     * each hook.
     */
    public abstract void releaseSplashAd();

    public abstract void releaseNativeAd();

    public abstract void releaseBannerAd();

    /**
     * 释放广告sdk的资源.
     **/
    public abstract void releaseAdSdk(Context context);

    /**
     * 获取积分墙数据
     */
    public void getIntegralWallAd(Activity activity, AdSelectStrategyBean splashAdWrapper, MessageCallback messageCallback) {

    }

    /**
     * Does nothing by default, like getIntegralWallAd; only subclasses that support this ad kind
     * do any work here.
     */
    public void releaseIntegralWallAd() {

    }
    /**
     * The result comes back through the IntCallback rather than as a return value.
     */
    public abstract void showInteractionAd(Activity activity,String positionId,AdSelectStrategyBean bean,final IntCallback callback);
    /**
     * 是否有预加载的视频缓存
     */
    public abstract boolean isVideoAdCached(AdSelectStrategyBean bean);
}
