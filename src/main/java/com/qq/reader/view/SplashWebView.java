/*
 * Shows the splash as a local HTML page. bindSplash keeps the activity, and onPrivacyChoice loads
 * asset splash.html into the activity's WebView after enabling JavaScript and wide-viewport
 * scaling.
 */
package com.qq.reader.view;

import android.os.Handler;
import android.webkit.WebSettings;

import com.oppo.book.R;
import com.qq.reader.activity.AbsSplashActivity;
import com.qq.reader.activity.SplashCallback;
import com.qq.reader.web.webview.WebView;

/**
 * WebView实现的开屏页
 */
public class SplashWebView implements SplashCallback {

    private AbsSplashActivity activity;

    /**
     * 绑定splash界面
     */
    @Override
    public void bindSplash(AbsSplashActivity activity, Handler handler) {
        // The handler is not kept, so this class sends the activity no messages.
        this.activity = activity;
    }


    @Override
    public int getStyle() {
        return R.layout.splash_web;
    }

    @Override
    public void onSplashEnd() {

    }

    @Override
    public void onPrivacyChoice(boolean allow) {
        // The page loads whether or not allow is true.
        loadSplashPage();
    }

    public void loadSplashPage(){
        // Needs bindSplash to have run, since activity is read here.
        final WebView webView = (WebView) activity.findViewById(R.id.webview);
        configureWebView(webView);
        webView.loadUrl("file:///android_asset/splash.html");
    }

    private void configureWebView(WebView webView){
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
    }

}
