package com.heytap.webview.extension.config;

import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;

/**
 * Decides about a link a web page opens: true when it was handled here and the page must not load
 * it.
 */
public interface IUrlInterceptor {
    boolean intercept(IJsApiFragmentInterface fragment, String url);
}
