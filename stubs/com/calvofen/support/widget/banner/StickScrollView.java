/*
 * Stand-in for the ColorOS support library's StickScrollView (com.calvofen.support.widget.banner), which is not served:
 * a scroll view over a header and a list; once the list has reached its top edge the view is stuck and leaves
 * move gestures to the list, until the list hands the scrolling back (setStickAndAllowInterceptMove(false)).
 * Subclasses tell where the list is (getListLocationYInWindow); the list is a StickScrollCallback.
 */
package com.calvofen.support.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public abstract class StickScrollView extends ScrollView {

    /** The list inside a stick scroll view. */
    public interface StickScrollCallback {
        boolean hasContent();

        boolean isScrolledToTop();

        void scrollToTop(boolean smooth);

        /** A touch on the stuck list begins and ends. */
        void onStickTouchStart(MotionEvent event);

        void onStickTouchEnd(MotionEvent event);
    }

    private boolean stuck;

    public StickScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The list's top in window coordinates. */
    protected abstract int getListLocationYInWindow();

    public boolean isStickTop() {
        return stuck;
    }

    /** Sets whether the list is stuck at the top; a list that is not stuck lets this view take moves again. */
    public void setStickAndAllowInterceptMove(boolean stick) {
        stuck = stick;
    }

    /** Stuck when the list's top has reached this view's top edge (below its padding). */
    public void updateStickState() {
        int[] location = new int[2];
        getLocationInWindow(location);
        stuck = getListLocationYInWindow() <= location[1] + getPaddingTop();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateStickState();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (stuck && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
