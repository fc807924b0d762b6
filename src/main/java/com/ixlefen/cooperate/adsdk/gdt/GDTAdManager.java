/*
 * Connects the app's shared ad layer to a third-party ad SDK: it sets up the SDK, runs splash,
 * interaction and reward-video ads, and loads, caches and renders native and banner ads. The
 * manager holds four pieces of state that its calls share: the native image cache, the native
 * video cache, the reward-video cache and the single banner view. Native and banner ads run in two
 * steps. requestAdShowData loads ads, or checks the cache, and reports through the
 * StrategyCallback. getClickAdViewShow then takes one prepared ad and builds a view from it.
 * Reward videos follow the same pattern: downloadRewardVideo fills the cache, and playRewardVideo
 * shows the cached entry.
 */
package com.ixlefen.cooperate.adsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;
import com.qq.reader.common.utils.RomUtils;
import com.tencent.mars.xlog.Log;
import com.ixlefen.cooperate.adsdk.config.AdRules;
import com.ixlefen.cooperate.adsdk.interfaces.AdStatusCallback;
import com.ixlefen.cooperate.adsdk.interfaces.ViewCallback;
import com.ixlefen.cooperate.adsdk.interfaces.MessageCallback;
import com.ixlefen.cooperate.adsdk.interfaces.IntCallback;
import com.ixlefen.cooperate.adsdk.interfaces.strategy.StrategyCallback;
import com.ixlefen.cooperate.adsdk.interfaces.strategy.StrategyFinishCallback;
import com.ixlefen.cooperate.adsdk.interfaces.strategy.StrategyStateCallback;
import com.ixlefen.cooperate.adsdk.util.AdLogger;
import com.ixlefen.cooperate.adsdk.util.AdReportHelper;
import com.ixlefen.cooperate.adsdk.util.ActivityUtils;
import com.ixlefen.cooperate.adsdk.util.NetworkUtil;
import com.ixlefen.cooperate.adsdk.util.StrategySelector;
import com.ixlefen.cooperate.adsdk.util.StyleChecker;
import com.ixlefen.cooperate.adsdk.gdt.callback.InteractionCallback;
import com.ixlefen.cooperate.adsdk.gdt.lifecycle.AdLifecycleFragment;
import com.ixlefen.cooperate.adsdk.gdt.login.GdtAdLoginUtils;
import com.ixlefen.cooperate.adsdk.gdt.view.GdtBannerAdView;
import com.ixlefen.cooperate.adsdk.gdt.view.GdtInteractionAd;
import com.ixlefen.cooperate.adsdk.gdt.view.GdtRewardVideoView;
import com.ixlefen.cooperate.adsdk.gdt.view.GdtSplashView;
import com.ixlefen.cooperate.adsdk.gdt.model.GDTNativeVideoAdWrapper;
import com.ixlefen.cooperate.adsdk.manager.AbsAdManager;
import com.ixlefen.cooperate.adsdk.item.AdItemBuilder;
import com.ixlefen.cooperate.adsdk.item.AdItemHolder;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：
 * 广点通管理类
 */
public class GDTAdManager extends AbsAdManager {

    public static final String TAG = "GDTAdManager";
    private static final String LIFECYCLE_FRAGMENT_TAG = "AD_GDT_LIFE_CYCLE_FRAGMENT";
    /**
     * Used in three places: as the number of ads asked for per load, as the number of request
     * reports sent per load, and as the cache threshold. A cached list refills once it holds this
     * many entries or fewer.
     */
    private static final int GDT_NATIVE_AD_REQUEST_COUNT = 1;
    /**
     * The age limit for a cached native video ad: 60 * 60 * 1000 = 3,600,000 ms, which is one
     * hour. removeExpiredNativeVideoAds measures each wrapper's load time against it.
     */
    public static final long GDT_NATIVE_VIDEO_VALID_TIME = 60 * 60 * 1000;

    //保存开屏广告是否是冷启动
    private boolean mIsSplashColdStart;
    //新广点通初始化入参
    private AdInitParam mAdInitParam;
    //Native广告视图缓存：key是广告位ID
    private final Map<Long, List<NativeUnifiedADData>> mNativeAdCachedMap = new ConcurrentHashMap<>();
    //新的Native视频广告视图缓存
    private final Map<Long, List<GDTNativeVideoAdWrapper>> mNativeVideoAdCachedMap = new HashMap<>();
    //激励视频缓存：key是广告位置
    private final Map<Long, GdtRewardVideoView> mRewardVideoCachedMap = new ConcurrentHashMap<>();

    //Banner广告视图
    private GdtBannerAdView mBannerView;

    /**
     * Only stores the parameter. It must be called before init for the device-info block in init
     * to see a non-null value.
     */
    @Override
    public void updateInitParam(AdInitParam adInitParam) {
        mAdInitParam = adInitParam;
    }

    /**
     * The device info, when set, is passed to GlobalSetting before the SDK's initWith call.
     * Setting the cold-start flag here means the first splash shown after each init counts as a
     * cold start.
     */
    @Override
    public void init(Context context) {
        // Device info is sent only when init parameters exist and RomUtils.isOppo() returns true.
        // A JSONException is printed, and init then goes on to initialize the SDK without the
        // device info.
        if (mAdInitParam != null && RomUtils.isOppo()) {
            try {
                JSONObject deviceInfo = new JSONObject();
                deviceInfo.put("imei", mAdInitParam.getImei());
                deviceInfo.put("lat", mAdInitParam.getLat());
                deviceInfo.put("lng", mAdInitParam.getLng());
                Log.d(TAG, "GDTAdManager.init() -> deviceInfo = " + deviceInfo.toString()); //Log
                GlobalSetting.setDeviceInfo(deviceInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //广点通初始化
        GDTADManager.getInstance().initWith(context, getAppId());
        // showSplashViewAd reads this flag and then clears it.
        mIsSplashColdStart = true;
    }

    /**
     * Checks the wrapper and strategy, then passes all rendering and status callbacks to a new
     * GdtSplashView.
     */
    @Override
    public void showSplashViewAd(final AdSelectStrategyBean bean, final AdSplashAdWrapper adSplashAdWrapper, final AdStatusCallback adStatusCallback) {
        // An invalid request reports a failure through the callback, and the cold-start flag keeps
        // its value for the next attempt.
        if (adSplashAdWrapper == null || !StrategySelector.isStrategyValid(bean)) {
            Log.d(TAG, "GDTAdManager.showSplashViewAd() -> \u8bf7\u6c42\u53c2\u6570\u5f02\u5e38"); //Log
            if (adStatusCallback != null) {
                adStatusCallback.onFail("GDTAdManager.showSplashViewAd() -> \u8bf7\u6c42\u53c2\u6570\u5f02\u5e38");
            }
            return;
        }
        //显示开屏广告
        new GdtSplashView().show(getAppId(), mIsSplashColdStart, adSplashAdWrapper, bean, adStatusCallback);
        // Cleared after the first show, so every later splash in this process is passed false
        // until init runs again.
        mIsSplashColdStart = false;
    }

    /**
     * The native check is decided entirely by StyleChecker.hasAvailableStyle for this strategy.
     */
    @Override
    public boolean isNative(AdSelectStrategyBean bean) {
        return StyleChecker.hasAvailableStyle(bean);
    }

    /**
     * A strategy counts as banner only when it is valid, has a non-empty style list, and its first
     * style passes AdRules.isClickInLogoArea for the strategy's platform. Any other style in the
     * list is ignored.
     */
    @Override
    public boolean isBanner(final AdSelectStrategyBean bean) {
        if (!StrategySelector.isStrategyValid(bean)) {
            return false;
        }
        List<AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean> styles = bean.getSelectedStrategy().getStyles();
        if (styles == null || styles.isEmpty()) {
            return false;
        }
        // Only the first style is examined. A null first entry makes the result false even when
        // later entries exist.
        AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean styleBean = styles.get(0);
        if (styleBean == null) {
            return false;
        }
        // Native is checked before banner in both request and show, so a strategy that passes both
        // checks takes the native path.
        return AdRules.getInstance().isClickInLogoArea(bean.getSelectedStrategy().getPlatform(), styleBean.getId());
    }

    /**
     * This is the load step of the native and banner flows, and getClickAdViewShow relies on its
     * results. A native strategy either reuses the cache or loads from the network, then reports
     * onStrategySelected. A banner strategy replaces mBannerView. Any other strategy fails at
     * once.
     */
    @Override
    public void requestAdShowData(Context context, final AdParamWrapper adParamWrapper, final StrategyCallback callback) {
        if (adParamWrapper == null || adParamWrapper.getAdRequestParam() == null || !StrategySelector.isStrategyValid(adParamWrapper.getAdSelectStrategyBean())) {
            Log.d(TAG, "GDTAdManager.requestAdShowData() -> \u8bf7\u6c42\u53c2\u6570\u5f02\u5e38"); //Log
            if (callback != null) {
                callback.onFail("GDTAdManager.requestAdShowData() -> \u8bf7\u6c42\u53c2\u6570\u5f02\u5e38");
            }
            return;
        }
        final AdSelectStrategyBean strategy = adParamWrapper.getAdSelectStrategyBean();
        final String bookId = adParamWrapper.getAdRequestParam().getBookId();
        //如果是原生广告
        if (isNative(strategy)) {
            long adPositionId = strategy.getPositionsBean().getId();
            // Stale video ads are dropped before counting, so expired entries cannot stop a
            // reload.
            removeExpiredNativeVideoAds(adPositionId);
            //是否需要从网络获取原生视频
            boolean needLoadNativeVideo = !isContainsNativeVideoAdStyle(strategy.getSelectedStrategy()) || mNativeVideoAdCachedMap.get(adPositionId) == null || mNativeVideoAdCachedMap.get(adPositionId).size() <= GDT_NATIVE_AD_REQUEST_COUNT;
            //是否需要获取原生非视频广告：只有需要获取视频广告时才有可能需要获取原生非视频广告
            boolean needLoadNativeView = needLoadNativeVideo && (!isContainsNativeViewAdStyle(strategy.getSelectedStrategy()) || mNativeAdCachedMap.get(adPositionId) == null || mNativeAdCachedMap.get(adPositionId).size() <= GDT_NATIVE_AD_REQUEST_COUNT);
            // The network is skipped only when both video and image needs are already met. Trace
            // with the count of 1: a strategy with image styles only and 3 cached image ads gives
            // needLoadNativeVideo = true (no video style) and needLoadNativeView = false, because
            // 3 > 1, so the cache is used. With 1 cached image ad the load runs.
            if (!needLoadNativeView) {
                AdLogger.logWithTag(TAG, "GDTAdManager.requestAdShowData() -> \u83b7\u53d6Native\u5e7f\u544a\uff0c\u53d6\u7f13\u5b58", strategy);
                if (callback != null) {
                    callback.onStrategySelected(strategy);
                }
            } else {
                //网络获取
                AdLogger.logWithTag(TAG, "GDTAdManager.requestAdShowData() -> \u83b7\u53d6Native\u5e7f\u544a\uff0c\u8bf7\u6c42\u7f51\u7edc\u6570\u636e", strategy);
                // onStrategySelected is reported later, from the SDK's load callback, after the
                // caches have been filled.
                requestNativeAdData(context, adParamWrapper.getAdRequestParam(), strategy, callback);
            }
        } else if (isBanner(strategy)) {
            //如果是Banner广告：再次请求前释放掉上一次banner广告
            releaseBannerAd();
            //网络获取
            Activity activity = ActivityUtils.getActivity(context);
            if (activity == null) {
                Log.d(TAG, "GDTAdManager.requestAdShowData() -> activity==null"); //Log
                if (callback != null) {
                    callback.onFail("GDTAdManager.requestAdShowData() -> activity==null");
                }
                return;
            }
            // The new banner view is stored before it loads, so getClickAdViewShow can find it. A
            // later failure clears it through releaseBannerAd.
            mBannerView = new GdtBannerAdView();
            mBannerView.loadShowBannerAdView(activity, getAppId(), strategy, bookId, new InteractionCallback() {
                @Override
                public void onAdReceived() {
                    if (callback != null) {
                        callback.onStrategySelected(strategy);
                    }
                }

                // Releasing on failure sets mBannerView to null. A following getClickAdViewShow
                // call then fails at its mBannerView null check and does not hand out a broken
                // view.
                @Override
                public void onFail(String msg) {
                    //fail后释放资源
                    releaseBannerAd();
                    if (callback != null) {
                        callback.onFail(msg);
                    }
                }
            });
        } else {
            Log.d(TAG, "GDTAdManager.requestAdShowData() -> \u7c7b\u578b\u5f02\u5e38\uff1a\u975e\u539f\u751f\u6216Banner\u5e7f\u544a");//Log
            if (callback != null) {
                callback.onFail("GDTAdManager.requestAdShowData() -> \u7c7b\u578b\u5f02\u5e38\uff1a\u975e\u539f\u751f\u6216Banner\u5e7f\u544a");
            }
        }
    }

    /**
     * This is the show step: it removes one cached native ad, or takes the prepared banner, and
     * returns a view through viewCallback. Every native ad taken here is removed from its cache
     * for good, even when a later step fails. isLargave decides whether the container is shown at
     * once or left for the caller to show later.
     */
    @Override
    public void getClickAdViewShow(final Context context, AdParamWrapper adParamWrapper, final ViewCallback viewCallback, AdStatusCallback adStatusCallback, boolean isLargave) {
        if (context == null || adParamWrapper == null || adParamWrapper.getAdRequestParam() == null || !StrategySelector.isStrategyValid(adParamWrapper.getAdSelectStrategyBean())) {
            Log.d(TAG, "GDTAdManager.getClickAdViewShow() -> \u8bf7\u6c42\u53c2\u6570\u5f02\u5e38"); //Log
            if (viewCallback != null) {
                viewCallback.onFail("GDTAdManager.getClickAdViewShow() -> \u8bf7\u6c42\u53c2\u6570\u5f02\u5e38");
            }
            return;
        }
        final AdSelectStrategyBean strategy = adParamWrapper.getAdSelectStrategyBean();
        final AdRequestParam adRequestParam = adParamWrapper.getAdRequestParam();
        final String bookId = adRequestParam.getBookId();
        long adPositionId = strategy.getPositionsBean().getId();
        //如果是原生广告
        if (isNative(strategy)) {
            AdLogger.logWithTag(TAG, "GDTAdManager.getClickAdViewShow() -> \u539f\u751f\u5e7f\u544a start", strategy);
            NativeUnifiedADData adData = null;
            // Expired video ads are pruned first, so an ad older than the one-hour limit is never
            // handed out.
            removeExpiredNativeVideoAds(adPositionId);
            //首先获取原生视频广告
            if ((isContainsNativeVideoAdStyle(strategy.getSelectedStrategy()) || isContainsNativeLogoAdStyle(strategy.getSelectedStrategy())) && mNativeVideoAdCachedMap.get(adPositionId) != null && mNativeVideoAdCachedMap.get(adPositionId).size() > 0 && mNativeVideoAdCachedMap.get(adPositionId).get(0) != null) {
                // Video ads are preferred. They are taken when the strategy has a video style, or
                // a style that passes the title-area rule, and the first cached entry is non-null.
                List<GDTNativeVideoAdWrapper> nativeAdViewWrappers = mNativeVideoAdCachedMap.get(adPositionId);
                //移除缓存
                adData = nativeAdViewWrappers.remove(0).getNativeVideoAd();
                //更新缓存
                mNativeVideoAdCachedMap.put(adPositionId, nativeAdViewWrappers);
            }
            //若找不到原生视频广告则获取原生非视频广告
            if (adData == null && isContainsNativeViewAdStyle(strategy.getSelectedStrategy())) {
                //获取缓存移除不用的
                List<NativeUnifiedADData> viewAds = mNativeAdCachedMap.get(adPositionId);
                // Image ads are used only as a fallback: when no video ad was taken and the
                // strategy has at least one non-video style.
                if (viewAds != null && !viewAds.isEmpty() && viewAds.get(0) != null) {
                    //获取缓存
                    adData = viewAds.remove(0);
                    //更新缓存
                    mNativeAdCachedMap.put(adPositionId, viewAds);
                }
            }
            //如果原生广告数据为空
            if (adData == null) {
                Log.d(TAG, "GDTAdManager.getClickAdViewShow() -> \u6ca1\u6709\u53ef\u7528\u7684\u5e7f\u544a\u6570\u636e"); //Log
                if (viewCallback != null) {
                    viewCallback.onFail("GDTAdManager.getClickAdViewShow() -> \u6ca1\u6709\u53ef\u7528\u7684\u5e7f\u544a\u6570\u636e");
                }
                return;
            }
            //获取到广告数据后，需自己从返回数据中获取广告大图、图文等样式，并自己做界面渲染
            final int gdtStyle = getGdtImgStyle(adData);
            // Maps the SDK show type to an internal style code (for example, SDK type 3 becomes
            // 4), then turns the ad into the shared AdvBean. This fails when no configured style
            // matches that code.
            AdvBean dataItemAdv = changeToAdvBean(gdtStyle, strategy.getSelectedStrategy(), adData);
            if (dataItemAdv == null) {
                Log.d(TAG, "GDTAdManager.getClickAdViewShow() -> \u6570\u636e\u8f6c\u6362\u6210\u7edf\u4e00\u5c01\u88c5AdvBean\u5931\u8d25"); //Log
                if (viewCallback != null) {
                    viewCallback.onFail("GDTAdManager.getClickAdViewShow() -> \u6570\u636e\u8f6c\u6362\u6210\u7edf\u4e00\u5c01\u88c5AdvBean\u5931\u8d25");
                }
                return;
            }
            // Size information from the strategy is attached before the item is built, so
            // AdItemBuilder can lay out the view.
            dataItemAdv.setAdSizeWrapper(strategy.getAdSizeWrapper());
            //生成
            final AdItemHolder adItem = AdItemBuilder.buildAdItem(context, dataItemAdv);
            //如果广告对象不存在，返回失败
            if (adItem == null || adItem.getViewHolderRef() == null) {
                Log.d(TAG, "GDTAdManager.getClickAdViewShow() -> dataItemAdv==null"); //Log
                if (viewCallback != null) {
                    viewCallback.onFail("GDTAdManager.getClickAdViewShow() -> dataItemAdv==null");
                }
                return;
            }
            // The shared status callback is attached to the item before the view is checked, so it
            // receives this item's events.
            adItem.setAdListener(adStatusCallback);
            AdItemView baseViewHolder = (AdItemView) adItem.getViewHolderRef().get();
            //如果广告的版式不存在，返回失败
            if (baseViewHolder == null) {
                Log.d(TAG, "GDTAdManager.getClickAdViewShow() -> baseViewHolder==null"); //Log
                if (viewCallback != null) {
                    viewCallback.onFail("GDTAdManager.getClickAdViewShow() -> baseViewHolder==null");
                }
                return;
            }
            //如果广告视图或容器不存在，返回失败
            View itemView = baseViewHolder.itemView;
            // The container holds the reporting and show logic. The item view is what the SDK
            // wraps and binds.
            final AdConstraintLayout adContainer = baseViewHolder.getAdContainer();
            if (itemView == null || adContainer == null) {
                Log.d(TAG, "GDTAdManager.getClickAdViewShow() -> baseViewHolder.itemView==null||adContainer==null"); //Log
                if (viewCallback != null) {
                    viewCallback.onFail("GDTAdManager.getClickAdViewShow() -> baseViewHolder.itemView==null||adContainer==null");
                }
                return;
            }
            //标记为原生广告
            adContainer.setAdMold(2);
            // The rule, and the report wrapper with the request, strategy and null, give the
            // container what it needs to report the show later.
            adContainer.setAdBusinessConfig(strategy.getSelectedStrategy().getRule());
            adContainer.setAdShowReportWrapper(new AdShowReportWrapper(adRequestParam, strategy, null));
            // A final copy of the ad, so the anonymous listeners below can capture it.
            final NativeUnifiedADData finalAdData = adData;
            // When the container is shown, the ad is resumed. When it is reset, this request's
            // uuid is removed from the lifecycle fragment that addLifeCycleData may have
            // registered.
            adContainer.setOnAdShowListener(new AdConstraintLayout.OnAdShowListener() {
                @Override
                public void onAdShown() {
                    finalAdData.resume();
                }

                @Override
                public void onAdReset() {
                    removeLifeCycleData(context, adRequestParam.getUuid());
                }
            });

            // 将广点通ADView加入到自己的容器
            NativeAdContainer nativeAdContainer = new NativeAdContainer(itemView.getContext());
            // The item view is placed inside the SDK's NativeAdContainer. That wrapper, not the
            // item view, is returned to the caller and passed to bindAdToView.
            nativeAdContainer.addView(itemView);

            Log.d(TAG, "GDTAdManager.getClickAdViewShow() -> \u539f\u751f\u5e7f\u544a success"); //Log
            // 将自定义视图添加至广告对象以完成渲染
            List<View> clickableViews = new ArrayList<>();
            // Only the custom container is registered as clickable, so clicks elsewhere in the
            // wrapper are not passed to the SDK's click handling.
            clickableViews.add(adContainer);
            // Zero-by-zero layout params are passed to bindAdToView as the SDK argument.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
            // Binding attaches the SDK's tracking to the wrapper. Exposure and click events then
            // arrive through the listener set next.
            adData.bindAdToView(itemView.getContext(), nativeAdContainer, layoutParams, clickableViews);
            // An SDK exposure shows the container. A click sends a click report for this strategy
            // and book. Errors and status changes are only logged.
            adData.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    AdLogger.logWithTag(TAG, "GDTAdManager.getClickAdViewShow() -> onADExposed()", strategy);//Log
                    if (adContainer != null) {
                        adContainer.show();
                    }
                }

                @Override
                public void onADClicked() {
                    AdLogger.logWithTag(TAG, "GDTAdManager.getClickAdViewShow() -> onADClicked()", strategy); //Log
                    //点击上报
                    doClickReport(strategy, bookId, null);
                }

                @Override
                public void onADError(AdError error) {
                    AdLogger.logWithTag(TAG, "GDTAdManager.getClickAdViewShow() -> error : code = " + error.getErrorCode() + ",message = " + error.getErrorMsg(), strategy);//Log
                }

                @Override
                public void onADStatusChanged() {
                    AdLogger.logWithTag(TAG, "GDTAdManager.getClickAdViewShow() -> onADStatusChanged()", strategy);//Log
                }
            });
            // The wrapper goes to the caller before video setup, so the video code below works on
            // a view the caller already holds.
            if (viewCallback != null) {
                viewCallback.onView(nativeAdContainer);
                //如果广告非自动延时展示逻辑
                if (!isLargave) {
                    // Shown only when the caller did not ask for delayed display. With isLargave
                    // true, showing is left to onADExposed or the caller.
                    adContainer.show();
                }
            }
            //有视频的话需要手动设置播放器
            if (gdtStyle == 4 || gdtStyle == 6) {
                // Internal codes 4 and 6 are the two video styles. A layout with no video
                // container gets no player, and the method ends here.
                if (adContainer.getNativeVideoContainer() == null) {
                    return;
                }
                // The container is cleared first, so a MediaView from earlier use does not remain
                // next to the new one.
                adContainer.getNativeVideoContainer().removeAllViews();
                //不是wifi状态则去加载按钮
                if (!NetworkUtil.isWifiConnected()) {
                    // Without wifi, playback waits for the user: the play indicator is shown, and
                    // a tap on the preview hides it, disables further taps and starts the video.
                    if (adContainer.getNativeVideoPlayView() != null) {
                        adContainer.getNativeVideoPlayView().setVisibility(View.VISIBLE);
                    }
                    if (adContainer.getNativeVideoPreview() != null) {
                        adContainer.getNativeVideoPreview().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.d(TAG, "GDTAdManager.getClickAdViewShow() -> \u70b9\u51fb\u4e86\u539f\u751f\u89c6\u9891\u7684\u9884\u89c8\u56fe"); //Log
                                if (adContainer.getNativeVideoPlayView() != null) {
                                    adContainer.getNativeVideoPlayView().setVisibility(View.GONE);
                                    adContainer.getNativeVideoPreview().setClickable(false);
                                }
                                showNativeVideoView(context, adRequestParam, strategy, finalAdData, adContainer);
                            }
                        });
                    }
                } else {
                    // With wifi, the MediaView is created and bound at once.
                    showNativeVideoView(context, adRequestParam, strategy, finalAdData, adContainer);
                }
            }

        } else if (isBanner(strategy)) {
            // Banner display depends on a successful earlier requestAdShowData call, which created
            // and loaded mBannerView.
            AdLogger.logWithTag(TAG, "GDTAdManager.getClickAdViewShow() -> Banner\u5e7f\u544a start", strategy); //Log
            //如果是Banner广告
            if (mBannerView == null) {
                Log.d(TAG, "GDTAdManager.getClickAdViewShow() -> mBannerView==null"); //Log
                if (viewCallback != null) {
                    viewCallback.onFail("GDTAdManager.getClickAdViewShow() -> mBannerView==null");
                }
                return;
            }
            // A banner holder with no view inside is released before failing, so the next request
            // starts fresh.
            if (mBannerView.getBannerView() == null) {
                releaseBannerAd();
                Log.d(TAG, "GDTAdManager.getClickAdViewShow() -> mBannerView.getUnifiedBannerView()==null");
                if (viewCallback != null) {
                    viewCallback.onFail("GDTAdManager.getClickAdViewShow() -> mBannerView.getUnifiedBannerView()==null");
                }
                return;
            }
            //封装的类统一接管
            mBannerView.setAdListener(adStatusCallback);
            // The status callback is attached to the banner before its view is handed over, so it
            // receives the banner's events.
            Log.d(TAG, "GDTAdManager.getClickAdViewShow() -> Banner\u5e7f\u544a success"); //Log
            if (viewCallback != null) {
                viewCallback.onView(mBannerView.getBannerView());
            }
        } else {
            Log.d(TAG, "GDTAdManager.getClickAdViewShow() -> \u975e\u539f\u751f\u6216Banner\u5e7f\u544a"); //Log
            if (viewCallback != null) {
                viewCallback.onFail("GDTAdManager.getClickAdViewShow() -> \u975e\u539f\u751f\u6216Banner\u5e7f\u544a");
            }
        }
    }

    /**
     * Rejects an invalid strategy, or an activity that is null or finishing, then passes loading
     * and display to a new GdtInteractionAd.
     */
    @Override
    public void showInteractionAd(Activity activity, String msgUuid, final AdSelectStrategyBean bean, final IntCallback callback) {
        if (activity == null || activity.isFinishing() || !StrategySelector.isStrategyValid(bean)) {
            Log.d(TAG, "GDTAdManager.showInteractionAd() -> activity\u88ab\u9500\u6bc1||\u6ca1\u6709\u53ef\u7528\u7b56\u7565"); //Log
            if (callback != null) {
                callback.onFail("GDTAdManager.showInteractionAd() -> activity\u88ab\u9500\u6bc1||\u6ca1\u6709\u53ef\u7528\u7b56\u7565");
            }
            return;
        }
        new GdtInteractionAd().showInteractionAd(activity, getAppId(), msgUuid, bean, callback);
    }

    /**
     * A video counts as cached only when an entry exists for the position id and that entry
     * reports isReady. A loaded but unready entry returns false.
     */
    @Override
    public boolean isVideoAdCached(AdSelectStrategyBean bean) {
        if (!StrategySelector.isStrategyValid(bean)) {
            return false;
        }
        GdtRewardVideoView gdtFullVideo = mRewardVideoCachedMap.get(bean.getPositionsBean().getId());
        return gdtFullVideo != null && gdtFullVideo.isReady();
    }

    /**
     * Loads a reward video into mRewardVideoCachedMap, keyed by position id. When a ready entry
     * already exists, it finishes at once without loading.
     */
    @Override
    public void downloadRewardVideo(final Activity activity, final AdRequestParam adRequestParam, final AdSelectStrategyBean strategy, final StrategyFinishCallback finishCallback) {
        if (activity == null || activity.isDestroyed() || !StrategySelector.isStrategyValid(strategy)) {
            Log.d(TAG, "GDTAdManager.downloadRewardVideo() -> activity\u88ab\u9500\u6bc1||\u6ca1\u6709\u53ef\u7528\u7684\u7b56\u7565"); //Log
            if (finishCallback != null) {
                finishCallback.onFail("GDTAdManager.downloadRewardVideo() -> activity\u88ab\u9500\u6bc1||\u6ca1\u6709\u53ef\u7528\u7684\u7b56\u7565");
            }
            return;
        }
        //如果经检查后已经有缓存
        if (isVideoAdCached(strategy)) {
            // The cache hit is reported as a normal finish, which lets playRewardVideo treat a
            // cached video and a fresh load the same way.
            if (finishCallback != null) {
                finishCallback.onFinish();
            }
            return;
        }
        //缓存广告
        final GdtRewardVideoView gdtFullVideo = new GdtRewardVideoView();
        // The loader is created before the call so the success callback can store this exact
        // instance.
        gdtFullVideo.load(activity, getAppId(), adRequestParam, strategy, new StrategyFinishCallback() {
            @Override
            public void onFinish() {
                // The entry is stored only on success, so a failed load leaves no unready entry in
                // the cache.
                mRewardVideoCachedMap.put(strategy.getPositionsBean().getId(), gdtFullVideo);
                if (finishCallback != null) {
                    finishCallback.onFinish();
                }
            }

            @Override
            public void onFail(String msg) {
                if (finishCallback != null) {
                    finishCallback.onFail(msg);
                }
            }
        });
    }

    /**
     * Ensures a video is cached first, then shows it. Download failures, including an invalid
     * activity or strategy, are passed to the caller.
     */
    @Override
    public void playRewardVideo(final Activity activity, final AdRequestParam adRequestParam, final AdSelectStrategyBean strategy, final StrategyStateCallback callback) {

        // Because downloadRewardVideo ends at once when a ready video exists, a preloaded video
        // plays without a new load.
        downloadRewardVideo(activity, adRequestParam, strategy, new StrategyFinishCallback() {
            @Override
            public void onFinish() {

                // The cache is checked again after the download, and the video is shown only when
                // its entry reports ready. The entry stays in the map after show until
                // releaseVideoFile removes it.
                final GdtRewardVideoView gpFullVideo = mRewardVideoCachedMap.get(strategy.getPositionsBean().getId());
                if (gpFullVideo != null && gpFullVideo.isReady()) {
                    gpFullVideo.show(activity, callback);
                } else {
                    Log.d(TAG, "GDTAdManager.playRewardVideo() -> \u6ca1\u6709\u53ef\u64ad\u653e\u7684\u6fc0\u52b1\u89c6\u9891"); //Log
                    if (callback != null) {
                        callback.onFail("GDTAdManager.playRewardVideo() -> \u6ca1\u6709\u53ef\u64ad\u653e\u7684\u6fc0\u52b1\u89c6\u9891");
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Log.d(TAG, msg); //Log
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    /**
     * The callback always gets a failure message, and nothing else happens.
     */
    @Override
    public void getIntegralWallAd(Activity activity, AdSelectStrategyBean bean, MessageCallback msgCallback) {
        if (msgCallback != null) {
            msgCallback.onFail("GDTAdManager.getIntegralWallAd() -> \u4e0d\u652f\u6301\u79ef\u5206\u5899\u5e7f\u544a"); //Log
        }
    }

    @Override
    public void releaseAdSdk(Context context) {
    }


    /**
     * Empties both native caches for every position id at once. The next requestAdShowData for a
     * native strategy then loads from the network.
     */
    @Override
    public void releaseNativeAd() {
        mNativeAdCachedMap.clear();
        mNativeVideoAdCachedMap.clear();
    }

    /**
     * Safe to call repeatedly: the banner is destroyed and cleared only when one exists.
     */
    @Override
    public void releaseBannerAd() {
        Log.i(TAG, "CSJAdManager.releaseBannerAd() -> \u91ca\u653eBanner\u5e7f\u544a\u8d44\u6e90"); //Log
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }
    }

    /**
     * Removes the reward-video entry for this position id and resets it. Afterwards,
     * isVideoAdCached returns false for that position.
     */
    @Override
    public void releaseVideoFile(long pos) {
        Log.d(TAG, "GDTAdManager.releaseVideoFile() -> adPosition = " + pos); //Log
        // Removing the entry before resetting it keeps other callers from getting an instance that
        // is being reset.
        GdtRewardVideoView video = mRewardVideoCachedMap.remove(pos);
        if (video != null) {
            video.reset();
        }
    }

    @Override
    public void releaseSplashAd() {
    }

    //region 原生广告private

    private void requestNativeAdData(Context context, AdRequestParam adRequestParam, final AdSelectStrategyBean strategy, final StrategyCallback callback) {
        // Checks the request again because the method can be reached with a strategy different
        // from the one requestAdShowData checked.
        if (adRequestParam == null || !StrategySelector.isStrategyValid(strategy)) {
            Log.d(TAG, "GDTAdManager.requestNativeAdData() -> \u6ca1\u6709\u53ef\u7528\u7684\u7b56\u7565");//Log
            if (callback != null) {
                callback.onFail("GDTAdManager.requestNativeAdData() -> \u6ca1\u6709\u53ef\u7528\u7684\u7b56\u7565");
            }
            return;
        }
        // Captured as final so the SDK callback, which runs later, can store results under the
        // right position.
        final long adPositionId = strategy.getPositionsBean().getId();

        final String posid = strategy.getSelectedStrategy().getPosid();
        // One request report per requested ad, all sent before the load starts. With the count of
        // 1, exactly one report is sent.
        for (int i = 0; i < GDT_NATIVE_AD_REQUEST_COUNT; i++) {
            //请求上报
            doRequestReport(strategy, adRequestParam.getBookId());
        }
        AdLogger.logWithTag(TAG, "GDTAdManager.requestNativeAdData() -> start", strategy);//Log
        // The SDK listener does the cache filling. onADLoaded sorts ads into the image or video
        // cache. onNoAD reports a failure and leaves the caches unchanged.
        NativeUnifiedAD adManager = new NativeUnifiedAD(context, getAppId(), posid, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> adList) {
                if (adList == null || adList.isEmpty()) {
                    Log.d(TAG, "GDTAdManager.requestNativeAdData() -> \u8bf7\u6c42\u5230\u7684\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a");//Log
                    if (callback != null) {
                        callback.onFail("GDTAdManager.requestNativeAdData() -> \u8bf7\u6c42\u5230\u7684\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a");
                    }
                    return;
                }
                //区分为图片和原生视频的广告列表
                List<NativeUnifiedADData> imgAdList = new ArrayList<>();
                List<GDTNativeVideoAdWrapper> videoWrapperList = new ArrayList<>();
                for (NativeUnifiedADData nativeUnifiedADData : adList) {
                    // Null entries are skipped for caching. They are still counted in the response
                    // reports below, since that loop uses adList.size().
                    if (nativeUnifiedADData == null) {
                        continue;
                    }
                    // Only ads whose show type maps to internal code 4 or 6 go to the video cache.
                    // Every other code, including -1 for unknown types, goes to the image cache.
                    if (isNativeVideoAdStyle(getGdtImgStyle(nativeUnifiedADData))) {
                        // Each video ad is stamped with the current time, which
                        // removeExpiredNativeVideoAds compares with GDT_NATIVE_VIDEO_VALID_TIME.
                        videoWrapperList.add(new GDTNativeVideoAdWrapper(System.currentTimeMillis(), nativeUnifiedADData));
                    } else {
                        imgAdList.add(nativeUnifiedADData);
                    }
                }
                if (!imgAdList.isEmpty()) {
                    //图片广告
                    List<NativeUnifiedADData> viewAdList = mNativeAdCachedMap.get(adPositionId);
                    // New ads are appended to an existing list. A list is created only for a
                    // position seen for the first time, and it is wrapped as a synchronized list.
                    if (viewAdList == null) {
                        viewAdList = Collections.synchronizedList(new ArrayList<NativeUnifiedADData>());
                    }
                    viewAdList.addAll(imgAdList);
                    mNativeAdCachedMap.put(adPositionId, viewAdList);
                    Log.d(TAG, "GDTAdManager.requestNativeAdData() -> success\uff0c\u8bf7\u6c42\u5230\u539f\u751fView\u5e7f\u544a\u6570\u636e");//Log
                }
                if (!videoWrapperList.isEmpty()) {
                    //视频广告
                    List<GDTNativeVideoAdWrapper> viewAdList = mNativeVideoAdCachedMap.get(adPositionId);
                    if (viewAdList == null) {
                        viewAdList = Collections.synchronizedList(new ArrayList<GDTNativeVideoAdWrapper>());
                    }
                    viewAdList.addAll(videoWrapperList);
                    mNativeVideoAdCachedMap.put(adPositionId, viewAdList);
                    Log.d(TAG, "GDTAdManager.requestNativeAdData() -> success\uff0c\u8bf7\u6c42\u5230\u539f\u751f\u89c6\u9891\u5e7f\u544a\u6570\u636e");//Log
                }
                // One response report per entry returned by the SDK. For example, 2 returned ads
                // give 2 reports.
                for (int i = 0; i < adList.size(); i++) {
                    //响应上报
                    doResponseReport(strategy, adRequestParam.getBookId(), null);
                }
                if (callback != null) {
                    callback.onStrategySelected(strategy);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                // A null error gives an empty detail part, so the failure message ends right after
                // "error : ".
                String errorMessage = error == null ? "" : "code = " + error.getErrorCode() + " ,msg = " + error.getErrorMsg();
                String failMsg = "GDTAdManager.requestNativeAdData() -> onNoAD(), error : " + errorMessage;
                AdLogger.logWithTag(TAG, failMsg, strategy);//Log
                if (callback != null) {
                    callback.onFail(failMsg);
                }
            }
        });
        // The SDK's default download-confirm policy is set before loading.
        adManager.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        //针对原生视频广告处理
        if (isContainsNativeVideoAdStyle(strategy.getSelectedStrategy())) {
            // The video play policy and render options are set only for strategies that contain a
            // video style.
            adManager.setVideoPlayPolicy(2);
            adManager.setVideoADContainerRender(2);
        }
        // The load asks for GDT_NATIVE_AD_REQUEST_COUNT ads, with load parameters built from the
        // strategy, category id and book id.
        adManager.loadData(GDT_NATIVE_AD_REQUEST_COUNT, GdtAdLoginUtils.getLoadParams(strategy, adRequestParam.getCateId(), adRequestParam.getBookId()));
    }

    /**
     * Prunes, in place, the video cache list for one position. Positions with no list are left
     * alone.
     */
    private void removeExpiredNativeVideoAds(long adPositionId) {
        List<GDTNativeVideoAdWrapper> viewAdsWrappers = mNativeVideoAdCachedMap.get(adPositionId);
        if (viewAdsWrappers == null) {
            return;
        }
        // Iterating a Collections.synchronizedList requires holding its lock. Locking here keeps
        // concurrent additions from breaking the iterator.
        synchronized (viewAdsWrappers) {
            Iterator<GDTNativeVideoAdWrapper> iterator = viewAdsWrappers.iterator();
            while (iterator.hasNext()) {
                // An entry is removed when it is null or older than the limit. For example, an ad
                // loaded 3,600,001 ms ago is removed, and one loaded exactly 3,600,000 ms ago is
                // kept.
                GDTNativeVideoAdWrapper wrapper = iterator.next();
                //移除无效的广告：如果为空，或者是超时，均移除
                if (!(wrapper != null && System.currentTimeMillis() - wrapper.getLoadTime() <= GDT_NATIVE_VIDEO_VALID_TIME)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 是否包含原生视频样式
     *
     * @param adStrategy 策略样式
     * @return true：包含
     */
    private boolean isContainsNativeVideoAdStyle(AdConfigDataResponse.PositionsBean.StrategiesBean adStrategy) {
        //如果样式不存在
        if (adStrategy == null || adStrategy.getStyles() == null || adStrategy.getStyles().size() <= 0) {
            return false;
        }
        //循环判断
        for (AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean styleBean : adStrategy.getStyles()) {
            if (styleBean == null) {
                continue;
            }
            // A style counts as video when it passes either the image-area rule or the button-area
            // rule for the strategy's platform. The first such style returns true.
            if (AdRules.getInstance().isClickInImageArea(adStrategy.getPlatform(), styleBean.getId()) || AdRules.getInstance().isClickInButtonArea(adStrategy.getPlatform(), styleBean.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否包含原生非视频样式
     *
     * @param adStrategy 策略样式
     * @return true：包含
     */
    private boolean isContainsNativeViewAdStyle(AdConfigDataResponse.PositionsBean.StrategiesBean adStrategy) {
        //如果样式不存在
        if (adStrategy == null || adStrategy.getStyles() == null || adStrategy.getStyles().size() <= 0) {
            return false;
        }
        //循环判断
        for (AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean styleBean : adStrategy.getStyles()) {
            if (styleBean == null) {
                continue;
            }
            // This is the complement of the video test, applied per style. A strategy with one
            // video style and one non-video style gets true from both checks, so both caches can
            // be filled.
            if (AdRules.getInstance().isClickInImageArea(adStrategy.getPlatform(), styleBean.getId()) || AdRules.getInstance().isClickInButtonArea(adStrategy.getPlatform(), styleBean.getId())) {
                continue;
            }
            // True as soon as one non-null style fails both video rules.
            return true;
        }
        return false;
    }

    /**
     * 是否包含原生logo样式
     *
     * @param adStrategy 策略样式
     * @return true：包含
     */
    private boolean isContainsNativeLogoAdStyle(AdConfigDataResponse.PositionsBean.StrategiesBean adStrategy) {
        //如果样式不存在
        if (adStrategy == null || adStrategy.getStyles() == null || adStrategy.getStyles().size() <= 0) {
            return false;
        }
        //循环判断
        for (AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean styleBean : adStrategy.getStyles()) {
            if (styleBean == null) {
                continue;
            }
            // True when any non-null style passes the title-area rule. getClickAdViewShow also
            // treats such styles as allowed to use cached video ads.
            if (AdRules.getInstance().isClickInTitleArea(adStrategy.getPlatform(), styleBean.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the shared AdvBean from a native ad, using the configured style that
     * getStyleByConfigData matched. Returns null when the ad or strategy is null, or when no style
     * matches. The caller treats null as a show failure.
     */
    private AdvBean changeToAdvBean(int gdtImgStyle, AdConfigDataResponse.PositionsBean.StrategiesBean adStrategy, NativeUnifiedADData adData) {
        if (adData == null || adStrategy == null) {
            return null;
        }
        //获取响应结果对应的服务端广告样式
        AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean configStyleBean = getStyleByConfigData(gdtImgStyle, adStrategy, adData);
        if (configStyleBean == null) {
            return null;
        }

        AdvBean dataItemAdv = new AdvBean();
        dataItemAdv.setStyle(configStyleBean.getId());
        AdvMaterialBean dataItemAdvMaterial = new AdvMaterialBean();
        dataItemAdvMaterial.setTitle(adData.getTitle());
        dataItemAdvMaterial.setContent(adData.getDesc());
        dataItemAdvMaterial.setImageUrls(getImgUrlData(gdtImgStyle, adData));
        // App ads are given ad type "2", and all others "4".
        dataItemAdvMaterial.setAdType(adData.isAppAd() ? "2" : "4");
        List<String> iconList = new ArrayList<>();
        iconList.add(adData.getIconUrl());
        dataItemAdvMaterial.setIconUrls(iconList);
        // The platform and logo type are fixed values, the same for every ad built here.
        dataItemAdvMaterial.setPlatform(4L);
        dataItemAdvMaterial.setAdLogoType(3);
        //小图或组图时使用广告数据的宽高
        if (gdtImgStyle == 2 || gdtImgStyle == 3) {
            // Only small-image (2) and group-image (3) ads take their size from the ad's picture
            // dimensions.
            dataItemAdvMaterial.setStyleWidth(adData.getPictureWidth());
            dataItemAdvMaterial.setStyleHeight(adData.getPictureHeight());
        }
        //如果以上均没获取到宽高，全都采用服务端的宽高
        if (dataItemAdvMaterial.getStyleWidth() <= 0 || dataItemAdvMaterial.getStyleHeight() <= 0) {
            // When either dimension is zero or negative, both are replaced with the configured
            // style's size. For example, a big-image ad (code 1) never sets them, so it always
            // uses the config width and height.
            dataItemAdvMaterial.setStyleWidth(configStyleBean.getWidth());
            dataItemAdvMaterial.setStyleHeight(configStyleBean.getHeight());
        }
        dataItemAdv.setMaterial(dataItemAdvMaterial);
        return dataItemAdv;
    }

    /**
     * 功能描述：
     * 根据广点通广告的样式和配置接口下发的样式匹配出对应样式
     */
    private AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean getStyleByConfigData(int gdtImgStyle, AdConfigDataResponse.PositionsBean.StrategiesBean adStrategy, NativeUnifiedADData adData) {
        //特殊验证：广点通策略为空
        if (adStrategy == null || adData == null) {
            // Matches the ad's internal style code to a configured style, walking the strategy's
            // styles in list order. Each style is tested against the rule for that code, then
            // against the title-area rule as a fallback. The first style to pass either test is
            // returned.
            Log.d(TAG, "GDTAdManager.getStyleByConfigData() -> \u7b56\u7565\u4e0d\u53ef\u7528||\u5e7f\u70b9\u901a\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a"); //Log
            return null;
        }
        List<AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean> styleBeanList = adStrategy.getStyles();
        if (styleBeanList == null || styleBeanList.size() == 0) {
            Log.d(TAG, "GDTAdManager.getStyleByConfigData() -> \u7b56\u7565\u91cc\u7684\u6837\u5f0f\u4e3a\u7a7a"); //Log
            return null;
        }

        AdLogger.logWithTag(TAG, "GDTAdManager.getStyleByConfigData() -> \u5339\u914d\u6837\u5f0f start\uff1aposid=" + adStrategy.getPosid() + "\uff0cstyle=" + adStrategy.getStyles(), null); //Log
        // The fallback is checked on each style in turn. So a style that passes only the
        // title-area rule can be returned before a later style that would pass the code-specific
        // rule.
        for (AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean styleBean : styleBeanList) {
            if (styleBean == null) {
                continue;
            }
            // The style id is what gets tested against each AdRules check for the strategy's
            // platform.
            int styleResultWeight = styleBean.getId();
            //如果是大图广告
            if (gdtImgStyle == 1) {
                Log.d(TAG, "GDTAdManager.getStyleByConfigData() -> \u662f\u5927\u56fe\uff0c\u67e5\u770b\u662f\u5426\u6709\u5339\u914d\u6837\u5f0f\uff1f"); //Log
                if (AdRules.getInstance().isClickInAdArea(adStrategy.getPlatform(), styleResultWeight)) {
                    Log.d(TAG, "GDTAdManager.getStyleByConfigData() -> \u662f\u5927\u56fe\uff0c\u53d6\u5230\u4e86\u6837\u5f0f"); //Log
                    return styleBean;
                }
            } else if (gdtImgStyle == 3) {
                //如果是组图，筛查有无对应样式
                Log.d(TAG, "GDTAdManager.getStyleByConfigData() -> \u662f\u7ec4\u56fe\uff0c\u67e5\u770b\u662f\u5426\u6709\u5339\u914d\u6837\u5f0f\uff1f"); //Log
                if (AdRules.getInstance().isClickInDownloadArea(adStrategy.getPlatform(), styleResultWeight)) {
                    Log.d(TAG, "GDTAdManager.getStyleByConfigData() -> \u662f\u7ec4\u56fe\uff0c\u53d6\u5230\u4e86\u6837\u5f0f"); //Log
                    return styleBean;
                }
            } else if (gdtImgStyle == 2) {
                //如果是小图，筛查有无对应样式
                Log.d(TAG, "GDTAdManager.getStyleByConfigData() -> \u662f\u5c0f\u56fe\uff0c\u67e5\u770b\u662f\u5426\u6709\u5339\u914d\u6837\u5f0f\uff1f"); //Log
                if (AdRules.getInstance().isClickInSkipArea(adStrategy.getPlatform(), styleResultWeight)) {
                    Log.d(TAG, "GDTAdManager.getStyleByConfigData() -> \u662f\u5c0f\u56fe\uff0c\u53d6\u5230\u4e86\u6837\u5f0f"); //Log
                    return styleBean;
                }
            } else if (gdtImgStyle == 4) {
                Log.d(TAG, "GDTAdManager.getStyleByConfigData() -> \u662f\u539f\u751f\u89c6\u9891\uff08\u6a2a\u7248\uff09\uff0c\u67e5\u770b\u662f\u5426\u6709\u5339\u914d\u6837\u5f0f\uff1f"); //Log
                if (AdRules.getInstance().isClickInImageArea(adStrategy.getPlatform(), styleResultWeight)) {
                    Log.d(TAG, "GDTAdManager.getStyleByConfigData() -> \u662f\u539f\u751f\u89c6\u9891-\u6a2a\u5411\uff0c\u53d6\u5230\u4e86\u6837\u5f0f"); //Log
                    return styleBean;
                }
                Log.d(TAG, "GDTAdManager.getStyleByConfigData() -> \u662f\u539f\u751f\u89c6\u9891-\u6a2a\u5411\uff0c\u6ca1\u6709\u53d6\u5230\u6837\u5f0f"); //Log
            } else if (gdtImgStyle == 5) {
                Log.d(TAG, "GDTAdManager.getStyleByConfigData() -> \u662f\u7ad6\u7248\u56fe\uff0c\u67e5\u770b\u662f\u5426\u6709\u5339\u914d\u6837\u5f0f\uff1f"); //Log
                if (AdRules.getInstance().isClickInLinkArea(adStrategy.getPlatform(), styleBean.getId())) {
                    Log.d(TAG, "GDTAdManager.getStyleByConfigData() -> \u662f\u7ad6\u7248\u56fe\uff0c\u53d6\u5230\u4e86\u6837\u5f0f"); //Log
                    return styleBean;
                }
            } else if (gdtImgStyle == 6) {
                Log.d(TAG, "GDTAdManager.getStyleByConfigData() -> \u662f\u539f\u751f\u89c6\u9891\uff08\u7ad6\u7248\uff09\uff0c\u67e5\u770b\u662f\u5426\u6709\u5339\u914d\u6837\u5f0f\uff1f"); //Log
                if (AdRules.getInstance().isClickInButtonArea(adStrategy.getPlatform(), styleResultWeight)) {
                    Log.d(TAG, "GDTAdManager.getStyleByConfigData() -> \u662f\u539f\u751f\u89c6\u9891-\u6a2a\u5411\uff0c\u53d6\u5230\u4e86\u6837\u5f0f"); //Log
                    return styleBean;
                }
            } else {
                Log.d(TAG, "GDTAdManager.getStyleByConfigData() -> \u5e7f\u70b9\u901a\u8fd4\u56de\u7684\u662f\u6211\u4eec\u6ca1\u6709\u5339\u914d\u7684\u6837\u5f0f"); //Log
            }
            //未匹配到时，icon样式也可用
            if (AdRules.getInstance().isClickInTitleArea(adStrategy.getPlatform(), styleResultWeight)) {
                Log.d(TAG, "GDTAdManager.getStyleByConfigData() -> \u53d6\u5230\u4e86icon\u6837\u5f0f\u5e76\u8fd4\u56de"); //Log
                return styleBean;
            }
        }
        //如果策略中没有匹配到广点通样式
        Log.d(TAG, "GDTAdManager.getStyleByConfigData() -> \u8be5\u7b56\u7565\u91cc\u6ca1\u6709\u5339\u914d\u5230\u53ef\u7528\u6837\u5f0f"); //Log
        // Reached only when no non-null style passed either test for this ad.
        return null;
    }

    /**
     * Converts the SDK's show type into the internal style codes used here: 1, 2, 3, 4, 5, 6, or
     * -1 for a null ad or an unknown type. Several SDK types share one code; 6, 8 and 13 all
     * become 2.
     */
    private int getGdtImgStyle(NativeUnifiedADData nativeUnifiedADData) {
        int adType;
        // -1 matches no branch in getStyleByConfigData, so such an ad can only match through the
        // title-area fallback.
        if (nativeUnifiedADData == null) {
            adType = -1;
            return adType;
        }
        switch (nativeUnifiedADData.getAdShowType()) {
            //大图
            case 1:
                adType = 1;
                break;
            //竖版图
            case 2:
                adType = 5;
                break;
            //原生视频（横版）
            case 3:
                adType = 4;
                break;
            //原生视频（竖版）
            case 4:
                adType = 6;
                break;
            //小图
            case 6:
            case 8:
            case 13:
                adType = 2;
                break;
            //组图
            case 7:
            case 9:
                adType = 3;
                break;
            // Show types missing from the list become -1 and are cached as image ads.
            default:
                adType = -1;
                break;
        }
        return adType;
    }

    /**
     * Returns the image URLs for the material. A group-image ad gives all its URLs in list order.
     * Any other style gives a one-element array holding getImgUrl.
     */
    private String[] getImgUrlData(int gdtStyle, NativeUnifiedADData nativeUnifiedADData) {
        if (nativeUnifiedADData == null) {
            return null;
        }
        //从广点通返回的值中获取样式的url：组图取全部，其他样式只要一个
        String[] imageUrls;
        // A group-image ad with a null or empty image list returns null, not an empty array.
        if (gdtStyle == 3) {
            if (nativeUnifiedADData.getImgList() == null || nativeUnifiedADData.getImgList().size() <= 0) {
                return null;
            }
            List<String> adImgList = nativeUnifiedADData.getImgList();
            // Copies into an array so the result has the same String[] shape as the single-image
            // case.
            imageUrls = new String[adImgList.size()];
            for (int i = 0; i < adImgList.size(); i++) {
                imageUrls[i] = adImgList.get(i);
            }
        } else {
            Log.d(TAG, "GDTAdManager.getImgUrlData() -> iamgeUrl = " + nativeUnifiedADData.getImgUrl()); //Log
            // The single element can be null when the ad has no image URL, and it is passed on
            // unchanged.
            imageUrls = new String[]{nativeUnifiedADData.getImgUrl()};
        }
        return imageUrls;
    }

    /**
     * Creates a MediaView inside the container's video slot and binds the ad's video to it. It
     * also registers the ad with the lifecycle fragment. If any argument is null, the strategy is
     * invalid or the container has no video slot, it returns without doing anything.
     */
    private void showNativeVideoView(Context context, final AdRequestParam adRequestParam, final AdSelectStrategyBean strategy, NativeUnifiedADData nativeUnifiedADData, final AdConstraintLayout adContainer) {
        // The video-slot check is repeated here because this method also runs later, from the
        // preview click handler.
        if (context == null || adRequestParam == null || !StrategySelector.isStrategyValid(strategy) || nativeUnifiedADData == null || adContainer == null || adContainer.getNativeVideoContainer() == null) {
            return;
        }
        //添加生命周期的监听
        addLifeCycleData(context, adRequestParam.getUuid(), nativeUnifiedADData);
        // 1. 创建MediaView
        MediaView mediaView = new MediaView(context);
        // The MediaView fills the whole video slot.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mediaView.setLayoutParams(layoutParams);
        // 2. 添加MediaView到自己的界面
        adContainer.getNativeVideoContainer().addView(mediaView);
        // 3. 设置MediaListener
        nativeUnifiedADData.bindMediaView(mediaView, new VideoOption.Builder().setAutoPlayMuted(true).setEnableDetailPage(false).setAutoPlayPolicy(1).build(), new NativeADMediaListener() {
            // Timing starts when the listener is created and restarts on onVideoInit. onVideoStart
            // reports the elapsed time. For example, init at t and start at t + 800 reports 800
            // ms.
            long startTime = System.currentTimeMillis();

            @Override
            public void onVideoInit() {
                Log.d(TAG, "GDTAdManager.showNativeVideoView() -> onVideoInit()"); //Log
                // Restarting here excludes the time between bind and player init from the reported
                // start time.
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onVideoLoading() {
                Log.d(TAG, "GDTAdManager.showNativeVideoView() -> onVideoLoading()");
            }

            @Override
            public void onVideoReady() {
                Log.d(TAG, "GDTAdManager.showNativeVideoView() -> onVideoReady()"); //Log
            }

            @Override
            public void onVideoLoaded(int videoDuration) {
                Log.d(TAG, "GDTAdManager.showNativeVideoView() -> onVideoLoaded()"); //Log
            }

            @Override
            public void onVideoStart() {
                // The preview image is hidden only once playback actually starts, so it stays
                // visible while the video loads.
                Log.d(TAG, "GDTAdManager.showNativeVideoView() -> onVideoStart()"); //Log
                //上报时间
                AdReportHelper.reportTime(adRequestParam.getAdPosition(), strategy.getSelectedStrategy(), null, System.currentTimeMillis() - startTime);
                //如果预览图存在隐藏
                if (adContainer.getNativeVideoPreview() != null) {
                    adContainer.getNativeVideoPreview().setVisibility(View.GONE);
                }
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoResume() {
            }

            @Override
            public void onVideoCompleted() {

            }

            @Override
            public void onVideoClicked() {
            }

            @Override
            public void onVideoError(AdError error) {
            }

            @Override
            public void onVideoStop() {

            }
        });
    }

    /**
     * 功能描述：
     * 若是原生视频，需要添加生命周期的监听，用于在activity不可见时视频停止播放
     */
    private void addLifeCycleData(Context context, String lifeCycleUUID, NativeUnifiedADData nativeUnifiedADData) {
        // Only a FragmentActivity that is neither finishing nor destroyed gets a lifecycle
        // fragment. Otherwise the ad is not registered and nothing happens.
        Activity activity = ActivityUtils.getActivity(context);
        if (!(activity instanceof FragmentActivity) || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        //获取fragmentManager对象
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return;
        }
        // Fast path: when the tagged fragment exists, the ad is added to it without taking the
        // lock.
        Fragment fragment = fragmentManager.findFragmentByTag(LIFECYCLE_FRAGMENT_TAG);
        // The instanceof check also returns false for null, so a missing fragment leads to the
        // locked creation path.
        if (fragment instanceof AdLifecycleFragment) {
            Log.d("LifeCycleFragment", "GDTAdManager.addLifeCycleData() -> synchronized\u4e4b\u524d\uff0c\u5df2\u7ecf\u6dfb\u52a0\u4e86LifeCycleFragment\u3002"); //Log
            AdLifecycleFragment lifecycleFragment = (AdLifecycleFragment) fragment;
            lifecycleFragment.addAd(lifeCycleUUID, nativeUnifiedADData);
            return;
        }
        //如果fragment并没有添加
        synchronized (GDTAdManager.class) {
            //因为这时候fragment可能已经添加过了
            Fragment fragment1 = fragmentManager.findFragmentByTag(LIFECYCLE_FRAGMENT_TAG);
            // Second lookup under the class lock, so two callers cannot both create a fragment.
            // The one that loses adds its ad to the fragment the other created.
            if (fragment1 instanceof AdLifecycleFragment) {
                Log.d("LifeCycleFragment", "GDTAdManager.addLifeCycleData() -> synchronized\u91cc\u9762\uff0c\u5df2\u7ecf\u6dfb\u52a0\u4e86LifeCycleFragment\u3002"); //Log
                AdLifecycleFragment lifecycleFragment = (AdLifecycleFragment) fragment1;
                lifecycleFragment.addAd(lifeCycleUUID, nativeUnifiedADData);
                return;
            }
            // Any exception during the transaction is caught and logged. In that case the ad is
            // simply not registered.
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                AdLifecycleFragment lifecycleFragment = new AdLifecycleFragment();
                lifecycleFragment.addAd(lifeCycleUUID, nativeUnifiedADData);
                // The fragment is put in with replace on the content view's id under the shared
                // tag. commitAllowingStateLoss lets the commit proceed even when the activity has
                // saved its state.
                transaction.replace(android.R.id.content, lifecycleFragment, LIFECYCLE_FRAGMENT_TAG).commitAllowingStateLoss();
                //立即提交
                fragmentManager.executePendingTransactions();
                // executePendingTransactions, called just before, runs the commit at once, so the
                // next findFragmentByTag in this method or another call finds the fragment.
                Log.d("LifeCycleFragment", "GDTAdManager.addLifeCycleData() -> synchronized\u91cc\u9762\uff0creplace LifeCycleFragment\u3002"); //Log
            } catch (Exception e) {
                // The error is logged under TAG, while the success logs above use their own tag.
                Log.e(TAG, "GDTAdManager.addLifeCycleData() -> addLifeCycleData-exception=" + e.toString()); //Log
            }
        }
    }

    /**
     * Removes the ad registered under this uuid. It does nothing when the activity is unusable,
     * the manager is destroyed or the fragment was never added.
     */
    private void removeLifeCycleData(Context context, String lifeCycleUUID) {
        Activity activity = ActivityUtils.getActivity(context);
        if (!(activity instanceof FragmentActivity) || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        //获取fragmentManager对象
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(LIFECYCLE_FRAGMENT_TAG);
        // No fragment means nothing was registered, so there is nothing to remove.
        if (!(fragment instanceof AdLifecycleFragment)) {
            return;
        }
        AdLifecycleFragment lifecycleFragment = (AdLifecycleFragment) fragment;
        // Called from onAdReset in getClickAdViewShow, with the same uuid used when the video was
        // registered.
        lifecycleFragment.removeAd(lifeCycleUUID);
    }

    /**
     * Only internal codes 4 and 6 count as video. requestNativeAdData uses this to decide which
     * cache an ad joins.
     */
    private boolean isNativeVideoAdStyle(int adType) {
        //6:视频竖版，4：视频横版
        return adType == 4 || adType == 6;
    }
//endregion 原生广告private


}
