/*
 * WebChromeClient that treats a page title containing 404, 500 or error as a failed load on
 * devices below Android M. In that case it stops the activity's web view and calls the activity's
 * showError. On M and above the title only reaches the default handler.
 */
package com.sybetro.ui;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.heytap.uccreditlib.internal.BaseWebActivity;
import com.platform.usercenter.common.lib.util.Logger2;

public class ErrorTitleChromeClient extends WebChromeClient {

    public final BaseWebActivity activity;

    public ErrorTitleChromeClient(BaseWebActivity me) {
        this.activity = me;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger2.d("title is -> " + title);
            if (!TextUtils.isEmpty(title) && (title.contains("404") || title.contains("500") || (title.contains("error")))) {
                activity.webView.stopLoading();
                activity.showError();
            }
        }
    }
}
