package com.heytap.uccreditlib.internal;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.heytap.uccreditlib.CreditMarketLauncher;
import com.heytap.uccreditlib.R;
import com.heytap.uccreditlib.web.CreditsJsBridge;
import com.platform.usercenter.common.lib.util.Logger2;

/**
 * A credits web page of the market kind: the page (marketUrl) in a WebView of its own, under the
 * toolbar, with the scripts' bridge to the app (sign-in, copy, credits, the page's menu entry).
 * The launcher's extras say what it opens: the url, the menu type, the menu config and whether
 * the header is drawn over the page (inverseTheme).
 */
public abstract class CreditActivity extends BaseActivity {

    /** What the market's scripts ask the app for; the page's own bridge answers them. */
    public interface WebActionListener {
        void onLoginClick2(WebView webView, String marketUrl);

        void onCopyClick(WebView webView, String msg);

        void onCreditsUpdate(WebView webView, String credits);
    }

    /** The credits the market reported last. */
    public static int latestCredits = -1;

    public WebView webView;
    public View headerView;
    public WebActionListener jsBridge;
    public boolean inverseTheme;
    /** The page loaded when no login-free link is asked for. */
    public String marketUrl;
    /** The page the market opens at, sent as the current url when a login-free link is asked for. */
    public String appPackage;
    public int menuType;
    /** The page's menu entry (JSON: menuText, menuJumpUrl, menuTextColor). */
    public String menuConfig;

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract WebViewClient getWebViewClient();

    public abstract WebChromeClient getWebChromeClient();

    /** Shows the page's menu entry once the page has set it. */
    public void refreshMenu() {
        invalidateOptionsMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        appPackage = intent.getStringExtra(CreditMarketLauncher.EXTRA_KEY_URL);
        marketUrl = appPackage;
        menuType = intent.getIntExtra(CreditMarketLauncher.EXTRA_KEY_MENU_TYPE, 0);
        menuConfig = intent.getStringExtra(CreditMarketLauncher.EXTRA_KEY_MENU_CONFIG);
        inverseTheme = intent.getBooleanExtra(CreditMarketLauncher.EXTRA_KEY_INVERSE_THEME, false);
        setContentView(getLayoutId());
        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initViews();
    }

    /** The toolbar over the page; with the inverse theme the header is drawn over it. */
    public void setupToolbar() {
        ViewGroup root = findViewById(R.id.wv_container);
        setupToolbar(inverseTheme, root, root);
        headerView = appBarLayout;
        toolbar.setTitle(getTitle());
    }

    public void configureWebView(boolean inverse, LinearLayout container, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setTextZoom(100);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setFadingEdgeLength(0);
        webView.setWebViewClient(getWebViewClient());
        webView.setWebChromeClient(getWebChromeClient());
        webView.addJavascriptInterface(new CreditsJsBridge(this, webView, false), "android");
        webView.addJavascriptInterface(new MarketInterface(), "creditMarket");
        if (inverse) {
            webView.setBackgroundColor(Color.TRANSPARENT);
            container.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    /** Links the page can't show (other schemes) go to the app that handles them. */
    public boolean handleUrlOverride(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger2.e("no app for " + url);
        }
        return true;
    }

    /** Up leaves the market; back goes back in the page's history first. */
    public void navigateUp() {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // up is handled by navigateUp
        return item.getItemId() == android.R.id.home || super.onOptionsItemSelected(item);
    }

    /** What the page holds beyond its WebView, let go when it ends. */
    public void releaseResources() {
        menuConfig = null;
        headerView = null;
    }

    /** The scripts' calls, handed to the page's bridge on the main thread. */
    private final class MarketInterface {
        @JavascriptInterface
        public void login(final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (jsBridge != null && webView != null) {
                        jsBridge.onLoginClick2(webView, url);
                    }
                }
            });
        }

        @JavascriptInterface
        public void copy(final String text) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (jsBridge != null && webView != null) {
                        jsBridge.onCopyClick(webView, text);
                    }
                }
            });
        }

        @JavascriptInterface
        public void updateCredits(final String credits) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (jsBridge != null && webView != null) {
                        jsBridge.onCreditsUpdate(webView, credits);
                    }
                }
            });
        }

        @JavascriptInterface
        public void setMenu(final String config) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isActive()) {
                        menuConfig = config;
                        refreshMenu();
                    }
                }
            });
        }
    }
}
