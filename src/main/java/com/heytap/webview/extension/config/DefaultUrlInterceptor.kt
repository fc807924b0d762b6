package com.heytap.webview.extension.config

import android.net.Uri
import com.heytap.webview.extension.activity.WebExtRouter
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface
import com.heytap.webview.extension.utils.UriUtil

/**
 * Pages load web links themselves; other links (app deep links) are opened by the app that
 * handles them, when there is one.
 */
class DefaultUrlInterceptor : IUrlInterceptor {
    override fun intercept(fragment: IJsApiFragmentInterface, url: String): Boolean {
        val uri = Uri.parse(url)
        if (UriUtil.isNetworkUri(uri)) {
            return false
        }
        val activity = fragment.getActivity() ?: return false
        return WebExtRouter().setUri(uri).startDeepLink(activity)
    }
}
