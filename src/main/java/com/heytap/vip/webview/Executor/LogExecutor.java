/*
 * Writes the page's "log" string to Logger2 under the "printLog" tag and never answers the
 * callback.
 */
package com.heytap.vip.webview.Executor;

import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiExecutor;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.common.lib.log.Logger2;

@JsApi(method = "printLog",product = "vip")
public class LogExecutor implements IJsApiExecutor {
    @Override
    public void execute(IJsApiFragmentInterface iJsApiFragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        // A missing "log" key logs an empty string rather than failing.
        String log = jsApiObject.getString("log","");
        Logger2.d("printLog", log);
    }
}
