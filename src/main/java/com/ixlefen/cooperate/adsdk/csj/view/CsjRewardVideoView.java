/*
 * Loads one rewarded video through the supplied TTAdNative, keeps it, and plays it later in an
 * Activity. Along the way it sends load, expose, load-time, show, click and finish stats through
 * AdReportHelper, and passes ad events on to caller callbacks. loadRewardVideo must reach
 * finishCallback.onFinish before playRewardVideo can show anything, because isReady needs both the
 * loaded flag and a stored ad. The interaction listener is bound during loading but reads the
 * callback field only when an event arrives, so events go to whichever StrategyStateCallback the
 * latest playRewardVideo call stored.
 */
package com.ixlefen.cooperate.adsdk.csj.view;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.config.AppConstant;
import com.ixlefen.cooperate.adsdk.csj.util.InteractionTypeMapper;
import com.ixlefen.cooperate.adsdk.interfaces.strategy.StrategyFinishCallback;
import com.ixlefen.cooperate.adsdk.interfaces.strategy.StrategyStateCallback;
import com.ixlefen.cooperate.adsdk.model.AdConfigDataResponse;
import com.ixlefen.cooperate.adsdk.model.AdSelectStrategyBean;
import com.ixlefen.cooperate.adsdk.util.AdLogger;
import com.ixlefen.cooperate.adsdk.util.AdReportHelper;
import com.ixlefen.cooperate.adsdk.util.StrategySelector;

import java.util.Map;

public class CsjRewardVideoView {
    /**
     * Becomes true only after onRewardVideoAdLoad receives a non-null ad and binds its listener.
     * It is cleared at the start of every load, on a load error, and by reset.
     */
    private boolean loaded;
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Stored by playRewardVideo before its checks, so it is replaced even when that play fails.
     */
    private StrategyStateCallback callback;

    /**
     * Both conditions are needed: reset and a fresh load clear loaded, while a null delivered ad
     * clears rewardVideoAd.
     */
    public boolean isReady() {
        return loaded && rewardVideoAd != null;
    }

    public void loadRewardVideo(final Activity activity, final AdSelectStrategyBean strategy,
                                TTAdNative tTAdNative, final StrategyFinishCallback finishCallback) {
        // Cleared first so isReady reports false while a new request is in flight or after
        // validation fails, even though the previous ad object is kept until a new one arrives.
        loaded = false;
        // On invalid input the failure is reported synchronously and no load stat is sent.
        if (activity == null || tTAdNative == null || !StrategySelector.isStrategyValid(strategy)) {
            AdLogger.logWithTag("CSJAdManager", "CSJAdRewardVideoView.loadRewardVideo() -> error = tTAdNative||activity==null", strategy);
            if (finishCallback != null) {
                finishCallback.onFail("CSJAdRewardVideoView.downloadRewardVideo() -> activity==null||tTAdNative==null||没有可用策略");
            }
            return;
        }
        final long posId = StrategySelector.getPositionId(strategy);

        final AdConfigDataResponse.PositionsBean.StrategiesBean strategiesBean = strategy.getSelectedStrategy();
        // The screen size is passed as the accepted image size; the reward name, amount and media
        // extra are left empty or zero.
        int width = AppConstant.screenWidth;
        int height = AppConstant.screenHeight;
        AdSlot rewardAdSlot = new AdSlot.Builder()
                .setCodeId(strategy.getSelectedStrategy().getPosid())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setUserID(CommonUtility.getQIMEI())
                .setRewardName("")
                .setRewardAmount(0)
                .setMediaExtra("")
                .setOrientation(1)
                .build();

        // The load stat is sent before the SDK request, with a null stat type.
        AdReportHelper.reportLoad(posId, strategiesBean, null);

        // Used for the load duration: a request started at 1000 ms whose ad arrives at 1850 ms
        // reports 850 to reportTime.
        final long loadStartTime = System.currentTimeMillis();

        tTAdNative.loadRewardVideoAd(rewardAdSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogger.logWithTag("CSJAdManager",
                        "CSJAdRewardVideoView.loadRewardVideo() -> loadRewardVideoAd() error : code = " +
                                code + ",message = " + message, strategy);
                // Keeps isReady false after a failed request, so playRewardVideo fails instead of
                // showing an older ad.
                loaded = false;

                if (finishCallback != null) {
                    finishCallback.onFail("CSJAdRewardVideoView.downloadRewardVideo() -> loadRewardVideoAd() error : code = " +
                            code + ",message = " + message);
                }
            }

            @Override
            public void onRewardVideoCached() {
                // Only logs; readiness is decided in onRewardVideoAdLoad, not when caching
                // completes.
                AdLogger.logWithTag("CSJAdManager",
                        "CSJAdRewardVideoView.loadRewardVideo() -> onRewardVideoCached()", strategy);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                AdLogger.logWithTag("CSJAdManager",
                        "CSJAdRewardVideoView.loadRewardVideo() -> onRewardVideoAdLoad()", strategy);
                // Stored before the null check, so a null delivery also drops any earlier ad.
                CsjRewardVideoView.this.rewardVideoAd = ttRewardVideoAd;
                String interactionType = null;
                if (CsjRewardVideoView.this.rewardVideoAd != null) {
                    interactionType = InteractionTypeMapper.mapInteractionType(CsjRewardVideoView.this.rewardVideoAd.getInteractionType());
                }

                // Expose and timing stats are sent even when the delivered ad is null, with a null
                // interaction type in that case.
                AdReportHelper.reportExpose(posId, strategiesBean, null, interactionType);
                long loadEndTime = System.currentTimeMillis();
                AdReportHelper.reportTime(posId, strategiesBean, interactionType, loadEndTime - loadStartTime);

                if (CsjRewardVideoView.this.rewardVideoAd == null) {
                    if (finishCallback != null) {
                        finishCallback.onFail("CSJAdRewardVideoView.loadRewardVideo() -> mttRewardVideoAd == null");
                    }
                    return;
                }

                // The listener is bound before loaded is set and onFinish fires, so a play
                // started from onFinish already has its events wired.
                bindInteractionListener(activity, strategy, CsjRewardVideoView.this.rewardVideoAd);

                loaded = true;
                if (finishCallback != null) {
                    finishCallback.onFinish();
                }
            }
        });
    }

    /**
     * Shows the loaded ad in the given Activity, or reports onFail when the Activity is null or
     * destroyed or nothing is ready.
     */
    public void playRewardVideo(Activity activity, StrategyStateCallback callback) {
        this.callback = callback;
        if (activity == null || activity.isDestroyed() || !isReady()) {
            if (this.callback != null) {
                this.callback.onFail("CSJAdRewardVideoView.playRewardVideo() -> activity被销毁||没有可播放的视频");
            }
            return;
        }

        // Show, close, reward and error events then arrive through the listener bound during
        // loading.
        rewardVideoAd.showRewardVideoAd(activity);
    }

    /**
     * The callback field and the listener already attached to the old ad are left as they are.
     */
    public void reset() {
        loaded = false;
        rewardVideoAd = null;
    }

    /**
     * Wires the ad's events to stats and to the callback field. It returns silently on a null
     * Activity, an invalid strategy or a null ad, and in those cases no caller callback will ever
     * fire for that ad.
     */
    private void bindInteractionListener(final Activity activity,
                                         final AdSelectStrategyBean strategy,
                                         final TTRewardVideoAd videoAd) {
        if (activity == null || !StrategySelector.isStrategyValid(strategy)) {
            return;
        }

        if (videoAd == null) {
            return;
        }

        final long posId = strategy.getPositionsBean().getId();
        final AdConfigDataResponse.PositionsBean.StrategiesBean strategiesBean = strategy.getSelectedStrategy();
        final String interactionType = InteractionTypeMapper.mapInteractionType(videoAd.getInteractionType());
        videoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            // State for each listener: rewarded feeds onClose, and rewardCallbackSent ensures
            // onReward fires at most once for this ad, even if onRewardVerify is called again.
            boolean rewarded = false, rewardCallbackSent = false;
            @Override
            public void onAdShow() {
                AdLogger.logWithTag("CSJAdManager",
                        "CSJAdRewardVideoView.loadRewardVideo() -> onRewardVideoAdLoad().onAdShow()", strategy);
                // Show stats are built with a null stat type and sent through both reportStat and
                // reportError before the caller sees onShow.
                Map statMap = AdReportHelper.buildReportParams(posId, strategiesBean, interactionType, null);
                AdReportHelper.reportStat(String.valueOf(posId + ""), statMap);
                AdReportHelper.reportError(String.valueOf(posId + ""), statMap);

                if (CsjRewardVideoView.this.callback != null) {
                    CsjRewardVideoView.this.callback.onShow();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                AdLogger.logWithTag("CSJAdManager",
                        "CSJAdRewardVideoView.loadRewardVideo() -> onRewardVideoAdLoad().onAdVideoBarClick()", strategy);
                // A click only produces stats; no caller callback is invoked.
                Map statMap = AdReportHelper.buildReportParamsWithType(posId, strategiesBean, interactionType, null);
                AdReportHelper.reportEvent(String.valueOf(posId + ""), statMap);
                AdReportHelper.reportClose(String.valueOf(posId + ""), statMap);
            }

            @Override
            public void onAdClose() {
                AdLogger.logWithTag("CSJAdManager",
                        "CSJAdRewardVideoView.loadRewardVideo() -> onRewardVideoAdLoad().onAdClose()", strategy);
                if (CsjRewardVideoView.this.callback != null) {
                    // Passes false when the ad closes before any onRewardVerify call, so the
                    // caller can withhold the reward.
                    CsjRewardVideoView.this.callback.onClose(rewarded);
                }
            }

            @Override
            public void onVideoComplete() {
                AdLogger.logWithTag("CSJAdManager",
                        "CSJAdRewardVideoView.loadRewardVideo() -> onRewardVideoAdLoad().onPlayComplete()", strategy);
                // The finish stat is sent twice, first with 1 and then with 2, before the caller
                // is told the video completed.
                AdReportHelper.reportFinish(posId, strategy.getSelectedStrategy(), interactionType, 1);
                AdReportHelper.reportFinish(posId, strategy.getSelectedStrategy(), interactionType, 2);

                if (CsjRewardVideoView.this.callback != null) {
                    CsjRewardVideoView.this.callback.onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                AdLogger.logWithTag("CSJAdManager",
                        "CSJAdRewardVideoView.loadRewardVideo() -> onRewardVideoAdLoad().onVideoError()", strategy);
                if (CsjRewardVideoView.this.callback != null) {
                    // A playback error goes to the same onFail used for failures to start
                    // playback.
                    CsjRewardVideoView.this.callback.onFail("CSJAdRewardVideoView.setAdListener() -> onVideoError()");
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                AdLogger.logWithTag("CSJAdManager",
                        "CSJAdRewardVideoView.loadRewardVideo() -> onRewardVideoAdLoad().onRewardVerify()", strategy);
                // Any onRewardVerify call marks the ad as rewarded, whatever its rewardVerify
                // argument is.
                this.rewarded = true;
                if (!rewardCallbackSent) {
                    rewardCallbackSent = true;
                    if (CsjRewardVideoView.this.callback != null) {
                        CsjRewardVideoView.this.callback.onReward();
                    }
                }
            }

            // A skip produces no stat or callback of its own; the caller still learns the outcome
            // through onClose and its rewarded flag.
            @Override
            public void onSkippedVideo() {
            }
        });
    }
}
