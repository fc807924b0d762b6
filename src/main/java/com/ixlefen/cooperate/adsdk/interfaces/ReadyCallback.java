/*
 * Callback that signals an ad is ready, or reports a failure through onFail.
 */
package com.ixlefen.cooperate.adsdk.interfaces;

/**
 * 广告已经准备好Callback
 */
public interface ReadyCallback extends ErrorCallback {
    void onReady();
}
