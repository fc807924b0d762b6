package com.heytap.webview.extension.config;

import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;

/**
 * Told when a web page fails to load.
 */
public interface IErrorHandler {
    void onReceivedError(IJsApiFragmentInterface fragment, int errorCode, String description, String failingUrl);
}
