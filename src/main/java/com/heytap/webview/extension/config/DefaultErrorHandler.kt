/*
 * Logs each page load error as a warning with its code, description and failing URL.
 */
package com.heytap.webview.extension.config

import android.util.Log
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface

private const val TAG = "DefaultErrorHandler"

/**
 * Writes page load errors to the log.
 */
class DefaultErrorHandler : IErrorHandler {
    override fun onReceivedError(fragment: IJsApiFragmentInterface, errorCode: Int, description: String?, failingUrl: String?) {
        // A null description or URL prints as the text null.
        Log.w(TAG, "load error $errorCode $description: $failingUrl")
    }
}
