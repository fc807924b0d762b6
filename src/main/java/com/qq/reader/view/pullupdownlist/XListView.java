package com.qq.reader.view.pullupdownlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The app's list with a "load more" end: when the last row comes into view while pull-load is on,
 * the listener is asked for more; stopLoadMore ends that load. A second scroll listener can watch
 * the list besides the one that drives the loading.
 */
public class XListView extends ListView {

    /** Told when the list wants a refresh or its next page. */
    public interface OnRefreshListener {
        void onRefresh();

        default void onLoadMore() {
        }
    }

    private OnRefreshListener listener;
    private AbsListView.OnScrollListener headerScrollListener;
    private AbsListView.OnScrollListener userScrollListener;
    private boolean pullLoadEnable;
    private boolean loadingMore;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (headerScrollListener != null) {
                    headerScrollListener.onScrollStateChanged(view, scrollState);
                }
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (headerScrollListener != null) {
                    headerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (pullLoadEnable && !loadingMore && listener != null && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.userScrollListener = listener;
    }

    public void setOnHeaderViewScrollListener(AbsListView.OnScrollListener listener) {
        this.headerScrollListener = listener;
    }

    public void setXListViewListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    /** The page asked for came in (or failed): the next end of the list asks again. */
    public void stopLoadMore() {
        loadingMore = false;
    }

    /** Load more starts over, as for a new list. */
    public void resetLoadMore() {
        loadingMore = false;
        pullLoadEnable = true;
    }
}
