/*
 * Callback for whether an ad finished rendering: one success signal, one failure signal.
 */
package com.ixlefen.cooperate.adsdk.csj.callback;

public interface AdRenderCallback {
    void onSuccess();
    void onFail();
}
