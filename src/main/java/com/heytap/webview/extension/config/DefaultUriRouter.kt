/*
 * Starts WebExtActivity for a router. The router's uri, fragment, style and extra bundle are
 * copied into intent extras under the RouterKey names. A new-task flag is added when the context
 * is not an activity, since starting from a non-activity context requires one.
 */
package com.heytap.webview.extension.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.heytap.webview.extension.activity.RouterKey
import com.heytap.webview.extension.activity.WebExtActivity
import com.heytap.webview.extension.activity.WebExtRouter

/**
 * Opens web pages in WebExtActivity, with the router's fragment or style and its extras.
 */
class DefaultUriRouter : IUriRouter {
    override fun open(context: Context, wrapper: WebExtRouter) {
        val intent = Intent(context, WebExtActivity::class.java)
        intent.putExtra(RouterKey.URI, wrapper.uri)
        intent.putExtra(RouterKey.FRAGMENT, wrapper.fragment)
        intent.putExtra(RouterKey.STYLE, wrapper.style)
        intent.putExtra(RouterKey.EXT_BUNDLE, wrapper.extBundle)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
