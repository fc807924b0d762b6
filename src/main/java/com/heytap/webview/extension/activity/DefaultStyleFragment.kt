/*
 * Default page style: inflates a layout with a web view, status layer and toolbar, and passes the
 * root, web view and status layer to the receiver. It then titles the toolbar from the fragment
 * arguments and installs it as the host activity's action bar with an up button.
 */
package com.heytap.webview.extension.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar
import com.heytap.webview.extension.R
import com.heytap.webview.extension.fragment.ViewReceiver

@Style(name = "default")
class DefaultStyleFragment : BaseStyleFragment() {

    override fun onCreateView(container: ViewGroup, bundle: Bundle?, receiver: ViewReceiver) {
        val view = LayoutInflater.from(container.context).inflate(R.layout.fragment_default_style_layout, null)
        val webView = view.findViewById<WebView?>(R.id.webext_webview)
        val statusLayer = view.findViewById<ViewGroup?>(R.id.default_status_Layer)
        receiver.receiveRoot(view)
                .receiveWebView(webView)
                .receiveStatusLayer(statusLayer)

        // initView needs the inflated view to find the toolbar.
        initView(view)
        setStatusBarModel(true)
    }

    private fun initView(view: View) {
        // The !! throws if the layout has no view with this id.
        val mToolbar: Toolbar = view.findViewById(R.id.default_style_toolbar)!!
        // A missing arguments bundle or key leaves the title null.
        val title = arguments?.getString("DefaultStyle.title")
        mToolbar.title = title
        setToolbar(mToolbar)

        // Both calls are skipped when getWebExtActivity returns null.
        getWebExtActivity()?.setSupportActionBar(mToolbar)
        getWebExtActivity()?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onResume() {
        super.onResume()
        // Re-applied on every resume, not only at creation.
        setStatusBarModel(true)
    }
}
