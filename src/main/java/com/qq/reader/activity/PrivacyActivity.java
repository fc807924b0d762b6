/*
 * Shows either the privacy statement or the terms page in a WebView, accepting a requested URL
 * only when it matches one of the two addresses from the domain config. onCreate wires up the
 * views, the JavaScript bridge and the WebView settings and clients. loadContent runs on every
 * resume: it re-reads the intent extras, swaps a disallowed URL for the error page, and when
 * offline shows retry and settings overlays instead of the page. reloadPage, the WebPageCallback
 * hook handed to the bridge, loads the stored url again, and onDestroy detaches and destroys the
 * WebView.
 */
package com.qq.reader.activity;

import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.oppo.book.R;
import com.qq.reader.common.config2.DomainConfig;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.web.WebPageCallback;
import com.qq.reader.common.web.js.v2.JSInteract;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.core.utils.SystemSettingsLauncher;
import com.qq.reader.web.ImageSaver;
import com.qq.reader.web.webview.WebView;

public class PrivacyActivity extends ReaderBaseActivity implements WebPageCallback{
    /**
     * Set by loadContent on each resume; it stays null while the intent has no extras, and
     * reloadPage does nothing in that case.
     */
    private String url = null;
    /**
     * Read from the extras only on the Huawei branch of loadContent.
     */
    private String title;

    private RelativeLayout netSetLayout, netErrorLayout;

    private WebView webView;
    private View footer;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_privacy_activity);
        progressBar = findViewById(R.id.web_progress);
        footer = findViewById(R.id.footer);
        // The OK button simply closes the screen.
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.web_content);
        webView.setBackgroundColor(getResources().getColor(R.color.new_oppo_color_c103));
        // Page scripts can reach the bridge under the name "JSInteract"; the activity is passed as
        // its WebPageCallback so the bridge can call reloadPage.
        webView.registerJsHandler(new JSInteract(this,webView,this),"JSInteract");
        netErrorLayout = findViewById(R.id.net_error_refresh);
        netSetLayout = findViewById(R.id.set_net_layout);
        // Turns off the WebView's stored form passwords.
        webView.getSettings().setSavePassword(false);

        getReaderActionBar().setTitleRes(R.string.app_name);

        // Settings and clients are installed here, before any URL is loaded, since loading only
        // starts in onResume.
        configureWebSettings();
        initWebViewClient();
        initWebChromeClient();


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView webView, String title) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate re-requests the page each time the activity
        // returns to the foreground.
        loadContent();
    }

    private void loadContent()
    {
        Bundle bundle = null;
        try {
            // Any failure reading the extras leaves bundle null, and then nothing is loaded.
            bundle = getIntent().getExtras();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bundle != null) {
            String privaccyUrl;
            String termUrl;
            // On Huawei ROMs the area_lang suffix is appended to the requested URL and to both
            // allowed URLs, so the comparison stays like for like: with suffix S, an extra equal
            // to the configured privacy URL P gives P+S, which matches the allowed P+S.
            if(RomUtils.isHuawei()){
                url = bundle.getString("com.qq.reader.WebContent") + getString(R.string.area_lang);
                title = bundle.getString("com.qq.reader.WebContent.title");
                privaccyUrl = DomainConfig.getDomainConfig().optString("privaccy_state") + getString(R.string.area_lang);
                termUrl = DomainConfig.getDomainConfig().optString("terms") + getString(R.string.area_lang);
            }else {
                url = bundle.getString("com.qq.reader.WebContent");
                privaccyUrl = DomainConfig.getDomainConfig().optString("privaccy_state");
                termUrl = DomainConfig.getDomainConfig().optString("terms");
            }
            // only the privacy and terms pages may be shown here
            if(url == null || !(url.equals(privaccyUrl) || url.equals(termUrl))){
                // String.equals is an exact, case-sensitive match, so any other address, or a
                // missing extra, is replaced by the error page URL.
                url = ImageSaver.getErrorUrl();
            }
            // While offline, tapping the error overlay runs loadContent again, which re-checks the
            // network, and tapping the settings overlay opens system settings; each offline pass
            // sets both listeners again.
            if (!NetworkUtil.isNetworkConnected()) {
                netErrorLayout.setVisibility(View.VISIBLE);
                netSetLayout.setVisibility(View.VISIBLE);
                netSetLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SystemSettingsLauncher.openSystemSettings(PrivacyActivity.this);
                    }
                });
                netErrorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadContent();
                    }
                });
                webView.loadUrl(ImageSaver.getErrorUrl());
            } else {
                // Hiding both overlays here also clears them after a successful retry.
                netErrorLayout.setVisibility(View.GONE);
                netSetLayout.setVisibility(View.GONE);
                webView.loadUrl(url);
            }
        }
    }

    private void configureWebSettings() {
        // Page scripts must run for the JSInteract bridge to be usable.
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content modes exist only from API 21 (Lollipop), so older devices skip this
            // call.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    public void initWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(android.webkit.WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
    }

    public void initWebChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                Log.e("bbb","newProgress = "+newProgress);
                // At 100 the bar is hidden; any lower value shows it again if it was hidden, so a
                // later load brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);

                } else {
                    if (progressBar.getVisibility() == View.GONE || progressBar.getVisibility() == View.INVISIBLE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The loaded page's title replaces the action bar title.
                getReaderActionBar().setTitle(title);
            }
        });
    }

    @Override
    public void reloadPage() {
        if(url != null){
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {

        // The WebView is removed from its parent before destroy(), and the field is nulled so the
        // check above skips a second teardown.
        if(webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);

            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean isNeedDismissSignDialog() {
        return false;
    }

    @Override
    public boolean isHomeAsUpEnabled(){
        // 是否返回键
        return true;
    }

    @Override
    public boolean needCheckPermissions() {
        return false;
    }
}
