/*
 * Receives the position config found by AdLoader.loadPositionConfig; it has no failure method.
 */
package com.ixlefen.cooperate.adsdk.interfaces;

import com.ixlefen.cooperate.adsdk.model.AdConfigDataResponse;

public interface PositionListener {
    void onPositionLoaded(AdConfigDataResponse.PositionsBean positionsBean);
}
