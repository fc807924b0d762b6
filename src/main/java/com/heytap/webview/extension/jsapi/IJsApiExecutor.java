package com.heytap.webview.extension.jsapi;

/**
 * Runs one JS API call of a page and answers through the callback.
 */
public interface IJsApiExecutor {
    void execute(IJsApiFragmentInterface fragment, JsApiObject apiArguments, IJsApiCallback callback);
}
