package com.qq.reader.module.bookstore.qweb.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.oppo.book.R;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.view.refresh.OnRefreshListener;
import com.qq.reader.web.webview.WebView;
import com.qq.reader.widget.refreshlayout.RefreshLayout;

import java.util.HashMap;

/**
 * A tab that shows a web page: the url in its extras under "book_url" (a page of the app's web
 * resources, or a full http url), in a web view inside a pull-to-refresh layout. Pulling reloads
 * the page; a page that set reloadPending is loaded again from its url.
 */
public class BookStoreRightsFragment extends BaseFragment implements View.OnTouchListener {
    public static final String KEY_URL = "book_url";

    protected View contentView;
    protected RefreshLayout refreshLayout;
    protected WebView webView;
    protected String currentUrl;
    /** The next refresh loads the page again from its url instead of asking the page to reset. */
    protected boolean reloadPending;

    public int getLayoutId() {
        return R.layout.bookstore_rights_web_layout;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);
            refreshLayout = contentView.findViewById(R.id.refresh_layout);
            webView = contentView.findViewById(R.id.rights_webview);
            if (webView != null) {
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(android.webkit.WebView view, String url) {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
            setUrl(getUrlFromExtras());
            loadChannelUrl();
            initRefreshListener();
            reloadPage();
        }
        return contentView;
    }

    private String getUrlFromExtras() {
        HashMap extras = getExtras();
        Object url = extras == null ? null : extras.get(KEY_URL);
        return url instanceof String ? (String) url : null;
    }

    /** Sets the page the tab shows; a relative url is a page of the app's web resources. */
    public void setUrl(String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) {
            currentUrl = url;
        } else {
            currentUrl = ServerUrls.WEB_CONTENT_URL + (url.startsWith("/") ? url : "/" + url);
        }
    }

    /** Subclasses that take their url from elsewhere set it here, before the page loads. */
    public void loadChannelUrl() {
    }

    /** Subclasses may put their own listener on the refresh layout. */
    protected void initRefreshListener() {
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    reloadPage();
                }
            });
        }
    }

    /** Loads the page from its url. */
    public void reloadPage() {
        if (webView != null && currentUrl != null) {
            webView.loadUrl(currentUrl);
        }
    }

    /** Back to the top of the page, showing the refresh. */
    public void scrollToTopAndRefresh() {
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
        if (refreshLayout != null) {
            // the refresh listener reloads the page
            refreshLayout.setRefreshing(true);
        } else {
            reloadPage();
        }
    }

    @Override
    public void onReload() {
        scrollToTopAndRefresh();
    }

    /** The vip info that the tab's extras carry ("vipTag"), null when there is none. */
    public HashMap getVipInfo() {
        HashMap extras = getExtras();
        return extras != null && extras.containsKey("vipTag") ? extras : null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void loadInBackground() {
    }

    @Override
    public void onLoadFinished() {
    }
}
