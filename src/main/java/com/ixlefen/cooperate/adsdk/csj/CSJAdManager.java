/*
 * Connects the app's generic ad manager contract to the TTAdNative ad SDK and covers splash,
 * native feed, banner, interaction and reward video ads. Native feed ads are loaded in
 * requestAdShowData and sorted into per-position caches. Video ads are stamped with their load
 * time; other ads are stored as they are. getClickAdViewShow later takes one ad from these caches,
 * turns it into an AdvBean and an item view, and registers click and show reporting on it. Banner
 * and reward video ads also load first and show later: a request call stores a loaded BannerAdView
 * or CsjRewardVideoView, and a later show or play call reads it back. The two native caches are
 * static and so shared across instances, while the banner and reward caches belong to each
 * instance.
 */
package com.ixlefen.cooperate.adsdk.csj;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.reader.core.BaseApplication;
import com.ixlefen.cooperate.adsdk.config.AdRules;
import com.ixlefen.cooperate.adsdk.item.AdItemBuilder;
import com.ixlefen.cooperate.adsdk.item.AdItemHolder;
import com.ixlefen.cooperate.adsdk.csj.init.CSJSdkInitializer;
import com.ixlefen.cooperate.adsdk.csj.callback.AdRenderCallback;
import com.ixlefen.cooperate.adsdk.csj.util.InteractionTypeMapper;
import com.ixlefen.cooperate.adsdk.csj.model.CSJNativeVideoAdWrapper;
import com.ixlefen.cooperate.adsdk.csj.view.BannerAdView;
import com.ixlefen.cooperate.adsdk.csj.view.InteractionAdView;
import com.ixlefen.cooperate.adsdk.csj.view.CsjRewardVideoView;
import com.ixlefen.cooperate.adsdk.csj.view.CsjSplashView;
import com.ixlefen.cooperate.adsdk.interfaces.AdStatusCallback;
import com.ixlefen.cooperate.adsdk.interfaces.IntCallback;
import com.ixlefen.cooperate.adsdk.interfaces.MessageCallback;
import com.ixlefen.cooperate.adsdk.interfaces.ViewCallback;
import com.ixlefen.cooperate.adsdk.interfaces.strategy.StrategyCallback;
import com.ixlefen.cooperate.adsdk.interfaces.strategy.StrategyFinishCallback;
import com.ixlefen.cooperate.adsdk.interfaces.strategy.StrategyStateCallback;
import com.ixlefen.cooperate.adsdk.util.ActivityUtils;
import com.ixlefen.cooperate.adsdk.util.AdLogger;
import com.ixlefen.cooperate.adsdk.util.AdReportHelper;
import com.ixlefen.cooperate.adsdk.util.NetworkUtil;
import com.ixlefen.cooperate.adsdk.util.StrategySelector;
import com.ixlefen.cooperate.adsdk.util.StyleChecker;
import com.ixlefen.cooperate.adsdk.manager.AbsAdManager;
import com.ixlefen.cooperate.adsdk.model.AdConfigDataResponse;
import com.ixlefen.cooperate.adsdk.model.AdInitParam;
import com.ixlefen.cooperate.adsdk.model.AdParamWrapper;
import com.ixlefen.cooperate.adsdk.model.AdRequestParam;
import com.ixlefen.cooperate.adsdk.model.AdSelectStrategyBean;
import com.ixlefen.cooperate.adsdk.model.AdShowReportWrapper;
import com.ixlefen.cooperate.adsdk.model.AdSplashAdWrapper;
import com.ixlefen.cooperate.adsdk.model.AdvBean;
import com.ixlefen.cooperate.adsdk.model.AdvMaterialBean;
import com.ixlefen.cooperate.adsdk.view.AdConstraintLayout;
import com.ixlefen.cooperate.adsdk.view.AdItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each public method checks its inputs and reports failure through the caller's callback, using a
 * message that names the method, instead of throwing.
 */
public class CSJAdManager extends AbsAdManager {

    public static final String TAG = "CSJAdManager";
    /**
     * Serves two purposes. It is the batch size passed to AdSlot.setAdCount, and it is the cache
     * threshold in requestAdShowData. With the value 1, the network is skipped only when a
     * position already holds at least two cached ads.
     */
    public static final int CSJ_NATIVE_AD_REQUEST_COUNT = 1;//请求CSJ原生广告数量
    /**
     * One hour in milliseconds (60 * 60 * 1000 = 3,600,000). removeExpiredNativeVideoAds drops
     * cached video ads whose load time is older than this.
     */
    public static final long CSJ_NATIVE_VIDEO_VALID_TIME = 60 * 60 * 1000L;//CSJ原生视频广告有效时间

    /**
     * Created lazily in requestNativeAdData from the application instance and reused for every
     * later native request. Splash, banner, interaction and reward paths each create a fresh
     * TTAdNative instead.
     */
    private TTAdNative mAppTTNativeAd;//原生（穿山甲自己的原生）全局业务变量
    /**
     * Keyed by position id and holds loaded non-video feed ads that have not yet been shown.
     * getClickAdViewShow removes from the head of each list, so the oldest ad is served first and
     * each ad is served only once.
     */
    private static final Map<Long, List<TTFeedAd>> mNativeAdCachedMap = new ConcurrentHashMap<>();//消重没使用原生广告数据
    /**
     * Same key as the map above, but holds video feed ads (image mode 5). Each is wrapped with its
     * load time so that entries older than CSJ_NATIVE_VIDEO_VALID_TIME can be pruned before the
     * cache is read or refilled.
     */
    private static final Map<Long, List<CSJNativeVideoAdWrapper>> mNativeVideoAdCachedMap = new ConcurrentHashMap<>();//消重没使用原生视频广告数据
    /**
     * Holds at most one banner. requestBannerAdData destroys the previous banner before loading a
     * new one, and getClickAdViewShow reads the banner view from this field.
     */
    private BannerAdView mBannerAd;
    /**
     * Keyed by position id. An entry is added only after loadRewardVideo reports success and is
     * removed by releaseVideoFile. A failed load leaves any existing entry untouched.
     */
    private final Map<Long, CsjRewardVideoView> mRewardVideoCachedMap = new ConcurrentHashMap<>();//消重没使用的激励视频广告View

    @Override
    public void updateInitParam(AdInitParam adInitParam) {

    }

    @Override
    public void init(Context context) {
        // getTTAdNative later asks the same initializer for the TTAdManager, using the same app
        // id.
        CSJSdkInitializer.initSdk(context, getAppId());
    }

    @Override
    public void releaseAdSdk(Context context) {
    }

    @Override
    public void showSplashViewAd(AdSelectStrategyBean adSelectStrategyBean, AdSplashAdWrapper adSplashAdWrapper, AdStatusCallback adStatusCallback) {
        // The checks run in order: network, then wrapper, context and strategy, then the Activity,
        // then the SDK instance. Each failing check calls onFail once and returns before any load
        // starts.
        if (!NetworkUtil.isNetworkUsable()) {
            AdLogger.logFailure("CSJAdManager.showSplashViewAd() -> 网络不可用");
            if (adStatusCallback != null) {
                adStatusCallback.onFail("CSJAdManager.showSplashViewAd() -> 网络不可用");
            }
            return;
        }

        if (adSplashAdWrapper == null || adSplashAdWrapper.getContext() == null || !StrategySelector.isStrategyValid(adSelectStrategyBean)) {
            if (adStatusCallback != null) {
                adStatusCallback.onFail("CSJAdManager.showSplashViewAd() -> 请求参数异常");
            }
            return;
        }

        // The splash needs a real Activity, which ActivityUtils resolves from the wrapper's
        // context. A TTAdNative bound to that Activity is created for this request only.
        Activity activity = ActivityUtils.getActivity(adSplashAdWrapper.getContext());
        if (activity == null) {
            if (adStatusCallback != null) {
                adStatusCallback.onFail("CSJAdManager.showSplashViewAd() -> activity==null");
            }
            return;
        }
        TTAdNative ttAdNative = getTTAdNative(activity);
        if (ttAdNative == null) {
            if (adStatusCallback != null) {
                adStatusCallback.onFail("CSJAdManager.showSplashViewAd() -> ttAdNative==null");
            }
            return;
        }

        AdLogger.logWithTag(TAG, "showSplashViewAd() -> start", adSelectStrategyBean);
            CsjSplashView splashAdView = new CsjSplashView();
            // The third argument is passed as null. adStatusCallback is also handed to
            // CsjSplashView itself, so it can get further events from that class besides the
            // onShow and onFail calls made here.
            splashAdView.loadSplashAd(ttAdNative, adSelectStrategyBean, null, new ViewCallback() {
                @Override
                public void onView(View view) {
                    // The wrapper is checked again when the view arrives, because loading is
                    // asynchronous and the container may have become unusable in the meantime.
                    // removeAllViews ensures the splash view is the only child of the layout.
                    if (adSplashAdWrapper.isAvalid()) {
                        AdLogger.logWithTag(TAG, "showSplashViewAd() -> success", adSelectStrategyBean);
                        adSplashAdWrapper.getAdLayout().removeAllViews();
                        adSplashAdWrapper.getAdLayout().addView(view);
                        if (adStatusCallback != null) {
                            adStatusCallback.onShow();
                        }
                    } else {
                        AdLogger.logWithTag(TAG, "showSplashViewAd() -> error，container不可用", adSelectStrategyBean);
                        if (adStatusCallback != null) {
                            adStatusCallback.onFail("CSJAdManager.showSplashViewAd() -> adSplashAdWrapper 不可用");
                        }
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    AdLogger.logWithTag(TAG, "showSplashViewAd() -> error，请求失败", adSelectStrategyBean);
                    if (adStatusCallback != null) {
                        adStatusCallback.onFail(errorMsg);
                    }
                }
            }, adStatusCallback);
    }

    @Override
    public void releaseSplashAd() {
    }

    @Override
    public boolean isNative(AdSelectStrategyBean adSelectStrategyBean) {
        // Whether a strategy is native depends only on StyleChecker. Both requestAdShowData and
        // getClickAdViewShow test isNative before isBanner, so a strategy that passes both checks
        // is handled as native.
        return StyleChecker.hasAvailableStyle(adSelectStrategyBean);
    }

    @Override
    public boolean isBanner(AdSelectStrategyBean adSelectStrategyBean) {
        // Only the first style of the selected strategy is considered. A null or empty style list,
        // or a null first entry, returns false. Otherwise the result is the AdRules check for that
        // platform and style id.
        if (!StrategySelector.isStrategyValid(adSelectStrategyBean)) {
            return false;
        }

        List<AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean> styles = adSelectStrategyBean.getSelectedStrategy().getStyles();
        if (styles == null || styles.isEmpty()) {
            return false;
        }

        AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean styleBean = styles.get(0);
        if (styleBean == null) {
            return false;
        }

        return AdRules.getInstance().isClickInLogoArea(adSelectStrategyBean.getSelectedStrategy().getPlatform(), styleBean.getId());
    }

    @Override
    public void requestAdShowData(Context context, AdParamWrapper paramWrapper, StrategyCallback strategyCallback) {
        // A null wrapper, a null request param or an invalid strategy fails at once, before any
        // cache or network access.
        if (paramWrapper == null || paramWrapper.getAdRequestParam() == null
                || !StrategySelector.isStrategyValid(paramWrapper.getAdSelectStrategyBean())) {
            if (strategyCallback != null) {
                strategyCallback.onFail("CSJAdManager.requestAdShowData() -> 请求参数异常");
            }
            return;
        }

        AdSelectStrategyBean adSelectStrategyBean = paramWrapper.getAdSelectStrategyBean();
        String bookId = paramWrapper.getAdRequestParam().getBookId();

        // On the native path, cache sizes decide whether a load is needed. The banner path always
        // reloads. Any other strategy fails.
        if (isNative(adSelectStrategyBean)) {
            AdLogger.logWithTag(TAG, "获取Native广告 -> start", adSelectStrategyBean);

            long positionId = adSelectStrategyBean.getPositionsBean().getId();
            boolean needRequest = true;
            // Expired video ads are pruned first so they don't count toward the threshold. Example
            // with CSJ_NATIVE_AD_REQUEST_COUNT = 1: two fresh cached video ads give 2 > 1, so
            // needRequest becomes false. A single cached ad gives 1 > 1 = false, so a new load is
            // made.
            if (isContainsNativeVideoAdStyle(adSelectStrategyBean.getSelectedStrategy())) {
                removeExpiredNativeVideoAds(positionId);
                List<CSJNativeVideoAdWrapper> csjNativeVideoAdWrapperList = mNativeVideoAdCachedMap.get(positionId);
                if (csjNativeVideoAdWrapperList != null && csjNativeVideoAdWrapperList.size() > CSJ_NATIVE_AD_REQUEST_COUNT) {
                    needRequest = false;
                }
            }
            // The non-video cache is checked only while a request is still needed. A strategy with
            // both kinds of style therefore skips the network when either cache holds more than
            // one ad.
            if (needRequest && isContainsNativeViewAdStyle(adSelectStrategyBean.getSelectedStrategy())) {
                if (mNativeAdCachedMap.get(positionId) != null && mNativeAdCachedMap.get(positionId).size() > CSJ_NATIVE_AD_REQUEST_COUNT) {
                    needRequest = false;
                }
            }
            // 检查有该广告位的缓存数据并且能满足大于CSJ_NATIVE_AD_REQUEST_COUNT次的消重次数，则直接返回结果
            if (needRequest) {
                AdLogger.logWithTag(TAG, "获取Native广告 -> 请求网络数据", adSelectStrategyBean);

                // 没有缓存数据请求新的广告
                requestNativeAdData(paramWrapper.getAdRequestParam(), adSelectStrategyBean, strategyCallback);
            } else {
                AdLogger.logWithTag(TAG, "获取Native广告 -> 取缓存", adSelectStrategyBean);
                if (strategyCallback != null) {
                    // On a cache hit, success is reported at once. The ad stays in the cache until
                    // getClickAdViewShow takes it.
                    strategyCallback.onStrategySelected(adSelectStrategyBean);
                }
            }
        } else if (isBanner(adSelectStrategyBean)) {
            // requestBannerAdData releases the current banner first, so each call replaces
            // mBannerAd.
            requestBannerAdData(context, adSelectStrategyBean, bookId, strategyCallback);
        } else if (strategyCallback != null) {
            strategyCallback.onFail("CSJAdManager.requestAdShowData() -> 广告位非原生或者Banner");
        }
    }

    @Override
    public void getClickAdViewShow(Context context, AdParamWrapper paramWrapper,
                                   ViewCallback viewCallback, AdStatusCallback adStatusCallback,
                                   boolean isClick2Refresh) {
        // The context is required here because it is passed to AdItemBuilder to inflate the ad
        // item.
        if (context == null || paramWrapper == null || paramWrapper.getAdRequestParam() == null
                || !StrategySelector.isStrategyValid(paramWrapper.getAdSelectStrategyBean())) {
            if (viewCallback != null) {
                viewCallback.onFail("CSJAdManager.getClickAdViewShow() -> 请求参数异常");
            }
            return;
        }

        AdSelectStrategyBean adSelectStrategyBean = paramWrapper.getAdSelectStrategyBean();
        AdRequestParam adRequestParam = paramWrapper.getAdRequestParam();
        String bookId = adRequestParam.getBookId();
        long positionId = adSelectStrategyBean.getPositionsBean().getId();

        // A video ad is tried first when the strategy has a video style. The non-video cache is
        // used only if no video ad was taken. A taken ad is removed from its cache, so it is never
        // handed out twice.
        if (isNative(adSelectStrategyBean)) {
            TTFeedAd ttFeedAd = null;
            // 判断逻辑为：能取到视频广告并且能取到数据，则认为可以使用视频广告，否则使用原生广告
            // 从广告位取视频广告数据
            if (isContainsNativeVideoAdStyle(adSelectStrategyBean.getSelectedStrategy())) {
                removeExpiredNativeVideoAds(positionId);
                List<CSJNativeVideoAdWrapper> csjNativeVideoAdWrapperList = mNativeVideoAdCachedMap.get(positionId);
                if (csjNativeVideoAdWrapperList != null && csjNativeVideoAdWrapperList.size() > 0 && csjNativeVideoAdWrapperList.get(0) != null) {
                    // remove(0) takes the oldest cached ad. The put stores the same list again, so
                    // the map entry stays present even when the list becomes empty.
                    ttFeedAd = csjNativeVideoAdWrapperList.remove(0).getTtNativeAd();
                    mNativeVideoAdCachedMap.put(positionId, csjNativeVideoAdWrapperList);
                }
            }
            // 视频广告没有广告数据，则取原生广告数据
            if (ttFeedAd == null && isContainsNativeViewAdStyle(adSelectStrategyBean.getSelectedStrategy())) {
                List<TTFeedAd> ttNativeAdList = mNativeAdCachedMap.get(positionId);
                if (ttNativeAdList != null && ttNativeAdList.size() > 0 && ttNativeAdList.get(0) != null) {
                    ttFeedAd = ttNativeAdList.remove(0);
                    mNativeAdCachedMap.put(positionId, ttNativeAdList);
                }
            }

            // 视频广告或者原生广告都没有可用的广告数据，则返回失败
            if (ttFeedAd == null) {
                if (viewCallback != null) {
                    viewCallback.onFail("CSJAdManager.getClickAdViewShow() -> 没有可用的广告数据");
                }
                return;
            }
            // The mapped interaction type is computed once here and reused for the AdvBean
            // material and the show report wrapper. doClick maps it again for click reports.
            String mappedInteractionType = InteractionTypeMapper.mapInteractionType(ttFeedAd.getInteractionType());
            // changeToAdvBean returns null when no configured style matches the ad's image mode.
            // The ad has already been removed from the cache by then, so it is not offered again.
            AdvBean advBean = changeToAdvBean(ttFeedAd, adSelectStrategyBean.getSelectedStrategy(), mappedInteractionType);
            if (advBean == null) {
                if (viewCallback != null) {
                    viewCallback.onFail("CSJAdManager.getClickAdViewShow() -> 数据转换成统一封装AdvBean失败");
                }
                return;
            }
            advBean.setAdSizeWrapper(adSelectStrategyBean.getAdSizeWrapper());

            //第三方自己的原生广告回传给展示容器的有效View
            AdItemHolder baseViewHolder = AdItemBuilder.buildAdItem(context, advBean);
            if (baseViewHolder == null) {
                if (viewCallback != null) {
                    viewCallback.onFail("CSJAdManager.getClickAdViewShow() -> dataItemAdv==null");
                }
                return;
            }
            baseViewHolder.setAdListener(adStatusCallback);

            // 构建推广广告视图
            AdItemView adItemView = (AdItemView) baseViewHolder.getViewHolderRef().get();
            if (adItemView == null) {
                if (viewCallback != null) {
                    viewCallback.onFail("CSJAdManager.getClickAdViewShow() -> baseViewHolder==null");
                }
                return;
            }

            View itemView = adItemView.itemView;
            AdConstraintLayout adContainer = adItemView.getAdContainer();

            if (itemView == null || adContainer == null) {
                if (viewCallback != null) {
                    viewCallback.onFail("CSJAdManager.getClickAdViewShow() -> baseViewHolder.itemView==null||adContainer==null");
                }
                return;
            }
            // The container gets its rule and report wrapper before doClick registers it, so the
            // show and click reporting tied to the container has what it needs.
            adContainer.setAdMold(2);
            adContainer.setAdBusinessConfig(adSelectStrategyBean.getSelectedStrategy().getRule());
            // 设置 AdShowReportWrapper 用于上报
            AdShowReportWrapper adShowReportWrapper = new AdShowReportWrapper(adRequestParam, adSelectStrategyBean, mappedInteractionType);
            adContainer.setAdShowReportWrapper(adShowReportWrapper);
            // The show listener is set with empty bodies, so shown and reset events from the
            // container trigger no action here.
            adContainer.setOnAdShowListener(new AdConstraintLayout.OnAdShowListener() {
                @Override
                public void onAdShown() {
                }
                @Override
                public void onAdReset() {
                }
            });
            // doClick registers the whole container with the SDK before the view is handed out, so
            // the SDK's click and show callbacks are in place.
            doClick(adContainer, ttFeedAd, positionId, adSelectStrategyBean, bookId);

            if (viewCallback != null) {
                viewCallback.onView(itemView);
                // With isClick2Refresh true, show() is not called here. The SDK's onAdShow
                // callback set in doClick still calls show(). show() runs here only when a
                // viewCallback exists.
                if (!isClick2Refresh) {
                    adContainer.show();
                }
            }

            // Image mode 5 marks a native video ad, as the log in getStyleByConfigData shows. The
            // SDK's video view is inserted into the container's video slot after the item view has
            // been delivered.
            if (ttFeedAd.getImageMode() == 5 && adContainer.getNativeVideoContainer() != null) {
                showNativeVideoView(positionId, adSelectStrategyBean, ttFeedAd, adContainer);
            }
        } else if (isBanner(adSelectStrategyBean)) {
            // Needs a banner loaded earlier by requestBannerAdData. A banner whose view is gone is
            // released, so the next request starts fresh. The banner stays in mBannerAd, so
            // repeated calls return the same view.
            if (mBannerAd == null) {
                if (viewCallback != null) {
                    viewCallback.onFail("CSJAdManager.getClickAdViewShow() -> mBannerAd==null");
                }
                return;
            }
            if (mBannerAd.getAdView() == null) {
                releaseBannerAd();
                if (viewCallback != null) {
                    viewCallback.onFail("CSJAdManager.getClickAdViewShow() -> mBannerAd.getBannerView()==null");
                }
                return;
            }
            mBannerAd.setAdListener(adStatusCallback);
            View bannerView = mBannerAd.getAdView();
            if (viewCallback != null) {
                viewCallback.onView(bannerView);
            }
        } else if (viewCallback != null) {
            viewCallback.onFail("CSJAdManager.getClickAdViewShow() -> 非原生或Banner广告");
        }
    }

    @Override
    public void showInteractionAd(Activity activity, String adCode, AdSelectStrategyBean adSelectStrategyBean, IntCallback intCallback) {
        // A finishing Activity is rejected here as well as a null one, because the interaction ad
        // is shown over it.
        if (activity == null || activity.isFinishing() || !StrategySelector.isStrategyValid(adSelectStrategyBean)) {
            if (intCallback != null) {
                intCallback.onFail("CSJAdManager.showInteractionAd() -> activity被销毁||没有可用策略");
            }
            return;
        }
        TTAdNative ttAdNative = getTTAdNative(activity);
        if (ttAdNative == null) {
            if (intCallback != null) {
                intCallback.onFail("CSJAdManager.showInteractionAd() -> mTTAdNative == null");
            }
            return;
        }

        // A new InteractionAdView is created on every call, and it handles both loading and
        // showing. Results reach intCallback directly from that class.
        new InteractionAdView().showInteractionAd(activity, adCode, adSelectStrategyBean, ttAdNative,intCallback);
    }

    /**
     * 是否有已缓存加载成功的激励视频广告
     */
    @Override
    public boolean isVideoAdCached(AdSelectStrategyBean adSelectStrategyBean) {
        // An ad counts as cached only when an entry exists for the position and that view reports
        // isReady. A stored but not-ready view counts as not cached.
        if (!StrategySelector.isStrategyValid(adSelectStrategyBean)) {
            return false;
        }
        CsjRewardVideoView rewardVideoAdView = mRewardVideoCachedMap.get(adSelectStrategyBean.getPositionsBean().getId());
        return rewardVideoAdView != null && rewardVideoAdView.isReady();
    }

    @Override
    public void downloadRewardVideo(Activity activity, AdRequestParam adRequestParam, AdSelectStrategyBean adSelectStrategyBean, StrategyFinishCallback callback) {
        if (activity == null || activity.isDestroyed() || !StrategySelector.isStrategyValid(adSelectStrategyBean)) {
            AdLogger.logWithTag(TAG, "downloadRewardVideo() -> error = activity==null", adSelectStrategyBean);
            if (callback != null) {
                callback.onFail("CSJAdManager.downloadRewardVideo() -> activity被销毁||没有可用策略");
            }
            return;
        }
        // The TTAdNative is created from the application instance, but loadRewardVideo still
        // receives the Activity.
        TTAdNative ttAdNative = getTTAdNative(BaseApplication.Companion.getInstance());
        if (ttAdNative == null) {
            AdLogger.logWithTag(TAG, "downloadRewardVideo() -> error = 广告配置数据错误", adSelectStrategyBean);
            if (callback != null) {
                callback.onFail("CSJAdManager.downloadRewardVideo() -> mTTAdNative == null");
            }
            return;
        }

        // If a ready ad is already cached, onFinish is called without loading, so repeated
        // download calls for the same position don't fetch again.
        CsjRewardVideoView rewardVideoAdView = mRewardVideoCachedMap.get(adSelectStrategyBean.getPositionsBean().getId());
        if (rewardVideoAdView != null && rewardVideoAdView.isReady()) {
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }

        // The new view is stored only in onFinish. On failure nothing is stored, and the caller
        // gets the SDK's message unchanged.
        CsjRewardVideoView rewardVideoAdViewNew = new CsjRewardVideoView();
        rewardVideoAdViewNew.loadRewardVideo(activity, adSelectStrategyBean, ttAdNative, new StrategyFinishCallback() {
            @Override
            public void onFinish() {
                AdLogger.logWithTag(TAG, "downloadRewardVideo() -> onSuccess()", adSelectStrategyBean);
                mRewardVideoCachedMap.put(adSelectStrategyBean.getPositionsBean().getId(), rewardVideoAdViewNew);
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onFail(String msg) {
                AdLogger.logWithTag(TAG, "downloadRewardVideo() -> onFail()", adSelectStrategyBean);
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    @Override
    public void playRewardVideo(Activity activity, AdRequestParam adRequestParam, AdSelectStrategyBean adSelectStrategyBean, StrategyStateCallback stateCallback) {
        // Playing always goes through downloadRewardVideo first. It either reuses the ready cached
        // ad or loads one and then plays. onFinish carries no view, so the ad is read back from
        // the map and its readiness is checked again before playing.
        downloadRewardVideo(activity, adRequestParam, adSelectStrategyBean, new StrategyFinishCallback() {
            @Override
            public void onFinish() {
                CsjRewardVideoView rewardVideoAdView = mRewardVideoCachedMap.get(adSelectStrategyBean.getPositionsBean().getId());
                if (rewardVideoAdView != null && rewardVideoAdView.isReady()) {
                    rewardVideoAdView.playRewardVideo(activity, stateCallback);
                } else {
                    if (stateCallback != null) {
                        stateCallback.onFail("CSJAdManager.playRewardVideo() -> 没有可播放的激励视频");
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                if (stateCallback != null) {
                    stateCallback.onFail(msg);
                }
            }
        });
    }

    @Override
    public void getIntegralWallAd(Activity activity, AdSelectStrategyBean adSelectStrategyBean, MessageCallback messageCallback) {
        // This manager has no integral wall support, so every call fails at once.
        if (messageCallback != null) {
            messageCallback.onFail("CSJAdManager.getIntegralWallAd() -> 不支持积分墙广告");
        }
    }

    @Override
    public void releaseNativeAd() {
        // Both maps are static, so this clears the cached native ads for every position and every
        // instance.
        mNativeAdCachedMap.clear();
        mNativeVideoAdCachedMap.clear();
    }

    @Override
    public void releaseBannerAd() {
        Log.i(TAG, "CSJAdManager.releaseBannerAd() -> 释放Banner广告资源");
        // The banner is destroyed and the field cleared, so getClickAdViewShow reports
        // mBannerAd==null instead of handing out a destroyed banner.
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
    }

    /**
     * 释放该广告位缓存的激励视频广告
     */
    @Override
    public void releaseVideoFile(long positionId) {
        AdLogger.logWithTag(TAG, "releaseVideoFile()", null);
        // The entry is removed and its view reset. An unknown position id does nothing beyond
        // logging.
        CsjRewardVideoView rewardVideoAdView = mRewardVideoCachedMap.remove(positionId);
        if (rewardVideoAdView != null) {
            rewardVideoAdView.reset();
        }
    }

    /**
     * 请求原生广告数据
     */
    private void requestNativeAdData(AdRequestParam adRequestParam, AdSelectStrategyBean adSelectStrategyBean, StrategyCallback callback) {
        // The request param is needed later for the book id sent with request and response
        // reports.
        if (adRequestParam == null || !StrategySelector.isStrategyValid(adSelectStrategyBean)) {
            if (callback != null) {
                callback.onFail("CSJAdManager.requestNativeAdData() -> 没有可用的策略");
            }
            return;
        }

        //获取TTAdNative实例
        if (mAppTTNativeAd == null) {
            mAppTTNativeAd = getTTAdNative(BaseApplication.Companion.getInstance());
        }
        if (mAppTTNativeAd == null) {
            if (callback != null) {
                callback.onFail("CSJAdManager.requestNativeAdData() -> mAppTTNativeAd==null");
            }
            return;
        }

        // 去除消重缓存中过期的资源数据
        long positionId = adSelectStrategyBean.getPositionsBean().getId();
        // Old video ads are pruned before loading, so the cache holds only fresh entries when the
        // new ads are appended.
        removeExpiredNativeVideoAds(positionId);

        String posId = adSelectStrategyBean.getSelectedStrategy().getPosid();
        AdLogger.logWithTag(TAG, "requestNativeAdData() -> start", adSelectStrategyBean);
        //配置相关请求广告参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId) //广告位id
                .setImageAcceptedSize(200, 200)
                .setIsAutoPlay(NetworkUtil.isWifiConnected())
                .setSupportDeepLink(true)
                .setAdCount(CSJ_NATIVE_AD_REQUEST_COUNT)
                .build();
        // One request report is sent per requested ad before the load starts, so requests are
        // counted even when the load later fails.
        for (int i = 0; i < CSJ_NATIVE_AD_REQUEST_COUNT; i++) {
            doRequestReport(adSelectStrategyBean, adRequestParam.getBookId());
        }
        //请求广告，调用feed广告异步请求接口
        mAppTTNativeAd.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogger.logWithTag(TAG, "requestNativeAdData() -> error = " + message, adSelectStrategyBean);
                if (callback != null) {
                    callback.onFail("CSJAdManager.requestNativeAdData() -> onError():code = " + code + " ,msg = " + message);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                AdLogger.logWithTag(TAG, "requestNativeAdData() -> success ads.size() =  "
                        + (ads == null ? 0 : ads.size()), adSelectStrategyBean);
                // A null or empty result is treated as failure, and no response reports are sent
                // for it.
                if (ads == null || ads.isEmpty()) {
                    if (callback != null) {
                        callback.onFail("CSJAdManager.requestNativeAdData() -> 请求到的广告数据为空");
                    }
                    return;
                }

                long positionId = adSelectStrategyBean.getPositionsBean().getId();
                // 按照广告图片类型分类，以便于在取广告的时候可以根据广告位的样式来判断是否可以使用这个广告数据
                List<TTFeedAd> ttNativeAdAddDatas = new ArrayList<>();
                List<CSJNativeVideoAdWrapper> nativeAdAddDatas = new ArrayList<>();
                // Ads are split by image mode: mode 5 (video) goes to the timed video cache and
                // all other modes go to the plain cache. Null entries are skipped.
                for (TTFeedAd ad : ads) {
                    if (ad == null) {
                        continue;
                    }

                    if (ad.getImageMode() == 5) {
                        // 这种视频广告数据有时效性，故需要记录一个加载成功的时间，用于判断此广告数据是否有效
                        nativeAdAddDatas.add(new CSJNativeVideoAdWrapper(System.currentTimeMillis(), ad));
                    } else {
                        ttNativeAdAddDatas.add(ad);
                    }
                }

                // New ads are appended after any ads already cached for the position. New lists
                // are created as synchronized lists because getClickAdViewShow and
                // removeExpiredNativeVideoAds also work on them.
                if (ttNativeAdAddDatas.size() > 0) {
                    List<TTFeedAd> datas = mNativeAdCachedMap.get(positionId);
                    if (datas == null) {
                        datas = Collections.synchronizedList(new ArrayList<TTFeedAd>());
                    }
                    datas.addAll(ttNativeAdAddDatas);
                    mNativeAdCachedMap.put(positionId, datas);
                }

                if (nativeAdAddDatas.size() > 0) {
                    List<CSJNativeVideoAdWrapper> datas = mNativeVideoAdCachedMap.get(positionId);
                    if (datas == null) {
                        datas = Collections.synchronizedList(new ArrayList<CSJNativeVideoAdWrapper>());
                    }
                    datas.addAll(nativeAdAddDatas);
                    mNativeVideoAdCachedMap.put(positionId, datas);
                }

                // Success is reported only after both caches are updated, so a caller that goes
                // straight to getClickAdViewShow finds the new ads. One response report follows
                // for each non-null ad.
                if (callback != null) {
                    callback.onStrategySelected(adSelectStrategyBean);
                }
                for (TTFeedAd feedAd : ads) {
                    if (feedAd != null) {
                        String mappedInteractionType = InteractionTypeMapper.mapInteractionType(feedAd.getInteractionType());
                        doResponseReport(adSelectStrategyBean, adRequestParam.getBookId(), mappedInteractionType);
                    }
                }
            }
        });
    }

    /**
     * 请求Banner广告数据
     */
     private void requestBannerAdData(Context context, AdSelectStrategyBean adSelectStrategyBean, String bookId, StrategyCallback callback) {
         // The old banner is released even when the strategy then proves invalid, so a failed
         // request leaves no banner behind.
         releaseBannerAd();
         // 检查广告策略
         if (!StrategySelector.isStrategyValid(adSelectStrategyBean)) {
              if (callback != null) {
                  callback.onFail("CSJAdManager.requestBannerAdData() -> 没有可用的策略");
              }
              return;
         }
         AdLogger.logWithTag(TAG, "requestBannerAdData() -> start", adSelectStrategyBean);
         // The Activity resolved here is used both to create the TTAdNative and to load the
         // banner.
         Activity activity = ActivityUtils.getActivity(context);
         TTAdNative ttAdNative = getTTAdNative(activity);
         if (ttAdNative == null) {
              if (callback != null) {
                  callback.onFail("CSJAdManager.requestBannerAdData() -> mTTAdNative==null");
              }
              return;
         }
         // 加载Banner广告
          mBannerAd = new BannerAdView();
          mBannerAd.loadAd(activity, ttAdNative, adSelectStrategyBean, bookId, new AdRenderCallback() {
              @Override
              public void onSuccess() {
                  AdLogger.logWithTag(TAG, "requestBannerAdData() -> success", adSelectStrategyBean);
                  if (callback != null) {
                      callback.onStrategySelected(adSelectStrategyBean);
                  }
              }
              @Override
              public void onFail() {
                  AdLogger.logWithTag(TAG, "requestBannerAdData() -> error", adSelectStrategyBean);
                  releaseBannerAd();
                  if (callback != null) {
                      callback.onFail("CSJAdManager.requestBannerAdData() -> onError()");
                  }
              }
         });
     }

    /**
     * Iteration happens while holding the list's lock, which synchronizedList requires for
     * iterators. Example: an ad loaded 61 minutes ago gives 3,660,000 > 3,600,000 and is removed.
     * One loaded exactly 60 minutes ago is kept, because the test is strictly greater. Null
     * entries are removed too.
     */
    private void removeExpiredNativeVideoAds(long positionId) {
        List<CSJNativeVideoAdWrapper> list = mNativeVideoAdCachedMap.get(positionId);
        if (list == null) {
            return;
        }
        synchronized (list) {
            Iterator<CSJNativeVideoAdWrapper> iterator = list.iterator();
            while (iterator.hasNext()) {
                CSJNativeVideoAdWrapper data = iterator.next();
                if (data == null || System.currentTimeMillis() - data.getLoadTime() > CSJ_NATIVE_VIDEO_VALID_TIME) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 是否包含原生视频广告样式
     */
    private boolean isContainsNativeVideoAdStyle(AdConfigDataResponse.PositionsBean.StrategiesBean strategiesBean) {
        // A strategy has a video style when any non-null style passes the image-area or
        // button-area rule for its platform. The loop stops at the first match. A null or empty
        // style list returns false.
        if (strategiesBean == null || strategiesBean.getStyles() == null || strategiesBean.getStyles().size() <= 0) {
            return false;
        }

        boolean isContainsNativeVideoAdStyle = false;
        for (AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean styleBean : strategiesBean.getStyles()) {
            if (styleBean == null) {
                continue;
            }

            int csjStyleId = styleBean.getId();
            if (AdRules.getInstance().isClickInImageArea(strategiesBean.getPlatform(), csjStyleId) || AdRules.getInstance().isClickInButtonArea(strategiesBean.getPlatform(), csjStyleId)) {
                isContainsNativeVideoAdStyle = true;
                break;
            }
        }
        return isContainsNativeVideoAdStyle;
    }

    /**
     * 是否包含原生非视频广告样式
     */
    private boolean isContainsNativeViewAdStyle(AdConfigDataResponse.PositionsBean.StrategiesBean strategiesBean) {
        // This is the per-style complement of the video check: a style counts as non-video when it
        // fails both rules. A strategy can mix both kinds of style, so this method and
        // isContainsNativeVideoAdStyle can both return true.
        if (strategiesBean == null || strategiesBean.getStyles() == null || strategiesBean.getStyles().size() <= 0) {
            return false;
        }

        boolean isContainsNativeViewAdStyle = false;
        for (AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean styleBean : strategiesBean.getStyles()) {
            if (styleBean == null) {
                continue;
            }

            int csjStyleId = styleBean.getId();
            if (!AdRules.getInstance().isClickInImageArea(strategiesBean.getPlatform(), csjStyleId) && !AdRules.getInstance().isClickInButtonArea(strategiesBean.getPlatform(), csjStyleId)) {
                isContainsNativeViewAdStyle = true;
                break;
            }
        }
        return isContainsNativeViewAdStyle;
    }

    /**
     * 展示原生视频广告样式，会设置一些广告监听
     */
    private void showNativeVideoView(long positionId, AdSelectStrategyBean adSelectStrategyBean, TTFeedAd ttFeedAd, AdConstraintLayout bindContainer) {
        // Returns early when the SDK gives no view, when that view already has a parent (an
        // Android View can belong to only one parent), or when the container has no video slot.
        if (ttFeedAd.getAdView() == null || ttFeedAd.getAdView().getParent() != null
                || bindContainer.getNativeVideoContainer() == null) {
            return;
        }

        // The slot is emptied first, so it holds only this ad's video view. The preview image is
        // hidden once the live video is in place.
        bindContainer.getNativeVideoContainer().removeAllViews();
        // 展示视频部分
        bindContainer.getNativeVideoContainer().addView(ttFeedAd.getAdView());

        if (bindContainer.getNativeVideoPreview() != null) {
            bindContainer.getNativeVideoPreview().setVisibility(View.GONE);
        }

        // startTime is captured when the listener is created, just after the video view is
        // attached. onVideoAdStartPlay reports the time until playback began. Example: created at
        // t and playing at t+800 gives a reported duration of 800 ms. The other callbacks do
        // nothing.
        ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            // Set when the listener is created.
            long startTime = System.currentTimeMillis();

            @Override
            public void onVideoLoad(TTFeedAd ad) {
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {
                // 开始播放时长
                long duration = System.currentTimeMillis() - startTime;
                AdReportHelper.reportTime(positionId, adSelectStrategyBean.getSelectedStrategy(), null, duration);
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {
            }
        });
    }

    /**
     * 为原生广告容器注册点击与展示回调
     */
    private void doClick(AdConstraintLayout bindContainer, TTFeedAd ttFeedAd, long positionId, AdSelectStrategyBean adSelectStrategyBean, String bookId) {
        if (bindContainer == null || ttFeedAd == null || !StrategySelector.isStrategyValid(adSelectStrategyBean)) {
            return;
        }

        // The whole container is both the creative view and the click view, so a tap anywhere on
        // it reaches the SDK. Both click callbacks send the same click report.
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(bindContainer);
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(bindContainer);

        String mappedInteractionType = InteractionTypeMapper.mapInteractionType(ttFeedAd.getInteractionType());

        ttFeedAd.registerViewForInteraction(bindContainer, creativeViewList, clickViewList, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                AdLogger.logWithTag(TAG, "doClick() -> onAdClicked()", adSelectStrategyBean);
                doClickReport(adSelectStrategyBean, bookId, mappedInteractionType);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                AdLogger.logWithTag(TAG, "doClick() -> onAdCreativeClick()", adSelectStrategyBean);
                doClickReport(adSelectStrategyBean, bookId, mappedInteractionType);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                AdLogger.logWithTag(TAG, "doClick() -> onAdShow()", adSelectStrategyBean);
                // The SDK's show callback calls show() on the container, which covers the case
                // where getClickAdViewShow skipped it for isClick2Refresh.
                bindContainer.show();
            }
        });
    }

    /**
     * TTNativeAd 转换为 AdvBean
     * */
    private AdvBean changeToAdvBean(TTNativeAd ttNativeAd, AdConfigDataResponse.PositionsBean.StrategiesBean strategiesBean, String mappedInteractionType) {
        // The style comes from getStyleByConfigData. When no configured style fits the ad's image
        // mode, null is returned and the caller fails.
        if (ttNativeAd == null || strategiesBean == null) {
            return null;
        }

        AdvBean advBean = new AdvBean();

        AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean styleBean = getStyleByConfigData(strategiesBean, ttNativeAd);
        if (styleBean == null) {
            return null;
        }

        int style = styleBean.getId();
        advBean.setStyle(style);

        AdvMaterialBean materialBean = new AdvMaterialBean();
        materialBean.setTitle(ttNativeAd.getTitle());
        materialBean.setContent(ttNativeAd.getDescription());
        materialBean.setLogoBitmap(ttNativeAd.getAdLogo());
        Log.d("hehe", "ttNativeAd.getAdLogo() = " + ttNativeAd.getAdLogo());
        Log.d("hehe", "ttNativeAd.getAdLogo() = " + (ttNativeAd.getAdLogo() == null));
        // Image URLs are copied in SDK order. With no images, no URL array is set. The icon list
        // is filled only when the icon exists and isValid.
        if (ttNativeAd.getImageList() != null && ttNativeAd.getImageList().size() > 0) {
            String[] urls = new String[ttNativeAd.getImageList().size()];
            for (int i = 0; i < ttNativeAd.getImageList().size(); i++) {
                TTImage ttImage = ttNativeAd.getImageList().get(i);
                urls[i] = ttImage.getImageUrl();
            }
            materialBean.setImageUrls(urls);
        }
        materialBean.setStyleWidth(styleBean.getWidth());
        materialBean.setStyleHeight(styleBean.getHeight());

        TTImage ttImageIcon = ttNativeAd.getIcon();
        if (ttImageIcon != null && ttImageIcon.isValid()) {
            List<String> iconUrls = new ArrayList<>();
            iconUrls.add(ttImageIcon.getImageUrl());
            materialBean.setIconUrls(iconUrls);
        }

        // 设置转换后的字段
        materialBean.setAdType(mappedInteractionType);
        // The logo type is fixed and the platform comes from this manager, so the item builder can
        // tell these items apart from other sources.
        materialBean.setAdLogoType(2);
        materialBean.setPlatform(getPlatform());
        advBean.setMaterial(materialBean);

        return advBean;
    }

    /**
     * 由接口上配置好的样式id和广告数据获取展示的样式数据
     */
    private AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean getStyleByConfigData(AdConfigDataResponse.PositionsBean.StrategiesBean strategiesBean, TTNativeAd ttNativeAd) {
        // Styles are scanned in config order, and the first match wins. For each style, the rule
        // for the ad's image mode is tried first, then a fallback that requires both the
        // close-area and title-area rules. An early style that passes the fallback can beat a
        // later mode-specific match, and the fallback also accepts image modes outside 2–5.
        if (strategiesBean == null || strategiesBean.getStyles() == null || ttNativeAd == null) {
            return null;
        }

        List<AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean> styleBeans = strategiesBean.getStyles();
        if (styleBeans == null || styleBeans.size() == 0) {
            return null;
        }

        for (AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean styleBean : styleBeans) {
            if (styleBean == null) {
                continue;
            }
            int csjStyleId = styleBean.getId();
            // The log lines name the image modes: 3 is large image, 2 is small image, 4 is image
            // group, and 5 is native video. Each mode is matched with its own AdRules check.
            int imageMode = ttNativeAd.getImageMode();
            if (imageMode == 3) {
                Log.i(TAG, "CSJAdManager.getStyleByConfigData -> 请求到的广告类型：大图");
                if (AdRules.getInstance().isClickInAdArea(strategiesBean.getPlatform(), csjStyleId)) {
                    return styleBean;
                }
            } else if (imageMode == 2) {
                Log.i(TAG, "CSJAdManager.getStyleByConfigData -> 请求到的广告类型：小图");
                if (AdRules.getInstance().isClickInSkipArea(strategiesBean.getPlatform(), csjStyleId)) {
                    return styleBean;
                }
            } else if (imageMode == 4) {
                Log.i(TAG, "CSJAdManager.getStyleByConfigData -> 请求到的广告类型：组图");
                if (AdRules.getInstance().isClickInDownloadArea(strategiesBean.getPlatform(), csjStyleId)) {
                    return styleBean;
                }
            } else if (imageMode == 5) {
                Log.i(TAG, "CSJAdManager.getStyleByConfigData -> 请求到的广告类型：原生视频");
                if (AdRules.getInstance().isClickInImageArea(strategiesBean.getPlatform(), csjStyleId)) {
                    return styleBean;
                }
            }

            if (AdRules.getInstance().isClickInCloseArea(strategiesBean.getPlatform(), csjStyleId)
                    && AdRules.getInstance().isClickInTitleArea(strategiesBean.getPlatform(), csjStyleId)) {
                return styleBean;
            }
        }

        return null;
    }

    private TTAdNative getTTAdNative(Context context) {
        // The TTAdManager always comes from the application instance and the app id. The
        // TTAdNative is created for the context given. The result is null only when no manager is
        // available.
        TTAdManager ttAdManager = CSJSdkInitializer.getAdManager(BaseApplication.Companion.getInstance(), getAppId());
        if (ttAdManager != null) {
            return ttAdManager.createAdNative(context);
        }
        return null;
    }
}
