/*
 * Sends a list view's scroll events to a set of registered listeners and decides when to load
 * more. When the user scrolls to within preloadCount rows of the end and no load is in flight, it
 * calls the controller's loadMore. Registering the same listener twice has no extra effect because
 * the listeners sit in a HashSet.
 */
package com.sybetro.ui;

import android.widget.AbsListView;

import java.util.HashSet;
import java.util.Set;

public class ScrollDispatcher {

    public Set<ScrollListener> listeners = new HashSet<>();

    public void addListener(ScrollListener loadMoreController) {
        if (loadMoreController != null && this.listeners != null) {
            this.listeners.add(loadMoreController);
        }
    }

    public void removeListener(ScrollListener loadMoreController) {
        if (loadMoreController != null && this.listeners != null) {
            this.listeners.remove(loadMoreController);
        }
    }

    public AbsListView.OnScrollListener createScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // registered listeners are LoadMoreController instances
                for (LoadMoreController listener : (Set<LoadMoreController>) (Set) listeners) {
                    listener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                for (LoadMoreController listener : (Set<LoadMoreController>) (Set) listeners) {
                    // A drop to zero rows marks the controller as loading, so an empty list does
                    // not trigger loads.
                    if (totalItemCount < listener.minFirstVisible) {
                        listener.minFirstVisible = totalItemCount;
                        if (totalItemCount == 0) {
                            listener.loading = true;
                        }
                    }
                    // Rows below the visible window. Example: 40 rows with 8 visible gives 32, and
                    // with the first visible row at 28 and the default preloadCount of 5, 32 is at
                    // most 33, so loadMore runs.
                    int count = totalItemCount - visibleItemCount;
                    if (!listener.loading
                            && count <= (firstVisibleItem + listener.preloadCount)) {
                        listener.loadMore();
                    }
                }
            }
        };
    }
}
