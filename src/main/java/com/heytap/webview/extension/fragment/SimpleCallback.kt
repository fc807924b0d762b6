/*
 * Holds an instance id and a callback id, and passes both with each result object to
 * WebViewManager.callback.
 */
package com.heytap.webview.extension.fragment

import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.utils.ThreadUtil

class SimpleCallback(
    private val instanceId: Int,
    private val callbackId: String,
    private val webViewManager: WebViewManager
) : IJsApiCallback {

    /**
     * Each call forwards again, so invoking it twice delivers two results.
     */
    override operator fun invoke(obj: Any) {
        ThreadUtil.execute(true) {
            webViewManager.callback(instanceId, callbackId, obj)
        }
    }

}
