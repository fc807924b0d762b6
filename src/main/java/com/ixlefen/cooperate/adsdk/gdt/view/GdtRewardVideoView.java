/*
 * Wraps a rewarded-video ad from the ad SDK. load() checks its inputs, creates a TangramRewardAD
 * and starts loading it; the ad's listener reports load time, exposure, clicks and finish events,
 * and tells the StrategyFinishCallback whether the load produced a playable ad. show() then plays
 * that ad and sends playback events to the StrategyStateCallback it stores. The calls share
 * adLoaded, rewardAD, callback and loadSerial, so callers should wait for onFinish before calling
 * show(); reset() drops the current ad.
 */
package com.ixlefen.cooperate.adsdk.gdt.view;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.ads.rewardAD.TangramRewardAD;
import com.qq.e.ads.rewardAD.TangramRewardADData;
import com.qq.e.ads.rewardAD.TangramRewardADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;
import com.ixlefen.cooperate.adsdk.interfaces.strategy.StrategyFinishCallback;
import com.ixlefen.cooperate.adsdk.interfaces.strategy.StrategyStateCallback;
import com.ixlefen.cooperate.adsdk.gdt.login.GdtAdLoginUtils;
import com.ixlefen.cooperate.adsdk.model.AdConfigDataResponse;
import com.ixlefen.cooperate.adsdk.model.AdRequestParam;
import com.ixlefen.cooperate.adsdk.model.AdSelectStrategyBean;
import com.ixlefen.cooperate.adsdk.util.AdLogger;
import com.ixlefen.cooperate.adsdk.util.AdReportHelper;
import com.ixlefen.cooperate.adsdk.util.StrategySelector;

import java.util.Map;

public class GdtRewardVideoView {

    /**
     * Ad from the most recent valid load. Each such load replaces it, and reset() sets it to null.
     */
    private TangramRewardAD rewardAD;
    /**
     * Only onADLoad sets this to true, after its checks pass. load, completion, close, error and
     * reset() clear it.
     */
    private boolean adLoaded;
    /**
     * Set only by show(). Listener events read it when they fire, so a later show() changes where
     * events of an ad already showing are sent.
     */
    private StrategyStateCallback callback;
    /**
     * Wall-clock time taken just before loadAD(). onADLoad subtracts it to report load duration;
     * for example, start 1000 and load at 3500 reports 2500 ms.
     */
    private long loadStartTime;
    /**
     * Incremented once per valid load. Each listener captures its own value so onADLoad can tell
     * whether a newer load has started since.
     */
    private int loadSerial;

    /**
     * True only when a load succeeded, the ad still exists and it has not been shown. show() plays
     * the ad only when this holds.
     */
    public boolean isReady(){
        return adLoaded && rewardAD != null && !rewardAD.hasShown();
    }

    public void load(final Activity activity,String appId,AdRequestParam requestParam,
                     final AdSelectStrategyBean strategy,final StrategyFinishCallback finishCallback){
        // Cleared first, so isReady() stays false during the load and also when the inputs are
        // rejected.
        adLoaded = false;
        final long positionId = StrategySelector.getPositionId(strategy);
        // If any check fails, nothing is created or loaded and finishCallback.onFail is called
        // instead.
        if(activity != null
                && !activity.isDestroyed()
                && !TextUtils.isEmpty(appId)
                && requestParam != null
                && StrategySelector.isStrategyValid(strategy)){

            final AdConfigDataResponse.PositionsBean.StrategiesBean selectedStrategy = strategy.getSelectedStrategy();
            // Example: two quick loads capture serials 1 and 2. When the first load's onADLoad
            // arrives, it sees 1 != 2 and reports failure, so only the newer ad can become ready.
            final int serial = ++loadSerial;
            AdLogger.logWithTag("GDTAdManager","GDTAdRewardVideoView.load() -> start, AppId = "+appId,strategy);

            rewardAD = new TangramRewardAD(activity,appId, strategy.getSelectedStrategy().getPosid(), new TangramRewardADListener() {
                // These flags belong to this listener, so each load starts unrewarded and can
                // notify a reward at most once.
                boolean rewarded =false;
                boolean rewardNotified = false;

                @Override
                public void onADLoad() {
                    AdLogger.logWithTag("GDTAdManager","GDTAdRewardVideoView.load() -> onADLoad()",strategy);

                    // Exposure and load duration are reported before the staleness checks, so
                    // loads that are later rejected are still counted.
                    AdReportHelper.reportExpose(positionId, selectedStrategy, null, null);
                    //上报加载时长
                    AdReportHelper.reportTime(positionId, selectedStrategy, null, System.currentTimeMillis() - loadStartTime);

                    // rewardAD may have been nulled by reset() or replaced by a later load while
                    // this load was in flight.
                    if (rewardAD == null || serial != loadSerial) {
                        AdLogger.logWithTag("GDTAdManager", "GDTAdRewardVideoView.load() -> onVideoCached():REWARD_VIDEO_LOAD_FAIL", strategy);
                        if (finishCallback != null) {
                            finishCallback.onFail("GDTAdRewardVideoView.downloadRewardVideo() -> mIegRewardVideoAD == null");
                        }
                        return;
                    }
                    // An ad that has already been played is not offered as ready again.
                    if (rewardAD.hasShown()) {
                        AdLogger.logWithTag("GDTAdManager", "GDTAdRewardVideoView.load() -> onVideoCached():REWARD_VIDEO_ERROR---广告数据已经展示过了", strategy);
                        if (finishCallback != null) {
                            finishCallback.onFail("GDTAdRewardVideoView.downloadRewardVideo() -> 当前的激励视频已经播放过了");
                        }
                        return;
                    }
                    // Treats the ad as expired one second early, on the elapsedRealtime clock. For
                    // example, expiry 50000 and now 49500 gives 49500 > 49000, so the load fails.
                    if (SystemClock.elapsedRealtime() > rewardAD.getExpireTimestamp() - 1000) {
                        AdLogger.logWithTag("GDTAdManager", "GDTAdRewardVideoView.load() -> onVideoCached():REWARD_VIDEO_ERROR---广告已过期", strategy);
                        if (finishCallback != null) {
                            finishCallback.onFail("GDTAdRewardVideoView.downloadRewardVideo() -> 请求激励视频超时了");
                        }
                        return;
                    }
                    // The only place adLoaded becomes true; after this, isReady() passes until the
                    // ad is shown or cleared.
                    adLoaded =true;
                    if (finishCallback != null) {
                        finishCallback.onFinish();
                    }
                }
                @Override
                public void onADCached() {
                    AdLogger.logWithTag("GDTAdManager","GDTAdRewardVideoView.load() -> onADCached()",strategy);
                }

                @Override
                public void onADShow() {
                    AdLogger.logWithTag("GDTAdManager","GDTAdRewardVideoView.load() -> onADShow()",strategy);
                    // The SDK's show event maps to onStart; its expose event maps to onShow below.
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void onADExpose() {
                    AdLogger.logWithTag("GDTAdManager","GDTAdRewardVideoView.load() -> onADExpose()",strategy);
                    Map<String, String> reportParams = AdReportHelper.buildReportParams(positionId, selectedStrategy, null, null);
                    AdReportHelper.reportStat("" + positionId, reportParams);
                    AdReportHelper.reportError("" + positionId, reportParams);

                    if (callback != null) {
                        callback.onShow();
                    }
                }

                @Override
                public void onReward() {
                    // Kept for onADClose, which tells the caller whether the reward point was
                    // reached.
                    rewarded = true;

                    AdLogger.logWithTag("GDTAdManager","GDTAdRewardVideoView.load() -> onReward()",strategy);

                    // Reported with 2 here and with 1 in onADComplete.
                    AdReportHelper.reportFinish(positionId, strategy.getSelectedStrategy(), null,
                            2);

                    //奖励回调只通知一次
                    if(!rewardNotified) {
                        rewardNotified = true;
                        if (callback != null) {
                            callback.onReward();
                        }
                    }
                }

                @Override
                public void onADClick() {
                    AdLogger.logWithTag("GDTAdManager", "GDTAdRewardVideoView.load() -> onADClick()", strategy);

                    Map<String, String> reportParams = AdReportHelper.buildReportParamsWithType(positionId, selectedStrategy, null, null);
                    AdReportHelper.reportEvent(String.valueOf("" + positionId), reportParams);
                    AdReportHelper.reportClose(String.valueOf("" + positionId), reportParams);

                    if (callback != null) {
                        callback.onClick();
                    }
                }

                @Override
                public void onADComplete() {
                    // Once playback completes, isReady() becomes false.
                    adLoaded = false;

                    AdLogger.logWithTag("GDTAdManager","GDTAdRewardVideoView.load() -> onADComplete()",strategy);

                    AdReportHelper.reportFinish(positionId, strategy.getSelectedStrategy(), null,
                            1);

                    if (callback != null) {
                        callback.onVideoComplete();
                    }
                }

                @Override
                public void onADClose() {
                    // Reports closing whether or not a reward happened; the rewarded flag tells
                    // the caller which case occurred.
                    adLoaded = false;
                    if(rewarded){
                        AdLogger.logWithTag("GDTAdManager", "GDTAdRewardVideoView.load() -> onADClose():REWARD_VIDEO_COMPLETE", strategy);
                    }else{
                        AdLogger.logWithTag("GDTAdManager", "GDTAdRewardVideoView.load() -> onADClose():REWARD_VIDEO_NOT_REACHING_REWARD_TIME", strategy);
                    }

                    if (callback != null) {
                        callback.onClose(rewarded);
                    }
                }

                @Override
                public void onADPlay(TangramRewardADData tangramRewardADData) {
                }

                @Override
                public void onError(AdError adError) {
                    // A null error becomes an empty string in the messages.
                    String error = adError == null?"":("code = "+adError.getErrorCode() +" ,msg = "+adError.getErrorMsg());
                    AdLogger.logWithTag("GDTAdManager", "GDTAdRewardVideoView.load() -> onError(), error : " + error, strategy);
                    // Errors go to both callbacks, because they can occur during loading
                    // (finishCallback) or during playback (the state callback set by show()).
                    adLoaded = false;
                    if (finishCallback != null) {
                        finishCallback.onFail("GDTAdRewardVideoView.downloadRewardVideo() -> onError(), error : " + error);
                    }
                    if (callback != null) {
                        callback.onFail("GDTAdRewardVideoView.downloadRewardVideo() -> onError(), error : " + error);
                    }
                }
            });

            // The load is reported, then the start time is recorded, and only then does loading
            // begin, so onADLoad measures from just before loadAD().
            AdReportHelper.reportLoad(positionId, selectedStrategy, null);

            loadStartTime = System.currentTimeMillis();

            // The request's category and book ids are passed into the SDK load parameters.
            LoadAdParams loadAdParams = GdtAdLoginUtils.getLoadParams(requestParam.getCateId(),requestParam.getBookId());
            rewardAD.setLoadAdParams(loadAdParams);
            rewardAD.loadAD();

        }else{
            if(finishCallback != null){
                finishCallback.onFail("GDTAdRewardVideoView.downloadRewardVideo() -> activity被销毁||" +
                        "appId == null||没有可用的策略");
            }
        }

    }

    /**
     * The callback is stored before the check, so a failure is reported through it. The same
     * onFail message is sent whether the activity is gone or the ad is not ready.
     */
    public void show(Activity activity, StrategyStateCallback _callback){
        this.callback = _callback;
        if(activity != null && !activity.isDestroyed() && isReady()){
            rewardAD.showAD();

        }else{
            if(this.callback != null){
                this.callback.onFail("GDTAdRewardVideoView.playRewardVideo() -> activity已经被销毁了");
            }
        }
    }

    /**
     * After this call, an onADLoad still pending hits the null check and reports onFail.
     */
    public void reset(){
        adLoaded = false;
        rewardAD = null;
    }
}
