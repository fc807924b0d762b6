/*
 * Reloads the page in the WebView of the adapter's fragment when the error view is tapped.
 * PageStateViewAdapter attaches this listener in onCreate.
 */
package com.synerel;

import android.view.View;
import android.webkit.WebView;

public class ReloadClickListener implements View.OnClickListener {
    public final PageStateViewAdapter owner;
    public ReloadClickListener(PageStateViewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // trigger real reload
        PageStateViewAdapter.getFragment(owner).getWebView(WebView.class).reload();
    }
}
