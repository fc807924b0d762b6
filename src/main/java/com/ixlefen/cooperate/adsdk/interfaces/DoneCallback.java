/*
 * Completion callback with no payload; failures arrive through onFail.
 */
package com.ixlefen.cooperate.adsdk.interfaces;

/**
 * 回调完成的Callback
 */
public interface DoneCallback extends ErrorCallback {
    void onDone();
}
