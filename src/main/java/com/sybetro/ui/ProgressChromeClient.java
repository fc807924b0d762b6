/*
 * WebChromeClient whose progress callback only calls the default behaviour; the activity passed to
 * its constructor is not stored.
 */
package com.sybetro.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.heytap.uccreditlib.internal.BaseWebActivity;

public class ProgressChromeClient extends WebChromeClient {

    public ProgressChromeClient(BaseWebActivity me) {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

}
