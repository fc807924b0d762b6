package com.synerel;

import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiExecutor;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApiObject;

/**
 * Base of the VIP page JS calls: the web extension runs execute, which hands the call to the
 * subclass's call.
 */
public abstract class VipJsApiExecutor implements IJsApiExecutor {

    @Override
    public void execute(IJsApiFragmentInterface fragmentInterface, JsApiObject jsApiObject, IJsApiCallback callback) {
        call(fragmentInterface, jsApiObject, callback);
    }

    public abstract void call(IJsApiFragmentInterface fragmentInterface, JsApiObject jsApiObject, IJsApiCallback callback);
}
