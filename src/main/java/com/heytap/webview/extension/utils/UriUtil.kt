/*
 * Checks whether a Uri's scheme, compared case-insensitively, is http, https or file.
 */
package com.heytap.webview.extension.utils

import android.net.Uri

object UriUtil {



    fun isNetworkUri(uri: Uri): Boolean {
        val scheme = uri.scheme
        return "http".equals(scheme, true) || "https".equals(scheme, true)
                || "file".equals(scheme, true)
    }
}
