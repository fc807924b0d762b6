/*
 * Fluent builder that collects a target URI, a style name, a fragment class name and extra bundle
 * values, then opens the target. Each setter returns the same instance so calls chain. start sends
 * network URIs to the uriRouter in WebExtManager's configuration, which receives the whole
 * builder, and any other URI to an ACTION_VIEW intent for an installed activity that handles it.
 */
package com.heytap.webview.extension.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.heytap.webview.extension.WebExtManager
import com.heytap.webview.extension.utils.UriUtil

class WebExtRouter {

    var uri: Uri? = null
        private set
    var fragment: String? = null
        private set
    var style: String? = null
        private set
    /**
     * Extras accumulate across the add calls; a repeated key keeps the last value put.
     */
    val extBundle: Bundle = Bundle()

    fun setUrl(url: String): WebExtRouter {
        // An empty string is ignored, so any earlier uri stays in place.
        if (!TextUtils.isEmpty(url)) {
            uri = Uri.parse(url)
        }
        return this
    }

    fun setUri(uri: Uri): WebExtRouter {
        this.uri = uri
        return this
    }

    fun setStyle(style: String): WebExtRouter {
        this.style = style
        return this
    }

    fun setFragment(fragmentClassName: String): WebExtRouter {
        fragment = fragmentClassName
        return this
    }

    fun addExt(bundle: Bundle): WebExtRouter {
        extBundle.putAll(bundle)
        return this
    }

    fun addString(key: String, value: String?): WebExtRouter {
        extBundle.putString(key, value)
        return this
    }

    fun addInt(key: String, value: Int): WebExtRouter {
        extBundle.putInt(key, value)
        return this
    }

    fun startDeepLink(context: Context): Boolean {
        if (uri != null) {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // With zero matching activities the method returns false instead of calling
            // startActivity.
            val activities = context.packageManager.queryIntentActivities(intent, 0)
            if (activities.isEmpty()) {
                return false
            } else {
                context.startActivity(intent)
                return true
            }
        }
        return false
    }

    fun startUrl(context: Context) {
        // Without a configuration or uriRouter nothing happens and the caller gets no signal.
        val uriRouter = WebExtManager.configuration?.uriRouter
        if (uriRouter != null) {
            uriRouter.open(context, this)
        }
    }

    fun start(context: Context) {
        // A null uri does nothing, and the Boolean from startDeepLink is dropped here.
        if (uri != null) {
            if (UriUtil.isNetworkUri(uri!!)) {
                startUrl(context)
            } else {
                startDeepLink(context)
            }
        }
    }
}
