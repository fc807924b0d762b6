/*
 * Answers a page with the host app's package name, version name and version code, read from the
 * package manager for the activity's own package; without an activity it answers FAILED.
 */
package com.heytap.webview.extension.jsapi.common.executor

import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.jsapi.IJsApiExecutor
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface
import com.heytap.webview.extension.jsapi.JsApi
import com.heytap.webview.extension.jsapi.JsApiObject
import com.heytap.webview.extension.protocol.JsApiResponse
import com.heytap.webview.extension.protocol.JsApiResponseBuilder

/**
 * Answers the app's package name, version name and version code.
 */
@JsApi(method = "app_info")
class CommonAppInfoExecutor : IJsApiExecutor {
    override fun execute(fragment: IJsApiFragmentInterface, apiArguments: JsApiObject, callback: IJsApiCallback) {
        val activity = fragment.getActivity()
        if (activity == null) {
            callback.invoke(JsApiResponse.FAILED.toJSONObject())
            return
        }
        // Flags 0 requests only the basic package fields, which include both version values.
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        // Results go under data:
        // {"code":0,"msg":"success","data":{"package_name":…,"version_name":…,"version_code":…}}.
        callback.invoke(JsApiResponseBuilder.newBuilder()
                .addResult("package_name", activity.packageName)
                .addResult("version_name", info.versionName)
                .addResult("version_code", info.versionCode)
                .build())
    }
}
