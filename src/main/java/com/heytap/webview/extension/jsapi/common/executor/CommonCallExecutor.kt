/*
 * Opens the dialer with the page's number prefilled after checking the arguments and that some app
 * handles the dial intent, then answers with the outcome; the user still places the call.
 */
package com.heytap.webview.extension.jsapi.common.executor

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.jsapi.IJsApiExecutor
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface
import com.heytap.webview.extension.jsapi.JsApi
import com.heytap.webview.extension.jsapi.JsApiObject
import com.heytap.webview.extension.protocol.JsApiResponse

/**
 * Opens the dialer with the argument "number" filled in; the user places the call.
 */
@JsApi(method = "call")
class CommonCallExecutor : IJsApiExecutor {
    override fun execute(fragment: IJsApiFragmentInterface, apiArguments: JsApiObject, callback: IJsApiCallback) {
        val number = apiArguments.getString("number")
        val activity = fragment.getActivity()
        // A missing or empty number and a missing activity both answer ILLEGAL_ARGUMENT.
        if (TextUtils.isEmpty(number) || activity == null) {
            callback.invoke(JsApiResponse.ILLEGAL_ARGUMENT.toJSONObject())
            return
        }
        // The number goes into the tel: URI as given, so "12345" becomes tel:12345.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
        // Without this check startActivity would throw ActivityNotFoundException when no app can
        // dial.
        if (intent.resolveActivity(activity.packageManager) == null) {
            callback.invoke(JsApiResponse.UNSUPPORTED_OPERATION.toJSONObject())
            return
        }
        activity.startActivity(intent)
        // Success means the dialer opened, not that a call happened.
        callback.invoke(JsApiResponse.SUCCESS.toJSONObject())
    }
}
