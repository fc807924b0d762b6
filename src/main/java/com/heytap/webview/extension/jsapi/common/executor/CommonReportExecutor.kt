/*
 * Writes a page's event to the log at info level under the tag WebExtReport; it is marked to run
 * off the main thread and needs a non-empty event argument.
 */
package com.heytap.webview.extension.jsapi.common.executor

import android.text.TextUtils
import android.util.Log
import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.jsapi.IJsApiExecutor
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface
import com.heytap.webview.extension.jsapi.JsApi
import com.heytap.webview.extension.jsapi.JsApiObject
import com.heytap.webview.extension.protocol.JsApiResponse

/**
 * Records a page's event (argument "event" and its other arguments) in the log.
 */
@JsApi(method = "report", uiThread = false)
class CommonReportExecutor : IJsApiExecutor {
    override fun execute(fragment: IJsApiFragmentInterface, apiArguments: JsApiObject, callback: IJsApiCallback) {
        val event = apiArguments.getString("event")
        if (TextUtils.isEmpty(event)) {
            callback.invoke(JsApiResponse.ILLEGAL_ARGUMENT.toJSONObject())
            return
        }
        // All arguments follow the event, the event key included, so {"event":"open","id":3} logs
        // as open {"event":"open","id":3}.
        Log.i("WebExtReport", "$event $apiArguments")
        callback.invoke(JsApiResponse.SUCCESS.toJSONObject())
    }
}
