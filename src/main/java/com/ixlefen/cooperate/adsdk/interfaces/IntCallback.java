/*
 * Callback that delivers an int code, or a failure through onFail.
 */
package com.ixlefen.cooperate.adsdk.interfaces;

/**
 * 返回int结果的Callback
 */
public interface IntCallback extends ErrorCallback {
    void onCode(int code);
}
