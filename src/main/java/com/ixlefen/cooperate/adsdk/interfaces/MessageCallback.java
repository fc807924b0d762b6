/*
 * Callback for untyped messages and events, install-completion text and failures; payloads are
 * Object or Object varargs.
 */
package com.ixlefen.cooperate.adsdk.interfaces;

/**
 * 返回String Message的回调
 */
public interface MessageCallback extends ErrorCallback {
    void onMessage(Object messageType);

    void onInstallCompleted(String messageText);

    void onMessages(Object... message);

    void onEvent(Object... message);
}
