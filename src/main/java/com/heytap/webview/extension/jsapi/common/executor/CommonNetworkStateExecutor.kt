/*
 * Reads the active network from the connectivity service, maps it to one of four type names, and
 * answers the page with that name and a connected flag derived from it; without an activity it
 * answers FAILED.
 */
package com.heytap.webview.extension.jsapi.common.executor

import android.content.Context
import android.net.ConnectivityManager
import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.jsapi.IJsApiExecutor
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface
import com.heytap.webview.extension.jsapi.JsApi
import com.heytap.webview.extension.jsapi.JsApiObject
import com.heytap.webview.extension.protocol.JsApiResponse
import com.heytap.webview.extension.protocol.JsApiResponseBuilder

/**
 * Answers whether the device is online and by which network ("wifi", "mobile", "other", "none").
 */
@JsApi(method = "network_state")
class CommonNetworkStateExecutor : IJsApiExecutor {
    override fun execute(fragment: IJsApiFragmentInterface, apiArguments: JsApiObject, callback: IJsApiCallback) {
        val activity = fragment.getActivity()
        if (activity == null) {
            callback.invoke(JsApiResponse.FAILED.toJSONObject())
            return
        }
        // A missing service and no active network both leave info null, which maps to "none".
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = manager?.activeNetworkInfo
        // Any type besides Wi-Fi and mobile, ethernet for example, becomes "other".
        val type = when {
            // Tested first, so a network that is present but not connected is "none" whatever its
            // type.
            info == null || !info.isConnected -> "none"
            info.type == ConnectivityManager.TYPE_WIFI -> "wifi"
            info.type == ConnectivityManager.TYPE_MOBILE -> "mobile"
            else -> "other"
        }
        // connected is true exactly when type is not "none"; a connected Wi-Fi network gives data
        // {"connected":true,"type":"wifi"}.
        callback.invoke(JsApiResponseBuilder.newBuilder()
                .addResult("connected", type != "none")
                .addResult("type", type)
                .build())
    }
}
