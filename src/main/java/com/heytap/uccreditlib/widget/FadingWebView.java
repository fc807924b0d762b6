/*
 * A WebView that reports the new vertical offset from every scroll change to an optional Marker
 * listener set through setScrollListener; with no listener set, it behaves as a plain WebView.
 */
package com.heytap.uccreditlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.sybetro.ui.Marker;

public class FadingWebView extends WebView {
    public Marker scrollListener;

    public FadingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadingWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FadingWebView(Context context) {
        super(context);
    }

    public void setScrollListener(Marker scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new top offset t is passed on; the horizontal and old offsets are dropped.
        if (this.scrollListener != null) {
            this.scrollListener.onScrollY(t);
        }
    }
}
