// Stand-in for the ByteDance CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which no registry serves:
// init succeeds, every ad request reports "no ad" through its onError callback and nothing is shown.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** One loaded reward video; the stand-in never loads any. */
public interface TTRewardVideoAd {

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    int getInteractionType();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);
}
