/*
 * Holds the paging state for the credit history list: whether more pages exist, whether a load is
 * in flight, and the footer that shows progress. ScrollDispatcher reads and sets these fields
 * during scrolling and calls loadMore, and a footer click does the same. finishLoading clears the
 * in-flight flag and must run when a fetch ends, or later loads never start.
 */
package com.sybetro.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.heytap.uccreditlib.internal.UserCreditsHistoryActivity;
import com.heytap.uccreditlib.widget.RefreshFooterView;

public class LoadMoreController implements ScrollListener {

    public ExpandableListView listView;
    public LoadMoreCallback listener;
    public RefreshFooterView footerView;
    public volatile boolean hasMore;
    public volatile boolean loading = false;
    public View.OnClickListener footerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadMore();
        }
    };
    public int preloadCount = 5;
    public int minFirstVisible = 0;

    public void loadMore() {
        if (loading) {
            return;
        }
        // Set even when hasMore is false, so no further call proceeds until finishLoading resets
        // it.
        loading = true;
        if (footerView != null && hasMore) {
            footerView.setLoading();
        }
        if (listener != null && hasMore) {
            UserCreditsHistoryActivity.fetchHistoryFor(((UserCreditsHistoryActivity.HistoryLoadMoreCallback) listener).activity);
        }
    }

    public void finishLoading(int resId, int iconId) {
        loading = false;
        if (footerView != null) {
            footerView.setFooterTextWithIcon(resId, iconId);
        }
    }

    public void setFooterText(int resId) {
        footerView.setFooterText(resId);
    }

    public void onScrollStateChanged(ViewGroup view, int scrollState) {
    }

    public interface LoadMoreCallback {

    }

    public LoadMoreController() {

    }
}
