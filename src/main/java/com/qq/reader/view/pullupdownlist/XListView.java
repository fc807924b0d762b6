package com.qq.reader.view.pullupdownlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tencent.mars.xlog.Log;

/**
 * A list that loads more at its end: with pull-load enabled it shows a footer (XListViewFooter)
 * and, when the reader scrolls to the last row, asks its listener for the next page: once each time
 * the end comes into view (or rows come in under it, or the finger pulls again), not on every layout
 * while it stays there. The footer then shows loading, "no more" or an error.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TAG = "XListView";

    /**
     * Called when the list wants its next page (onLoadMore); a listener may answer under either name,
     * the other hands on to it.
     */
    public interface OnRefreshListener {
        default void onRefresh() {
        }

        default void onLoadMore() {
            onRefresh();
        }
    }

    /** The same, under the name some screens use. */
    public interface LoadMoreListener extends OnRefreshListener {
    }

    private OnRefreshListener listener;
    private AbsListView.OnScrollListener headerScrollListener;
    private XListViewFooter footerView;
    private boolean footerAdded;
    private boolean pullLoadEnable;
    private boolean loadMoreEnabled = true;
    private boolean loadingMore;
    /** The row count when the list last asked with its end in view (0: the end has left the view since). */
    private int askedAtCount;
    private String crashTag = TAG;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        footerView = new XListViewFooter(context);
        super.setOnScrollListener(this);
    }

    /** The name the list's errors are logged under. */
    public void setCrashTag(String tag) {
        crashTag = tag;
    }

    public void setXListViewListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** A scroll listener beside the list's own (which watches for the end). */
    public void setOnHeaderViewScrollListener(AbsListView.OnScrollListener scrollListener) {
        headerScrollListener = scrollListener;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        headerScrollListener = scrollListener;
    }

    public XListViewFooter getFooterView() {
        return footerView;
    }

    /** Puts another footer in place of the list's own. */
    public void setXListFooter(XListViewFooter footer) {
        boolean shown = footerAdded;
        removeFooter();
        footerView = footer;
        if (shown) {
            showFooter();
        }
    }

    /** The colour behind the footer. */
    public void setFootViewBgColor(int color) {
        footerView.setBackgroundColor(color);
    }

    /** Room (in pixels) below the footer, at the end of the list. */
    public void setFooterBottomPadding(int height) {
        footerView.setPadding(footerView.getPaddingLeft(), footerView.getPaddingTop(), footerView.getPaddingRight(), height);
    }

    public void setShowFooter(boolean show) {
        if (show) {
            showFooter();
        } else {
            removeFooter();
        }
    }

    private void showFooter() {
        if (!footerAdded && footerView != null) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
    }

    public void removeFooter() {
        if (footerAdded) {
            footerAdded = false;
            removeFooterView(footerView);
        }
    }

    /** Turns loading more at the end of the list on or off (with its footer). */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            showFooter();
            footerView.setState(0);
        } else {
            removeFooter();
        }
    }

    public boolean isPullLoadEnable() {
        return pullLoadEnable;
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
        loadingMore = false;
        if (pullLoadEnable) {
            showFooter();
            footerView.setState(0);
        }
    }

    /** Nothing more to load: the footer says so. */
    public void disableLoadMore() {
        loadMoreEnabled = false;
        loadingMore = false;
        showNoMoreFooter();
    }

    /** The next page came (or failed): the list may ask again. */
    public void stopLoadMore() {
        loadingMore = false;
    }

    public void resetLoadMore() {
        loadingMore = false;
        loadMoreEnabled = true;
        if (footerAdded) {
            footerView.setState(0);
        }
    }

    public void showNoMoreFooter() {
        showFooter();
        footerView.setState(XListViewFooter.STATE_GAP_ITEM);
    }

    public void showLoadMoreFooter() {
        showFooter();
        footerView.setState(0);
    }

    public void showErrorFooter() {
        showFooter();
        loadingMore = false;
        footerView.setState(XListViewFooter.STATE_ERROR_DATA);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (headerScrollListener != null) {
            headerScrollListener.onScrollStateChanged(view, scrollState);
        }
        // a new pull of the finger may ask again (the list doesn't scroll, and reports no scroll, at its end)
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            askedAtCount = 0;
            askAtEnd(getFirstVisiblePosition(), getChildCount(), getCount());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (headerScrollListener != null) {
            headerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        askAtEnd(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    private void askAtEnd(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount < totalItemCount) {
            askedAtCount = 0;
        } else if (pullLoadEnable && loadMoreEnabled && !loadingMore && listener != null && totalItemCount > 0
                && totalItemCount != askedAtCount) {
            askedAtCount = totalItemCount;
            loadingMore = true;
            footerView.setState(0);
            try {
                listener.onLoadMore();
            } catch (Exception e) {
                loadingMore = false;
                Log.printErrStackTrace(crashTag, e, null, null);
            }
        }
    }
}
