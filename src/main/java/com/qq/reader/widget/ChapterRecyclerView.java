/*
 * RecyclerView that cooperates with an enclosing PullScrollLayout. On attach it links itself to
 * the nearest such ancestor, and on every global layout it sets its own height to that ancestor's
 * measured height minus its topOffset. Scroll events pass through one internal dispatcher
 * registered with the superclass, which fans them out to its own listener list. The layout
 * listener is removed on detach and re-added on attach.
 */
package com.qq.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChapterRecyclerView extends RecyclerView {

    /**
     * Registered once in every constructor through super.addOnScrollListener, so it receives every
     * scroll callback for the life of the view.
     */
    private final ScrollListenerDispatcher scrollDispatcher = new ScrollListenerDispatcher();

    /**
     * Held in a field so the same instance can be removed and re-added across detach and attach.
     */
    private ViewTreeObserver.OnGlobalLayoutListener heightListener;

    public ChapterRecyclerView(Context context) {
        super(context);
        attachScrollHack();
        attachHeightHack();
    }

    public ChapterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        attachScrollHack();
        attachHeightHack();
    }

    public ChapterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attachScrollHack();
        attachHeightHack();
    }

    private void attachScrollHack() {
        super.addOnScrollListener(scrollDispatcher);
    }

    // Sizes the list to the enclosing PullScrollLayout's height minus its top offset.
    private void attachHeightHack() {
        getViewTreeObserver().addOnGlobalLayoutListener(heightListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                ViewParent viewParent = getParent();
                while (viewParent != null) {
                    if (viewParent instanceof PullScrollLayout) {
                        PullScrollLayout pullScrollLayout = (PullScrollLayout) viewParent;
                        // Example: a layout measured at 1200px with topOffset 200 gives a list
                        // height of 1000px.
                        int heightSize = pullScrollLayout.getMeasuredHeight() - pullScrollLayout.topOffset;
                        if (layoutParams.height != heightSize) {
                            layoutParams.height = heightSize;
                            break;
                        } else {
                            // Already the right height: returning here skips setLayoutParams,
                            // which would request another layout and fire this listener again.
                            return;
                        }
                    }
                    viewParent = viewParent.getParent();
                }
                // Without a PullScrollLayout ancestor the params are left untouched.
                if (viewParent == null) {
                    return;
                }
                setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps exactly one registration, even though each constructor has
        // already added the same listener.
        getViewTreeObserver().removeOnGlobalLayoutListener(heightListener);
        getViewTreeObserver().addOnGlobalLayoutListener(heightListener);
        ViewParent viewParent = getParent();
        while (viewParent != null) {
            if (viewParent instanceof PullScrollLayout) {
                PullScrollLayout pullScrollLayout = (PullScrollLayout) viewParent;
                // Only the nearest PullScrollLayout ancestor is linked; the walk stops there.
                pullScrollLayout.setAssociatedRecyclerView(this);
                break;
            } else {
                viewParent = viewParent.getParent();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before the superclass detaches, so the observer stops calling into this view
        // while it is off screen.
        getViewTreeObserver().removeOnGlobalLayoutListener(heightListener);
        super.onDetachedFromWindow();
    }

    private class ScrollListenerDispatcher extends OnScrollListener {

        private final List<OnScrollListener> listeners = new ArrayList<>();

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Iterates a copy, so a listener can add or remove listeners during dispatch without a
            // ConcurrentModificationException.
            for (OnScrollListener listener : new ArrayList<>(listeners)) {
                listener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            for (OnScrollListener listener : new ArrayList<>(listeners)) {
                listener.onScrolled(recyclerView, dx, dy);
            }
        }
    }
}
