/*
 * Follows one strategy's ad through start, show, click, reward, video end and close, with failures
 * through onFail.
 */
package com.ixlefen.cooperate.adsdk.interfaces.strategy;

import com.ixlefen.cooperate.adsdk.interfaces.ErrorCallback;

public interface StrategyStateCallback extends ErrorCallback {
    void onStart();

    void onClose(boolean success);

    void onShow();

    void onClick();

    void onReward();

    void onVideoComplete();
}
