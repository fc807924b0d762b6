/*
 * Answers the page with the device's API level under data.sdk_int; it reads no arguments and needs
 * no activity, so it has no error answer.
 */
package com.heytap.webview.extension.jsapi.common.executor

import android.os.Build
import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.jsapi.IJsApiExecutor
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface
import com.heytap.webview.extension.jsapi.JsApi
import com.heytap.webview.extension.jsapi.JsApiObject
import com.heytap.webview.extension.protocol.JsApiResponseBuilder

/**
 * Answers the Android API level the page runs on.
 */
@JsApi(method = "sdk_version")
class CommonSDKVersionExecutor : IJsApiExecutor {
    override fun execute(fragment: IJsApiFragmentInterface, apiArguments: JsApiObject, callback: IJsApiCallback) {
        // On an API 29 device the answer is code 0 with data {"sdk_int":29}.
        callback.invoke(JsApiResponseBuilder.newBuilder()
                .addResult("sdk_int", Build.VERSION.SDK_INT)
                .build())
    }
}
