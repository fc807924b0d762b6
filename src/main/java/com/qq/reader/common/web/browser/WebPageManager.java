/*
 * Configures a hosting WebView for in-app pages, bridges it to native features, and routes
 * navigation, errors, file picking and payment results. setup must run first: it installs page
 * actions and the view and chrome clients, then applies settings and registers the JS bridges.
 * Before setup, pageActions is null, so the URL getters and setters that dereference it throw, and
 * jsUser and jsLogin are null. Loads go through DefaultPageActions, which stores a target URL and
 * either posts the load or, in the web process without a binder connection, defers it until
 * onBinderConnected. The activity hands results back through handleFileChoice and onPayResult,
 * which answer the page's file chooser or report results to the page through JSUser.
 */
package com.qq.reader.common.web.browser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.oppo.book.R;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.login.account.LoginAccount;
import com.qq.reader.common.login.model.BaseLoginManager;
import com.qq.reader.common.login.model.UserAccount;
import com.qq.reader.common.monitor.PageMonitor;
import com.qq.reader.common.multiprocess.binderpool.BinderPool;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.web.WebPageCallback;
import com.qq.reader.common.web.js.v1.JSAPP;
import com.qq.reader.common.web.js.v1.JSAddToBookShelf;
import com.qq.reader.common.web.js.v1.JSBookDir;
import com.qq.reader.common.web.js.v1.JSContent;
import com.qq.reader.common.web.js.v1.JSDetail;
import com.qq.reader.common.web.js.v1.JSDialog;
import com.qq.reader.common.web.js.v1.JSDownLoad;
import com.qq.reader.common.web.js.v1.JSGoToWeb;
import com.qq.reader.common.web.js.v1.JSLogin;
import com.qq.reader.common.web.js.v1.JSPay;
import com.qq.reader.common.web.js.v1.JSReadOnline;
import com.qq.reader.common.web.js.v1.JSReload;
import com.qq.reader.common.web.js.v1.JSSearch;
import com.qq.reader.common.web.js.v1.JSSendSMS;
import com.qq.reader.common.web.js.v1.JSSns;
import com.qq.reader.common.web.js.v1.JSToast;
import com.qq.reader.common.web.js.v1.JSUpdate;
import com.qq.reader.common.web.js.v1.JSbookshelf;
import com.qq.reader.common.web.js.v1.JsCoupon;
import com.qq.reader.common.web.js.v2.JSBook;
import com.qq.reader.common.web.js.v2.JSCharge;
import com.qq.reader.common.web.js.v2.JSCouponTree;
import com.qq.reader.common.web.js.v2.JSInteract;
import com.qq.reader.common.web.js.v2.JSUser;
import com.qq.reader.common.web.js.v2.JSUtils;
import com.qq.reader.netconfig.AppBuildInfo;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.pay.PayManager;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.view.ProgressBar;
import com.qq.reader.view.web.ResultCallback;
import com.qq.reader.web.ImageSaver;
import com.qq.reader.web.offline.paths.OfflinePaths;
import com.qq.reader.web.webview.WebView;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPageManager implements WebPageCallback, JSContent.JsContentCallBack, ResultCallback {

    /**
     * Set by the first received error. After that, further errors on a page that is not loaded
     * switch to the error page instead of retrying.
     */
    protected boolean hasError = false;

    /**
     * Set true by destroyView, which stops onReceivedError from loading anything into a destroyed
     * view.
     */
    protected boolean loaded = false;

    protected boolean pendingRefresh = false;

    protected ReaderBaseActivity activity;

    protected PageViewClient webViewClient;

    protected PageChromeClient chromeClient;


    protected DefaultPageActions pageActions = null;

    private ValueCallback<Uri[]> fileCallback;

    public WebView webView;

    protected ProgressBar progressBar;

    private JSLogin jsLogin;
    private JSUser jsUser;

    /**
     * False after checkNetworkReload defers a load; onBinderConnected retries the load only in
     * that case.
     */
    public boolean loadOnConnect = true;

    public WebPageManager(ReaderBaseActivity activity
            , WebView webView, ProgressBar progressBar) {
        this.activity = activity;
        this.webView = webView;
        this.progressBar = progressBar;
        // The background color depends on the ROM, so the page does not flash a mismatched color
        // before content draws.
        if (RomUtils.isHuawei()) {
            this.webView.setBackgroundColor(activity.getResources().getColor(R.color.color_C109));
        } else {
            this.webView.setBackgroundColor(activity.getResources().getColor(R.color.new_oppo_color_c103));
        }
    }

    protected void initWebView() {
        applySettings();
        registerJsBridges();
        applyScrollStyle();
        applyTextSize();
    }

    public void resumePage() {
        // Calls the page's own onResume script function before the WebView itself resumes.
        webView.loadUrl("javascript:onResume()");
        webView.onResume();
    }

    /**
     * Non-null arguments must be the concrete DefaultPageActions, PageViewClient and
     * PageChromeClient types, or the casts throw ClassCastException. Null arguments get default
     * instances. initWebView runs last, so the bridges see the final clients.
     */
    public void setup(PageActions pageActions, PageViewCallback viewCallback, PageChromeCallback chromeCallback) {
        if (pageActions != null) {
            setPageActions((DefaultPageActions) pageActions);
        } else {
            this.pageActions = new DefaultPageActions(webView);
        }

        if (viewCallback != null) {
            webViewClient = (PageViewClient) viewCallback;
            webView.setWebViewClient(webViewClient);
        } else {
            webViewClient = new PageViewClient();
            webView.setWebViewClient(webViewClient);
        }

        if (chromeCallback != null) {
            chromeClient = (PageChromeClient) chromeCallback;
            webView.setWebChromeClient(chromeClient);
        } else {
            chromeClient = new PageChromeClient();
            webView.setWebChromeClient(chromeClient);
        }

        initWebView();
    }


    protected void applySettings() {
        WebSettings ws = webView.getSettings();
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);

        // File access and file-URL cross-origin access are turned off while content-scheme access
        // stays on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //防止文件域的攻击
            ws.setAllowFileAccess(false);
            ws.setAllowContentAccess(true);
            ws.setAllowFileAccessFromFileURLs(false);
            ws.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    protected void applyScrollStyle() {
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    protected void applyTextSize() {
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
    }

    protected void installDownloadListener() {
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // file URLs are ignored; any other download URL is handed to an external app
                // through ACTION_VIEW.
                if (url.startsWith("file://")) {
                    return;
                }
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });
    }

    private void chooseFile(String[] type) {
        Intent selectIntent = new Intent(Intent.ACTION_GET_CONTENT);
        selectIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // The wildcard type is narrowed by the page's accept types passed as EXTRA_MIME_TYPES. The
        // request code must match the one checked in handleFileChoice.
        selectIntent.setType("*/*");
        selectIntent.putExtra(Intent.EXTRA_MIME_TYPES, type);

        Intent showIntent = Intent.createChooser(selectIntent, "Choose");
        activity.startActivityForResult(
                showIntent, 36865);
    }

    /**
     * Returns false for other request codes so the activity can route them elsewhere. For its own
     * code it consumes the result even when no chooser is pending.
     */
    public boolean handleFileChoice(int reqCode, int resultCode, Intent data) {

        if (reqCode != 36865) {
            return false;
        }

        if (fileCallback != null) {
            Uri[] urls = null;
            Uri url = null;
            // A cancelled or empty result, or a missing Intent, answers the page with null;
            // otherwise only the single URI from getData is passed.
            if (data != null && resultCode == Activity.RESULT_OK) {
                url = data.getData();
            }

            if (url == null) {
                fileCallback.onReceiveValue(null);
            } else {
                urls = new Uri[]{url};
                fileCallback.onReceiveValue(urls);
            }
            // Cleared after answering, so the callback is used only once and a later chooser
            // starts fresh.
            fileCallback = null;
        }

        return true;
    }

    /**
     * 注册JS接口
     */
    protected void registerJsBridges() {
        // jsLogin and jsUser are kept in fields because onPayResult calls login and reports
        // results to the page through them. The string is the name the page script uses for each
        // handler.
        jsLogin = new JSLogin(activity);
        jsLogin.setNextLoginTask(createLoginTask());
        webView.registerJsHandler(jsLogin, "readerlogin");
        jsUser = new JSUser(activity, webView);
        webView.registerJsHandler(jsUser, "JSUser");

        // JSContent reports dialog close, monthly opening and the return of the network to this
        // manager, which forwards them to pageActions.
        JSContent jSContent = new JSContent(activity);
        jSContent.setDialogCloseCallBack(this);
        webView.registerJsHandler(jSContent, "JSContent");
        webView.registerJsHandler(new JSDownLoad(activity), "downloadbook");
        webView.registerJsHandler(new JSReadOnline(activity), "readonline");
        webView.registerJsHandler(new JSDetail(activity), "JSDetail");
        webView.registerJsHandler(new JSUpdate(activity), "JSUpdate");
        webView.registerJsHandler(new JSSendSMS(activity), "sendvip");
        webView.registerJsHandler(new JSPay(activity, webView), "pay");
        webView.registerJsHandler(new JSToast(activity), "JSToast");
        webView.registerJsHandler(new JSGoToWeb(activity), "JSGoToWeb");
        webView.registerJsHandler(new JSAPP(activity), "JSApp");
        webView.registerJsHandler(new JSAddToBookShelf(activity), "JSAddToShelf");
        webView.registerJsHandler(new JSBookDir(activity), "bookdir");
        webView.registerJsHandler(new JSSearch(activity), "JSSearch");
        webView.registerJsHandler(new JSSns(activity), "JSSns");
        webView.registerJsHandler(new JSReload(activity, this), "JSReload");
        webView.registerJsHandler(new JSDialog(activity), "JSDialog");
        webView.registerJsHandler(new JSbookshelf(activity), "JSbookshelf");
        webView.registerJsHandler(new JsCoupon(activity), "JsCoupon");
        webView.registerJsHandler(new JSBook(activity), "JSBook");

        webView.registerJsHandler(new JSInteract(activity, webView, this), "JSInteract");
        webView.registerJsHandler(new JSUtils(activity, webView), "JSUtils");
        webView.registerJsHandler(new JSCouponTree(activity), "JSCouponTree");
        webView.registerJsHandler(new JSCharge(activity),"JSCharge");
    }

    public LoginTask createLoginTask() {
        // After a login, task type 1 stops and reloads the page so it picks up the new session;
        // other types do nothing.
        return this::onLoginTask;
    }

    private void onLoginTask(int type) {
        switch (type) {
            case 1:
                forceReload();
                break;
            default:
                break;
        }
    }

    protected void setPageActions(DefaultPageActions pageActions) {
        this.pageActions = pageActions;
    }

    /**
     * These delegates do nothing, or return false, while pageActions is null.
     */
    public boolean canGoBack() {
        if (pageActions != null) {
            return pageActions.canGoBackInPage();
        } else {
            return false;
        }
    }

    public void goBack() {
        if (pageActions != null) {
            pageActions.goBack();
        }
    }

    @Override
    public void onResult(String result) {
        if (pageActions != null) {
            pageActions.setTitle(result);
        }
    }

    public void loadUrl(String url) {

        if (pageActions != null) {
            pageActions.setTargetUrl(url);
        }
    }


    public void reloadPage() {
        if (pageActions != null) {
            pageActions.reload();
        }
    }


    public void checkNetworkReload() {
        if (pageActions != null) {
            pageActions.checkNetworkReload();
        }
    }

    public void forceReload() {
        if (pageActions != null) {
            pageActions.stopAndReload();
        }
    }

    public void destroyPage() {
        if (pageActions != null) {
            pageActions.destroyView();
        }
    }

    public void onPause() {
        if (pageActions != null) {
            pageActions.onHostPause();
        }
    }


    public boolean isLoadingUrl() {
        if (pageActions != null) {
            return pageActions.hasPendingNavigation();
        } else {
            return false;
        }
    }

    /**
     * 在WebView打开时BinderPool还没有连接上
     */
    public void onBinderConnected() {
        Log.d("handleMessageImp", "MESSAGE_BINDER_CONNECTED");

        // Retries only a load that checkNetworkReload deferred; a load already posted is not
        // repeated.
        if (!loadOnConnect) {
            checkNetworkReload();
        }
    }

    public void setPendingUrl(String url) {
        pageActions.targetUrl = url;
    }

    public String getPendingUrl() {
        return pageActions.targetUrl;
    }

    public String getCurrentUrl() {
        return pageActions.currentUrl;
    }

    public void resetCurrentUrl() {
        setCurrentUrl(null);
    }

    /**
     * A null or empty URL falls back to the target URL, so resetCurrentUrl makes the current URL
     * equal the pending target.
     */
    public void setCurrentUrl(String url) {
        if (url == null || url.equals("")) {
            url = pageActions.targetUrl;
        }

        pageActions.currentUrl = url;
    }

    public boolean hasError() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean success) {
        loaded = success;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Writes the guid, key and app-type cookies on the pending URL's host. It then reads back the
     * cookies for the full pending URL and returns true when any exist.
     */
    public boolean syncCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(getHostUrl(), "ywguid=" + LoginAccount.getGuid());
        cookieManager.setCookie(getHostUrl(), "ywkey=" + LoginAccount.getYwKey());
        cookieManager.setCookie(getHostUrl(), "bpapptype=" + AppBuildInfo.appType);

        String cookieStr = cookieManager.getCookie(getPendingUrl());
        // the cookie holds the login key, so only its presence is logged
        Log.d("cookie", "cookie present: " + !TextUtils.isEmpty(cookieStr));

        // 5.0以下cookie同步需要手动
        if (activity != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(activity).sync();
        }

        return !TextUtils.isEmpty(cookieStr);
    }

    /**
     * Builds scheme, "://" and authority from the pending URL, keeping any port and dropping path
     * and query; an empty pending URL yields an empty string.
     */
    public String getHostUrl() {
        String hostUrl = "";
        if (!TextUtils.isEmpty(getPendingUrl())) {
            Uri urlUri = Uri.parse(getPendingUrl());
            hostUrl = urlUri.getScheme() + "://" + urlUri.getAuthority();
            Log.d("cookie", "host=" + hostUrl);
        }
        return hostUrl;
    }

    public FrameLayout getContainer() {
        return null;
    }

    public PageChromeClient getChromeClient() {
        return null;
    }

    /**
     * Snapshot of the logged-in user that is attached to each payment result sent to the page. A
     * JSONException leaves the fields put so far.
     */
    private JSONObject buildUserInfo() {
        UserAccount account = BaseLoginManager.Companion.getLoginUser();
        JSONObject userjson = new JSONObject();
        try {
            userjson.put("uid", account.getUid());
            userjson.put("loginKey", account.getLoginKey());
            userjson.put("nickname", account.getNickname());
            userjson.put("avatarUrl", account.getAvatarUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userjson;
    }

    @Override
    public void onBackOffline() {
        if (pageActions != null) {
            pageActions.scheduleRestore();
        }
    }

    @Override
    public void onDialogClose(String url) {
        if (pageActions != null) {
            pageActions.onDialogClosed(url);
        }
    }

    @Override
    public void onOpenMonthly(String url) {
        if (pageActions != null) {
            pageActions.onMonthlyOpened(url);
        }
    }

    public boolean onPayResult(int requestCode, int resultCode, Intent data) {

        // Charge result: realSaveNum is read as a string and parsed, and 0 is used when it is
        // absent. resultCode 0 reloads and reports code 0, -3 reports -1, 5 starts login without
        // reporting, 20003 reports -3, and any other code shows a toast and reports -2.
        if (requestCode == 20001) { //充值充值页面的请求码
            int charge;
            if (data == null || TextUtils.isEmpty(data.getStringExtra("realSaveNum"))) {
                charge = 0;
            } else {
                charge = Integer.parseInt(data.getStringExtra("realSaveNum"));
            }
            String errMsg = PayManager.parseChargeMessage(data);
            if (resultCode == 0) {
                forceReload();
                notifyPayResult(0, errMsg, charge);
            } else if (resultCode == -3) {
                notifyPayResult(-1, errMsg, charge);
            } else if (resultCode == 5) {
                jsLogin.toLogin();
            } else if (resultCode == 20003) {
                notifyPayResult(-3, errMsg, charge);
            } else {
                ToastMaker.makeText(activity, "充值失败", Toast.LENGTH_SHORT).show();
                notifyPayResult(-2, errMsg, charge);

            }
            // Returns true so the caller treats this request code as handled.
            return true;
        } else if (requestCode == 20002) { //充值包月的请求码
            int month = 0;
            int monthCharge = 0;
            String errMsg = "";
            if (data != null) {
                month = data.getIntExtra("month", 0);
                monthCharge = data.getIntExtra("cost", 0);
                errMsg = data.getStringExtra("errorMsg");
            }
            if (resultCode == 0) {
                forceReload();
                notifyMonthlyResult(0, errMsg, month, monthCharge);
            } else if (resultCode == -3) {
                notifyMonthlyResult(-1, errMsg, month, monthCharge);
            } else if (resultCode == 5) {
                jsLogin.toLogin();
            } else if (resultCode == 20000) {
                ToastMaker.makeText(activity, R.string.profile_monthly_payment_success, Toast.LENGTH_SHORT).show();
                forceReload();
                notifyMonthlyResult(0, errMsg, month, monthCharge);
            } else if (resultCode == 20003) {
                notifyMonthlyResult(-3, errMsg, month, monthCharge);
            } else {
                ToastMaker.makeText(activity, R.string.profile_monthly_payment_failed, Toast.LENGTH_SHORT).show();
                notifyMonthlyResult(-2, errMsg, month, monthCharge);
            }
            return true;
        } else {
            return false;
        }
    }

    private void notifyPayResult(int code, String errMsg, int chargeAmount) {
        try {
            JSONObject object = new JSONObject();
            object.put("code", code);
            object.put("count", chargeAmount);
            // price is count divided by 100 as a float string, e.g. a count of 150 gives "1.5",
            // while count keeps the raw amount.
            object.put("price", chargeAmount / 100.0f + "");
            object.put("errMsg", errMsg);
            object.put("user", buildUserInfo());
            jsUser.callFinish(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void notifyMonthlyResult(int code, String errMsg, int month, int cost) {
        try {
            JSONObject object = new JSONObject();
            object.put("code", code);
            object.put("month", month);
            // The monthly cost is sent as-is, unlike the charge path, which divides by 100.
            object.put("price", cost);
            object.put("errMsg", errMsg);
            object.put("user", buildUserInfo());
            jsUser.callFinish(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class PageChromeClient extends WebChromeClient implements PageChromeCallback {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            if (getProgressBar() != null) {
                getProgressBar().setProgress(newProgress);
            }

            // The monitor receives every progress step, even when no progress bar is set.
            PageMonitor.getInstance().onProgress(newProgress, activity.getApplicationContext());
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        @Override
        public boolean onShowFileChooser(
                android.webkit.WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // The callback waits for handleFileChoice; returning true tells the WebView the app
            // will answer it.
            fileCallback = filePathCallback;
            chooseFile(fileChooserParams.getAcceptTypes());
            return true;
        }


    }

    public class PageViewClient extends WebViewClient implements PageViewCallback {
        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            super.onPageFinished(view, url);

            PageMonitor.getInstance().onPageFinished(url);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            PageMonitor.getInstance().onPageStarted(2, url, activity.getApplicationContext());
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode,
                                    String description, String failingUrl) {
            PageMonitor.getInstance().onError(failingUrl, errorCode, description);

            // The first error on a page that is not loaded retries the failing URL once. Later
            // errors load the error page instead. Once the page counts as loaded, errors only set
            // the flag or are ignored.
            if (!hasError()) {
                if (!isLoaded()) {
                    view.loadUrl(failingUrl);
                }
                setHasError(true);
            } else {
                if (!isLoaded()) {
                    Log.d("getErrorUrl", "onReceivedError———errorCode：" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl);
                    view.loadUrl(ImageSaver.getErrorUrl());
                }
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            // App-specific URLs are routed to native screens; every other URL is loaded in this
            // same view. Returning true in both cases keeps navigation out of any external
            // handler.
            if (UrlRouter.isQurl(url)) {
                UrlRouter.route(activity, url);
                return true;
            }
            view.loadUrl(url);
            return true;
        }
    }

    public interface PageViewCallback {
    }

    public interface PageActions {

    }

    public interface PageChromeCallback {
    }

    /**
     * Holds the navigation state: the target URL to load next, the URL treated as the page root,
     * and the last good target for recovery after an error.
     */
    public class DefaultPageActions implements PageActions {

        protected String title;

        protected String currentUrl;

        protected String targetUrl;

        //用于网络切换重连后的返回
        protected String lastUrl;

        private WebView webView;

        public DefaultPageActions(WebView webView) {
            this.webView = webView;
        }


        /**
         * Back stays in the page unless the current entry is the root URL held by the manager or
         * is the error page. At history index 1, two entries with the same original URL, such as a
         * page loaded twice, count as no history. An empty first original URL allows going back.
         */
        public boolean canGoBackInPage() {

            if (webView.canGoBack()) {

                WebBackForwardList backForwardList = webView.copyBackForwardList();

                String currentUrl = backForwardList.getCurrentItem().getUrl();

                boolean ret = true;
                if (currentUrl.equals(getCurrentUrl()) || currentUrl.contains(OfflinePaths.errorPagePath)) {
                    return false;
                }

                int currentIndex = backForwardList.getCurrentIndex();

                if (currentIndex == 1) {
                    String firstUrl = backForwardList.getItemAtIndex(0).getOriginalUrl();
                    if(TextUtils.isEmpty(firstUrl)){
                        return true;
                    }
                    String secondUrl = backForwardList.getItemAtIndex(1).getOriginalUrl();
                    ret = !firstUrl.equals(secondUrl);
                }

                return ret;
            }

            return false;
        }

        public void goBack() {
            webView.goBack();
            // Forces a redraw after going back.
            webView.invalidate();
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public void reload() {
            webView.reload();
        }

        /**
         * The page's progress bar shows while a page asks the app to wait (JSAdv).
         */
        public void showLoading() {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        public void hideLoading() {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        public void scheduleRestore() {
            // Posting defers the check until the view has finished its current work on the UI
            // thread.
            webView.post(this::restoreOfflinePage);
        }

        private void restoreOfflinePage() {
            WebBackForwardList backForwardList = webView.copyBackForwardList();
            String _currentUrl = backForwardList.getCurrentItem().getUrl();
            // This acts only while the error page is showing and a non-blank lastUrl exists.
            // setTargetUrl then reloads lastUrl, and the history is reset afterward.
            if (_currentUrl.contains(OfflinePaths.errorPagePath)) {
                if (lastUrl != null && lastUrl.trim().length() > 0) {
                    setTargetUrl(lastUrl);
                    webView.resetHistory();
                }
            }
        }

        public void checkNetworkReload() {
            // The condition is true exactly when this runs in the web process and the binder pool
            // is not connected. In that case the load is deferred and loadOnConnect marks that
            // onBinderConnected must retry.
            if (SysDeviceUtils.isWebProcess() && (!SysDeviceUtils.isWebProcess() || !BinderPool.serviceConnected)) {
                loadOnConnect = false;
            } else {
                if (webView != null) {
                    // The load is posted to the view, so it runs on the UI thread even when called
                    // from elsewhere.
                    webView.post(this::loadTargetUrl);
                    loadOnConnect = true;
                } else {
                    loadOnConnect = false;
                }
            }
        }

        private void loadTargetUrl() {
            if (targetUrl != null) {
                // Error-page targets are loaded but not remembered, so lastUrl always points to
                // real content. A null target shows an invalid-URL toast instead.
                if (!targetUrl.contains(OfflinePaths.errorPagePath)) {
                    lastUrl = targetUrl;
                }
                webView.loadUrl(targetUrl);
            } else {
                ToastMaker.makeText(activity, activity.getString(R.string.url_invalid), Toast.LENGTH_SHORT).show();
            }
        }

        public void setTargetUrl(String url) {
            // Storing the target starts a load at once, or defers it, through checkNetworkReload.
            targetUrl = url;
            checkNetworkReload();
        }

        public void stopAndReload() {
            // Stopping first means the in-flight load is replaced by the reload, not finished
            // alongside it.
            webView.stopLoading();
            webView.reload();
        }

        public void destroyView() {
            // Marking the page loaded first keeps the error handler from loading into the
            // destroyed view.
            setLoaded(true);
            if (webView != null) {
                webView.destroy();
            }
        }

        public void onHostResume() {
        }

        public void onHostStart() {
        }

        public void onHostStop() {
        }

        public void onHostPause() {
        }

        /**
         * Always false here, so isLoadingUrl reports false with the default actions.
         */
        public boolean hasPendingNavigation() {
            return false;
        }

        public void onDialogClosed(String url) {

        }

        public void onMonthlyOpened(String url) {

        }
    }
}
