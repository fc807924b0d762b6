/*
 * Scroll view that reports scroll offset changes to one optional listener and links itself to the
 * nearest PullScrollLayout ancestor when attached. Touch handling defers to a direct
 * PullScrollLayout parent: until that layout reaches its EXIT status, this view skips its own
 * touch scrolling.
 */
package com.qq.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ScrollView;

public class ContentScrollView extends ScrollView {

    private OnScrollChangeListener scrollListener;

    public ContentScrollView(Context context) {
        super(context);
    }

    public ContentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds one listener; each call replaces the previous one, and null stops the reports.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChange(l, t, oldl, oldt);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent viewParent = getParent();
        while (viewParent != null) {
            if (viewParent instanceof PullScrollLayout) {
                PullScrollLayout pullScrollLayout = (PullScrollLayout) viewParent;
                pullScrollLayout.setAssociatedScrollView(this);
                break;
            } else {
                viewParent = viewParent.getParent();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        if ((parent instanceof PullScrollLayout)) {
            // Only a direct parent is checked here, unlike the ancestor walk on attach; returning
            // false leaves the event unconsumed.
            if (((PullScrollLayout) parent).getCurrentStatus() != PullScrollLayout.Status.EXIT) {
                return false;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnScrollChangeListener {
        void onScrollChange(int X, int Y, int oldX, int oldY);
    }
}
