/*
 * Drives one third-party reward video ad through load, play and teardown. loadRewardVideo2 reports
 * the load, creates the SDK ad with a listener and tells the load callback the outcome.
 * playRewardVideo stores a play callback and shows the ad. Playback events from the same listener
 * then go to that stored callback. The ad instance, the loaded flag and the play callback are
 * shared between these calls and the listener. Calls are expected in the order load, wait for
 * onFinish or isAdReady, play, then destroyRewardVideo.
 */
package com.ixlefen.cooperate.adsdk.oppo.reward;

import android.app.Activity;

import com.ixtavio.mobad.api.ad.RewardVideoAd;
import com.ixtavio.mobad.api.listener.IRewardVideoAdListener;
import com.ixtavio.mobad.api.params.RewardVideoAdParams;
import com.qq.reader.common.utils.RomUtils;
import com.tencent.mars.xlog.Log;
import com.ixlefen.cooperate.adsdk.interfaces.strategy.StrategyFinishCallback;
import com.ixlefen.cooperate.adsdk.interfaces.strategy.StrategyStateCallback;
import com.ixlefen.cooperate.adsdk.model.AdSelectStrategyBean;
import com.ixlefen.cooperate.adsdk.util.AdReportHelper;
import com.ixlefen.cooperate.adsdk.util.StrategySelector;

import java.util.Map;

public class OppoRewardVideoManager {

    /**
     * Replaced on each valid load and cleared by destroyRewardVideo; the listener checks it on
     * success to see whether a destroy came first.
     */
    private RewardVideoAd rewardVideoAd;
    /**
     * Set only when play succeeds; listener events that arrive before any play find it null and
     * reach no callback.
     */
    private StrategyStateCallback playCallback;
    /**
     * True only from onAdSuccess until playback completes, errors, closes or a new load starts.
     */
    private boolean adLoaded;

    /**
     * Needs all three: our own success flag, a live instance and the SDK's own readiness.
     */
    public boolean isAdReady() {
        return adLoaded && this.rewardVideoAd != null && this.rewardVideoAd.isReady();
    }

    public void loadRewardVideo2(final Activity activity, final AdSelectStrategyBean strategy, final StrategyFinishCallback callback) {
        // Cleared first so an earlier ad is not reported ready while the new one loads or if this
        // load is rejected.
        adLoaded = false;
        // Taken before the validity check; only the completion reports use it.
        final long positionId = StrategySelector.getPositionId(strategy);
        // When the activity is null or the strategy is invalid, the load callback fails at once
        // and no SDK object is created.
        if (null != activity && StrategySelector.isStrategyValid(strategy)) {
            Log.i("OppoAdManager", "RewardVideoAd loadRewardVideo(), startTime = " + System.currentTimeMillis());
            final long startTime = System.currentTimeMillis();
            AdReportHelper.reportLoad(strategy.getPositionsBean().getId(), strategy.getSelectedStrategy(), null);
            // A new listener is made per load, so the reward, completion and close flags below
            // start false for every ad.
            rewardVideoAd = new RewardVideoAd(activity, strategy.getSelectedStrategy().getPosid(), new IRewardVideoAdListener() {

                boolean rewarded = false;//是否已激励
                boolean completed = false;//是否已播完
                // Three different events can close the ad; this flag makes sure onClose reaches
                // the play callback at most once.
                boolean closeSent = false;//是否已调用关闭

                @Override
                public void onAdSuccess() {
                    Log.i("OppoAdManager", "RewardVideoAd onAdSuccess(), time = " + System.currentTimeMillis());
                    AdReportHelper.reportExpose(strategy.getPositionsBean().getId(), strategy.getSelectedStrategy(), null, "");
                    // Load time is measured from just before creation, e.g. started at 1000 ms and
                    // succeeded at 1850 ms reports 850 ms.
                    AdReportHelper.reportTime(strategy.getPositionsBean().getId(), strategy.getSelectedStrategy(), "", System.currentTimeMillis() - startTime);

                    // The field is null if destroyRewardVideo ran before the SDK answered; that
                    // late success is turned into a load failure.
                    if (rewardVideoAd == null) {
                        if (callback != null) {
                            callback.onFail("OppoAdRewardVideoView.downloadRewardVideo() -> mRewardVideoAd == null");
                        }
                        return;
                    }
                    adLoaded = true;
                    if (callback != null) {
                        callback.onFinish();
                    }
                }

                // This overload does nothing; only the one-argument onAdFailed below clears the
                // flag and notifies the load callback.
                @Override
                public void onAdFailed(int errorCode, String result) {
                    // 加载失败
                }

                @Override
                public void onAdFailed(String result) {
                    Log.i("OppoAdManager", "RewardVideoAd onAdFailed(), result:" + result + " time = " + System.currentTimeMillis());
                    adLoaded = false;
                    if (callback != null) {
                        callback.onFail("OppoAdRewardVideoView.downloadRewardVideo() -> onAdFailed(), error : " + result);
                    }
                }

                @Override
                public void onAdClick(long position) {
                    Log.i("OppoAdManager", "RewardVideoAd onAdClick(), time = " + System.currentTimeMillis());
                    // One set of parameters is built and given to both report calls; the position
                    // id becomes a string by joining it with "".
                    Map reportParam = AdReportHelper.buildReportParamsWithType(strategy.getPositionsBean().getId(), strategy.getSelectedStrategy(), "", null);
                    AdReportHelper.reportClose(strategy.getPositionsBean().getId() + "", reportParam);
                    AdReportHelper.reportEvent(strategy.getPositionsBean().getId() + "", reportParam);
                    if (playCallback != null) {
                        playCallback.onClick();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    Log.i("OppoAdManager", "RewardVideoAd onVideoPlayStart(), time = " + System.currentTimeMillis());
                    Map reportParam = AdReportHelper.buildReportParams(strategy.getPositionsBean().getId(), strategy.getSelectedStrategy(), "", null);
                    AdReportHelper.reportError(strategy.getPositionsBean().getId() + "", reportParam);
                    AdReportHelper.reportStat(strategy.getPositionsBean().getId() + "", reportParam);
                    if (playCallback != null) {
                        playCallback.onShow();
                    }
                }

                @Override
                public void onVideoPlayComplete() {
                    Log.i("OppoAdManager", "RewardVideoAd onVideoPlayComplete(), time = " + System.currentTimeMillis());
                    // Completion is reported twice, once with 1 and once with 2, both under the
                    // position id captured at load time.
                    AdReportHelper.reportFinish(positionId, strategy.getSelectedStrategy(), null, 1);
                    AdReportHelper.reportFinish(positionId, strategy.getSelectedStrategy(), null, 2);
                    adLoaded = false;
                    // Set before any close so that every later onClose passes true.
                    rewarded = true;
                    // Keeps onReward to one call per ad even if completion is signalled more than
                    // once.
                    if (!completed) {
                        completed = true;
                        if (playCallback != null) {
                            playCallback.onReward();
                        }
                    }
                    if (playCallback != null) {
                        playCallback.onVideoComplete();
                    }
                    // 播放完成时直接通知关闭
                    if (RomUtils.isSpecialRom()) {
                        if (!closeSent) {
                            closeSent = true;
                            if (playCallback != null) {
                                playCallback.onClose(rewarded);
                            }
                        }
                    }
                }

                @Override
                public void onVideoPlayError(String result) {
                    Log.i("OppoAdManager", "RewardVideoAd onVideoPlayError(), result:" + result + "time = " + System.currentTimeMillis());
                    adLoaded = false;
                    if (playCallback != null) {
                        // Playback errors go to the play callback, not the load callback, since
                        // the load has already finished.
                        playCallback.onFail("OppoAdRewardVideoView.downloadRewardVideo() -> onAdFailed(), error : " + result);
                    }
                }

                @Override
                public void onVideoPlayClose(long position) {
                    Log.i("OppoAdManager", "RewardVideoAd onVideoPlayClose(), time = " + System.currentTimeMillis());
                    adLoaded = false;
                    if (!closeSent) {
                        closeSent = true;
                        if (playCallback != null) {
                            playCallback.onClose(rewarded);
                        }
                    }
                }

                @Override
                public void onLandingPageOpen() {
                    Log.i("OppoAdManager", "RewardVideoAd onLandingPageOpen(), time = " + System.currentTimeMillis());

                }

                @Override
                public void onLandingPageClose() {
                    Log.i("OppoAdManager", "RewardVideoAd onLandingPageClose(), time = " + System.currentTimeMillis());
                    if (!closeSent) {
                        closeSent = true;
                        if (playCallback != null) {
                            playCallback.onClose(rewarded);
                        }
                    }
                }

                // The SDK's own reward signal is only logged; the reward is given from
                // onVideoPlayComplete instead.
                @Override
                public void onReward(Object... objects) {
                    Log.i("OppoAdManager", "RewardVideoAd onReward(), time = " + System.currentTimeMillis());

                }
            });
            RewardVideoAdParams.Builder builder = new RewardVideoAdParams.Builder();
            // Fetch timeout of 3000 ms.
            RewardVideoAdParams build = builder.setFetchTimeout(3000L).build();
            // The outcome arrives through the listener above, either onAdSuccess or onAdFailed.
            rewardVideoAd.loadAd(build);
        } else {
            if (callback != null) {
                callback.onFail("OppoAdRewardVideoView.downloadRewardVideo() -> activity被销毁||没有可用的策略");
            }
        }
    }

    /**
     * Checks SDK readiness but not adLoaded, unlike isAdReady. On failure the given callback is
     * told but not stored, so an earlier play callback stays in place.
     */
    public void playRewardVideo(Activity activity, StrategyStateCallback callback) {
        if (activity != null && !activity.isDestroyed() && rewardVideoAd != null && rewardVideoAd.isReady()) {
            this.playCallback = callback;
            rewardVideoAd.showAd();
        } else {
            if (callback != null) {
                callback.onFail("OppoAdRewardVideoView.playRewardVideo() -> activity被销毁||没有可播放的视频数据");
            }
        }
    }

    /**
     * After this, isAdReady is false and play fails until the next load. A success that arrives
     * later becomes a load failure through the null check in onAdSuccess.
     */
    public void destroyRewardVideo() {
        if (rewardVideoAd != null) {
            rewardVideoAd.destroyAd();
        }
        rewardVideoAd = null;
    }

}
