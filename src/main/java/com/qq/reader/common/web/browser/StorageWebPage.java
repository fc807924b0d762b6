/*
 * Runs a web page with no progress bar, because null is passed to the base. It uses
 * DefaultPageActions with the LoadingPageClient and LoadingChromeClient callbacks. initWebView
 * replaces the base version and only applies settings and scroll style. The page registers a
 * JSLocalStorage bridge and a JSAdv bridge, and the JSAdv bridge gets messageHandler. Messages
 * posted to that handler reach handleLoadingMessage on the handler's thread, which shows or hides
 * the loading view.
 */
package com.qq.reader.common.web.browser;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.web.js.v1.JSAdv;
import com.qq.reader.common.web.js.v1.JSLocalStorage;
import com.qq.reader.web.webview.WebView;

public class StorageWebPage extends WebPageManager {
    /**
     * Made with Handler's no-argument constructor in the constructor, so it is bound to the Looper
     * of the thread that builds this page; a thread without a Looper makes construction throw.
     */
    protected MessageHandler messageHandler;

    public StorageWebPage(final ReaderBaseActivity readerBaseActivity, final WebView webView) {
        super(readerBaseActivity, webView, null);
        this.messageHandler = new MessageHandler();
    }

    @Override
    protected void initWebView() {
        // super.initWebView is not called, so none of the base setup runs, and no download
        // listener is installed either.
        this.applySettings();
        this.applyScrollStyle();
    }

    @Override
    public void registerJsBridges() {
        super.registerJsBridges();
        this.webView.registerJsHandler(new JSLocalStorage(this.activity), "JSLocalStorage");
        this.webView.registerJsHandler(new JSAdv(this.messageHandler), "JSAdv");
    }

    @Override
    public void setup(final PageActions pageActions, final PageViewCallback pageViewCallback, final PageChromeCallback pageChromeCallback) {
        if (pageActions != null) {
            // Any DefaultPageActions subclass is accepted here; other PageActions types throw
            // ClassCastException.
            this.setPageActions((DefaultPageActions)pageActions);
        }
        else {
            this.pageActions = new DefaultPageActions(this.webView);
        }
        if (pageViewCallback != null) {
            // Supplied callbacks must be LoadingPageClient and LoadingChromeClient instances, or
            // the casts throw.
            this.webViewClient = (LoadingPageClient)pageViewCallback;
            this.webView.setWebViewClient(this.webViewClient);
        }
        else {
            this.webViewClient = new LoadingPageClient();
            this.webView.setWebViewClient(this.webViewClient);
        }
        if (pageChromeCallback != null) {
            this.chromeClient = (LoadingChromeClient)pageChromeCallback;
            this.webView.setWebChromeClient(this.chromeClient);
        }
        else {
            this.chromeClient = new LoadingChromeClient();
            this.webView.setWebChromeClient(this.chromeClient);
        }
        this.initWebView();
    }

    // Messages posted by the JSAdv bridge
    protected void handleLoadingMessage(final Message message) {
        // Code 65539 shows the loading view and 65540 hides it; every other code is ignored.
        switch (message.what) {
            case 65539:
                // Default actions are created on demand, so a message that arrives before setup
                // still has something to call.
                if (this.pageActions == null) {
                    this.pageActions = new DefaultPageActions(this.webView);
                }
                this.pageActions.showLoading();
                break;
            case 65540:
                if (this.pageActions == null) {
                    this.pageActions = new DefaultPageActions(this.webView);
                }
                this.pageActions.hideLoading();
                break;
            default:
                break;
        }
    }

    protected class MessageHandler extends Handler
    {
        @Override
        public void handleMessage(final Message message) {
            super.handleMessage(message);
            StorageWebPage.this.handleLoadingMessage(message);
        }
    }

    public class LoadingChromeClient extends PageChromeClient
    {
        /**
         * Without a super call, progress updates are dropped here and the base progress handling
         * never runs.
         */
        @Override
        public void onProgressChanged(final android.webkit.WebView webView, final int newProgress) {
        }
    }

    public class LoadingPageClient extends PageViewClient
    {
        @Override
        public void onPageFinished(final android.webkit.WebView webView, final String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public void onPageStarted(final android.webkit.WebView webView, final String url, final Bitmap favicon) {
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
