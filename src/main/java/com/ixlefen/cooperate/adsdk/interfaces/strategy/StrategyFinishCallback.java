/*
 * Signals that a strategy run has ended, or that it failed with a message.
 */
package com.ixlefen.cooperate.adsdk.interfaces.strategy;

import com.ixlefen.cooperate.adsdk.interfaces.ErrorCallback;

public interface StrategyFinishCallback extends ErrorCallback {
    void onFinish();
}
