/*
 * Reward-video lifecycle: shown, reward reached, play complete, and closed with a completion flag.
 */
package com.ixlefen.cooperate.adsdk.interfaces;

public interface RewardVideoCallback extends ErrorCallback {
    void onClose(boolean isComplete);

    void onPlayComplete();

    void onPlayToReward();

    void onShow();
}
