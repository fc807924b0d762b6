/*
 * Shows the page's message as a short toast on the activity and answers SUCCESS, or
 * ILLEGAL_ARGUMENT when the message is empty or the activity is missing; it keeps JsApi's default
 * of running on the main thread.
 */
package com.heytap.webview.extension.jsapi.common.executor

import android.text.TextUtils
import android.widget.Toast
import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.jsapi.IJsApiExecutor
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface
import com.heytap.webview.extension.jsapi.JsApi
import com.heytap.webview.extension.jsapi.JsApiObject
import com.heytap.webview.extension.protocol.JsApiResponse

/**
 * Shows the argument "msg" as a toast.
 */
@JsApi(method = "toast")
class CommonToastExecutor : IJsApiExecutor {
    override fun execute(fragment: IJsApiFragmentInterface, apiArguments: JsApiObject, callback: IJsApiCallback) {
        val message = apiArguments.getString("msg")
        val activity = fragment.getActivity()
        if (TextUtils.isEmpty(message) || activity == null) {
            callback.invoke(JsApiResponse.ILLEGAL_ARGUMENT.toJSONObject())
            return
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        // The answer is sent right after show, without waiting for the toast to appear or
        // disappear.
        callback.invoke(JsApiResponse.SUCCESS.toJSONObject())
    }
}
