/*
 * A process-wide singleton that fronts ad loading by routing each request to one of three static
 * handlers: a feed/display handler, a reward handler and a platform handler. selectManagers hands
 * the handlers their manager classes and init initializes them; requestConfig fetches ad
 * configuration over the network and stores it in the database only when its version is newer.
 * Most load paths first resolve an ad position through loadPositionConfig, which checks a static
 * in-memory cache and then the database. When the feed handler accepts a request it gets the first
 * try, and its failure falls back to the reward handler. Reward video playback runs in a separate
 * activity whose state broadcasts are turned into callback calls by an inner receiver, and a
 * main-process receiver handles video caching and platform re-initialization.
 */
package com.ixlefen.cooperate.adsdk.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonConstant;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.core.utils.ToastHelper;
import com.tencent.mars.xlog.Log;
import com.ixlefen.cooperate.adsdk.AdSdkResources;
import com.ixlefen.cooperate.adsdk.setting.AdSetting;
import com.ixlefen.cooperate.adsdk.interfaces.AdLoader;
import com.ixlefen.cooperate.adsdk.interfaces.AdParamCallback;
import com.ixlefen.cooperate.adsdk.interfaces.AdStatusCallback;
import com.ixlefen.cooperate.adsdk.interfaces.CompleteCallback;
import com.ixlefen.cooperate.adsdk.interfaces.DoneCallback;
import com.ixlefen.cooperate.adsdk.interfaces.MessageCallback;
import com.ixlefen.cooperate.adsdk.interfaces.PositionListener;
import com.ixlefen.cooperate.adsdk.interfaces.ReadyCallback;
import com.ixlefen.cooperate.adsdk.interfaces.RewardVideoCallback;
import com.ixlefen.cooperate.adsdk.interfaces.TimerCallback;
import com.ixlefen.cooperate.adsdk.db.AdDbQuery;
import com.ixlefen.cooperate.adsdk.db.AdDatabaseHandler;
import com.ixlefen.cooperate.adsdk.manager.api.AdDisplayManager;
import com.ixlefen.cooperate.adsdk.manager.api.AdManagerApi;
import com.ixlefen.cooperate.adsdk.manager.api.AdManagerLoader;
import com.ixlefen.cooperate.adsdk.manager.core.AdHandler;
import com.ixlefen.cooperate.adsdk.manager.core.AdManagerRegistry;
import com.ixlefen.cooperate.adsdk.manager.core.AdManagerSingleton;
import com.ixlefen.cooperate.adsdk.model.AdConfigDataRequest;
import com.ixlefen.cooperate.adsdk.model.AdConfigDataResponse;
import com.ixlefen.cooperate.adsdk.model.AdInitParam;
import com.ixlefen.cooperate.adsdk.model.AdManagerClassBean;
import com.ixlefen.cooperate.adsdk.model.AdParamWrapper;
import com.ixlefen.cooperate.adsdk.model.AdRequestParam;
import com.ixlefen.cooperate.adsdk.model.AdShowReportWrapper;
import com.ixlefen.cooperate.adsdk.model.AdSizeWrapper;
import com.ixlefen.cooperate.adsdk.model.AdSplashAdWrapper;
import com.ixlefen.cooperate.adsdk.task.GetAdConfigDataTask;
import com.ixlefen.cooperate.adsdk.util.ActionTypeUtil;
import com.ixlefen.cooperate.adsdk.util.ActivityUtils;
import com.ixlefen.cooperate.adsdk.util.AdLogger;
import com.ixlefen.cooperate.adsdk.util.NetworkUtil;
import com.ixlefen.cooperate.adsdk.util.RewardBroadcastHelper;
import com.ixlefen.cooperate.adsdk.view.AdLayout;
import com.ixlefen.cooperate.adsdk.view.AdRewardVideoActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 广告管理单例类
 */
public class AdManager implements AdLoader {

    /**
     * Shared by every AdManager call: it handles adMold 2 ads, is the fallback when the feed
     * handler fails or declines, and also serves platform-manager lookup, timeouts, pause,
     * destroy, native ads and interstitial caching.
     */
    private static final AdManagerApi rewardAdHandler = AdHandler.getInstance();
    /**
     * Gets the first attempt at splash and ad-data requests whenever its isAdAvailable accepts the
     * request and position, and handles adMold 1 display and show reports.
     */
    private static final AdDisplayManager feedAdHandler=AdManagerSingleton.getInstance();
    /**
     * Only receives its class list, init at startup, and a re-init when the main-process receiver
     * gets action code 2.
     */
    private static final AdManagerLoader platformAdHandler=AdManagerRegistry.getInstance();
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AdLoader instance = null;


    /**
     * Starts false; setEnabled writes it and isDebug returns it.
     */
    private boolean ready = false;
    //广播接收者
    private AdRewardVideoBroadcastReceiver rewardVideoReceiver;
    /**
     * Registered by attachActivity and cleared by destroyActivity; attachActivity unregisters any
     * previous instance before replacing it.
     */
    private AdMainProcessReceiver mainProcessReceiver;

    /**
     * 广告位配置缓存
     */
    private static final HashMap<Long, AdConfigDataResponse.PositionsBean> positionCache = new HashMap<>();

    /**
     * Private so getInstance is the only way to create the singleton.
     */
    private AdManager() {
    }

    /**
     * 获取单例
     */
    public static AdLoader getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (null == instance) {
            synchronized (AdManager.class) {
                if (null == instance) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }
    /**
     * 注册广告管理类
     */
    @Override
    public   AdLoader selectManagers(AdManagerClassBean feedManagerClass, List<AdManagerClassBean> rewardManagerClasses, List<AdManagerClassBean> platformManagerClasses) {
        // The first argument goes to feedAdHandler and the second to rewardAdHandler; swapping
        // them changes which handler serves which ad type.
        rewardAdHandler.setManagerClasses(rewardManagerClasses);
        feedAdHandler.setManagerClassBean(feedManagerClass);
        platformAdHandler.setManagerClasses(platformManagerClasses);
        return this;
    }
    /**
     * 初始化SDK
     */
    @Override
    public void init(Context context, AdInitParam initParam) {
        // The database check runs before the null-context guard, so it happens even when init
        // returns early without touching the handlers.
        AdDatabaseHandler.getInstance().checkDbUpdate2();
        if (context == null) {
            return;
        }
        // Only the reward handler receives initParam; the feed and platform handlers get just the
        // context.
        rewardAdHandler.init(context, initParam);
        feedAdHandler.init(context);
        platformAdHandler.init(context);
    }

    @Override
    public void setEnabled(boolean enabled) {
          // Only stores the flag; nothing in this class reads ready except isDebug.
          this.ready=enabled;
    }

    @Override
    public boolean isDebug() {
        return ready;
    }

    /**
     * 当前是否处于免广告状态，是则不显示广告
     */
    public boolean isAdFree() {
        return AdSetting.isFreeAdvertising();
    }

    /**
     * 获取平台广告管理器
     */
    @Override
    public synchronized AbsAdManager getAdManager(int platform) {
        // Synchronized on the singleton; the lookup itself is delegated to the reward handler.
        return rewardAdHandler.getPlatformManager(platform);
    }



    /**
     * 同步广告版本，拉取广告配置数据
     */
    @Override
    public void requestConfig(boolean reset, CompleteCallback callback) {
        // With reset the stored version is first set to 0 and the request is built from the
        // version the callback reports; otherwise the stored version is read and sent. After a
        // reset, saveConfigData compares against the stored 0, so any response version above 0 is
        // saved.
        if (reset) {
            AdDatabaseHandler.getInstance().setAdVersionAsync(0L, new TimerCallback() {
                @Override
                public void onTick(long adVersion) {
                    requestConfigData(adVersion, callback);
                }
            });
        } else {
            AdDatabaseHandler.getInstance().getAdVersionAsync(new TimerCallback() {
                @Override
                public void onTick(long adVersion) {
                    requestConfigData(adVersion, callback);
                }
            });
        }
    }

    /**
     * 查询指定ID广告位数据
     * 优先查询缓存
     */
    @Override
    public void loadPositionConfig(final long adPosition, final PositionListener listener) {
        // With no listener there is nobody to report to, so no lookup is made.
        if (listener == null) {
            return;
        }
        if (positionCache == null) {
            listener.onPositionLoaded(null);
        } else if (positionCache.containsKey(adPosition) && positionCache.get(adPosition) != null) {
            // A cache hit is answered synchronously on the caller's thread; a miss is answered
            // later from the database callback.
            listener.onPositionLoaded(positionCache.get(adPosition));
        } else {
            // Only non-null results are cached, so a position missing from the database is queried
            // again on the next request; the listener receives null in that case.
            AdDatabaseHandler.getInstance().getAdPositionAsync(adPosition, new PositionListener() {
                @Override
                public void onPositionLoaded(AdConfigDataResponse.PositionsBean position) {
                    if (position != null) {
                        positionCache.put(adPosition, position);
                    }
                    listener.onPositionLoaded(position);
                }
            });
        }
    }


    /**
     * 开屏显示
     */
    @Override
    public void loadSplashAd(final AdRequestParam requestParam, final AdSplashAdWrapper splashAd, final AdStatusCallback callback) {
        // Both inputs are required; the failure message is logged and sent to the callback, if
        // any, before returning.
        if (requestParam == null || splashAd == null) {
            AdLogger.logFailure("AdManager.showSplashAd() -> 参数异常");
            if (callback != null) {
                callback.onFail("AdManager.showSplashAd() -> 参数异常");
            }
            return;
        }

        // The position is resolved first (cache, then database), and the splash decision is made
        // inside the listener.
        loadPositionConfig(requestParam.getAdPosition(), new PositionListener() {
            @Override
            public void onPositionLoaded(final AdConfigDataResponse.PositionsBean position) {
                // If the feed handler declines this request and position, the reward handler
                // handles the splash directly with the caller's callback.
                if (feedAdHandler
                        .isAdAvailable(requestParam, position)) {
                    // The caller's callback is wrapped so show, progress and dismiss pass straight
                    // through, while a failure triggers the fallback instead of reaching the
                    // caller.
                    feedAdHandler.showSplashAd(position, requestParam, splashAd, new AdStatusCallback() {
                        @Override
                        public void onShow() {
                            if (callback != null) {
                                callback.onShow();
                            }
                        }
                        @Override
                        public void onProgress(int progress) {
                            if (callback != null) {
                                callback.onProgress(progress);
                            }
                        }
                        @Override
                        public void onDismiss() {
                            if (callback != null) {
                                callback.onDismiss();
                            }
                        }
                        @Override
                        public void onFail(String err) {
                            // The feed error is only logged; the caller then sees whatever the
                            // reward handler reports, including its own failure.
                            AdLogger.logFailure(err);
                            // 失败后改用另一个广告管理器
                            rewardAdHandler.showSplashAd(position, requestParam, splashAd, callback);
                        }
                    });
                } else {
                    rewardAdHandler.showSplashAd(position, requestParam, splashAd, callback);
                }
            }
        });
    }

    /**
     * 取消广告
     */
    @Override
    public void cancelRequest(long adPosition) {
        // The position is marked as timed out in the reward handler; the log after it is wrapped
        // in try so an exception while querying the process cannot escape cancelRequest.
        rewardAdHandler.setTimeout(adPosition);
        try {
            Log.i("TAG_AdManager", "AdManager.releaseVideoFile() -> 是否是主进程：" + SysDeviceUtils.isMainProcess() + "，adPosition=" + adPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告暂停
     */
    @Override
    public void pause() {
        // Pause is forwarded only to the reward handler.
        rewardAdHandler.onPause();
    }


    /**
     * 加载广告数据
     *
     * @param requestParam 广告加载数据所需参数
     */
    @Override
    public void loadAdParam(Context context, AdRequestParam requestParam,AdSizeWrapper sizeWrapper, AdParamCallback callback) {

        // Guards run in a fixed order: network, then ad-free state, then a null request. Each one
        // logs, reports its own message and returns before any position lookup; for example, with
        // the network down and ad-free on, the caller gets only the network message.
        if (!NetworkUtil.isNetworkUsable()) {
            //网络不可用
            AdLogger.logFailure("AdManager.requestAdShowData() -> 网络不可用");
            if (callback != null) {
                callback.onFail("AdManager.requestAdShowData() -> 网络不可用");
            }
            return;
        }
        if (isAdFree()) {
            //免广告状态，不显示广告
            AdLogger.logFailure("AdManager.requestAdShowData() -> 非激励视频 && 当前免广告状态");
            if (callback != null) {
                callback.onFail("AdManager.requestAdShowData() -> 非激励视频 && 当前免广告状态");
            }
            return;
        }
        if (requestParam == null) {
            AdLogger.logFailure("AdManager.requestAdShowData() -> 请求参数为空");
            if (callback != null) {
                callback.onFail("AdManager.requestAdShowData() -> 请求参数为空");
            }
            return;
        }
        loadPositionConfig(requestParam.getAdPosition(), new PositionListener() {
            @Override
            public void onPositionLoaded(final AdConfigDataResponse.PositionsBean position) {
                // A null position means neither the cache nor the database has configuration for
                // this ad position, so no handler is asked.
                if (position == null) {
                    AdLogger.logFailure("AdManager.requestAdShowData() -> 当前广告位没有配置信息");
                    if (callback != null) {
                        callback.onFail("AdManager.requestAdShowData() -> 当前广告位没有配置信息");
                    }
                } else {
                    // Same feed-first strategy as loadSplashAd: the feed handler is tried only
                    // when isAdAvailable accepts the request and position.
                    if (feedAdHandler
                            .isAdAvailable(requestParam, position)) {
                        feedAdHandler.requestAdShowData(context, position, requestParam,sizeWrapper, new AdParamCallback() {
                            @Override
                            public void onParamReady(AdParamWrapper wrapper) {
                                if (callback != null) {
                                    callback.onParamReady(wrapper);
                                }
                            }

                            // The feed handler's error is dropped without logging, and the reward
                            // handler is called with the caller's original callback, so the caller
                            // sees only the fallback's result.
                            @Override
                            public void onFail(String error) {
                                // 失败后改用另一个广告管理器
                                rewardAdHandler.requestAdShowData(context, position, requestParam,sizeWrapper, callback);
                            }
                        });
                    } else {
                        rewardAdHandler.requestAdShowData(context, position, requestParam,sizeWrapper, callback);
                    }
                }
            }
        });
    }

    /**
     * 显示广告
     *
     * @param layout 容器
     * @param param   广告显示数据
     * @param callback 广告状态回调
     */
    @Override
    public void showAd(AdLayout layout, AdParamWrapper param, AdStatusCallback callback,boolean bindLayout) {

        /*网络不可用*/
        if (!NetworkUtil.isNetworkUsable()) {
            AdLogger.logFailure("AdManager.addAdViewToContainer() -> 网络不可用");
            if (callback != null) {
                callback.onFail("AdManager.addAdViewToContainer() -> 网络不可用");
            }
            return;
        }

        /*参数校验*/
        if (layout == null || layout.getContext() == null || param == null || param.getAdRequestParam() == null) {
            //广告为空 || layout为空
            if (callback != null) {
                AdLogger.logFailure("AdManager.addAdViewToContainer() -> 参数异常");
                callback.onFail("AdManager.addAdViewToContainer() -> 参数异常");
            }
            return;
        }

        // The container is hidden and emptied before routing. If adMold is neither 1 nor 2, no
        // handler is called, the layout stays hidden and empty, and the callback is never invoked.
        layout.setVisibility(View.INVISIBLE);// 默认View是隐藏状态
        layout.removeAllViews();
        // adMold 1 goes to the feed handler and adMold 2 to the reward handler, the same split
        // used by reportShow.
        int adMold = param.getAdRequestParam().getAdMold();
        if (adMold == 1) {
            feedAdHandler.addAdViewToContainer(layout, param, callback,bindLayout);
        } else if (adMold == 2) {
            rewardAdHandler.addAdViewToContainer(layout,param,callback,bindLayout);
        }

    }
    /**
     * @param wrapper 广告适配器容器
     */
    @Override
    public void reportShow(AdShowReportWrapper wrapper) {
       // A null wrapper or request is ignored without any report; adMold values other than 1 and 2
       // are ignored as well.
       if(wrapper == null|| wrapper.getAdRequestParam() == null) {
           return;
       }
        AdRequestParam adRequestParam = wrapper.getAdRequestParam();
       if(adRequestParam.getAdMold() == 1) {
           feedAdHandler.reportShow(wrapper);
       }else if(adRequestParam.getAdMold() == 2) {
           rewardAdHandler.reportShow(wrapper);
       }
    }
    /**
     * 绑定容器
     *
     * @param layout 广告容器
     */
    @Override
    public void releaseAdLayout(AdLayout layout) {
        // Every layout goes to the reward handler's bindContainer, whatever its adMold.
        rewardAdHandler.bindContainer(layout);
    }




    /**
     * 跨进程通信处理
     */
    @Override
    public void attachActivity(Activity activity) {
        // Registers only in the main process; calling again without destroyActivity first
        // unregisters the earlier receiver.
        if (activity != null && SysDeviceUtils.isMainProcess()) {
            unregisterReceiverSafely(activity, mainProcessReceiver);
            mainProcessReceiver = new AdMainProcessReceiver();
            IntentFilter mainProcessFilter = new IntentFilter();
            mainProcessFilter.addAction("ad_main_process_action");
            // Senders must hold CommonConstant.BROADCAST_PERMISSION; with a null scheduler
            // Handler, onReceive runs on the main thread.
            activity.registerReceiver(mainProcessReceiver, mainProcessFilter, CommonConstant.BROADCAST_PERMISSION, null);
        }
    }

    /**
     * 销毁
     */
    @Override
    public void destroyActivity(Activity activity) {
        // The field is cleared whether or not unregistering ran.
        if (activity != null&&mainProcessReceiver!=null) {
            unregisterReceiverSafely(activity, mainProcessReceiver);
        }
        mainProcessReceiver = null;
    }

    /**
     * 播放激励视频广告
     *
     * @param callback 广告播放回调
     */
    @Override
    public void showRewardVideo(Activity activity, AdRequestParam param, RewardVideoCallback callback) {


        // Guards run in order: destroyed or missing activity, then network; unlike loadAdParam,
        // the ad-free state is not checked here.
        if (activity == null || activity.isDestroyed()) {
            AdLogger.logFailure("AdManager.showRewardVideo() -> activity==null||activity.isDestroyed()");
            if (callback != null) {
                callback.onFail("AdManager.showRewardVideo() -> activity==null||activity.isDestroyed()");
            }
            return;
        }


        if (!NetworkUtil.isNetworkUsable()) {//网络不可用
            // A toast is shown only for the network failure, not for the activity failure.
            ToastHelper.showToastOnCurrentActivity(AdSdkResources.string.ad_reward_video_net_error);
            AdLogger.logFailure("AdManager.showRewardVideo() -> 网络不可用");
            if (callback != null) {
                callback.onFail("AdManager.showRewardVideo() -> 网络不可用");
            }
            return;
        }

        // After this log, the receiver is registered before AdRewardVideoActivity starts, so
        // broadcasts sent as soon as the activity runs already have a listener; from here on the
        // callback is driven only by those broadcasts.
        try {
            Log.i("TAG_AdManager", "AdManager.showRewardVideo() -> 调用播放激励视频方法，是否是主进程：" + SysDeviceUtils.isMainProcess());
        } catch (Exception e) {
            e.printStackTrace();
        }
        /*注册广播接收器*/
        registerRewardReceiver(activity, callback);
        /*显示激励视频Activity*/
        AdRewardVideoActivity.start(activity, param);

    }


    @Override
    public void loadNativeAd(final Activity activity, long adPosition, final MessageCallback callback) {
        // Only the activity is checked; the ad position is used as given.
        if (activity == null) {
            AdLogger.logFailure("AdManager.getIntegralWallAd() -> activity == null");
            if (callback != null) {
                callback.onFail("AdManager.getIntegralWallAd() -> activity == null");
            }
            return;
        }
        loadPositionConfig(adPosition, new PositionListener() {
            @Override
            public void onPositionLoaded(AdConfigDataResponse.PositionsBean position) {
                // The resolved position, which is null when no configuration exists, is passed
                // unchecked to the reward handler.
                rewardAdHandler.showSplash(activity, position, callback);
            }
        });
    }



    /**
     * 页面销毁
     */
    @Override
    public void destroy() {
        // Forwards to onDestroy on the handler, which releases the integral wall ads.
        rewardAdHandler.onDestroy();
    }

    /**
     * 构建广告配置请求
     *
     * @param adVersion 广告版本
     */
    private AdConfigDataRequest buildConfigRequest(long adVersion, int gender) {
        // Copies the local version and the gender value into the request fields version and sex.
        AdConfigDataRequest request = new AdConfigDataRequest();
        request.version = adVersion;
        request.sex = gender;
        return request;
    }

    /**
     * 网络请求：请求广告配置数据
     *
     * @param callback 回调
     */
    private void requestConfigData(final long adVersion, final CompleteCallback callback) {
        // The gender sent is whatever CommonConfig.getWebUserLike returns at request time.
        AdConfigDataRequest request = buildConfigRequest(adVersion, CommonConfig.getWebUserLike());

        // The listener's callbacks run when the task manager executes the task added at the end of
        // this method.
        GetAdConfigDataTask task = new GetAdConfigDataTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String json, long time) {
                Log.i("TAG_AdManager", "AdManager.requestConfigData() --> onConnectionRecieveData():str=" + json);
                // Unparseable data yields a null response, which saveConfigData's null guard
                // handles.
                AdConfigDataResponse response = GsonUtils.fromJson(json, AdConfigDataResponse.class);
                if (response != null) {
                    // Platform configuration is saved whenever parsing succeeds, independent of
                    // the version comparison in saveConfigData.
                    AdDbQuery.savePlatformConfig(response.getPlatforms());
                }
                // The caller's onComplete or onFail waits on saveConfigData, which may finish
                // asynchronously after the database write.
                saveConfigData(response, new ReadyCallback() {
                    @Override
                    public void onReady() {

                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        AdLogger.logFailure(error);
                        if (callback != null) {
                            callback.onFail(error);
                        }
                    }
                });
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception exp) {
                // getLocalizedMessage may return null, in which case the text "null" ends up in
                // the error string.
                String error = "AdManager.requestConfigData() -> onConnectionError():error=" + exp.getLocalizedMessage();
                AdLogger.logFailure(error);
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        }, request);
        // The request is sent asynchronously; this method returns before any response arrives.
        ReaderTaskManager.getInstance().addTask(task);
    }

    /**
     * 存储广告配置信息
     */
    private void saveConfigData(final AdConfigDataResponse reponse, final ReadyCallback callback) {
        // A null response counts as success: onReady fires, and requestConfigData turns that into
        // the caller's onComplete.
        if (reponse == null) {
            if (callback != null) {
                callback.onReady();
            }
            return;
        }
        // The stored version is read again here, so the comparison uses the current database
        // value, not the one sent in the request.
        AdDatabaseHandler.getInstance().getAdVersionAsync(new TimerCallback() {
            @Override
            public void onTick(long adVersion) {
                Log.i("TAG_AdManager", "AdManager.saveAdConfigData() -> adConfigDataResponse=" + reponse.toString());

                long version = reponse.getVersion();
                // Example: stored 5, response 7 → the version becomes 7 and the config is saved,
                // and the callback fires when that save reports back; response 5 or 3 → onReady
                // fires at once and nothing is written.
                if (version > adVersion) {// 如果最新广告版本高于缓存广告版本，则更新缓存广告版本
                    // The version write has no callback; readiness is reported by the config save
                    // on the next line.
                    AdDatabaseHandler.getInstance().setAdVersionAsync(version, null);
                    AdDatabaseHandler.getInstance().saveAdConfigDataAsync(reponse, callback);
                } else {
                    if (callback != null) {
                        callback.onReady();
                    }
                }

            }
        });
    }

    /**
     * 缓存激励视频
     */
    private void cacheRewardVideo(final Activity activity, final AdRequestParam requestParam, final DoneCallback callback) {
        // Requires a Wi-Fi connection, which is stricter than the usable-network check elsewhere;
        // the only caller in this class passes a null callback, so failures are just logged.
        if (activity == null || requestParam == null || !NetworkUtil.isWifiConnected()) {
            AdLogger.logFailure("AdManager.cacheRewardVideo() -> 请求参数异常||网络不可用");
            if (callback != null) {
                callback.onFail("AdManager.cacheRewardVideo() -> 请求参数异常||网络不可用");
            }
            return;
        }
        loadPositionConfig(requestParam.getAdPosition(), new PositionListener() {//获取广告位信息
            @Override
            public void onPositionLoaded(AdConfigDataResponse.PositionsBean position) {
                // The resolved position, null when unconfigured, is passed to the reward handler's
                // showInterstitial along with the request and callback.
                rewardAdHandler.showInterstitial(activity, position, requestParam, callback);
            }
        });
    }



    /**
     * 安全的注册广播
     */
    private void registerRewardReceiver(final Activity activity, RewardVideoCallback callback) {
        // A second call first detaches and unregisters the earlier receiver before replacing
        // rewardVideoReceiver.
        if (activity != null && !activity.isDestroyed()) {
            unregisterRewardReceiver(activity);
            // The new receiver holds the caller's callback; registration requires senders to hold
            // CommonConstant.BROADCAST_PERMISSION.
            rewardVideoReceiver = new AdRewardVideoBroadcastReceiver(callback);
            IntentFilter filter = RewardBroadcastHelper.createRewardFilter();
            activity.registerReceiver(rewardVideoReceiver, filter, CommonConstant.BROADCAST_PERMISSION, null);
        }
    }

    private void unregisterRewardReceiver(Context context) {
        if (rewardVideoReceiver != null) {//清除回调并注销广播接收器
            // The callback is detached first so the old receiver, if it still gets a broadcast,
            // has nothing to call.
            rewardVideoReceiver.setCallback(null);
            unregisterReceiverSafely(context, rewardVideoReceiver);
        }
        // Cleared even when it was already null, leaving no receiver reference after the call.
        rewardVideoReceiver = null;
    }
    private void unregisterReceiverSafely(Context context, BroadcastReceiver receiver) {
        // Null context or receiver means there is nothing to unregister.
        if (context == null || receiver == null) {
            return;
        }
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; catching it lets repeat or stale unregisters pass quietly.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * 广告主进程广播接收者
     */
    public class AdMainProcessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("TAG_AdManager", "Context = " + context);

            // The process is checked again at delivery time, so a delivery outside the main
            // process does nothing.
            if (!SysDeviceUtils.isMainProcess()) {//不是主进程则不做处理
                return;
            }

            // ActionTypeUtil maps the intent to an action code: 1 caches a reward video, 2
            // re-initializes the platform handler, and any other code is ignored.
            switch (ActionTypeUtil.getActionType(intent)) {
                case 1:// 缓存激励视频

                        Log.d("TAG_AdManager", "收到广播，开始缓存视频了。");

                    // The extra is null when absent, and cacheRewardVideo's guard then stops the
                    // caching with only a log entry.
                    AdRequestParam requestParam = (AdRequestParam) intent.getSerializableExtra("ad_cache_video_param");
                    // If no activity is obtained from the context, cacheRewardVideo's guard
                    // rejects the call the same way.
                    cacheRewardVideo(ActivityUtils.getActivity(context), requestParam, null);
                    break;


                case 2://重新初始化平台广告管理
                    // Re-runs platform handler init with the activity obtained from the receiver's
                    // context.
                    platformAdHandler.init(ActivityUtils.getActivity(context));
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * 激励视频广播接收者
     */
    public class AdRewardVideoBroadcastReceiver extends BroadcastReceiver {

        /*激励视频回调*/
        private RewardVideoCallback callback;

        /**
         * The callback may be null; every use in onReceive checks for null first.
         */
        public AdRewardVideoBroadcastReceiver(RewardVideoCallback callback) {
            this.callback = callback;
        }

        /**
         * unregisterRewardReceiver calls this with null to detach the caller before unregistering.
         */
        public void setCallback(RewardVideoCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            /*获取激励视频状态*/
            int type = intent.getIntExtra("ad_reward_video_state", 0);
            // The request parameter is optional; it only supplies the position for cancelRequest.
            Serializable param = intent.getSerializableExtra("ad_reward_video_param");
            // Example: a missing extra or one of another type gives -1, so cancelRequest runs with
            // adPosition -1.
            long adPosition = param instanceof AdRequestParam ? ((AdRequestParam) param).getAdPosition() : -1L;

            /*根据激励视频状态与前端交互*/
            switch (type) {
                // States 1 to 3 are progress events: the callback is notified and kept, and the
                // receiver stays registered.
                case 1:
                    Log.i("TAG_AdManager", "AdManager.AdRewardVideoBroadcastReceiver 收到广播，开始播放！");
                    if (callback != null) {
                        callback.onShow();
                    }
                    break;
                case 2:
                    Log.i("TAG_AdManager", "AdManager.AdRewardVideoBroadcastReceiver 收到广播，播放到领取奖励！");
                    if (callback != null) {
                        callback.onPlayToReward();
                    }
                    break;

                case 3:
                    Log.i("TAG_AdManager", "AdManager.AdRewardVideoBroadcastReceiver 收到广播，播放完成！");
                    if (callback != null) {
                        callback.onPlayComplete();
                    }
                    break;
                // States 4, 5, 6 and -1 are terminal: the callback is notified at most once and
                // then nulled, the position is cancelled, and the current reward receiver is
                // unregistered. For example, state 5 calls onClose(true) and state 6 calls
                // onClose(false).
                case 4:
                    ToastHelper.showToastOnCurrentActivity(AdSdkResources.string.ad_reward_video_data_error);
                    String errMsg = intent.getStringExtra("ad_reward_video_error");
                    AdLogger.logFailure(errMsg);
                    if (callback != null) {
                        // A missing error extra is passed to the callback as an empty string, not
                        // null.
                        callback.onFail(errMsg == null ? "" : errMsg);
                        callback = null;
                    }
                    cancelRequest(adPosition);
                    unregisterRewardReceiver(context);
                    break;
                case 5:
                    Log.i("TAG_AdManager", "AdManager.AdRewardVideoBroadcastReceiver 收到广播，激励视频播放到结束关闭！");
                    if (callback != null) {
                        callback.onClose(true);
                        callback = null;
                    }
                    cancelRequest(adPosition);
                    unregisterRewardReceiver(context);
                    break;
                case 6:
                    Log.i("TAG_AdManager", "AdManager.AdRewardVideoBroadcastReceiver 收到广播，激励视频播放没结束就关闭了！");
                    if (callback != null) {
                        callback.onClose(false);
                        callback = null;
                    }
                    cancelRequest(adPosition);
                    unregisterRewardReceiver(context);
                    break;
                // State -1 releases resources without notifying the callback.
                case -1:
                    Log.i("TAG_AdManager", "AdManager.AdRewardVideoBroadcastReceiver 收到广播，释放激励视频资源！");
                    callback = null;
                    cancelRequest(adPosition);
                    unregisterRewardReceiver(context);
                    break;
                // Unknown states, and 0 when the state extra is missing, are ignored and the
                // receiver stays registered.
                default:
                    break;
            }
        }
    }
}
