/*
 * Displays a web page in a dialog built from tree_dialog_layout. The page gets JavaScript bridges
 * for login, user, content, bookshelf, book detail, online reading, book, coupon tree and toast
 * calls. The constructor builds the dialog, wires the close button, sets the chrome and web
 * clients and registers the bridges; callers then pass a URL to loadUrlDeferred. When the login
 * bridge finishes with result 1, the page reloads. The close button and back key both apply the
 * TokenTreeController feature state before dismissing. dismiss and cancel release the bridges,
 * then close unless the activity is finishing.
 */
package com.qq.reader.view.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.oppo.book.R;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.web.js.v1.JSContent;
import com.qq.reader.common.web.js.v1.JSDetail;
import com.qq.reader.common.web.js.v1.JSLogin;
import com.qq.reader.common.web.js.v1.JSReadOnline;
import com.qq.reader.common.web.js.v1.JSToast;
import com.qq.reader.common.web.js.v1.JSbookshelf;
import com.qq.reader.common.web.js.v2.JSBook;
import com.qq.reader.common.web.js.v2.JSCouponTree;
import com.qq.reader.common.web.js.v2.JSUser;
import com.qq.reader.netconfig.whitelist.UrlWhitelist;
import com.qq.reader.view.BaseDialog;
import com.qq.reader.web.webview.WebView;
import com.qq.reader.widget.TokenTreeController;

public class WebAdDialog extends BaseDialog {

    private Activity activity;
    private WebView webView;
    private JSLogin jsLogin;

    public WebAdDialog(Activity activity) {
        super();
        // Created outside the null check, so it exists even when the dialog was not built here;
        // registerJsBridges hands it a new login task on each call.
        jsLogin = new JSLogin(activity);
        this.activity = activity;
        if (null == mDialog) {
            initDialog(activity, null, R.layout.tree_dialog_layout, 0,false,false,true);
            webView = (WebView) mDialog.findViewById(R.id.advwebview);

//设置圆角弧度
            webView.setRadius(Utility.dip2px(10));
            ImageView closeBtn = (ImageView) mDialog.findViewById(R.id.close_btn);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null && mDialog.isShowing()) {
                        // The feature state is applied before dismissing, the same as on the back
                        // key.
                        TokenTreeController.getInstance().applyFeatureState();
                        mDialog.dismiss();
                    }
                }
            });

            // Clients are set before the bridges are registered. All three steps run only while
            // the dialog is being built.
            setChromeClient();
            setWebClient();
            // Any Throwable from registration is printed and swallowed, so construction still
            // completes, possibly with some bridges missing.
            try {
                registerJsBridges(activity);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void typeCenterAction(WindowManager.LayoutParams lp) {
        // Only the window height is changed here, to fill its parent.
        lp.height=WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * 加载指定的url
     */
    private void loadPageUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * 将loadUrl转发到主线程执行
     */
    public void loadUrlDeferred(final String url) {
        // Posting queues the load on the web view's thread, so callers on other threads can use
        // it.
        webView.post(() -> loadPageUrl(url));

    }

    public void registerJsBridges(Activity activity) {
        /** 注册注入的java对象，在js中通过window.下面所示的变量名调用 */
        if (activity == null) {
            return;
        }
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for the page to call any bridge registered below.
        webSettings.setJavaScriptEnabled(true);
        // Gives jsLogin a new task that reloads the page after a successful login.
        jsLogin.setNextLoginTask(createLoginTask());
        webView.registerJsHandler(jsLogin, "readerlogin");

        JSUser jsuser = new JSUser(activity, webView);
        webView.registerJsHandler(jsuser, "JSUser");

        JSContent jscontent = new JSContent(activity);
        webView.registerJsHandler(jscontent, "JSContent");
        webView.registerJsHandler(new JSbookshelf(activity), "JSbookshelf");
        webView.registerJsHandler(new JSDetail(activity), "JSDetail");
        webView.registerJsHandler(new JSReadOnline(activity), "readonline");
        webView.registerJsHandler(new JSBook(activity), "JSBook");
        webView.registerJsHandler(new JSCouponTree(activity), "JSCouponTree");

        JSToast jsToast = new JSToast(activity);
        webView.registerJsHandler(jsToast, "JSToast");

    }

    /***
     * 设置WebChromeClient，子类可重写
     */
    protected void setChromeClient() {
        // Both callbacks keep default behaviour; progress updates are ignored.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    private void setWebClient() {
        WebViewClient webClient = new WebViewClient() {
            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            /** Only the app's own hosts load here, where the page has the login, user and coupon bridges; other links open in the browser. */
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, String url) {
                // Returning true on both paths stops the web view from loading a non-whitelisted
                // URL itself.
                if (UrlWhitelist.getInstance().matches(url)) {
                    webView.loadUrl(url);
                    return true;
                }
                try {
                    // If no app can handle the URL, the exception is printed and the page stays
                    // where it was.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        };
        webView.setWebViewClient(webClient);
    }

    @Override
    public void dismiss() {
        // webView is null if the constructor skipped building the dialog, so it is checked before
        // releasing.
        if (webView != null) {
            webView.releaseJsBridge();
        }
        // While the activity is finishing, the bridges are released but the dialog is not
        // dismissed.
        if (!activity.isFinishing()) {
            super.dismiss();
        }
    }

    @Override
    public void cancel() {
        if (webView != null) {
            webView.releaseJsBridge();
        }
        if (!activity.isFinishing()) {
            super.cancel();
        }
    }

    private LoginTask createLoginTask() {
        return new LoginTask() {
            @Override
            public void doTask(int result) {
                // Only result 1 reloads the page; any other result leaves it as is.
                switch (result) {
                    case 1:
                        reloadPage();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public void reloadPage() {
        try {
            // A failing reload is printed and ignored.
            webView.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        // The back key applies the same feature state as the close button before dismissing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDialog != null && mDialog.isShowing()) {
                TokenTreeController.getInstance().applyFeatureState();
                mDialog.dismiss();
            }
        }
        // Every key, back or not, is also passed to the base handler.
        super.onKeyDown(keyCode,event);
    }

}
