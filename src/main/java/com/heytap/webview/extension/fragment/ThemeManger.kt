/*
 * Tracks whether H5ThemeHelper reads the configuration as night mode, and pushes changes to the
 * page. onCreate must run first, because it reads the current mode and exposes this object to page
 * script as HeytapTheme. When the mode flips, the page's window.applyNightMode or
 * window.removeNightMode runs, if the page defines it. After onDestroy, no calls reach the page.
 */
package com.heytap.webview.extension.fragment

import android.content.res.Configuration
import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.annotation.Keep

import com.heytap.webview.extension.theme.H5ThemeHelper

/**
 * 主题管理器，负责检测和管理系统日夜间模式，并通知H5页面主题变化。
 */
class ThemeManger {
    private var webView: WebView? = null

    @get:Keep
    @get:JavascriptInterface
    var isNight: Boolean = false
        private set

    fun onCreate(webView: WebView) {
        this.webView = webView
        val context = webView.context
        val configuration = context.resources.configuration
        isNight = H5ThemeHelper.isNightMode(configuration)
        webView.addJavascriptInterface(this, "HeytapTheme")
    }

    fun onDestroy() {
        webView = null
    }

    fun onConfigurationChanged(configuration: Configuration) {
        val newIsNight = H5ThemeHelper.isNightMode(configuration)
        // Comparing first stops repeated events with the same mode from running page script again.
        if (newIsNight != isNight) {
            isNight = newIsNight
            notifyThemeChanged()
        }
    }

    private fun notifyThemeChanged() {
        if (isNight) {
            webView?.loadUrl("javascript:if(window.applyNightMode){window.applyNightMode();}")
        } else {
            webView?.loadUrl("javascript:if(window.removeNightMode){window.removeNightMode();}")
        }
    }
}
