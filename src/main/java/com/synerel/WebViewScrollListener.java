package com.synerel;

import com.heytap.vip.webview.FadingWebView;
import com.heytap.vip.webview.VipFragment;

/**
 * With a gradual toolbar, the toolbar turns solid once the page has scrolled past the app bar
 * and clear again at the top.
 */
public class WebViewScrollListener implements FadingWebView.OnScrollListener {
    public final VipFragment fragment;
    private boolean solid;

    public WebViewScrollListener(VipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(int scrollX, int scrollY, int oldX, int oldY) {
        if (!fragment.mIsGradualBar || fragment.mColorAppBarLayout == null) {
            return;
        }
        boolean scrolledPast = scrollY > fragment.mColorAppBarLayout.getHeight();
        if (scrolledPast != solid) {
            solid = scrolledPast;
            fragment.setScrollToolbar(scrolledPast);
        }
    }
}
