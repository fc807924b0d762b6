/*
 * Routes ad requests to per-platform ad managers. Each request picks a strategy from a position's
 * configuration, and it falls back to the next strategy when a platform manager is missing or its
 * request fails. Managers are built lazily by reflection from the registered class list and cached
 * in a shared SparseArray keyed by platform number, so setManagerClasses has to run before init or
 * any request. Splash, show-data and reward-video requests each run a recursive try method that
 * gathers errors in one StringBuilder and stops retrying once more than five seconds have passed
 * since the first attempt. For splash ads, the caller's callback is also parked in a map, and a
 * delayed main-thread message reports failure after five seconds unless a show arrives first.
 */
package com.ixlefen.cooperate.adsdk.manager.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qq.reader.core.BaseApplication;
import com.tencent.mars.xlog.Log;
import com.ixlefen.cooperate.adsdk.AdSdkResources;
import com.ixlefen.cooperate.adsdk.interfaces.AdParamCallback;
import com.ixlefen.cooperate.adsdk.interfaces.AdStatusCallback;
import com.ixlefen.cooperate.adsdk.interfaces.DoneCallback;
import com.ixlefen.cooperate.adsdk.interfaces.ErrorCallback;
import com.ixlefen.cooperate.adsdk.interfaces.MessageCallback;
import com.ixlefen.cooperate.adsdk.interfaces.ViewCallback;
import com.ixlefen.cooperate.adsdk.interfaces.strategy.StrategyCallback;
import com.ixlefen.cooperate.adsdk.interfaces.strategy.StrategyFinishCallback;
import com.ixlefen.cooperate.adsdk.db.AdDatabaseHandler;
import com.ixlefen.cooperate.adsdk.db.AdDbQuery;
import com.ixlefen.cooperate.adsdk.manager.AbsAdManager;
import com.ixlefen.cooperate.adsdk.manager.api.AdManagerApi;
import com.ixlefen.cooperate.adsdk.model.AdConfigDataResponse;
import com.ixlefen.cooperate.adsdk.model.AdInitParam;
import com.ixlefen.cooperate.adsdk.model.AdManagerClassBean;
import com.ixlefen.cooperate.adsdk.model.AdParamWrapper;
import com.ixlefen.cooperate.adsdk.model.AdRequestParam;
import com.ixlefen.cooperate.adsdk.model.AdSelectStrategyBean;
import com.ixlefen.cooperate.adsdk.model.AdShowReportWrapper;
import com.ixlefen.cooperate.adsdk.model.AdSizeWrapper;
import com.ixlefen.cooperate.adsdk.model.AdSplashAdWrapper;
import com.ixlefen.cooperate.adsdk.util.AdLogger;
import com.ixlefen.cooperate.adsdk.util.StrategySelector;
import com.ixlefen.cooperate.adsdk.view.AdConstraintLayout;
import com.ixlefen.cooperate.adsdk.view.AdLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdHandler implements AdManagerApi {

    /**
     * Lazily created singleton. It is volatile so that the double-checked lock in getInstance
     * publishes a fully built object.
     */
    private static volatile AdManagerApi instance;
    /**
     * Init parameters handed to each manager when it is built. A manager created before init
     * receives whatever this holds at that moment, which is null if init has not run.
     */
    private static AdInitParam initParam;
    /**
     * Registered platform-to-class entries. setManagerClasses replaces them wholesale, and
     * findManagerBean searches them.
     */
    private static final List<AdManagerClassBean> managerBeans = new ArrayList<>();
    /**
     * Cache of built managers keyed by platform number. An entry is added only after a manager has
     * constructed and initialized without throwing.
     */
    private static volatile SparseArray<AbsAdManager> platformManagers = new SparseArray<>();

    /**
     * Double-checked locking: the unlocked check skips synchronization after the first call, and
     * the locked check stops two threads from both constructing an instance.
     */
    public static AdManagerApi getInstance() {
        if (instance == null) {
            synchronized (AdHandler.class) {
                if (instance == null) {
                    instance = new AdHandler();
                }
            }
        }
        return instance;
    }

    private AdHandler() {
    }

    @Override
    public void setManagerClasses(List<AdManagerClassBean> managerClasses) {
        // A null list is ignored and keeps the previous registrations. Otherwise the old entries
        // are dropped first, so the call replaces them rather than merging.
        if (managerClasses != null) {
            managerBeans.clear();
            managerBeans.addAll(managerClasses);
        }
    }

    @Override
    public void init(final Context context, AdInitParam adInitParam) {
        //如果表结构有变化，更新一下
        AdDatabaseHandler.getInstance().checkDbUpdate2();
        // The database check above runs even when context is null; only the manager setup is
        // skipped. The context is never passed on, because managers are initialized with the
        // application instance instead.
        if (context == null) {
            return;
        }
        initParam = adInitParam;
        // Eagerly builds a manager for each registered platform not yet cached. A failure is only
        // logged, and that platform is tried again lazily on its next lookup.
        for (AdManagerClassBean itemClass : managerBeans) {
            if (itemClass == null) {
                continue;
            }
            if (platformManagers.get(itemClass.getPlatForm()) != null) {
                continue;
            }
            getPlatformManager(itemClass.getPlatForm());
        }
    }
    @Override
    public synchronized AbsAdManager getPlatformManager(int platform) {
        AbsAdManager adManager = platformManagers.get(platform);
        if (adManager == null) {
            AdManagerClassBean managerClassBean = findManagerBean(platform);
            if (managerClassBean == null) {
                return null;
            }
            // An app id stored in the database wins over the one in the class entry. The entry's
            // id is used only when the query gives a null or empty string.
            String appid = AdDbQuery.getAppId(platform);
            if (TextUtils.isEmpty(appid)) {
                appid = managerClassBean.getAppId();
            }
            Class<? extends AbsAdManager> absAdManagerClass = managerClassBean.getManagerClass();
            // With no class or no app id at all, the platform is treated as unavailable and null
            // is returned. The try methods below treat that as a reason to move to the next
            // strategy.
            if (absAdManagerClass == null || TextUtils.isEmpty(appid)) {
                return null;
            }
            // If the class is not an AbsAdManager subtype, adManager stays null and nothing is
            // cached.
            if (AbsAdManager.class.isAssignableFrom(absAdManagerClass)) {
                try {
                    // getConstructor needs a public no-argument constructor. A missing one, or any
                    // exception from updateInitParam or init, lands in the catch, so nothing is
                    // cached and the next call tries again.
                    AbsAdManager newManager = absAdManagerClass.getConstructor().newInstance();
                    newManager.updateInitParam(initParam);
                    Context appContext = BaseApplication.Companion.getInstance();
                    newManager.init(appContext, platform, appid);
                    adManager = newManager;
                    // Cached only after init returns, so a half-initialized manager is never seen
                    // by later lookups.
                    platformManagers.put(platform, adManager);
                } catch (Exception e) {
                    AdLogger.logFailure("AbsAdHandler.getAbsAdManager() -> Exception:" + e.getLocalizedMessage());
                    return null;
                }
            }

        }
        return adManager;
    }

    /**
     * Linear scan that returns the first entry for the platform. If several entries share a
     * platform, only the earliest one is ever used.
     */
    private AdManagerClassBean findManagerBean(int platform) {
        for (AdManagerClassBean item : managerBeans) {
            if (item == null) {
                continue;
            }
            if (item.getPlatForm() == platform) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void showSplashAd(final AdConfigDataResponse.PositionsBean positionsBean, final AdRequestParam adRequestParam, final AdSplashAdWrapper splashAdWrapper, final AdStatusCallback statusCallback) {
        final AdSelectStrategyBean adSelectStrategyBean = StrategySelector.selectStrategy(positionsBean);
        AdLogger.logStrategyList("AbsAdHandler.showSplashAd() -> 开屏广告配置", adSelectStrategyBean);
        //缓存回调，用于超时处理
        final int key = cacheSplashCallback(statusCallback);
        //5秒后回调超时失败
        sendFailMessage(key, "AbsAdHandler.showSplashAd() -> 请求开屏广告超时", 5 * 1000);
        // A fresh StringBuilder and start time are shared by every fallback attempt of this
        // request. Errors therefore accumulate across attempts, and the five-second window counts
        // from this moment.
        trySplashAd(new StringBuilder(), key, System.currentTimeMillis(), adSelectStrategyBean, splashAdWrapper, statusCallback);
    }

    @Override
    public void onPause() {
        // Only managers that have already been built are released; platforms never requested are
        // untouched.
        for (int i = 0; i < platformManagers.size(); i++) {
            AbsAdManager adManager = platformManagers.valueAt(i);
            if (adManager != null) {
                adManager.releaseSplashAd();
            }
        }
    }

    @Override
    public void requestAdShowData(final Context context, final AdConfigDataResponse.PositionsBean positionsBean, final AdRequestParam adRequestParam, final AdSizeWrapper adSizeWrapper, final AdParamCallback adParamCallback) {
        final AdSelectStrategyBean adSelectStrategyBean = StrategySelector.selectStrategy(positionsBean);
        AdLogger.logStrategyList("AbsAdHandler.requestAdShowData() -> 没有自投广告，当前商业广告配置", adSelectStrategyBean);
        if (adSelectStrategyBean != null) {
            // The size wrapper travels inside the strategy bean, which the param wrapper built
            // next carries to the chosen manager.
            adSelectStrategyBean.setAdSizeWrapper(adSizeWrapper);
        }
        AdParamWrapper adParamWrapper = StrategySelector.buildParamWrapper(adSelectStrategyBean, adRequestParam, 2);
        // The wrapper built here is the one object reused and updated by every fallback attempt.
        tryRequestShowData(context, new StringBuilder(), System.currentTimeMillis(), adParamWrapper, adParamCallback);
    }

    @Override
    public void addAdViewToContainer(final AdLayout iAdContainerLayout, AdParamWrapper adParamWrapper, final AdStatusCallback statusCallback, final boolean isCache) {
        // Unlike the request methods, this makes a single attempt with the strategy already chosen
        // in the wrapper. There is no fallback to other strategies.
        final AdSelectStrategyBean adSelectStrategyBean = adParamWrapper.getAdSelectStrategyBean();
        if (!StrategySelector.isStrategyValid(adSelectStrategyBean)) {
            AdLogger.logFailure("AbsAdHandler.addAdViewToContainer() -> " + "没有可用的策略");
            if (statusCallback != null) {
                statusCallback.onFail("AbsAdHandler.addAdViewToContainer() -> " + "没有可用的策略");
            }
            return;
        }
        AbsAdManager adManager = getPlatformManager(adSelectStrategyBean.getSelectedStrategy().getPlatform());
        if (adManager == null) {
            AdLogger.logFailure("AbsAdHandler.addAdViewToContainer() -> " + "absAdManager == null");
            if (statusCallback != null) {
                statusCallback.onFail("AbsAdHandler.addAdViewToContainer() -> " + "absAdManager == null");
            }
            return;
        }
        // isCache only changes the log wording here and is passed through unchanged to the
        // manager.
        final String action = isCache ? "缓存" : "展示";
        AdLogger.logSelectedStrategy("AbsAdHandler.addAdViewToContainer() -> " + action + "商业广告 —> start", adSelectStrategyBean);
        // The view is requested with the container's context. statusCallback goes to the manager
        // directly and is also used by this ViewCallback, which reports onShow or onFail after
        // placing the view.
        adManager.getClickAdViewShow(iAdContainerLayout.getContext(), adParamWrapper, new ViewCallback() {
            @Override
            public void onView(View adView) {
                if (adView == null) {
                    String log = "AbsAdHandler.addAdViewToContainer() -> " + action + "广告失败：view == null";
                    AdLogger.logFailure(log);
                    if (statusCallback != null) {
                        statusCallback.onFail(log);
                    }
                    return;
                }
                AdLogger.logSelectedStrategy("AbsAdHandler.addAdViewToContainer() -> " + action + "商业广告 —> success", adSelectStrategyBean);
                try {
                    // Android refuses to add a view that already has a parent, so the ad view is
                    // detached first. removeAllViews clears every child of that old parent, not
                    // only the ad view.
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The container is emptied first so that it holds only this one ad view.
                iAdContainerLayout.removeAllViews();
                iAdContainerLayout.addView(adView);
                try {
                    // Hands the inner ad container, found by resource id, to the layout. The
                    // lookup and setter are wrapped so that a failure here does not stop the view
                    // from being shown.
                    AdConstraintLayout adContainerLayout = adView.findViewById(AdSdkResources.AdResId.external_ad_sdk_item_container);
                    iAdContainerLayout.setmIAdContainerLayout(adContainerLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                iAdContainerLayout.setVisibility(View.VISIBLE);
                View specialStyle12BottomView = adView.findViewById(AdSdkResources.AdResId.special_style12);
                // Only ads whose view contains the special_style12 element get their container set
                // to wrap content and centered horizontally. Other containers keep their current
                // layout params.
                if (specialStyle12BottomView != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    iAdContainerLayout.setLayoutParams(layoutParams);
                }
                if (statusCallback != null) {
                    statusCallback.onShow();
                }
            }

            @Override
            public void onFail(String log) {
                AdLogger.logFailure(log);
                if (statusCallback != null) {
                    statusCallback.onFail(log);
                }
            }
        }, statusCallback, isCache);

    }

    @Override
    public void bindContainer(AdLayout containerLayout) {
        // Clears the container, then releases banner ads in every cached manager. A banner from
        // any platform is torn down, not only the one that filled this container.
        if (containerLayout != null) {
            containerLayout.removeAllViews();
        }
        if (platformManagers == null) {
            return;
        }
        for (int i = 0; i < platformManagers.size(); i++) {
            AbsAdManager adManager = platformManagers.valueAt(i);
            if (adManager != null) {
                adManager.releaseBannerAd();
            }
        }
    }

    @Override
    public void reportShow(AdShowReportWrapper adShowReportWrapper) {
        // Reporting is skipped without any signal when the strategy is invalid or its platform has
        // no manager.
        if (StrategySelector.isStrategyValid(adShowReportWrapper.getAdSelectStrategyBean())) {
            AdLogger.logSelectedStrategy("展示View广告 -> success", adShowReportWrapper.getAdSelectStrategyBean());
            AbsAdManager adManager = getPlatformManager(adShowReportWrapper.getAdSelectStrategyBean().getSelectedStrategy().getPlatform());
            if (adManager != null) {
                adManager.reportAdShowData(adShowReportWrapper);
            }
        }
    }

    @Override
    public void showInterstitial(final Activity activity, final AdConfigDataResponse.PositionsBean positionsBean, final AdRequestParam adRequestParam, final DoneCallback doneCallback) {
        // Each attempt calls downloadRewardVideo on the chosen platform's manager through
        // tryDownloadRewardVideo, with strategy fallback inside the five-second window.
        final AdSelectStrategyBean adSelectStrategyBean = StrategySelector.selectStrategy(positionsBean);
        AdLogger.logStrategyList("AbsAdHandler.downloadRewardVideo() -> 下载激励视频广告配置", adSelectStrategyBean);
        tryDownloadRewardVideo(activity, new StringBuilder(), adRequestParam, adSelectStrategyBean
                , System.currentTimeMillis(), doneCallback);
    }


    @Override
    public void setTimeout(long fileId) {
        if (platformManagers == null) {
            return;
        }
        // The id goes to every cached manager, because nothing here records which manager handled
        // that file.
        for (int i = 0; i < platformManagers.size(); i++) {
            AbsAdManager adManager = platformManagers.valueAt(i);
            if (adManager != null) {
                adManager.releaseVideoFile(fileId);
            }
        }
    }

    @Override
    public void showSplash(Activity activity, AdConfigDataResponse.PositionsBean positionsBean, MessageCallback messageCallback) {
        // Makes one attempt with the selected strategy and asks its manager for an integral wall
        // ad. A missing strategy or manager is reported through messageCallback without trying
        // other strategies.
        final AdSelectStrategyBean adSelectStrategyBean = StrategySelector.selectStrategy(positionsBean);
        if (!StrategySelector.isStrategyValid(adSelectStrategyBean)) {
            String err = "AbsAdHandler.getIntegralWallAd() -> " + "没有可使用的策略";
            AdLogger.logFailure(err);
            if (messageCallback != null) {
                messageCallback.onFail(err);
            }
            return;
        }
        AdLogger.logStrategyList("AbsAdHandler.getIntegralWallAd() -> 积分墙广告配置", adSelectStrategyBean);
        int platform = adSelectStrategyBean.getSelectedStrategy().getPlatform();
        AbsAdManager adManager = getPlatformManager(platform);
        if (adManager == null) {
            String err = "AbsAdHandler.getIntegralWallAd() -> platform = " + platform + ", absAdManager == null";
            AdLogger.logFailure(err);
            if (messageCallback != null) {
                messageCallback.onFail(err);

            }
            return;
        }
        adManager.getIntegralWallAd(activity, adSelectStrategyBean, messageCallback);
    }

    @Override
    public void onDestroy() {
        if (platformManagers == null) {
            return;
        }
        // Releases integral wall ads in every cached manager.
        for (int i = 0; i < platformManagers.size(); i++) {
            AbsAdManager adManager = platformManagers.valueAt(i);
            if (adManager != null) {
                adManager.releaseIntegralWallAd();
            }
        }
    }

    /**
     * One attempt in the splash fallback chain. Each failure, whether from a missing manager or
     * from the manager's onFail, appends to errStrBuilder and moves to the strategy returned by
     * pickStrategy. The chain ends on a show, on an invalid strategy, or on a manager failure
     * after the five-second window.
     */
    private void trySplashAd(final StringBuilder errStrBuilder,
                             final int removeKey,
                             final long startTime,
                             final AdSelectStrategyBean adSelectStrategyBean,
                             final AdSplashAdWrapper adSplashAdWrapper,
                             final AdStatusCallback statusCallback) {
        // errStrBuilder is shared by all recursive attempts, so it must be passed in rather than
        // created here.
        if (errStrBuilder == null) {
            throw new RuntimeException("AbsAdHandler.absShowSplashAd() -> errStrBuilder==null");
        }
        // No usable strategy is left, so the failure is sent at once with zero delay. It replaces
        // the pending 5000 ms timeout message for this key, and the caller gets one failure
        // carrying all the collected error text.
        if (adSplashAdWrapper == null || !StrategySelector.isStrategyValid(adSelectStrategyBean)) {
            errStrBuilder.append("\n");
            errStrBuilder.append("AbsAdHandler.absShowSplashAd() -> " + "没有可用的策略");
            sendFailMessage(removeKey, errStrBuilder.toString(), 0);
            return;
        }

        int platform = adSelectStrategyBean.getSelectedStrategy().getPlatform();
        final AbsAdManager adManager = getPlatformManager(platform);
        // A missing manager moves straight to the next strategy without checking elapsed time.
        // This path recurses for as long as pickStrategy keeps returning valid beans.
        if (adManager == null) {
            errStrBuilder.append("\n");
            errStrBuilder.append("platform = ").append(platform);
            errStrBuilder.append(" adManager is null");
            trySplashAd(errStrBuilder, removeKey, startTime, StrategySelector.pickStrategy(adSelectStrategyBean), adSplashAdWrapper, statusCallback);
            return;
        }
        AdLogger.logSelectedStrategy("请求开屏广告 —> start", adSelectStrategyBean);
        adManager.showSplashViewAd(adSelectStrategyBean, adSplashAdWrapper, new AdStatusCallback() {

            @Override
            public void onShow() {
                AdLogger.logSelectedStrategy("AbsAdHandler.absShowSplashAd() -> 开屏广告show", adSelectStrategyBean);
                // A show cancels the timeout: the parked callback and its queued message are both
                // removed, so onFail is not delivered later for this request.
                removeSplashCallback(removeKey);
                if (statusCallback != null) {
                    statusCallback.onShow();
                }
            }

            @Override
            public void onProgress(int progress) {
                AdLogger.logSelectedStrategy("AbsAdHandler.absShowSplashAd() -> 开屏广告click", adSelectStrategyBean);
                if (statusCallback != null) {
                    statusCallback.onProgress(progress);
                }
            }

            @Override
            public void onDismiss() {
                AdLogger.logSelectedStrategy("AbsAdHandler.absShowSplashAd() -> 开屏广告complete", adSelectStrategyBean);
                if (statusCallback != null) {
                    statusCallback.onDismiss();
                }
            }

            @Override
            public void onFail(String errMsg) {
                AdLogger.logFailure(errMsg);
                // Example: the first attempt starts at T. A failure at T+3200 ms gives 3200, which
                // is not over 5000, so the next strategy is tried. A failure at T+5200 ms ends the
                // chain. If the 5000 ms message has already fired, the callback is gone from the
                // map and this last message calls nothing.
                errStrBuilder.append("\n").append(errMsg);
                //超过5秒了
                if (System.currentTimeMillis() - startTime > 5 * 1000) {
                    errStrBuilder.append("\n").append("AbsAdHandler.absShowSplashAd() -> 请求开屏广告超时了");
                    sendFailMessage(removeKey, errStrBuilder.toString(), 0);
                } else {
                    // The next pick is derived from the strategy that just failed, so the chain
                    // advances one step per failure.
                    AdSelectStrategyBean newSelect = StrategySelector.pickStrategy(adSelectStrategyBean);
                    AdLogger.logSelectedStrategy("AbsAdHandler.absShowSplashAd() ->  请求失败，请求下一条策略", newSelect);
                    trySplashAd(errStrBuilder,
                            removeKey,
                            startTime,
                            newSelect,
                            adSplashAdWrapper,
                            statusCallback);
                }
            }
        }
        );
    }

    /**
     * One attempt in the show-data fallback chain. The same AdParamWrapper is reused: after each
     * failure its strategy bean is replaced by the next pick, so when onParamReady fires the
     * caller gets the wrapper holding the strategy last tried.
     */
    private void tryRequestShowData(final Context context, final StringBuilder errStrBuilder, final long startTime, final AdParamWrapper adParamWrapper, final AdParamCallback paramCallback) {
        if (errStrBuilder == null) {
            throw new RuntimeException("AbsAdHandler.absAdRequestShowData() -> errStrBuilder==null");
        }
        // With no parameters or no valid strategy, failure is reported only if a callback exists.
        // It carries every error gathered so far.
        if (adParamWrapper == null || adParamWrapper.getAdRequestParam() == null || !StrategySelector.isStrategyValid(adParamWrapper.getAdSelectStrategyBean())) {
            if (paramCallback != null) {
                errStrBuilder.append("\n");
                errStrBuilder.append("AbsAdHandler.absAdRequestShowData() -> " + "请求参数异常");
                paramCallback.onFail(errStrBuilder.toString());
            }
            return;
        }
        AdSelectStrategyBean adSelectStrategyBean = adParamWrapper.getAdSelectStrategyBean();
        int platform = adSelectStrategyBean.getSelectedStrategy().getPlatform();
        final AbsAdManager adManager = getPlatformManager(platform);
        // A missing manager advances the wrapper to the next strategy and retries at once, with no
        // time check.
        if (adManager == null) {
            errStrBuilder.append("\n");
            errStrBuilder.append("platform = ").append(platform);
            adParamWrapper.setAdSelectStrategyBean(StrategySelector.pickStrategy(adSelectStrategyBean));
            tryRequestShowData(context, errStrBuilder, startTime, adParamWrapper, paramCallback);
            return;
        }
        AdLogger.logSelectedStrategy("AbsAdHandler.absAdRequestShowData() -> start", adSelectStrategyBean);
        final AdSelectStrategyBean finalAdSelectStrategyBean = adSelectStrategyBean;
        adManager.requestAdShowData(context, adParamWrapper, new StrategyCallback() {

            @Override
            public void onStrategySelected(AdSelectStrategyBean bean) {
                // The bean handed back is only logged; the caller receives the wrapper itself.
                AdLogger.logSelectedStrategy("AbsAdHandler.absAdRequestShowData() -> success", bean);
                if (paramCallback != null) {
                    paramCallback.onParamReady(adParamWrapper);
                }
            }

            @Override
            public void onFail(String errMsg) {
                AdLogger.logFailure(errMsg);
                // Same five-second rule as the splash chain, but it is measured only when a
                // manager reports failure, because this chain posts no timer message.
                errStrBuilder.append("\n").append(errMsg);
                //超过5秒了
                if (System.currentTimeMillis() - startTime > 5 * 1000) {
                    if (paramCallback != null) {
                        paramCallback.onFail(errStrBuilder.toString());
                    }
                } else {
                    // The next pick is based on the bean this attempt used, captured in a final
                    // local before the wrapper's bean is replaced.
                    adParamWrapper.setAdSelectStrategyBean(StrategySelector.pickStrategy(finalAdSelectStrategyBean));
                    tryRequestShowData(context, errStrBuilder,
                            startTime, adParamWrapper, paramCallback);
                }
            }
        }
        );
    }

    /**
     * One attempt in the reward-video fallback chain, shaped like the splash chain but with no
     * timer message. Strategies advance through the adSelectStrategyBean argument rather than
     * through a shared wrapper.
     */
    private void tryDownloadRewardVideo(Activity activity, StringBuilder errStrBuilder, AdRequestParam adRequestParam, AdSelectStrategyBean adSelectStrategyBean, long startTime, DoneCallback doneCallback) {
        if (errStrBuilder == null) {
            throw new RuntimeException("AbsAdHandler.absDownloadVideo() -> errStrBuilder==null");
        }
        //没有可用的策略
        if (adRequestParam == null || !StrategySelector.isStrategyValid(adSelectStrategyBean)) {
            // With no doneCallback, the invalid case ends without notifying anyone.
            if (doneCallback != null) {
                errStrBuilder.append("\n");
                errStrBuilder.append("AbsAdHandler.downloadRewardVideo() -> " + "请求参数异常||没有可用的策略");
                doneCallback.onFail(errStrBuilder.toString());
            }
            return;
        }

        int platform = adSelectStrategyBean.getSelectedStrategy().getPlatform();
        AbsAdManager adManager = getPlatformManager(platform);
        // A missing manager retries at once with the next strategy and no time check.
        if (adManager == null) {
            errStrBuilder.append("\n");
            errStrBuilder.append("platform = ").append(platform);
            errStrBuilder.append(",adManager is null");
            AdSelectStrategyBean rewardSelect = StrategySelector.pickStrategy(adSelectStrategyBean);
            tryDownloadRewardVideo(activity, errStrBuilder, adRequestParam, rewardSelect, startTime, doneCallback);
            return;
        }
        AdLogger.logSelectedStrategy("AbsAdHandler.downloadRewardVideo() —> start", adSelectStrategyBean);
        final AdSelectStrategyBean finalAdSelectStrategyBean = adSelectStrategyBean;
        adManager.downloadRewardVideo(activity, adRequestParam, adSelectStrategyBean, new StrategyFinishCallback() {

            @Override
            public void onFinish() {
                AdLogger.logSelectedStrategy("AbsAdHandler.downloadRewardVideo() -> success", finalAdSelectStrategyBean);
                if (doneCallback != null) {
                    doneCallback.onDone();
                }
            }

            @Override
            public void onFail(String errMsg) {
                AdLogger.logFailure(errMsg);
                errStrBuilder.append("\n").append(errMsg);
                //超过5秒了
                if (System.currentTimeMillis() - startTime > 5 * 1000) {
                    // On timeout, doneCallback receives only this attempt's message, not the text
                    // accumulated in the builder.
                    if (doneCallback != null) {
                        doneCallback.onFail(errMsg);
                    }
                } else {
                    // Each retry reuses the same start time, so the five-second limit covers the
                    // whole chain, not each attempt.
                    AdSelectStrategyBean newSelect = StrategySelector.pickStrategy(finalAdSelectStrategyBean);
                    tryDownloadRewardVideo(activity, errStrBuilder,
                            adRequestParam, newSelect, startTime, doneCallback);
                }
            }
        }
        );
    }

    /**
     * Splash callbacks waiting for a timeout, keyed by each callback's hashCode. The map is
     * synchronized because entries are added on the request path and removed on the main looper.
     */
    private static final Map<Integer, ErrorCallback> pendingCallbacks = Collections.synchronizedMap(new HashMap<Integer, ErrorCallback>());
    /**
     * Bound to the main looper, so timeout and final-failure calls to onFail run on the main
     * thread whichever thread sent the message.
     */
    private static final Handler callbackHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.d("AbsAdHandler", "handleMessage, msg.what = " + msg.what);
            // The callback is removed before it is called, so a second message for the same key
            // finds nothing. Each parked callback gets at most one onFail from here.
            final ErrorCallback errorCallback = pendingCallbacks.remove(msg.what);
            Log.d("AbsAdHandler", "handleMessage, remove = " + errorCallback);
            if (errorCallback != null) {
                Log.d("AbsAdHandler", "回调开屏广告失败");
                if (msg.obj instanceof String) {
                    errorCallback.onFail((String) msg.obj);
                } else {
                    errorCallback.onFail("");
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });

    /**
     * Parks the callback under its hashCode and returns that key for use as the message's what
     * value. A null callback returns -1 and parks nothing. Parking the same object twice reuses
     * one key and one entry.
     */
    private int cacheSplashCallback(final ErrorCallback splashAdError) {
        int key = -1;
        if (splashAdError != null) {
            key = splashAdError.hashCode();
            Log.d("TAG_AdManager", "缓存开屏广告的回调： key = " + key);
            pendingCallbacks.put(key, splashAdError);
        }
        return key;
    }

    private void sendFailMessage(int errorCallbackKey, String failMsg, long delay) {
        if (callbackHandler == null) {
            return;
        }
        // Any queued message for this key is cleared first, so a final failure with no delay
        // replaces the pending 5000 ms timeout instead of adding a second message.
        callbackHandler.removeMessages(errorCallbackKey);
        Message msg = callbackHandler.obtainMessage();
        msg.what = errorCallbackKey;
        msg.obj = failMsg;
        // A delay of zero or less posts immediately; a positive delay such as 5000 ms posts a
        // timeout.
        if (delay <= 0) {
            callbackHandler.sendMessage(msg);
        } else {
            callbackHandler.sendMessageDelayed(msg, delay);
        }

    }

    private void removeSplashCallback(int errorCallbackKey) {
        Log.d("TAG_AdManager", "删除监听了，key = " + errorCallbackKey);
        // Removing both the map entry and any queued message means neither the timeout nor a later
        // failure message for this key can reach the callback.
        pendingCallbacks.remove(errorCallbackKey);
        if (callbackHandler == null)
            return;
        callbackHandler.removeMessages(errorCallbackKey);
    }

}
