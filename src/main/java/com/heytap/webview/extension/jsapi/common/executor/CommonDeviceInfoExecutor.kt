/*
 * Answers the "device_info" js-api call by reading the default locale's language and country, a
 * short time-zone name and the Android release, brand and model. It ignores its arguments and
 * always reports success through the callback.
 */
package com.heytap.webview.extension.jsapi.common.executor

import android.os.Build
import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.jsapi.IJsApiExecutor
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface
import com.heytap.webview.extension.jsapi.JsApi
import com.heytap.webview.extension.jsapi.JsApiObject
import com.heytap.webview.extension.protocol.JsApiResponse
import com.heytap.webview.extension.protocol.JsApiResponseBuilder
import java.util.Locale
import java.util.TimeZone

@JsApi(method = "device_info")
class CommonDeviceInfoExecutor : IJsApiExecutor {
    override fun execute(fragment: IJsApiFragmentInterface, apiArguments: JsApiObject, callback: IJsApiCallback) {
        // 获取当前语言
        val language = Locale.getDefault().language
        // 获取当前国家码
        val country = Locale.getDefault().country
        // 获取当前时区
        val timeZone =
            TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
        // The time zone is the short standard-time name, because the daylight flag is false, so
        // the reported value stays the same during daylight saving.
        val responseBuilder = JsApiResponseBuilder.newBuilder()
                .setCode(JsApiResponse.SUCCESS.code())
                .setMessage(JsApiResponse.SUCCESS.message())
                .addResult("language", language)
                .addResult("time_zone", timeZone)
                .addResult("country", country)
                .addResult("system_version", Build.VERSION.RELEASE)
                .addResult("brand", Build.BRAND)
                .addResult("model", Build.MODEL)
        // The callback is called exactly once, on the thread this method runs on.
        callback.invoke(responseBuilder.build())
    }

}
