/*
 * Adapts the MobAdManager ad SDK to the app's AbsAdManager contract for splash, native or template
 * feed items, banner, interstitial, reward video and integral-wall ads. Most entry points first
 * check the parameters, the network or device support, then send inherited request, response, show
 * and click reports and pass SDK listener events on to the caller's callback. Native feed ads work
 * in two phases: requestAdShowData loads items into mCacheData, keyed by position id, and
 * getClickAdViewShow later takes the first valid item and builds its view. Banners follow the same
 * two phases with the single mBannerAd. Reward videos must load through downloadRewardVideo before
 * playRewardVideo can play them from mRewardVideoCachedMap.
 */
package com.ixlefen.cooperate.adsdk.oppo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixtavio.mobad.api.InitParams;
import com.ixtavio.mobad.api.MobAdManager;
import com.ixtavio.mobad.api.ad.BannerAd;
import com.ixtavio.mobad.api.ad.InterstitialAd;
import com.ixtavio.mobad.api.ad.NativeAd;
import com.ixtavio.mobad.api.ad.SplashAd;
import com.ixtavio.mobad.api.listener.IBannerAdListener;
import com.ixtavio.mobad.api.listener.IInterstitialAdListener;
import com.ixtavio.mobad.api.listener.INativeAdListener;
import com.ixtavio.mobad.api.listener.INativeRewardAdListener;
import com.ixtavio.mobad.api.listener.ISplashAdListener;
import com.ixtavio.mobad.api.params.INativeAdData;
import com.ixtavio.mobad.api.params.INativeAdFile;
import com.ixtavio.mobad.api.params.NativeAdError;
import com.ixtavio.mobad.api.params.NativeAdParams;
import com.ixtavio.mobad.api.params.SplashAdParams;
import com.qq.reader.common.utils.RomUtils;
import com.tencent.mars.xlog.Log;
import com.ixlefen.cooperate.adsdk.config.AdRules;
import com.ixlefen.cooperate.adsdk.item.AdItemBuilder;
import com.ixlefen.cooperate.adsdk.item.AdItemHolder;
import com.ixlefen.cooperate.adsdk.interfaces.strategy.StrategyCallback;
import com.ixlefen.cooperate.adsdk.interfaces.strategy.StrategyFinishCallback;
import com.ixlefen.cooperate.adsdk.interfaces.strategy.StrategyStateCallback;
import com.ixlefen.cooperate.adsdk.interfaces.AdStatusCallback;
import com.ixlefen.cooperate.adsdk.interfaces.ViewCallback;
import com.ixlefen.cooperate.adsdk.interfaces.MessageCallback;
import com.ixlefen.cooperate.adsdk.interfaces.IntCallback;
import com.ixlefen.cooperate.adsdk.util.StrategySelector;
import com.ixlefen.cooperate.adsdk.util.StyleChecker;
import com.ixlefen.cooperate.adsdk.util.ActivityUtils;
import com.ixlefen.cooperate.adsdk.util.NetworkUtil;
import com.ixlefen.cooperate.adsdk.util.AdLogger;
import com.ixlefen.cooperate.adsdk.manager.AdManager;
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
import com.ixlefen.cooperate.adsdk.oppo.util.AdTypeMapper;
import com.ixlefen.cooperate.adsdk.oppo.reward.OppoRewardVideoManager;
import com.ixlefen.cooperate.adsdk.view.AdConstraintLayout;
import com.ixlefen.cooperate.adsdk.view.AdItemView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告管理器类
 */
public class OppoAdManager extends AbsAdManager {

    /**
     * Tag passed to every Log.i call in this class; the network failure in the splash path goes
     * through AdLogger instead.
     */
    public static final String TAG_OPPO = "OppoAdManager";

    /**
     * Fetch timeout given to the splash params builder; the native timeout below goes to the
     * native params builder in the same way.
     */
    public static final int OPPO_SPLASH_AD_TIME_OUT = 3000;
    public static final int OPPO_NATIVE_AD_TIME_OUT = 3000;

    /**
     * Holds at most one splash at a time: showSplashViewAd destroys the previous one before
     * creating a new one, and releaseSplashAd destroys it and sets it to null.
     */
    private SplashAd mSplashAd;
    /**
     * The current integral-wall NativeAd; getIntegralWallAd destroys any earlier one before
     * assigning, and releaseIntegralWallAd clears it.
     */
    private NativeAd mIntegralWall;
    /**
     * Created by requestBannerAdData and read later by getClickAdViewShow's banner branch;
     * releaseBannerAd sets it to null, and the banner's own failure callback also calls
     * releaseBannerAd.
     */
    private BannerAd mBannerAd;
    /**
     * Show listener that getClickAdViewShow supplies for the banner; the banner listener forwards
     * onShow, onFail, onProgress and onDismiss to it. Because get() can return null, every use
     * checks it again before calling.
     */
    private SoftReference<AdStatusCallback> mBannerViewShowListenerSoftReference;

    /**
     * Maps position id to a queue of loaded native items. requestNativeAdData appends one item per
     * successful load, and getAdValidNativeData removes items from the front, so the oldest loaded
     * item is shown first.
     */
    private volatile ConcurrentHashMap<Long, List<INativeAdData>> mCacheData = new ConcurrentHashMap<>();
    /**
     * Maps position id to a reward-video manager whose video finished loading. Entries are written
     * only on a successful load and removed by releaseVideoFile.
     */
    private volatile ConcurrentHashMap<Long, OppoRewardVideoManager> mRewardVideoCachedMap = new ConcurrentHashMap<>();

    /**
     * 初始化OPPO移动联盟
     */
    @Override
    public void init(Context context) {
        // The SDK is initialised only on a supported device; the debug flag comes from the
        // app-wide AdManager setting.
        if (isSupportOppoAd()) {
            InitParams initParams = new InitParams.Builder()
                    .setDebug(AdManager.getInstance().isDebug()) //是否开启debug模式，true开启，false关闭
                    .build();
            // The app id comes from the inherited getAppId.
            MobAdManager.getInstance().init(context, getAppId(), initParams);
        }
    }

    /**
     * 显示开屏广告
     */
    @Override
    public void showSplashViewAd(final AdSelectStrategyBean adSelectStrategyBean, final AdSplashAdWrapper adSplashAdWrapper, final AdStatusCallback listener) {
        // The network check runs before the parameter check, so with no network the caller gets
        // the network message even when the wrapper is also invalid.
        if (!NetworkUtil.isNetworkUsable()) {
            AdLogger.logFailure("OppoAdManager.showSplashViewAd() -> 网络不可用");
            if (listener != null) {
                listener.onFail("OppoAdManager.showSplashViewAd() -> 网络不可用");
            }
            return;
        }
        // A null or invalid wrapper and an unsupported device all produce the same parameter-error
        // failure, and no request report is sent.
        if (adSplashAdWrapper == null || !adSplashAdWrapper.isAvalid() || !isSupportOppoAd()) {
            if (listener != null) {
                listener.onFail("OppoAdManager.showSplashViewAd() -> 请求参数异常");
            }
            return;
        }
        // Destroys any earlier splash so that only one SplashAd is ever held in the field.
        if (null != mSplashAd) {
            mSplashAd.destroyAd();
            mSplashAd = null;
        }
        Log.i(TAG_OPPO, "showSplashViewAd(), startTime = " + System.currentTimeMillis());
        // The request is reported before the SDK object exists. The listener below has no ready
        // event, so the response and show reports are both sent from onAdShow.
        doRequestReport(adSelectStrategyBean, null); // 请求上报
        SplashAdParams.Builder builder = new SplashAdParams.Builder()
                        .setFetchTimeout(OPPO_SPLASH_AD_TIME_OUT)
                        .setShowPreLoadPage(false); // 是否需要预加载
        // The bottom area is optional; when the wrapper has no bottom layout, the builder keeps
        // its default.
        View bottomLayout = adSplashAdWrapper.getBottomLayout();
        if (null != bottomLayout) {
            builder.setBottomArea(bottomLayout);
        }
        SplashAdParams splashAdParams = builder.build();
        // The SplashAd gets the activity resolved from the wrapper's context and the selected
        // strategy's posid. It is stored in mSplashAd so that a later call or releaseSplashAd can
        // destroy it.
        mSplashAd = new SplashAd(ActivityUtils.getActivity(adSplashAdWrapper.getContext()), adSelectStrategyBean.getSelectedStrategy().getPosid(), new ISplashAdListener() {

            // Set on click so that the later dismissal does not also reach the caller as
            // onDismiss.
            private boolean clicked = false;

            @Override
            public void onAdShow() {
                doResponseReport(adSelectStrategyBean, null, null); // 响应上报
                doShowReport(adSelectStrategyBean, null, null); // 展示上报
                Log.i(TAG_OPPO, "SplashAd onAdShow(), time = " + System.currentTimeMillis());
                if (null != listener) {
                    listener.onShow();
                }
            }

            @Override
            public void onAdFailed(String msg) {
                Log.i(TAG_OPPO, "SplashAd onAdFailed():" + msg + ", time = " + System.currentTimeMillis());
                if (null != listener) {
                    listener.onFail("OppoAdManager.showSplashViewAd() -> onAdFailed() ,error : " + msg);
                }
            }

            @Override
            public void onAdClick() {
                Log.i(TAG_OPPO, "SplashAd onAdClick(), time = " + System.currentTimeMillis());
                clicked = true;
                if (null != listener) {
                    // A click reaches the caller as onProgress(1) and not as a separate click
                    // event.
                    listener.onProgress(1);
                }
                doClickReport(adSelectStrategyBean, null,null); // 点击上报
            }

            // Only the String overload forwards a failure to the caller; this overload logs and
            // reports nothing.
            @Override
            public void onAdFailed(int code, String msg) {
            }

            @Override
            public void onAdDismissed() {
                Log.i(TAG_OPPO, "SplashAd onAdDismissed(), time = " + System.currentTimeMillis());
                // Example: the user taps the ad, clicked becomes true, and the SDK then dismisses
                // it; the caller has already received onProgress(1) and gets no onDismiss.
                if (!clicked) {
                    if (null != listener) {
                        listener.onDismiss();
                    }
                }
            }
        }, splashAdParams);
    }

    /**
     * 是否为原生/模板广告
     */
    @Override
    public boolean isNative(AdSelectStrategyBean adSelectStrategyBean) {
        // A strategy counts as native when the device is supported and StyleChecker finds an
        // available style for it.
        if (!isSupportOppoAd()) {
            return false;
        }
        return StyleChecker.hasAvailableStyle(adSelectStrategyBean);
    }

    /**
     * 是否为横幅广告
     */
    @Override
    public boolean isBanner(AdSelectStrategyBean adSelectStrategyBean) {
        // Banner status depends only on the first configured style: AdRules is asked whether that
        // style id, for the strategy's platform, is a click-in-logo-area style. A missing or null
        // first style means not a banner.
        if (!StrategySelector.isStrategyValid(adSelectStrategyBean) || !isSupportOppoAd()) {
            return false;
        }
        List<AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean> styleBeans = adSelectStrategyBean.getSelectedStrategy().getStyles();
        if (null == styleBeans || styleBeans.size() == 0 || null == styleBeans.get(0)) {
            return false;
        }
        return AdRules.getInstance().isClickInLogoArea(adSelectStrategyBean.getSelectedStrategy().getPlatform(), styleBeans.get(0).getId());
    }

    /////////////////////////////////////// 信息流视图 //////////////////////////////////////////////

    /**
     * 请求广告展示数据
     */
    @Override
    public void requestAdShowData(Context context, AdParamWrapper adParamWrapper, StrategyCallback strategyCallback) {
        // Invalid input or an unsupported device ends the call with onFail, and nothing is
        // requested from the SDK.
        if (null == adParamWrapper || null == adParamWrapper.getAdRequestParam() || !StrategySelector.isStrategyValid(adParamWrapper.getAdSelectStrategyBean()) || !isSupportOppoAd()) {
            if (null != strategyCallback) {
                strategyCallback.onFail("OppoAdManager.requestAdShowData() -> 请求参数异常");
            }
            return;
        }
        AdSelectStrategyBean selectStrategyBean = adParamWrapper.getAdSelectStrategyBean();
        String bookId = adParamWrapper.getAdRequestParam().getBookId();
        // Native is tested before banner, so a strategy that passes both tests is loaded as a
        // native item.
        if (isNative(selectStrategyBean)) { // 原生或模板
            requestNativeAdData(context, bookId, selectStrategyBean, strategyCallback);
        } else if (isBanner(selectStrategyBean)) { // Banner
            requestBannerAdData(context, bookId, selectStrategyBean, strategyCallback);
        } else {
            if (null != strategyCallback) {
                strategyCallback.onFail("OppoAdManager.requestAdShowData() -> 非原生或Banner广告");
            }
        }
    }

    /**
     * 根据条件返回广告视图
     */
    @Override
    public void getClickAdViewShow(Context context, AdParamWrapper adParamWrapper, ViewCallback viewCallback, AdStatusCallback showListener, boolean autoShowByDefault) {
        // The same guard as in requestAdShowData, but failures go to the view callback.
        if (null == adParamWrapper || null == adParamWrapper.getAdRequestParam() || !StrategySelector.isStrategyValid(adParamWrapper.getAdSelectStrategyBean()) || !isSupportOppoAd()) {
            if (null != viewCallback) {
                viewCallback.onFail("OppoAdManager.getClickAdViewShow() -> 请求参数异常");
            }
            return;
        }
        AdSelectStrategyBean selectStrategyBean = adParamWrapper.getAdSelectStrategyBean();
        final AdRequestParam adRequestParam = adParamWrapper.getAdRequestParam();
        final String bookId = adRequestParam.getBookId();
        if (isNative(selectStrategyBean)) {
            // 获取源生广告缓存map的key，即：adId
            long mapKey = selectStrategyBean.getPositionsBean().getId();
            // 获取到可用的广告数据
            final INativeAdData validNativeData = getAdValidNativeData(mapKey, mCacheData.get(mapKey));
            if (null == validNativeData) {
                if (null != viewCallback) {
                    viewCallback.onFail("OppoAdManager.getClickAdViewShow() -> 没有广告数据");
                }
                return;
            }
            // 数据转换成统一封装数据
            AdvBean itemAdv = convertToAdvBean(selectStrategyBean.getSelectedStrategy(), validNativeData);
            if (null == itemAdv) {
                if (null != viewCallback) {
                    viewCallback.onFail("OppoAdManager.getClickAdViewShow() -> 数据转换成统一封装AdvBean失败");
                }
                return;
            }
            itemAdv.setAdSizeWrapper(selectStrategyBean.getAdSizeWrapper());
            // 构建
            AdItemHolder dataItemAdv = AdItemBuilder.buildAdItem(context, itemAdv);
            // 构建失败
            if (null == dataItemAdv) {
                if (null != viewCallback) {
                    viewCallback.onFail("OppoAdManager.getClickAdViewShow() -> dataItemAdv == null");
                }
                return;
            }
            dataItemAdv.setAdListener(showListener);
            // 获取BaseViewHolder
            AdItemView baseViewHolder = (AdItemView) dataItemAdv.getViewHolderRef().get();
            if (null == baseViewHolder) {
                if (null != viewCallback) {
                    viewCallback.onFail("OppoAdManager.getClickAdViewShow() -> baseViewHolder == null");
                }
                return;
            }
            AdConstraintLayout adContainer;
            View itemView = baseViewHolder.itemView;
            adContainer = baseViewHolder.getAdContainer();
            if (null == itemView || null == adContainer) {
                if (null != viewCallback) {
                    viewCallback.onFail("OppoAdManager.getClickAdViewShow() -> baseViewHolder.itemView==null||adContainer==null");
                }
                return;
            }
            // The container receives mold 2, the strategy's business rule and a show-report
            // wrapper whose ad type is mapped from the item's interaction type.
            adContainer.setAdMold(2);
            adContainer.setAdBusinessConfig(selectStrategyBean.getSelectedStrategy().getRule());
            // 设置展示上报参数对象
            adContainer.setAdShowReportWrapper(new AdShowReportWrapper(adRequestParam, selectStrategyBean, AdTypeMapper.toAdType(validNativeData.getInteractionType())));
            // Both show and reset events are deliberately no-ops here.
            adContainer.setOnAdShowListener(new AdConstraintLayout.OnAdShowListener() {
                @Override
                public void onAdShown() {
                }

                @Override
                public void onAdReset() {
                }
            });
            // 广告点击上报
            adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != validNativeData) {
                        validNativeData.onAdClick(view);
                    }
                    doClickReport(selectStrategyBean, bookId, null);
                }
            });
            // The view is delivered, and the SDK is told the item was shown, only when a view
            // callback exists. When autoShowByDefault is false, the container is shown explicitly
            // as well.
            if (null != viewCallback) {
                viewCallback.onView(itemView);
                validNativeData.onAdShow(itemView);
                if (!autoShowByDefault) {
                    adContainer.show();
                }
            }
        } else if (isBanner(selectStrategyBean)) {
            // The banner branch shows whatever mBannerAd the last requestBannerAdData call
            // created; it loads nothing itself.
            if (null == mBannerAd) {
                if (null != viewCallback) {
                    viewCallback.onFail("OppoAdManager.getClickAdViewShow() -> mBannerAd==null");
                }
                return;
            }
            // A banner without a view is released here, so the next request starts from an empty
            // field.
            if (null == mBannerAd.getAdView()) {
                releaseBannerAd();
                if (null != viewCallback) {
                    viewCallback.onFail("OppoAdManager.getClickAdViewShow() -> mBannerAd.getAdView()==null");
                }
                return;
            }
            // Stores the caller's show listener so the banner listener created at load time can
            // reach it when show, click, close or failure events arrive.
            mBannerViewShowListenerSoftReference = new SoftReference<>(showListener);
            if (null != viewCallback) {
                viewCallback.onView(mBannerAd.getAdView());
            }
        } else {
            if (null != viewCallback) {
                viewCallback.onFail("OppoAdManager.getClickAdViewShow() -> 非原生或Banner广告");
            }
        }
    }

    /**
     * 插屏广告
     */
    @Override
    public void showInteractionAd(final Activity activity, final String bookId, final AdSelectStrategyBean adSelectStrategyBean, final IntCallback interactionalCallback) {
        // A finishing activity is rejected as well as a null one; the failure message covers the
        // activity, the strategy and device support together.
        if (null == activity || activity.isFinishing() || !StrategySelector.isStrategyValid(adSelectStrategyBean) || !isSupportOppoAd()) {
            if (null != interactionalCallback) {
                interactionalCallback.onFail("OppoAdManager.showInteractionAd() -> activity被销毁||没有可用的策略");
            }
            return;
        }
        Log.i(TAG_OPPO, "InteractionAd showInteractionAd(), startTime = " + System.currentTimeMillis());
        doRequestReport(adSelectStrategyBean, bookId); // 请求上报
        // A new InterstitialAd is made for each call and is not kept in a field; it destroys
        // itself in onAdFailed and onAdClose.
        final InterstitialAd interstitialAd = new InterstitialAd(activity, adSelectStrategyBean.getSelectedStrategy().getPosid());
        interstitialAd.setAdListener(new IInterstitialAdListener() {
            // Readiness sends the response report and shows the ad at once, so one call covers
            // both load and display.
            @Override
            public void onAdReady() {
                Log.i(TAG_OPPO, "InteractionAd onAdReady(), time = " + System.currentTimeMillis());
                doResponseReport(adSelectStrategyBean, bookId, ""); // 响应上报
                interstitialAd.showAd();
            }

            @Override
            public void onAdShow() {
                Log.i(TAG_OPPO, "InteractionAd onAdShow(), time = " + System.currentTimeMillis());
                doShowReport(adSelectStrategyBean, bookId, null); // 展示上报
                if (null != interactionalCallback) {
                    interactionalCallback.onCode(1); // 1:表示曝光
                }
            }

            @Override
            public void onAdFailed(String msg) {
                Log.i(TAG_OPPO, "InteractionAd onAdFailed(), result" + msg + ",time = " + System.currentTimeMillis());
                if (null != interactionalCallback) {
                    interactionalCallback.onFail("OppoAdManager.showInteractionAd() -> onAdFailed(), error : " + msg);
                }
                interstitialAd.destroyAd();
            }

            @Override
            public void onAdFailed(int code, String msg) {
            }

            @Override
            public void onAdClick() {
                Log.i(TAG_OPPO, "InteractionAd onAdClick(), time = " + System.currentTimeMillis());
                doClickReport(adSelectStrategyBean, bookId, null); // 点击上报
                if (null != interactionalCallback) {
                    interactionalCallback.onCode(2); // 2:表示点击
                }
            }

            @Override
            public void onAdClose() {
                Log.i(TAG_OPPO, "InteractionAd onAdClose(), time = " + System.currentTimeMillis());
                if (null != interactionalCallback) {
                    interactionalCallback.onCode(3); // 3:表示已关闭
                }
                interstitialAd.destroyAd();
            }
        });
        // Loading starts here; every outcome reaches the caller only through the listener above.
        interstitialAd.loadAd();
    }
    /////////////////////////////////////// 信息流视图 //////////////////////////////////////////////

    /**
     * 判断视频是否已经下载
     */
    @Override
    public boolean isVideoAdCached(AdSelectStrategyBean adSelectStrategyBean) {
        // A video counts as cached only when a manager is stored for the position id and that
        // manager reports isAdReady.
        if (!StrategySelector.isStrategyValid(adSelectStrategyBean)) {
            return false;
        }
        long mapKey = adSelectStrategyBean.getPositionsBean().getId();
        OppoRewardVideoManager rewardVideoManager = mRewardVideoCachedMap.get(mapKey);
        if (null == rewardVideoManager || !rewardVideoManager.isAdReady()) {
            return false;
        }
        return true;
    }

    @Override
    public void downloadRewardVideo(final Activity activity, AdRequestParam adRequestParam, final AdSelectStrategyBean adSelectStrategyBean, final StrategyFinishCallback callback) {
        // This guard uses isDestroyed, whereas showInteractionAd uses isFinishing.
        if (null == activity || activity.isDestroyed() || !isSupportOppoAd() || !StrategySelector.isStrategyValid(adSelectStrategyBean)) {
            if (null != callback) {
                callback.onFail("OppoAdManager.downloadRewardVideo() -> activity被销毁||没有可用的策略");
            }
            return;
        }
        final long mapKey = adSelectStrategyBean.getPositionsBean().getId();
        // get() leaves the cached manager in the map, so playRewardVideo's later get() on the
        // same key finds an already-cached video.
        OppoRewardVideoManager rewardVideoManager = mRewardVideoCachedMap.get(mapKey);
        // An existing ready video finishes at once without any new load.
        if (null != rewardVideoManager && rewardVideoManager.isAdReady()) {
            if (null != callback) {
                callback.onFinish();
            }
            return;
        }
        // 当缓存不存在时，请求下载
        final OppoRewardVideoManager oppoRewardVideoManager = new OppoRewardVideoManager();
        oppoRewardVideoManager.loadRewardVideo2(activity, adSelectStrategyBean, new StrategyFinishCallback() {
            @Override
            public void onFinish() {
                mRewardVideoCachedMap.put(mapKey, oppoRewardVideoManager);
                if (null != callback) {
                    callback.onFinish();
                }
            }

            @Override
            public void onFail(String errorMessage) {
                if (null != callback) {
                    callback.onFail(errorMessage);
                }
            }
        });
    }

    /**
     * 展示激励视频
     */
    @Override
    public void playRewardVideo(final Activity activity, AdRequestParam adRequestParam, final AdSelectStrategyBean adSelectStrategyBean, final StrategyStateCallback callback) {
        // Playback always goes through downloadRewardVideo, which either finishes at once with a
        // cached video or loads one first.
        downloadRewardVideo(activity, adRequestParam, adSelectStrategyBean, new StrategyFinishCallback() {
            @Override
            public void onFinish() {
                // The manager is read from the map again because downloadRewardVideo reports
                // success without passing the manager back.
                long cacheKey = adSelectStrategyBean.getPositionsBean().getId();
                // 获取缓存的
                OppoRewardVideoManager oppoRewardVideoManager = mRewardVideoCachedMap.get(cacheKey);
                // Readiness is checked again before playing; a manager that is no longer ready
                // gives a failure and not a playback.
                if (null != oppoRewardVideoManager && oppoRewardVideoManager.isAdReady()) {
                    oppoRewardVideoManager.playRewardVideo(activity, callback);
                } else {
                    if (null != callback) {
                        callback.onFail("OppoAdManager.playRewardVideo() -> 没有可用的激励视频数据");
                    }
                }
            }

            @Override
            public void onFail(String errorMessage) {
                if (null != callback) {
                    callback.onFail(errorMessage);
                }
            }
        });
    }

    /**
     * 激励积分墙广告
     */
    @Override
    public void getIntegralWallAd(final Activity activity, final AdSelectStrategyBean adSelectStrategyBean, final MessageCallback callback) {
        // Unlike the other entry points, this one does not check device support or the network.
        if (null == activity || !StrategySelector.isStrategyValid(adSelectStrategyBean)) {
            if (null != callback) {
                callback.onFail("OppoAdManager.getIntegralWallAd() -> activity==null||没有可用策略");
            }
            return;
        }
        // 广告请求上报
        doRequestReport(adSelectStrategyBean, null);
        // Destroys the previous integral-wall ad so the field holds only the newest one.
        if (null != mIntegralWall) {
            mIntegralWall.destroyAd();
            mIntegralWall = null;
        }
        // The wall is a NativeAd created with the activity, the selected posid, the value 2 and a
        // reward listener whose events are forwarded to the message callback.
        mIntegralWall = new NativeAd(activity, adSelectStrategyBean.getSelectedStrategy().getPosid(), 2, new INativeRewardAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> datas) {
                Log.i(TAG_OPPO, "积分墙 -> 请求积分墙数据成功");
                // 广告响应上报
                doResponseReport(adSelectStrategyBean, null, null);
                if (null != callback) {
                    // The SDK's data list is passed on to the caller as it is, after the response
                    // report.
                    callback.onMessage(datas);
                }
            }

            @Override
            public void onReward(Object... extras) {
                Log.i(TAG_OPPO, "积分墙 -> 获取激励成功");
                if (null != callback) {
                    // Reward extras go to onMessages, while reward-failure extras below go to
                    // onEvent.
                    callback.onMessages(extras);
                }
            }

            @Override
            public void onRewardFail(Object... extras) {
                Log.i(TAG_OPPO, "积分墙 -> 获取激励失败");
                if (null != callback) {
                    callback.onEvent(extras);
                }

            }

            @Override
            public void onInstallCompleted(String pkgName) {
                Log.i(TAG_OPPO, "积分墙 -> 安装软件成功");
                if (null != callback) {
                    callback.onInstallCompleted(pkgName);
                }
            }

            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                Log.i(TAG_OPPO, "积分墙 -> 请求积分墙数据失败");
                if (null != callback) {
                    // Example: error code 10002 makes the caller receive onMessage(null); any
                    // other code, or a null error, makes it receive onFail with the error text.
                    if (null != nativeAdError && (nativeAdError.getCode() == 1003 || nativeAdError.getCode() == 10002 || nativeAdError.getCode() == 10004)) {
                        // 这几种错误码统一返回mes为null的消息
                        callback.onMessage(null);
                    } else {
                        // 其他的错误按照正常流程处理即可
                        callback.onFail("OppoAdManager.getIntegralWallAd() -> onAdFailed(), error : " + nativeAdError);
                    }
                }
            }

            @Override
            public void onAdError(NativeAdError nativeAdError, INativeAdData nativeAdData) {
                // onAdError always ends in onFail with the same message prefix as the failure
                // path.
                Log.i(TAG_OPPO, "积分墙 -> 请求积分墙数据Error");
                if (null != callback) {
                    callback.onFail("OppoAdManager.getIntegralWallAd() -> onAdFailed(), error : " + nativeAdError);
                }
            }
        });
        // The load is started only after the listener is attached through the constructor.
        mIntegralWall.loadAd();
    }

    /**
     * 释放广告资源
     */
    @Override
    public void releaseSplashAd() {
        if (null != mSplashAd) {
            mSplashAd.destroyAd();
            mSplashAd = null;
        }
    }

    /**
     * 释放原生广告资源
     */
    @Override
    public void releaseNativeAd() {
        // Drops every cached native item for every position; the items are discarded without any
        // SDK call.
        mCacheData.clear();
    }

    /**
     * 释放Banner广告资源
     */
    @Override
    public void releaseBannerAd() {
        // The listener reference is cleared before the banner is destroyed, so banner events that
        // arrive later find no listener to notify.
        Log.i(TAG_OPPO, "OppoAdManager.releaseBannerAd() -> 释放Banner广告资源");
        if (null != mBannerViewShowListenerSoftReference) {
            mBannerViewShowListenerSoftReference.clear();
            mBannerViewShowListenerSoftReference = null;
        }
        if (null != mBannerAd) {
            mBannerAd.destroyAd();
            mBannerAd = null;
        }
    }

    /**
     * 删除已缓存视频文件
     */
    @Override
    public void releaseVideoFile(long adId) {
        // The manager is removed before it is destroyed, so isVideoAdCached returns false for this
        // id from then on.
        Log.i(TAG_OPPO, "releaseVideoFile()");
        OppoRewardVideoManager oppoRewardVideoManager = mRewardVideoCachedMap.remove(adId);
        if (null != oppoRewardVideoManager) { // 释放激励视频资源
            oppoRewardVideoManager.destroyRewardVideo();
        }
    }

    /**
     * 释放积分墙广告资源
     */
    @Override
    public void releaseIntegralWallAd() {
        // The superclass release runs first, then the held wall ad is destroyed.
        super.releaseIntegralWallAd();
        if (null != mIntegralWall) {
            mIntegralWall.destroyAd();
            mIntegralWall = null;
        }
    }

    /**
     * 释放广告SDK
     */
    @Override
    public void releaseAdSdk(Context context) {
        // Shuts the SDK down through MobAdManager.exit; nothing here sets the fields held by this
        // instance back to null.
        MobAdManager.getInstance().exit(context);
    }

    /////////////////////////////////////// 以下是私有方法 //////////////////////////////////////////

    private boolean isSupportOppoAd() {
        // Only on devices for which RomUtils.isCofree() is true does the SDK decide support; a
        // RuntimeException from that query counts as unsupported. All other devices are treated as
        // supported.
        if (RomUtils.isCofree()) {
            boolean isSupport = false;
            try {
                isSupport = MobAdManager.getInstance().isSupportedMobile();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (!isSupport) {
                Log.i(TAG_OPPO, "该手机不支持OPPO广告");
            }
            return isSupport;
        }
        return true;
    }

    /**
     * 批量拉取资讯信息流数据
     */
    private void requestNativeAdData(final Context context, final String bookId, final AdSelectStrategyBean adSelectStrategyBean, final StrategyCallback strategyCallback) {
        // Only the fetch timeout is set; all other native parameters keep the SDK's defaults.
        NativeAdParams nativeAdParams = new NativeAdParams.Builder() // 源生广告请求参数构建
                        .setFetchTimeout(OPPO_NATIVE_AD_TIME_OUT)// 获取广告的超时时间
                        .build();
        Log.i(TAG_OPPO, "NativeAd requestNativeAdData(), startTime = " + System.currentTimeMillis());
        doRequestReport(adSelectStrategyBean, bookId); // 请求上报
        // The listener's responded flag ensures the strategy callback hears only the first of
        // onAdFailed, onAdSuccess and onAdError.
        NativeAd nativeAd = new NativeAd(context, adSelectStrategyBean.getSelectedStrategy().getPosid(), new INativeAdListener() {
            // 只回调一次结果
            boolean responded = false;

            /**
             * 原生广告加载失败
             */
            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                Log.i(TAG_OPPO, "NativeAd onAdFailed(), result:" + nativeAdError + ", time = " + System.currentTimeMillis());
                if (responded) {
                    return;
                }
                responded = true;
                if (null != strategyCallback) {
                    strategyCallback.onFail("OppoAdManager.requestNativeAdData() -> onAdFailed(), error : " + nativeAdError);
                }
            }
            /**
             * 原生广告加载结果
             */
            @Override
            public void onAdSuccess(List<INativeAdData> data) {
                Log.i(TAG_OPPO, "NativeAd onAdSuccess(), result:" + data + ", time = " + System.currentTimeMillis());
                // Only the first returned item is cached. Example: the SDK returns three items,
                // data.get(0) is appended under the position id and the other two are dropped.
                if (null != data && data.size() > 0 && null != data.get(0)) {
                    // 请求到的广告缓存到Map中
                    long mapKey = adSelectStrategyBean.getPositionsBean().getId();
                    // The list is read, created when absent, appended and put back, so repeated
                    // loads for one position make the queue longer.
                    List<INativeAdData> nativeAdDataList = mCacheData.get(mapKey);
                    INativeAdData nativeAdData = data.get(0);
                    if (null != nativeAdData) {
                        if (null == nativeAdDataList) {
                            nativeAdDataList = new ArrayList<>();
                        }
                        nativeAdDataList.add(nativeAdData);
                    }
                    mCacheData.put(mapKey, nativeAdDataList);
                    // 广告响应上报
                    doResponseReport(adSelectStrategyBean, bookId, AdTypeMapper.toAdType(data.get(0).getInteractionType()));
                    if (null != nativeAdData) {
                        // Each non-null image file's URL is logged and passed to cacheImgToNative
                        // before the callback runs.
                        List<INativeAdFile> iNativeAdFiles = nativeAdData.getImgFiles();
                        if (null != iNativeAdFiles && iNativeAdFiles.size() > 0) {
                            for (INativeAdFile iNativeAdFile : iNativeAdFiles) {
                                if (null == iNativeAdFile) {
                                    continue;
                                }
                                Log.i(TAG_OPPO, "加载的原生图片URL = " + iNativeAdFile.getUrl());
                                cacheImgToNative(iNativeAdFile.getUrl());
                            }
                        }
                    }
                    // Caching and the response report still happen when a result was already
                    // delivered; only the callback is skipped.
                    if (responded) {
                        return;
                    }
                    responded = true;
                    // 如果有数据，也认为拉取广告成功
                    if (null != strategyCallback) {
                        strategyCallback.onStrategySelected(adSelectStrategyBean);
                    }
                } else {
                    // This empty-data branch also checks and sets responded, so the strategy
                    // callback hears only the first outcome.
                    if (responded) {
                        return;
                    }
                    responded = true;
                    if (null != strategyCallback) {
                        strategyCallback.onFail("OppoAdManager.requestNativeAdData() -> 请求到的广告数据为空");
                    }
                }
            }

            /**
             * 拉取广告出错
             */
            @Override
            public void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
                // The error path reports to the callback only if no earlier outcome was delivered.
                Log.i(TAG_OPPO, "NativeAd onAdError(), result:" + nativeAdError + ", time = " + System.currentTimeMillis());
                if (responded) {
                    return;
                }
                responded = true;
                if (null != strategyCallback) {
                    strategyCallback.onFail("OppoAdManager.requestNativeAdData() -> onAdError(), error : " + nativeAdError);
                }
            }
        });
        nativeAd.loadAd(nativeAdParams);
    }

    private void requestBannerAdData(Context context, final String bookId, final AdSelectStrategyBean adSelectStrategyBean, final StrategyCallback strategyCallback) {
        // Any previous banner is released before the guard, so even a rejected call leaves no
        // banner and no banner listener.
        releaseBannerAd();
        final Activity activity = ActivityUtils.getActivity(context);
        if (null == activity || !StrategySelector.isStrategyValid(adSelectStrategyBean)) {
            if (null != strategyCallback) {
                strategyCallback.onFail("OppoAdManager.requestBannerAdData() -> activity==null||没有可用的策略");
            }
            return;
        }
        Log.i(TAG_OPPO, "BannerAd showBannerAd(), startTime = " + System.currentTimeMillis());
        doRequestReport(adSelectStrategyBean, bookId); // 请求上报
        // The field is assigned before loading starts, which is why onAdReady can still find it
        // set to null if the banner was released in the meantime.
        mBannerAd = new BannerAd(activity, adSelectStrategyBean.getSelectedStrategy().getPosid());
        mBannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdReady() {
                Log.i(TAG_OPPO, "BannerAd onAdReady(), time = " + System.currentTimeMillis());
                // A banner released before it became ready ends as a failure, and no response
                // report is sent.
                if (null == mBannerAd) {
                    if (null != strategyCallback) {
                        strategyCallback.onFail("OppoAdManager.requestBannerAdData() -> mBannerAd == null");
                    }
                } else {
                    doResponseReport(adSelectStrategyBean, bookId, null); // 响应上报
                    if (null != strategyCallback) {
                        strategyCallback.onStrategySelected(adSelectStrategyBean);
                    }
                }
            }

            @Override
            public void onAdShow() {
                Log.i(TAG_OPPO, "BannerAd onAdShow(), time = " + System.currentTimeMillis());
                // The stored show listener is told first, then the show report is sent; with no
                // listener set yet, only the report happens.
                if (null != mBannerViewShowListenerSoftReference && null != mBannerViewShowListenerSoftReference.get()) {
                    mBannerViewShowListenerSoftReference.get().onShow();
                }
                doShowReport(adSelectStrategyBean, bookId, null); // 展示上报
            }

            @Override
            public void onAdFailed(String msg) {
                Log.i(TAG_OPPO, "BannerAd onAdFailed(), result" + msg + ", time = " + System.currentTimeMillis());
                // The listeners are notified before the banner is released, because the release
                // clears mBannerViewShowListenerSoftReference.
                if (null != mBannerViewShowListenerSoftReference && null != mBannerViewShowListenerSoftReference.get()) {
                    mBannerViewShowListenerSoftReference.get().onFail("OppoAdManager.requestBannerAdData() -> onAdFailed(), error : " + msg);
                }
                if (null != strategyCallback) {
                    strategyCallback.onFail("OppoAdManager.requestBannerAdData() -> onAdFailed(), error : " + msg);
                }
                releaseBannerAd();
            }
            // As in the other listeners, the code-and-message failure overload does nothing.
            @Override
            public void onAdFailed(int code, String msg) {
            }

            @Override
            public void onAdClick() {
                Log.i(TAG_OPPO, "BannerAd onAdClick(), time = " + System.currentTimeMillis());
                // A banner click reaches the stored show listener as onProgress(1), the same
                // signal the splash path uses.
                if (null != mBannerViewShowListenerSoftReference && null != mBannerViewShowListenerSoftReference.get()) {
                    mBannerViewShowListenerSoftReference.get().onProgress(1);
                }
                doClickReport(adSelectStrategyBean, bookId, null); // 点击上报
            }

            @Override
            public void onAdClose() {
                Log.i(TAG_OPPO, "BannerAd onAdClose(), time = " + System.currentTimeMillis());
                // Closing notifies only the stored listener; the banner is not released here.
                if (null != mBannerViewShowListenerSoftReference && null != mBannerViewShowListenerSoftReference.get()) {
                    mBannerViewShowListenerSoftReference.get().onDismiss();
                }
            }
        });

        // A RuntimeException from loadAd is printed and not rethrown, and no callback is invoked
        // from here in that case.
        try {
            mBannerAd.loadAd();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从缓存列表中获取到可以使用的广告数据
     */
    private synchronized INativeAdData getAdValidNativeData(long mapKey, List<INativeAdData> cacheData) {
        // Removes items from the front until it finds a valid one. Example: the list [expired A,
        // valid B, C] loses A, the recursive call removes B and returns it, and [C] is put back.
        // An empty or missing list removes the key and returns null; the recursion depth equals
        // the number of leading invalid items.
        if (null == cacheData || cacheData.size() <= 0) {
            // 如果缓存列表数据为空或没有数据则将其从缓存map中删除
            mCacheData.remove(mapKey);
            return null;
        }
        INativeAdData iNativeAdData = cacheData.remove(0);
        if (null == iNativeAdData || !iNativeAdData.isAdValid()) {
            return getAdValidNativeData(mapKey, cacheData);
        } else {
            // 取完数据之后将map重新放入
            mCacheData.put(mapKey, cacheData);
            return iNativeAdData;
        }
    }

    /**
     * 封装成AdvBean做统一处理
     */
    private AdvBean convertToAdvBean(AdConfigDataResponse.PositionsBean.StrategiesBean strategiesBean, INativeAdData iNativeAdData) {
        // A null item or a strategy without styles gives null, which getClickAdViewShow reports as
        // a conversion failure.
        if (null == iNativeAdData || null == strategiesBean || null == strategiesBean.getStyles() || strategiesBean.getStyles().size() <= 0) {
            return null;
        }
        AdvBean advBean = new AdvBean();
        // The style comes from the strategy configuration, and its id, width and height set the
        // layout of the built item.
        AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean configDataStyle = getStyleByConfigData(strategiesBean, iNativeAdData);
        if (null == configDataStyle) {
            return null;
        }
        advBean.setStyle(configDataStyle.getId());
        AdvMaterialBean advMaterialBean = new AdvMaterialBean();
        advMaterialBean.setTitle(iNativeAdData.getTitle());
        advMaterialBean.setContent(iNativeAdData.getDesc());
        advMaterialBean.setAdType(AdTypeMapper.toAdType(iNativeAdData.getInteractionType()));
        advMaterialBean.setPlatform(getPlatform());
        advMaterialBean.setAdLogoType(1);
        // The logo URL is set only when non-empty; otherwise the gap is logged and the bean keeps
        // no logo URL.
        INativeAdFile logoFile = iNativeAdData.getLogoFile();
        if (null != logoFile && !TextUtils.isEmpty(logoFile.getUrl())) {
            advMaterialBean.setAdLogoUrl(logoFile.getUrl());
        } else {
            Log.i(TAG_OPPO, "OppoAdManager.convertToAdvBean() -> \"广告\"logo为null");
        }
        List<INativeAdFile> iconFiles = iNativeAdData.getIconFiles();
        // Icon URLs are set whenever the SDK gave any icon files, even if filtering leaves the
        // list empty.
        if (null != iconFiles && iconFiles.size() > 0) {
            List<String> iconUrls = new ArrayList<>();
            for (INativeAdFile iNativeAdFile : iconFiles) {
                if (null != iNativeAdFile) {
                    if (!TextUtils.isEmpty(iNativeAdFile.getUrl())) {
                        iconUrls.add(iNativeAdFile.getUrl());
                    }
                }
            }
            advMaterialBean.setIconUrls(iconUrls);
        }
        advMaterialBean.setClickBtnText(iNativeAdData.getClickBnText());
        // The image array is set only when at least one URL survives. Example: two image files,
        // one with an empty URL, give an array of length 1.
        List<String> imgUrls = new ArrayList<>();
        List<INativeAdFile> iNativeAdFiles = iNativeAdData.getImgFiles();
        if (null != iNativeAdFiles && iNativeAdFiles.size() > 0) {
            for (INativeAdFile iNativeAdFile : iNativeAdFiles) {
                if (null == iNativeAdFile) {
                    continue;
                }
                if (!TextUtils.isEmpty(iNativeAdFile.getUrl())) {
                    imgUrls.add(iNativeAdFile.getUrl());
                }
            }
        }
        int imgUrlsSize = imgUrls.size();
        if (imgUrlsSize > 0) {
            advMaterialBean.setImageUrls(imgUrls.toArray(new String[imgUrlsSize]));
        }
        // The size comes from the configured style, not from the ad item.
        advMaterialBean.setStyleWidth(configDataStyle.getWidth());
        advMaterialBean.setStyleHeight(configDataStyle.getHeight());
        advBean.setMaterial(advMaterialBean);
        return advBean;
    }

    /**
     * 从配置数据中获得策略匹配的style
     */
    private AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean getStyleByConfigData(AdConfigDataResponse.PositionsBean.StrategiesBean strategiesBean, INativeAdData iNativeAdData) {
        // Returns the first non-null style in the strategy's list. The ad item is only checked for
        // null and plays no part in the choice. Example: the styles [null, S1, S2] give S1.
        if (null == strategiesBean || null == strategiesBean.getStyles() || null == iNativeAdData) {
            return null;
        }
        List<AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean> styleBeanList = strategiesBean.getStyles();
        if (null == styleBeanList || styleBeanList.size() == 0) {
            return null;
        }
        for (AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean styleBean : styleBeanList) {
            if (null == styleBean) {
                continue;
            }
            return styleBean;
        }
        return null;
    }

    /**
     * Init parameter updates are ignored; init reads only the debug flag and the app id.
     */
    @Override
    public void updateInitParam(AdInitParam initParam) {

    }
}
