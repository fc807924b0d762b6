package com.qq.reader.common.web.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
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

/**
 * WebView page for subscription content: routes app links, SMS and mqq schemes, and shows HTML5
 * fullscreen video in a separate container. It also acts as the JsSubscribe success callback.
 */
public class SubscribeWebPage extends WebPageManager implements ISubscribeSuccess {
    private FrameLayout customViewContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private boolean firstLoad;

    /**
     * firstLoad starts true so that only the first finished page is checked for the push-survey
     * report.
     */
    public SubscribeWebPage(final ReaderBaseActivity readerBaseActivity, final WebView webView, final ProgressBar progressBar, final FrameLayout customViewContainer) {
        super(readerBaseActivity, webView, progressBar);
        this.firstLoad = true;
        this.customViewContainer = customViewContainer;
    }

    @Override
    public void setup(final PageActions pageActions, final PageViewCallback pageViewCallback, final PageChromeCallback pageChromeCallback) {
        if (pageActions != null) {
            // A caller-supplied PageActions must be a SubscribeClient or this cast throws
            // ClassCastException; the same holds for PageClient and FullscreenChromeClient below.
            this.setPageActions((SubscribeClient) pageActions);
        }
        else {
            this.pageActions = (SubscribeClient)new SubscribeClient(this.webView);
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
        // Runs after the clients are installed, so the download listener and JS bridges attach to
        // a fully configured view.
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

    /**
     * Reports only when the URL is non-empty, the device passes RomUtils.isOppo(), and the URL
     * carries all three markers: "&flag=appnotify", "from=nb" and "loc=push". If parsing yields
     * null, nothing is reported.
     */
    private void reportPushSurvey(final String s) {
        if (!TextUtils.isEmpty((CharSequence)s)) {
            if (RomUtils.isOppo()) {
                if (s.contains((CharSequence)"&flag=appnotify")) {
                    if (s.contains((CharSequence)"from=nb")) {
                        if (s.contains((CharSequence)"loc=push")) {
                            final HashMap<String, String> params = UrlRouter.parseParams(s);
                            if (params != null) {
                                UserActionReporter.onUserAction("h5_push_survey_step_2_3", params);
                            }
                        }
                    }
                }
            }
        }
    }

    private boolean isMqqScheme(final String s) {
        boolean b = false;
        if (s != null) {
            if (!s.startsWith("mqqapi://")) {
                if (!s.startsWith("mqqwpa://")) {
                    return b;
                }
            }
            b = true;
        }
        return b;
    }

    @Override
    public void doSuccess() {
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
            // Returns early if no custom view is showing, so a repeated hide never touches a null
            // customViewCallback.
            if (SubscribeWebPage.this.customView == null) {
                return;
            }
            // Orientation 1 is portrait. Visibility 8 is GONE and 0 is VISIBLE. The page goes back
            // to portrait and the WebView is shown again.
            SubscribeWebPage.this.activity.setRequestedOrientation(1);
            SubscribeWebPage.this.customView.setVisibility(8);
            SubscribeWebPage.this.customViewContainer.removeView(SubscribeWebPage.this.customView);
            SubscribeWebPage.this.customView = null;
            SubscribeWebPage.this.customViewContainer.setVisibility(8);
            SubscribeWebPage.this.customViewCallback.onCustomViewHidden();
            SubscribeWebPage.this.webView.setVisibility(0);
        }

        @Override
        public void onProgressChanged(final android.webkit.WebView webView, final int n) {
            super.onProgressChanged(webView, n);
        }

        @Override
        public void onReceivedTitle(final android.webkit.WebView webView, final String title) {
            super.onReceivedTitle(webView, title);
            if (SubscribeWebPage.this.getProgressBar() != null && SubscribeWebPage.this.getProgressBar().getVisibility() != 8) {
                SubscribeWebPage.this.getProgressBar().setVisibility(8);
            }
            // Records history only when the launching intent asks for it. Any exception from the
            // extras or from the history write is swallowed, so a title update never crashes the
            // page.
            SubscribeWebPage.this.activity.getReaderActionBar().setTitle(title);
            try {
                final Bundle extras = SubscribeWebPage.this.activity.getIntent().getExtras();
                if (extras != null && extras.getBoolean("com.qq.reader.Need_record_history")) {
                    OnlineHistoryDbHandler.getInstance().addHistory(1, extras.getString("com.qq.reader.WebContent"), title, null);
                }
            }
            catch (Exception ex) {}
        }

        @Override
        public void onShowCustomView(final View customView, final WebChromeClient.CustomViewCallback customViewCallback) {
            // Orientation 0 is landscape. The WebView is hidden before the check below, so a
            // rejected second custom view still leaves it hidden.
            SubscribeWebPage.this.activity.setRequestedOrientation(0);
            SubscribeWebPage.this.webView.setVisibility(8);
            if (SubscribeWebPage.this.customView != null) {
                // Only one custom view may be shown at a time; a second request is dismissed at
                // once through its own callback.
                customViewCallback.onCustomViewHidden();
                return;
            }
            SubscribeWebPage.this.customViewContainer.addView(customView);
            SubscribeWebPage.this.customView = customView;
            SubscribeWebPage.this.customViewCallback = customViewCallback;
            SubscribeWebPage.this.customViewContainer.setVisibility(0);
        }
    }

    public class PageClient extends PageViewClient
    {
        @Override
        public void onLoadResource(final android.webkit.WebView webView, final String s) {
            super.onLoadResource(webView, s);
            // Visibility 4 is INVISIBLE. The WebView is revealed as soon as any resource loads.
            if (SubscribeWebPage.this.webView.getVisibility() == 4) {
                SubscribeWebPage.this.webView.setVisibility(0);
            }
        }

        @Override
        public void onPageFinished(final android.webkit.WebView webView, final String s) {
            super.onPageFinished(webView, s);
            CookieManager.getInstance();
            if (SubscribeWebPage.this.webView.getVisibility() == 4) {
                SubscribeWebPage.this.webView.setVisibility(0);
            }
            if (SubscribeWebPage.this.getProgressBar() != null && SubscribeWebPage.this.getProgressBar().getVisibility() != 8) {
                SubscribeWebPage.this.getProgressBar().setVisibility(8);
            }
            // Cache mode 2 (LOAD_NO_CACHE) is reset to -1 (LOAD_DEFAULT) after a page finishes, so
            // only the forced load skips the cache.
            if (SubscribeWebPage.this.webView.getSettings().getCacheMode() == 2) {
                SubscribeWebPage.this.webView.getSettings().setCacheMode(-1);
            }
            SubscribeWebPage.this.activity.getReaderActionBar().setTitle(webView.getTitle());
            // The flag is cleared after the first finished page, so later navigations are never
            // reported.
            if (SubscribeWebPage.this.firstLoad) {
                SubscribeWebPage.this.reportPushSurvey(s);
                SubscribeWebPage.this.firstLoad = false;
            }
        }

        @Override
        public void onPageStarted(final android.webkit.WebView webView, final String s, final Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            if (SubscribeWebPage.this.getProgressBar() != null && SubscribeWebPage.this.getProgressBar().getVisibility() != 0) {
                SubscribeWebPage.this.getProgressBar().setVisibility(0);
                SubscribeWebPage.this.activity.getReaderActionBar().setTitle(SubscribeWebPage.this.activity.getString(R.string.web_title_loading));
            }
        }

        @Override
        public void onReceivedError(final android.webkit.WebView webView, final int n, final String s, final String s2) {
            super.onReceivedError(webView, n, s, s2);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final android.webkit.WebView webView, final String s) {
            // Any URL containing "tel:" falls through to the WebView default. This check calls
            // s.contains before any null check, so a null URL throws here.
            if (s.contains((CharSequence)"tel:")) {
                return false;
            }
            if (UrlRouter.isQurl(s)) {
                UrlRouter.route(SubscribeWebPage.this.activity, s);
                return true;
            }
            if (s != null && s.toLowerCase().startsWith("sms:")) {
                // Split "sms:<address>?body=<text>" into address and message body
                final int index = s.indexOf("?");
                String substring = null;
                String substring2 = null;
                Label_0070: {
                    if (index != -1) {
                        substring = s.substring(4, index);
                        if (index + 6 <= s.length()) {
                            substring2 = s.substring(index + 6, s.length());
                            break Label_0070;
                        }
                    }
                    substring2 = null;
                }
                final Uri parse = Uri.parse(s);
                final Intent intent = new Intent("android.intent.action.VIEW", parse);
                // Without a query, the plain sms: URI is opened with no extras.
                if (substring != null && substring2 != null) {
                    intent.putExtra("sms_body", substring2);
                    intent.putExtra("address", substring);
                    intent.setType("vnd.android-dir/mms-sms");
                }
                SubscribeWebPage.this.activity.startActivity(intent);
                return true;
            }
            if (SubscribeWebPage.this.isMqqScheme(s)) {
                try {
                    final Uri parse2 = Uri.parse(s);
                    final Intent intent2 = new Intent("android.intent.action.VIEW", parse2);
                    // 268435456 is FLAG_ACTIVITY_NEW_TASK. A failed launch, such as no handler
                    // being installed, is logged and still treated as handled.
                    intent2.addFlags(268435456);
                    SubscribeWebPage.this.activity.startActivity(intent2);
                    return true;
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    return true;
                }
            }
            // Only http(s) URLs are loaded in place, and only while isLoaded() is false.
            // Everything else is consumed without navigating.
            if (!SubscribeWebPage.this.isLoaded() && (s.startsWith("http") || s.startsWith("https"))) {
                webView.loadUrl(s);
            }
            return true;
        }
    }

    public class SubscribeClient extends DefaultPageActions
    {
        public SubscribeClient(final WebView webView) {
            super(webView);
        }

        @Override
        public void onDialogClosed(final String s) {
        }

        @Override
        public void onHostResume() {
            // The toast text means "subscription successful"; it is shown before the reload.
            Toast.makeText(SubscribeWebPage.this.activity.getApplicationContext(), (CharSequence)"订阅成功", 0).show();
            this.stopAndReload();
        }

        @Override
        public void onMonthlyOpened(final String s) {
            // After the monthly pack purchase completes, the page reloads to show the new state.
            WebViewUtils.buyPackFromJson(s, SubscribeWebPage.this.activity, new PayCallback() {
                @Override
                public void onSuccess() {
                    SubscribeClient.this.stopAndReload();
                }
            });
        }
    }
}
