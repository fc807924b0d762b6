/*
 * Plays the rewarded video of one ad position and turns the ad platform's callbacks into numbered
 * reward broadcasts. start packs the request into the intent. onCreate reads it back and loads the
 * position's config, and the listener hands the first strategy to playVideo. playVideo finds the
 * platform's manager and plays through it; a failure before anything is shown falls through to the
 * next strategy by calling playVideo again. Every ending goes through sendFinal, whose finished
 * flag lets at most one of 4, 5 or 6 out before closing the activity, and onDestroy sends -1 when
 * none went out.
 */
package com.ixlefen.cooperate.adsdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixlefen.cooperate.adsdk.interfaces.PositionListener;
import com.ixlefen.cooperate.adsdk.interfaces.strategy.StrategyStateCallback;
import com.ixlefen.cooperate.adsdk.manager.AbsAdManager;
import com.ixlefen.cooperate.adsdk.manager.AdManager;
import com.ixlefen.cooperate.adsdk.model.AdConfigDataResponse;
import com.ixlefen.cooperate.adsdk.model.AdRequestParam;
import com.ixlefen.cooperate.adsdk.model.AdSelectStrategyBean;
import com.ixlefen.cooperate.adsdk.util.AdLogger;
import com.ixlefen.cooperate.adsdk.util.RewardBroadcastHelper;
import com.ixlefen.cooperate.adsdk.util.StrategySelector;

/**
 * Plays the reward video of one ad position and reports its states to
 * AdManager.AdRewardVideoBroadcastReceiver: 1 shown, 2 reward reached, 3 play complete,
 * 4 error, 5 closed after the reward, 6 closed before it.
 */
public class AdRewardVideoActivity extends Activity {

    /**
     * Shared key: start stores the request under it and onCreate reads it back with
     * getSerializableExtra.
     */
    private static final String EXTRA_PARAM = "ad_reward_video_param";

    private AdRequestParam requestParam;
    // Set once a final state (4, 5 or 6) has been sent.
    private boolean finished;

    public static void start(Activity activity, AdRequestParam param) {
        Intent intent = new Intent(activity, AdRewardVideoActivity.class);
        intent.putExtra(EXTRA_PARAM, param);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object param = getIntent().getSerializableExtra(EXTRA_PARAM);
        // A missing extra, or one of another type, ends the screen with a single state 4;
        // requestParam stays null, and that null is what the broadcasts carry.
        if (!(param instanceof AdRequestParam)) {
            sendError("AdRewardVideoActivity.onCreate() -> 请求参数为空");
            return;
        }
        requestParam = (AdRequestParam) param;
        // playVideo runs only from this listener, starting with the strategy selectStrategy picks
        // from the loaded position.
        AdManager.getInstance().loadPositionConfig(requestParam.getAdPosition(), new PositionListener() {
            @Override
            public void onPositionLoaded(AdConfigDataResponse.PositionsBean positionsBean) {
                playVideo(StrategySelector.selectStrategy(positionsBean));
            }
        });
    }

    /**
     * Tries the strategies of the position in turn until one plays; a failure before the video
     * shows moves on to the next strategy.
     */
    private void playVideo(final AdSelectStrategyBean strategyBean) {
        // A strategy answer that arrives after the screen began closing stops the chain without a
        // broadcast; onDestroy then sends -1 if no final state went out.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (!StrategySelector.isStrategyValid(strategyBean)) {
            sendError("AdRewardVideoActivity.playVideo() -> 没有可用的策略");
            return;
        }
        AbsAdManager adManager = AdManager.getInstance().getAdManager(strategyBean.getSelectedStrategy().getPlatform());
        // A platform without a manager is skipped: pickStrategy gives the next strategy and the
        // same checks run again.
        if (adManager == null) {
            playVideo(StrategySelector.pickStrategy(strategyBean));
            return;
        }
        AdLogger.logSelectedStrategy("AdRewardVideoActivity.playVideo() -> start", strategyBean);
        adManager.playRewardVideo(this, requestParam, strategyBean, new StrategyStateCallback() {
            // Each attempt gets its own callback, so a fallback strategy starts with shown false
            // again.
            private boolean shown;

            @Override
            public void onStart() {
            }

            @Override
            public void onShow() {
                // Repeated onShow calls send state 1 only once per attempt.
                if (!shown) {
                    shown = true;
                    RewardBroadcastHelper.sendRewardBroadcast(AdRewardVideoActivity.this, 1, requestParam);
                }
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onReward() {
                RewardBroadcastHelper.sendRewardBroadcast(AdRewardVideoActivity.this, 2, requestParam);
            }

            @Override
            public void onVideoComplete() {
                RewardBroadcastHelper.sendRewardBroadcast(AdRewardVideoActivity.this, 3, requestParam);
            }

            @Override
            public void onClose(boolean rewarded) {
                sendFinal(rewarded ? 5 : 6, null);
            }

            @Override
            public void onFail(String errMsg) {
                AdLogger.logFailure(errMsg);
                // Once the video has shown, a failure ends the flow with 4 and the platform's
                // message. Before that, for example on a load failure of the first platform, the
                // next strategy is tried instead.
                if (shown) {
                    sendFinal(4, errMsg);
                } else {
                    playVideo(StrategySelector.pickStrategy(strategyBean));
                }
            }
        });
    }

    private void sendError(String error) {
        AdLogger.logFailure(error);
        sendFinal(4, error);
    }

    private void sendFinal(int state, String error) {
        // Keeps the end to one broadcast: an onFail that follows onClose sends nothing, and the
        // finish() below reaches onDestroy with finished already true, so no -1 follows.
        if (finished) {
            return;
        }
        finished = true;
        // Only state 4 carries the error text, through the error broadcast.
        if (state == 4) {
            RewardBroadcastHelper.sendRewardErrorBroadcast(this, state, requestParam, error);
        } else {
            RewardBroadcastHelper.sendRewardBroadcast(this, state, requestParam);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Leaving without a final state releases the caller's receiver.
        if (!finished) {
            finished = true;
            RewardBroadcastHelper.sendRewardBroadcast(this, -1, requestParam);
        }
        super.onDestroy();
    }
}
