/*
 * Shows a credits market page in a WebView, getting its URL either from the inherited marketUrl or
 * by posting a request carrying the current account token and loading the URL the server returns.
 * initViews attaches the WebView, makes the error view retry through loadContent, and caches the
 * token. onResume and both re-sign-in handlers replace that cached token and call refreshData,
 * which always requests a fresh URL through creditsCallback. The WebViewClient switches the error
 * view between loading and error states, and skipErrorHandling suppresses that switching for one
 * page. A JSON menu config can show and style a toolbar item that opens another market page.
 */
package com.heytap.uccreditlib.internal;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.sybetro.ui.MarketJsBridge;
import com.sybetro.ui.ServerUrls;
import com.sybetro.ui.WindowUtils;
import com.heytap.uccreditlib.CreditMarketLauncher;
import com.heytap.uccreditlib.R;
import com.heytap.uccreditlib.data.CreditApi;
import com.heytap.uccreditlib.data.CreditConfig;
import com.heytap.uccreditlib.model.MarketUnloginUrl.MarketUnloginUrlParam;
import com.heytap.uccreditlib.model.MarketUnloginUrl.MarketUnloginUrlResult;
import com.heytap.uccreditlib.widget.WebErrorView;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.heytap.usercenter.accountsdk.http.UCRequestCallBack;
import com.nearme.aidl.UserEntity;
import com.platform.usercenter.common.helper.NetworkUtils;
import com.platform.usercenter.common.lib.utils.ActivityHandler;
import com.platform.usercenter.common.lib.util.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCreditsMarketActivity extends CreditActivity {
    public LinearLayout webContainer;
    public WebErrorView errorView;
    /**
     * Token the current page was loaded for; onResume compares the live token against it to decide
     * whether to reload.
     */
    public String cachedToken = "";
    /**
     * When set, the next token change seen in onResume is absorbed once instead of triggering a
     * refresh.
     */
    public boolean skipNextResume = false;
    /**
     * Read from the launching intent; while true, loadContent asks the server for a URL instead of
     * loading marketUrl directly, and a successful URL response clears it.
     */
    public boolean marketFirstLoad = false;

    public Menu optionsMenu;
    /**
     * Target of the config-driven menu item, filled by applyMenuConfig; a click does nothing while
     * it is empty.
     */
    public String menuJumpUrl;

    /**
     * While true, onReceivedError shows nothing and onPageFinished skips its check; only
     * onPageFinished resets it.
     */
    public boolean skipErrorHandling = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_none_ref_webview;
    }

    @Override
    public void initViews() {
        setupToolbar();

        webContainer = (LinearLayout) findViewById(R.id.wv_container);
        // The container holds the inherited webView until onDestroy removes it again.
        webContainer.addView(webView);

        errorView = (WebErrorView) findViewById(R.id.web_error_view);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying goes through loadContent, so it still honours marketFirstLoad and the
                // network check.
                loadContent();
            }
        });

        configureWebView(inverseTheme, webContainer, webView);

        if (inverseTheme) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.color_back_arrow_inverse_selector);
            toolbar.setTitleTextColor(getResources().getColor(R.color.usercenter_white_text_color));
            headerView.setBackgroundColor(getResources().getColor(R.color.transparent));
            WindowUtils.clearLightStatusFlags(getWindow());
        }

        // Gives onResume a baseline token, so the first resume only refreshes if the token really
        // differs from the one used for this load.
        cachedToken = CreditApi.getToken(getAppContext(), CreditConfig.appCode);
        loadContent();
    }

    /**
     * Offline shows the network error; otherwise either requests a URL or loads the known
     * marketUrl, depending on marketFirstLoad.
     */
    public final void loadContent() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            errorView.showError(false);
        } else {
            if (marketFirstLoad) {
                requestMarketUrl();
            } else {
                webView.loadUrl(marketUrl);
            }
        }
    }

    /**
     * Unlike loadContent, always asks the server for a new URL, since it is used after the token
     * changed.
     */
    public final void refreshData() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            errorView.showError(false);
        } else {
            requestMarketUrl();
        }
    }

    public final void requestMarketUrl() {
        // The token is read again here rather than taken from cachedToken; the JSON body goes to
        // the signed URL and the response arrives in creditsCallback.
        String token = CreditApi.getToken(getAppContext(), CreditConfig.appCode);
        MarketUnloginUrlParam param = MarketUnloginUrlParam.create(this, appPackage, token);
        UCDispatcherManager.getInstance().post(getAppContext(), ServerUrls.getSignUrl(90000002),
                MarketUnloginUrlParam.toJson(param), creditsCallback);
    }

    @Override
    public void refreshMenu() {
        // Requires onCreateOptionsMenu to have run, because optionsMenu is only assigned there.
        optionsMenu.findItem(R.id.credits_market_menu).setVisible(true);
        getSupportActionBar().invalidateOptionsMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bridge and marketFirstLoad are set before super.onCreate runs, so any setup it
        // triggers already sees them.
        jsBridge = new MarketJsBridge(this);
        Logger2.log("==creditLib sdk==", "UserCreditsMarketActivity onCreate");
        marketFirstLoad = getIntent().getBooleanExtra("EXTRA_KEY_IS_MARKET_FIRST_LOAD", false);
        super.onCreate(savedInstanceState);
        WindowUtils.reportStatistics("53201", getAppContext());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_credits_market, menu);
        optionsMenu = menu;
        return true;
    }

    @Override
    public void onDestroy() {
        if (webContainer != null) {
            // The WebView is detached from its parent before it is destroyed.
            webContainer.removeView(webView);
        }

        if (webView != null) {
            webView.onPause();
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        if (loginHandler != null) {
            // Dropping all pending messages also cancels a queued loadingTimeoutTask, which would
            // otherwise touch errorView after destruction.
            loginHandler.removeCallbacksAndMessages(null);
            loginHandler = null;
        }

        creditsCallback = null;
        jsBridge = null;

        releaseResources();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            navigateUp();
        } else if (item.getItemId() == R.id.credits_market_menu && !TextUtils.isEmpty(menuJumpUrl)) {
            CreditMarketLauncher.openCreditMarketDefault(this, CreditConfig.appCode, menuJumpUrl, menuType);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs on every menu preparation, including after invalidateOptionsMenu, so the config is
        // reapplied to the current menu.
        if (!TextUtils.isEmpty(menuConfig)) {
            applyMenuConfig(menuConfig);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 如果token有变化，就重新请求
        String token = CreditApi.getToken(getAppContext(), CreditConfig.appCode);
        // Example: cachedToken holds A and the account now returns B, so cachedToken becomes B and
        // a new URL is requested. If skipNextResume was set, only the flag is cleared; cachedToken
        // stays A, so the following resume sees the mismatch and refreshes then.
        if (!cachedToken.equals(token)) {
            if (!skipNextResume) {
                Logger2.d("onResume");
                cachedToken = token;
                refreshData();
            } else {
                skipNextResume = false;
            }
        }
    }

    @Override
    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return chromeClient;
    }

    public final WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String url = view.getUrl();
            // Titles arriving before a real URL is loaded, or for a blank page, are ignored so the
            // toolbar keeps its previous title.
            if (TextUtils.isEmpty(url) || url.contains("about:blank")) {
                return;
            }
            if (!TextUtils.isEmpty(title)) {
                // The title is parsed as HTML so entities in it render as characters.
                toolbar.setTitle(Html.fromHtml(title));
            }
        }
    };

    public Runnable loadingTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Shows the error view with true, unlike the false used for network and load failures.
            errorView.showError(true);
        }
    };

    public final WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // if skipErrorHandling is true, it doesn't refresh and set it as false.
            if (skipErrorHandling) {
                skipErrorHandling = false;
                return;
            }
            // If the error view's finish tag is not set when a page finishes, the error appears 50
            // ms later unless another onPageStarted cancels it first.
            if (!errorView.getFinishTag()) {
                if (loginHandler != null) {
                    loginHandler.postDelayed(loadingTimeoutTask, 50);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (loginHandler != null) {
                // A new page cancels any timeout still queued from the previous one before showing
                // the loading state.
                loginHandler.removeCallbacks(loadingTimeoutTask);
            }
            errorView.showLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The flag is not reset here; that happens in onPageFinished.
            if (skipErrorHandling) {
                return;
            }
            errorView.showError(false);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default WebViewClient implementation cancels the load, so the error view is
            // shown in place of the page.
            super.onReceivedSslError(view, handler, error);
            // show the error page
            errorView.showError(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrlOverride(view, url);
        }
    };

    /**
     * Besides handling login results, this handler is where loadingTimeoutTask is posted and
     * cancelled; a result of 30001001 with a non-empty token updates cachedToken and requests a
     * new URL.
     */
    public Handler loginHandler = new ActivityHandler(this) {
        @Override
        public void handleResult(Message msg, Object activity) {
            UserCreditsMarketActivity marketActivity = (UserCreditsMarketActivity) activity;
            UserEntity entity = (UserEntity) msg.obj;
            if (entity != null) {
                Logger2.d("handleMessage() after login. entity = " + entity.toString());
                if (30001001 == entity.getResult() && !TextUtils.isEmpty(entity.getAuthToken())) {
                    cachedToken = entity.getAuthToken();
                    marketActivity.refreshData();
                }
            }
        }
    };

    /**
     * The error view is always shown first. Codes 3031, 3040 and 10202 start a re-sign-in whose
     * success reloads the market; any other code only puts the server message into the error view.
     */
    public void handleError(int errorCode, String msg) {
        errorView.showError(false);
        if (errorCode == 3031
                || errorCode == 3040
                || errorCode == 10202) {
            // 重新登录
            AccountAgent.reqReSignin(UserCreditsMarketActivity.this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    UserEntity entity = (UserEntity) msg.obj;
                    if (entity != null) {
                        Logger2.d("entity = " + entity.toString());
                        if (30001001 == entity.getResult() && !TextUtils.isEmpty(entity.getAuthToken())) {
                            cachedToken = entity.getAuthToken();
                            refreshData();
                        }
                    }
                }
            }, CreditConfig.appCode);
        } else {
            errorView.setErrorContent(msg);
        }

    }

    /**
     * Example: {"menuText":"Rules","menuTextColor":"#FF0000"} makes the menu item visible, titled
     * Rules in red. menuJumpUrl is updated even when the menu is not yet created or the text is
     * empty.
     */
    public void applyMenuConfig(String strMenuConfig) {
        if (TextUtils.isEmpty(strMenuConfig)) {
            return;
        }
        try {
            JSONObject menuJson = new JSONObject(strMenuConfig);
            String strText = menuJson.optString("menuText");
            menuJumpUrl = menuJson.optString("menuJumpUrl");
            String strTextColor = menuJson.optString("menuTextColor");
            if (optionsMenu != null && !TextUtils.isEmpty(strText)) {
                MenuItem item = optionsMenu.findItem(R.id.credits_market_menu);
                item.setVisible(true);
                item.setTitle(strText);
                if (!TextUtils.isEmpty(strTextColor)) {
                    SpannableString spannableString = new SpannableString(strText);
                    ForegroundColorSpan fgcSpan = new ForegroundColorSpan(Color.parseColor(strTextColor));
                    // The colour span covers the whole text, from index 0 to its length.
                    spannableString.setSpan(fgcSpan, 0, spannableString.length(), 0);
                    item.setTitle(spannableString);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void copyToClipboard(String content) {
        // Before API 11 only the text-based clipboard exists; later versions store a plain-text
        // ClipData with no label.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager cm = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(content);
        } else {
            android.content.ClipboardManager cm = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, content);
            cm.setPrimaryClip(clip);
        }
    }

    /**
     * onReqLoading decodes the body as UTF-8 and parses it; a null result from that step reaches
     * onReqFinish and is shown as a network error.
     */
    public UCRequestCallBack<MarketUnloginUrlResult> creditsCallback = new UCRequestCallBack<MarketUnloginUrlResult>() {

        @Override
        public void onReqStart() {
            errorView.showLoading();
        }

        @Override
        public void onReqFinish(MarketUnloginUrlResult result) {
            // Results arriving after the activity is no longer active are dropped.
            if (!isActive()) {
                return;
            }
            if (result != null) {
                // Any result code other than 10000, or a missing URL, goes to handleError with the
                // server's code and message.
                if (result.getResult() != 10000 || result.getRequestUrl() == null) {
                    handleError(result.getResult(), result.getResultMsg());
                } else {
                    String url = result.getRequestUrl();
                    Logger2.d("unloginurl = " + url);
                    // webView is null after onDestroy; clearing marketFirstLoad makes later
                    // loadContent retries reload this URL instead of requesting a new one.
                    // Statistics are reported even when the URL is empty.
                    if (webView != null && !TextUtils.isEmpty(url)) {
                        marketFirstLoad = false;
                        marketUrl = url;
                        webView.loadUrl(marketUrl);
                    }
                    WindowUtils.reportStatistics("53202", getAppContext());
                }
            } else {
                // 没得到请求结果跳到网络错误界面
                errorView.showError(false);
            }
        }

        @Override
        public MarketUnloginUrlResult onReqLoading(byte[] data) {
            try {
                String response = new String(data, "utf-8");
                return MarketUnloginUrlResult.parse(response);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

    };
}
