/*
 * Callback for work that finishes without a result, or fails with a message.
 */
package com.ixlefen.cooperate.adsdk.interfaces;

/**
 * 完成但不需要返回参数的回调
 */
public interface CompleteCallback extends ErrorCallback {
    void onComplete();
}
