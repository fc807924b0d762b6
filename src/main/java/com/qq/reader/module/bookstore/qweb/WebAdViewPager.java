package com.qq.reader.module.bookstore.qweb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the tabbed pages. A page with content that scrolls sideways itself (a web page, a
 * banner) asks through its PageInterceptListener not to have its swipes taken; the pager then
 * leaves that gesture to the page. setCanHorizontalScroll(false) turns swiping between pages off.
 */
public class WebAdViewPager extends ViewPager {

    public interface PageInterceptListener {
        /** Whether the pager may take the current swipe. */
        boolean shouldIntercept();

        /** The gesture the page kept has ended. */
        void onInterceptReset();
    }

    private PageInterceptListener interceptListener;
    private boolean canHorizontalScroll = true;

    public WebAdViewPager(Context context) {
        super(context);
    }

    public WebAdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouldIntercept(PageInterceptListener listener) {
        this.interceptListener = listener;
    }

    public void setCanHorizontalScroll(boolean canHorizontalScroll) {
        this.canHorizontalScroll = canHorizontalScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canHorizontalScroll) {
            return false;
        }
        if (interceptListener != null && !interceptListener.shouldIntercept()) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                interceptListener.onInterceptReset();
            }
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // a pointer index the pager lost track of
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canHorizontalScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
