/*
 * Base web screen that hosts a WebView created in code, exposes CreditsJsBridge to page script
 * under the name "android", and loads the url field. initViews runs after the layout is set and
 * before the WebView is built, so url has to be set by then. Each page start arms a 30-second
 * timer that shows the error view unless the error view's finish tag is set. onPageFinished
 * cancels that timer, while load, SSL and main-page HTTP errors switch to the error view.
 * reqCallback reloads url once a request finishes, and onDestroy cancels the timer and tears down
 * the WebView.
 */
package com.heytap.uccreditlib.internal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.sybetro.ui.NullResultParser;
import com.sybetro.ui.ErrorTitleChromeClient;
import com.sybetro.ui.ProgressChromeClient;
import com.sybetro.ui.ServerUrls;
import com.sybetro.ui.StringBuilderHelper;
import com.sybetro.ui.WebActionClickListener;
import com.heytap.uccreditlib.R;
import com.heytap.uccreditlib.web.CreditsJsBridge;
import com.heytap.uccreditlib.widget.WebErrorView;
import com.heytap.usercenter.accountsdk.http.UCBaseResult;
import com.heytap.usercenter.accountsdk.http.UCRequestCallBack;
import com.platform.usercenter.common.lib.util.Logger2;

public abstract class BaseWebActivity extends BaseActivity {
    public WebErrorView errorView;

    public WebView webView;
    public LinearLayout contentContainer;

    public String url;

    /**
     * Created with the activity, so it posts to the thread that built it; in this class it carries
     * only the load-timeout runnable.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler();

    /**
     * Runs right after setContentView, so it may look up views from the layout, but webView is
     * still null at that point.
     */
    public abstract void initViews();

    public UCRequestCallBack<UCBaseResult> reqCallback = new UCRequestCallBack<UCBaseResult>() {
        @Override
        public void onReqStart() {

        }

        @Override
        public Object onReqLoading(byte[] bytes) {
            // Any non-null body, even an empty one, gets a NullResultParser; a null body returns
            // null.
            if (null != bytes && bytes.length >= 0) {
                return new NullResultParser(this);
            }
            return null;
        }

        @Override
        public void onReqFinish(UCBaseResult baseResult) {
            // Does nothing once the activity is no longer active; a missing WebView or a null
            // result shows the error view instead of reloading url.
            if (isActive()) {
                if (null == webView || baseResult == null) {
                    showError();
                    return;
                }
                webView.loadUrl(url);
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_rule_layout);
        initViews();
        webView = new WebView(this);
        // The bridge is built with allowExternal false, so pages loaded here can read the open id
        // through getDeviceInfo.
        webView.addJavascriptInterface(new CreditsJsBridge(this, webView, false), "android");
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setFadingEdgeLength(0);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new ErrorTitleChromeClient(this));
        WebSettings webSettings = webView.getSettings();
        // With no cache, every load goes to the network; text zoom fixed at 100 keeps the system
        // font size from scaling the page.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setTextZoom(100);
        contentContainer = findViewById(R.id.wv_container);
        contentContainer.addView(webView);
        // The status bar is not transparent here, so the container is padded below the app bar
        // after layout.
        setupStatusBar(false, contentContainer);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.color_actionbar_back_normal);
        toolbar.setTitle(getTitle());
        errorView = findViewById(R.id.web_error_view);
        errorView.setOnClickListener(new WebActionClickListener(this));
        // The first load runs only after webViewClient and the error view are in place, so its
        // callbacks can reach both.
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // Pending callbacks are removed first so the timeout runnable cannot run against a
        // destroyed WebView.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (contentContainer != null) {
            contentContainer.removeView(webView);
        }
        if (webView != null) {
            webView.onPause();
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        reqCallback = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger2.d("===>onReceivedError " + errorCode + ". description = " + description);
            // The load is stopped and the container hidden so that only the error view remains.
            webView.stopLoading();
            showError();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The SSL handler is never told to proceed; the load stops and the error view is
            // shown.
            webView.stopLoading();
            showError();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger2.d("===>onPageStarted");
            // Clearing first leaves only one timeout pending, even when several page starts follow
            // one another.
            handler.removeCallbacksAndMessages(null);
            // 超时未加载完成则显示错误页
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 30 s (30 * 1000 ms), a finish tag that is still false stops the load
                    // and shows the error view.
                    if (!errorView.getFinishTag()) {
                        Logger2.d("===>load timeout.");
                        webView.stopLoading();
                        showError();
                    }
                }
            }, 30 * 1000);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger2.d("===>onPageFinished");
            // showError(true) together with a visible container is the reverse of showError(),
            // which passes false and hides the container.
            if (!errorView.getFinishTag()) {
                errorView.showError(true);
                contentContainer.setVisibility(View.VISIBLE);
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }

        /** Only the credits pages' own host loads here, where the page has the app's bridge; other links open in the browser. */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
            // Every branch returns true, so the WebView never follows a link on its own; URLs
            // beginning with the host string are loaded explicitly, and all others are handed to
            // another app.
            if (requestUrl.startsWith(ServerUrls.getHtmlHostUrl())) {
                view.loadUrl(requestUrl);
                return true;
            }
            try {
                // If no app can open the link, it is only logged and the current page stays.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl)));
            } catch (ActivityNotFoundException e) {
                Logger2.e("no app for " + requestUrl);
            }
            return true;
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Only an HTTP error for the exact main url switches to the error view. For example, a
            // 404 on a stylesheet leaves the page shown, while a 500 on url itself shows the
            // error; a redirected target differs from url and is ignored.
            if (request != null) {
                String requestUrl = request.getUrl().toString();
                if (!TextUtils.isEmpty(requestUrl) && requestUrl.equals(url)) {
                    Logger2.d(StringBuilderHelper.newBuilder("===>onReceivedHttpError ").append(errorResponse.getStatusCode()).toString());
                    webView.stopLoading();
                    showError();
                }
            }
        }
    };

    /**
     * Shared by the WebView error callbacks, the timeout runnable and reqCallback; it leaves the
     * WebView in place, so a retry can reload into it.
     */
    public void showError() {
        errorView.showError(false);
        contentContainer.setVisibility(View.GONE);
    }

}
