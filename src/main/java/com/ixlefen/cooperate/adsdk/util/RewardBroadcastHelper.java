/*
 * Sends and receives reward-video state over the ad_reward_video_action broadcast.
 * createRewardFilter builds the filter a receiver registers with. The two senders put the state
 * int and the request param into the intent, and on error they also add a message.
 */
package com.ixlefen.cooperate.adsdk.util;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import com.qq.reader.common.utils.CommonConstant;
import com.ixlefen.cooperate.adsdk.model.AdRequestParam;

public class RewardBroadcastHelper {
    public static IntentFilter createRewardFilter() {
        IntentFilter intentFilter = new IntentFilter();
        // This must match the action that both senders set, or receivers built from this filter
        // miss their broadcasts.
        intentFilter.addAction("ad_reward_video_action");
        return intentFilter;
    }

    public static void sendRewardBroadcast(Activity activity, int state, AdRequestParam adRequestParam) {
        // With no Activity, nothing is sent and the caller gets no signal.
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction("ad_reward_video_action");
            intent.putExtra("ad_reward_video_state", state);
            intent.putExtra("ad_reward_video_param", adRequestParam);
            // Only receivers that hold CommonConstant.BROADCAST_PERMISSION get this broadcast.
            activity.sendBroadcast(intent, CommonConstant.BROADCAST_PERMISSION);
        }
    }

    public static void sendRewardErrorBroadcast(Activity activity, int state, AdRequestParam adRequestParam, String error) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction("ad_reward_video_action");
            intent.putExtra("ad_reward_video_state", state);
            intent.putExtra("ad_reward_video_param", adRequestParam);
            // Builds the same intent as sendRewardBroadcast, plus the error text under
            // ad_reward_video_error.
            intent.putExtra("ad_reward_video_error", error);
            activity.sendBroadcast(intent, CommonConstant.BROADCAST_PERMISSION);
        }
    }
}
