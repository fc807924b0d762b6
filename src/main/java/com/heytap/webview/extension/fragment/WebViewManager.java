package com.heytap.webview.extension.fragment;

import android.webkit.WebView;

import com.heytap.webview.extension.protocol.JsApiResponse;

import org.json.JSONObject;

/**
 * Hands JS API answers back to the page of a web fragment. Each page load gets a new instance id;
 * an answer for an earlier page is dropped.
 */
public class WebViewManager {

    private WebView webView;
    private int instanceId;

    void attach(WebView webView) {
        this.webView = webView;
    }

    void detach() {
        webView = null;
    }

    int newInstance() {
        return ++instanceId;
    }

    int currentInstance() {
        return instanceId;
    }

    /**
     * Calls window.HeytapJsApiCallback(callbackId, result) in the page, when the page still
     * defines it.
     */
    public void callback(int instanceId, String callbackId, Object obj) {
        if (webView == null || instanceId != this.instanceId || callbackId == null) {
            return;
        }
        String result;
        if (obj instanceof JsApiResponse) {
            result = ((JsApiResponse) obj).toJSONObject().toString();
        } else if (obj instanceof JSONObject) {
            result = obj.toString();
        } else {
            result = JSONObject.quote(String.valueOf(obj));
        }
        webView.loadUrl("javascript:if(window.HeytapJsApiCallback){window.HeytapJsApiCallback("
                + JSONObject.quote(callbackId) + "," + result + ");}");
    }

    /**
     * Calls window.name(data) in the page, when the page defines it; data may be null.
     */
    void callJsFunction(String name, JSONObject data) {
        if (webView == null || name == null) {
            return;
        }
        String argument = data == null ? "" : data.toString();
        webView.loadUrl("javascript:if(window." + name + "){window." + name + "(" + argument + ");}");
    }
}
