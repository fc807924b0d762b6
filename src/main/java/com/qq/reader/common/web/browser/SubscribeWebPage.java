/*
 * Hosts a subscription web page. setup installs the supplied or default SubscribeClient actions,
 * PageClient and FullscreenChromeClient, then runs initWebView, which also adds a download
 * listener. The JsSubscribe bridge gets this page as its ISubscribeSuccess. doSuccess then calls
 * onHostResume, which SubscribeClient overrides to show a toast and reload. FullscreenChromeClient
 * moves an HTML5 fullscreen view into the caller's container in landscape and restores the WebView
 * in portrait. PageClient updates the progress bar and title, reports a push survey on the first
 * finished page, and routes qurl, sms and mqq links away from the WebView.
 */
package com.qq.reader.common.web.browser;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.oppo.book.R;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.bookhandle.db.handle.OnlineHistoryDbHandler;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.web.WebViewUtils;
import com.qq.reader.common.web.js.v1.ISubscribeSuccess;
import com.qq.reader.common.web.js.v1.JsSubscribe;
import com.qq.reader.pay.PayCallback;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.view.ProgressBar;
import com.qq.reader.web.webview.WebView;

import java.util.HashMap;

public class SubscribeWebPage extends WebPageManager implements ISubscribeSuccess {
    /**
     * Supplied by the caller; it holds fullscreen views and is exposed through getContainer.
     */
    private FrameLayout customViewContainer;
    /**
     * Non-null only while a fullscreen view is shown; it is set in onShowCustomView and cleared in
     * onHideCustomView.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Starts true and is cleared on the first onPageFinished, so the survey report runs at most
     * once per instance.
     */
    private boolean firstLoad;

    public SubscribeWebPage(final ReaderBaseActivity readerBaseActivity, final WebView webView, final ProgressBar progressBar, final FrameLayout customViewContainer) {
        super(readerBaseActivity, webView, progressBar);
        this.firstLoad = true;
        this.customViewContainer = customViewContainer;
    }

    @Override
    public void setup(final PageActions pageActions, final PageViewCallback pageViewCallback, final PageChromeCallback pageChromeCallback) {
        if (pageActions != null) {
            // Supplied callbacks must be SubscribeClient, PageClient and FullscreenChromeClient
            // instances, or the casts throw ClassCastException.
            this.setPageActions((SubscribeClient) pageActions);
        }
        else {
            this.pageActions = new SubscribeClient(this.webView);
        }
        if (pageViewCallback != null) {
            this.webView.setWebViewClient(this.webViewClient = (PageClient)pageViewCallback);
        }
        else {
            this.webViewClient = new PageClient();
            this.webView.setWebViewClient(this.webViewClient);
        }
        if (pageChromeCallback != null) {
            this.webView.setWebChromeClient(this.chromeClient = (FullscreenChromeClient)pageChromeCallback);
        }
        else {
            this.chromeClient = new FullscreenChromeClient();
            this.webView.setWebChromeClient(this.chromeClient);
        }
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
        final JsSubscribe jsSubscribe = new JsSubscribe(this);
        this.webView.registerJsHandler(jsSubscribe, "JsSubscribe");
    }

    private void reportPushSurvey(final String url) {
        // Reports only when every test passes: a non-empty URL, an Oppo ROM, and all three
        // substrings. For example "x?id=1&flag=appnotify&from=nb&loc=push" matches, because
        // contains ignores the order of the parts.
        if (!TextUtils.isEmpty(url)) {
            if (RomUtils.isOppo()) {
                if (url.contains("&flag=appnotify")) {
                    if (url.contains("from=nb")) {
                        if (url.contains("loc=push")) {
                            final HashMap<String, String> params = UrlRouter.parseParams(url);
                            // If the parser returns null, nothing is reported.
                            if (params != null) {
                                UserActionReporter.onUserAction("h5_push_survey_step_2_3", params);
                            }
                        }
                    }
                }
            }
        }
    }

    private boolean isMqqScheme(final String url) {
        boolean isMqq = false;
        if (url != null) {
            if (!url.startsWith("mqqapi://")) {
                if (!url.startsWith("mqqwpa://")) {
                    return isMqq;
                }
            }
            isMqq = true;
        }
        return isMqq;
    }

    @Override
    public void doSuccess() {
        // With no actions set, a success from the bridge is ignored.
        if (this.pageActions != null) {
            this.pageActions.onHostResume();
        }
    }

    @Override
    public FrameLayout getContainer() {
        return this.customViewContainer;
    }

    @Override
    public PageChromeClient getChromeClient() {
        return this.chromeClient;
    }

    public class FullscreenChromeClient extends PageChromeClient
    {
        @Override
        public void onHideCustomView() {
            // With no fullscreen view shown, there is nothing to restore.
            if (SubscribeWebPage.this.customView == null) {
                return;
            }
            // The page goes back to portrait and the WebView is shown again.
            SubscribeWebPage.this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            SubscribeWebPage.this.customView.setVisibility(View.GONE);
            SubscribeWebPage.this.customViewContainer.removeView(SubscribeWebPage.this.customView);
            SubscribeWebPage.this.customView = null;
            SubscribeWebPage.this.customViewContainer.setVisibility(View.GONE);
            // The callback is non-null here because onShowCustomView assigns it together with
            // customView.
            SubscribeWebPage.this.customViewCallback.onCustomViewHidden();
            SubscribeWebPage.this.webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressChanged(final android.webkit.WebView webView, final int newProgress) {
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(final android.webkit.WebView webView, final String title) {
            super.onReceivedTitle(webView, title);
            // The progress bar is hidden once a title arrives, then the action bar takes the page
            // title.
            if (SubscribeWebPage.this.getProgressBar() != null && SubscribeWebPage.this.getProgressBar().getVisibility() != View.GONE) {
                SubscribeWebPage.this.getProgressBar().setVisibility(View.GONE);
            }
            SubscribeWebPage.this.activity.getReaderActionBar().setTitle(title);
            try {
                // History is recorded only when the launching intent sets the need-history flag to
                // true. The entry is stored with type 1, the WebContent string extra and the
                // title, and any exception is swallowed so the title update still stands.
                final Bundle extras = SubscribeWebPage.this.activity.getIntent().getExtras();
                if (extras != null && extras.getBoolean("com.qq.reader.Need_record_history")) {
                    OnlineHistoryDbHandler.getInstance().addHistory(1, extras.getString("com.qq.reader.WebContent"), title, null);
                }
            }
            catch (Exception ex) {}
        }

        @Override
        public void onShowCustomView(final View customView, final WebChromeClient.CustomViewCallback customViewCallback) {
            // The WebView is hidden before the check below, so a
            // rejected second custom view still leaves it hidden.
            SubscribeWebPage.this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            SubscribeWebPage.this.webView.setVisibility(View.GONE);
            // A second view while one is shown is turned away at once through its own callback.
            if (SubscribeWebPage.this.customView != null) {
                customViewCallback.onCustomViewHidden();
                return;
            }
            SubscribeWebPage.this.customViewContainer.addView(customView);
            SubscribeWebPage.this.customView = customView;
            SubscribeWebPage.this.customViewCallback = customViewCallback;
            SubscribeWebPage.this.customViewContainer.setVisibility(View.VISIBLE);
        }
    }

    public class PageClient extends PageViewClient
    {
        @Override
        public void onLoadResource(final android.webkit.WebView webView, final String url) {
            super.onLoadResource(webView, url);
            // The WebView is revealed as soon as any resource loads.
            if (SubscribeWebPage.this.webView.getVisibility() == View.INVISIBLE) {
                SubscribeWebPage.this.webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(final android.webkit.WebView webView, final String url) {
            super.onPageFinished(webView, url);
            CookieManager.getInstance();
            // An INVISIBLE WebView is shown when loading ends, in case no resource load already
            // revealed it.
            if (SubscribeWebPage.this.webView.getVisibility() == View.INVISIBLE) {
                SubscribeWebPage.this.webView.setVisibility(View.VISIBLE);
            }
            if (SubscribeWebPage.this.getProgressBar() != null && SubscribeWebPage.this.getProgressBar().getVisibility() != View.GONE) {
                SubscribeWebPage.this.getProgressBar().setVisibility(View.GONE);
            }
            // Cache mode LOAD_NO_CACHE is reset to LOAD_DEFAULT after a page finishes, so
            // only the forced load skips the cache.
            if (SubscribeWebPage.this.webView.getSettings().getCacheMode() == WebSettings.LOAD_NO_CACHE) {
                SubscribeWebPage.this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            }
            // The finished page's own title replaces the loading title set in onPageStarted.
            SubscribeWebPage.this.activity.getReaderActionBar().setTitle(webView.getTitle());
            if (SubscribeWebPage.this.firstLoad) {
                SubscribeWebPage.this.reportPushSurvey(url);
                SubscribeWebPage.this.firstLoad = false;
            }
        }

        @Override
        public void onPageStarted(final android.webkit.WebView webView, final String url, final Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // The bar is shown and the loading title set only when the bar is not already visible,
            // so repeated starts do not reset the title.
            if (SubscribeWebPage.this.getProgressBar() != null && SubscribeWebPage.this.getProgressBar().getVisibility() != View.VISIBLE) {
                SubscribeWebPage.this.getProgressBar().setVisibility(View.VISIBLE);
                SubscribeWebPage.this.activity.getReaderActionBar().setTitle(SubscribeWebPage.this.activity.getString(R.string.web_title_loading));
            }
        }

        @Override
        public void onReceivedError(final android.webkit.WebView webView, final int errorCode, final String description, final String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final android.webkit.WebView webView, final String url) {
            // Any URL containing "tel:" falls through to the WebView default. This check calls
            // url.contains before any null check, so a null URL throws here.
            if (url.contains("tel:")) {
                return false;
            }
            // qurl links go to UrlRouter and are never loaded in the WebView.
            if (UrlRouter.isQurl(url)) {
                UrlRouter.route(SubscribeWebPage.this.activity, url);
                return true;
            }
            // The prefix check lowercases the URL, so "SMS:" matches too, and the fixed
            // four-character prefix makes substring(4, …) safe.
            if (url != null && url.toLowerCase().startsWith("sms:")) {
                // Split "sms:<address>?body=<text>" into address and message body
                final int index = url.indexOf("?");
                String address = null;
                String body = null;
                splitQuery: {
                    // Trace for "sms:123?body=hi": index is 7, address becomes "123", and 13 <=
                    // 15, so body becomes "hi". Without a "?" both stay null, and a short tail
                    // leaves body null.
                    if (index != -1) {
                        address = url.substring(4, index);
                        if (index + 6 <= url.length()) {
                            body = url.substring(index + 6, url.length());
                            break splitQuery;
                        }
                    }
                    body = null;
                }
                final Uri smsUri = Uri.parse(url);
                final Intent intent = new Intent("android.intent.action.VIEW", smsUri);
                // Extras and the MIME type are set only when both parts were found. setType clears
                // the data URI set by the constructor, so the receiver then gets the address and
                // body only from the extras.
                if (address != null && body != null) {
                    intent.putExtra("sms_body", body);
                    intent.putExtra("address", address);
                    intent.setType("vnd.android-dir/mms-sms");
                }
                SubscribeWebPage.this.activity.startActivity(intent);
                return true;
            }
            // mqq links open through an external VIEW intent in a new task.
            if (SubscribeWebPage.this.isMqqScheme(url)) {
                try {
                    final Uri mqqUri = Uri.parse(url);
                    final Intent mqqIntent = new Intent("android.intent.action.VIEW", mqqUri);
                    // A failed launch, such as no handler
                    // being installed, is logged and still treated as handled.
                    mqqIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SubscribeWebPage.this.activity.startActivity(mqqIntent);
                    return true;
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    return true;
                }
            }
            // Only "http…" URLs (which also covers https) are loaded, and only while the page is
            // not yet loaded. Every other URL that reaches here, and any link after loading, is
            // still reported as handled, so the WebView never loads it itself.
            if (!SubscribeWebPage.this.isLoaded() && (url.startsWith("http") || url.startsWith("https"))) {
                webView.loadUrl(url);
            }
            return true;
        }
    }

    public class SubscribeClient extends DefaultPageActions
    {
        public SubscribeClient(final WebView webView) {
            super(webView);
        }

        /**
         * An empty override, so closing a dialog triggers nothing on this page.
         */
        @Override
        public void onDialogClosed(final String url) {
        }

        @Override
        public void onHostResume() {
            // Shows a short toast on the application context, then stops the current load and
            // reloads the page.
            Toast.makeText(SubscribeWebPage.this.activity.getApplicationContext(), "订阅成功", Toast.LENGTH_SHORT).show();
            this.stopAndReload();
        }

        @Override
        public void onMonthlyOpened(final String s) {
            // The JSON string goes to the pack purchase; only a successful payment triggers a
            // reload, because no other PayCallback method is overridden.
            WebViewUtils.buyPackFromJson(s, SubscribeWebPage.this.activity, new PayCallback() {
                @Override
                public void onSuccess() {
                    SubscribeClient.this.stopAndReload();
                }
            });
        }
    }
}
