/*
 * Receives the strategy picked for a position, such as an AdSelectStrategyBean that
 * StrategySelector returns, or a failure.
 */
package com.ixlefen.cooperate.adsdk.interfaces.strategy;

import com.ixlefen.cooperate.adsdk.interfaces.ErrorCallback;
import com.ixlefen.cooperate.adsdk.model.AdSelectStrategyBean;

public interface StrategyCallback extends ErrorCallback {
    void onStrategySelected(AdSelectStrategyBean adSelectStrategyBean);
}
