/*
 * Starts a settings screen chosen by the type argument and answers with the outcome: FAILED
 * without an activity, UNSUPPORTED_OPERATION when no app handles the intent, and SUCCESS once the
 * screen is started.
 */
package com.heytap.webview.extension.jsapi.common.executor

import android.content.Intent
import android.provider.Settings
import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.jsapi.IJsApiExecutor
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface
import com.heytap.webview.extension.jsapi.JsApi
import com.heytap.webview.extension.jsapi.JsApiObject
import com.heytap.webview.extension.protocol.JsApiResponse

/**
 * Opens the system settings: the network settings when the argument "type" is "network", the
 * main settings screen otherwise.
 */
@JsApi(method = "system_setting")
class CommonSystemSettingExecutor : IJsApiExecutor {
    override fun execute(fragment: IJsApiFragmentInterface, apiArguments: JsApiObject, callback: IJsApiCallback) {
        val activity = fragment.getActivity()
        if (activity == null) {
            callback.invoke(JsApiResponse.FAILED.toJSONObject())
            return
        }
        // The match is exact and case-sensitive, so "Network" opens the main screen; so does an
        // absent type, which reads as an empty string.
        val action = if ("network" == apiArguments.getString("type")) Settings.ACTION_WIRELESS_SETTINGS
        else Settings.ACTION_SETTINGS
        val intent = Intent(action)
        // Checked first because startActivity throws when no app handles the action.
        if (intent.resolveActivity(activity.packageManager) == null) {
            callback.invoke(JsApiResponse.UNSUPPORTED_OPERATION.toJSONObject())
            return
        }
        activity.startActivity(intent)
        callback.invoke(JsApiResponse.SUCCESS.toJSONObject())
    }
}
