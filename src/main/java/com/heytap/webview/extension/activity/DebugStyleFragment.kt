/*
 * Debug page style: inflates a layout holding a web view, a status layer and a URL input, hands
 * the root, web view and status layer to the receiver, then lets the confirm button load whatever
 * URL is typed into the fragment's web view.
 */
package com.heytap.webview.extension.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import com.heytap.webview.extension.R
import com.heytap.webview.extension.fragment.ViewReceiver
import com.brivozo.widget.NearButton

@Style(name = "debug")
class DebugStyleFragment : BaseStyleFragment() {

    private var editText: EditText? = null
    private var confirmBtn: NearButton? = null

    override fun onCreateView(container: ViewGroup, bundle: Bundle?, receiver: ViewReceiver) {
        // Inflated with a null parent, so the container only supplies the context used for
        // inflation.
        val view = LayoutInflater.from(container.context).inflate(R.layout.fragment_debug_style_layout, null)
        val webView = view.findViewById<WebView>(R.id.webext_webview)
        val statusLayer = view.findViewById<ViewGroup>(R.id.debug_status_Layer)
        editText = view.findViewById<EditText>(R.id.debug_style_url_input)
        confirmBtn = view.findViewById<NearButton>(R.id.debug_style_confirm)
        receiver.receiveRoot(view)
                .receiveWebView(webView)
                .receiveStatusLayer(statusLayer)
        setStatusBarModel(true)
        // Runs after the lookups above because init reads editText and confirmBtn.
        init()


    }

    private fun init() {
        confirmBtn?.setOnClickListener {
            val url = editText?.text.toString()
            // An empty input returns early, so no load is attempted.
            if(TextUtils.isEmpty(url))
                return@setOnClickListener
            // The web view comes from getWebView, not the local lookup in onCreateView, and a null
            // result skips the load.
            val webView = getWebView(WebView::class.java)
            webView?.loadUrl(url)
        }
    }

}
