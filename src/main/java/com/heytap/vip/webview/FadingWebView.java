/*
 * A WebView that reports every scroll change to one optional listener.
 */
package com.heytap.vip.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FadingWebView extends WebView{


    public FadingWebView(Context context) {
        super(context);
    }

    public FadingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadingWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The superclass handling runs first, then the listener, if set, receives the new and old
     * horizontal and vertical scroll offsets.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != mScrollListener) {
            mScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    /**
     * Single listener slot; it is public, so it can also be set without the setter.
     */
    public OnScrollListener mScrollListener;

    public interface OnScrollListener{
        void onScroll(int scrollX, int scrollY, int oldX, int oldY);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setScrollListener(OnScrollListener scrollListener) {
        this.mScrollListener = scrollListener;
    }
}
