/*
 * Runs an ad web page on top of WebPageManager. setup installs the supplied or default AdClient
 * actions, AdPageClient view client and AdChromeClient, then calls initWebView, which adds a
 * download listener after the base setup. AdPageClient sets the loading flag when a page starts
 * and clears it when the page finishes. AdClient reads that flag to stop a load that is still in
 * progress. registerJsBridges adds a JsAdEvent bridge built from the host activity, which must
 * implement JsAdEvent.TouchState.
 */
package com.qq.reader.common.web.browser;

import android.graphics.Bitmap;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.web.js.v1.JsAdEvent;
import com.qq.reader.view.ProgressBar;
import com.qq.reader.web.webview.WebView;

public class AdWebPage extends WebPageManager {
    /**
     * True from AdPageClient.onPageStarted until AdPageClient.onPageFinished, and read by
     * AdClient.hasPendingNavigation; only the AdPageClient callbacks change it.
     */
    private boolean loading;

    public AdWebPage(final ReaderBaseActivity readerBaseActivity, final WebView webView, final ProgressBar progressBar) {
        super(readerBaseActivity, webView, progressBar);
        this.loading = false;
    }

    @Override
    public void setup(final PageActions pageActions, final PageViewCallback pageViewCallback, final PageChromeCallback pageChromeCallback) {
        // A supplied PageActions must be an AdClient, or the cast throws ClassCastException; the
        // view and chrome callbacks below are cast the same way.
        if (pageActions != null) {
            this.setPageActions((AdClient)pageActions);
        }
        else {
            this.pageActions = new AdClient(this.webView);
        }
        if (pageViewCallback != null) {
            this.webView.setWebViewClient(this.webViewClient = (AdPageClient)pageViewCallback);
        }
        else {
            this.webViewClient = new AdPageClient();
            this.webView.setWebViewClient(this.webViewClient);
        }
        if (pageChromeCallback != null) {
            this.webView.setWebChromeClient(this.chromeClient = (AdChromeClient)pageChromeCallback);
        }
        else {
            this.chromeClient = new AdChromeClient();
            this.webView.setWebChromeClient(this.chromeClient);
        }
        // initWebView runs last, once actions, view client and chrome client are all assigned.
        this.initWebView();
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        this.installDownloadListener();
    }

    @Override
    protected void registerJsBridges() {
        super.registerJsBridges();
        // The host activity is cast to JsAdEvent.TouchState, so an activity that does not
        // implement it throws ClassCastException here.
        final JsAdEvent jsAdEvent = new JsAdEvent((JsAdEvent.TouchState)this.activity);
        this.webView.registerJsHandler(jsAdEvent, "JsAdEvent");
    }

    public class AdChromeClient extends PageChromeClient
    {
        @Override
        public void onProgressChanged(final android.webkit.WebView webView, final int newProgress) {
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(final android.webkit.WebView webView, final String title) {
            super.onReceivedTitle(webView, title);
        }
    }

    public class AdClient extends DefaultPageActions
    {
        public AdClient(final WebView webView) {
            super(webView);
        }

        @Override
        public boolean hasPendingNavigation() {
            // While a page is mid-load this stops it and reports true; otherwise it does nothing
            // and reports false.
            if (AdWebPage.this.loading) {
                AdWebPage.this.webView.stopLoading();
                return true;
            }
            return false;
        }

        @Override
        public void onHostPause() {
            // A null or empty targetUrl returns with no call; any other value is passed back
            // through setTargetUrl.
            if (this.targetUrl == null || this.targetUrl.equalsIgnoreCase("")) {
                return;
            }
            this.setTargetUrl(this.targetUrl);
        }
    }

    public class AdPageClient extends PageViewClient
    {
        @Override
        public void onLoadResource(final android.webkit.WebView webView, final String url) {
            super.onLoadResource(webView, url);
        }

        @Override
        public void onPageFinished(final android.webkit.WebView webView, final String url) {
            super.onPageFinished(webView, url);
            // The flag is cleared before the refresh check, so a later hasPendingNavigation call
            // sees no load in progress.
            AdWebPage.this.loading = false;
            // After a pending refresh finishes, the history is cleared once and the flag reset, so
            // the refreshed page starts with an empty back stack.
            if (AdWebPage.this.pendingRefresh) {
                AdWebPage.this.webView.clearHistory();
                AdWebPage.this.pendingRefresh = false;
            }
        }

        @Override
        public void onPageStarted(final android.webkit.WebView webView, final String url, final Bitmap favicon) {
            // The flag is set before the super call, so it is already true while the base start
            // handling runs.
            AdWebPage.this.loading = true;
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onReceivedError(final android.webkit.WebView webView, final int errorCode, final String description, final String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final android.webkit.WebView webView, final String url) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }
}
