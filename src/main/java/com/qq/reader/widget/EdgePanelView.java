package com.qq.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oppo.book.R;

/**
 * The header (or footer) panel of a pull-to-refresh view: it tells the reader to pull, to release,
 * or that the list is refreshing.
 */
public class EdgePanelView extends LinearLayout {
    /** 0: header (pull down), 1: footer (pull up). */
    private int loadingViewType;
    private boolean refreshMode = true;
    private int rotateMode;
    private final ProgressBar progress;
    private final TextView hint;

    public EdgePanelView(Context context) {
        this(context, null);
    }

    public EdgePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        addView(progress, new LayoutParams(pad * 2, pad * 2));
        hint = new TextView(context);
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showPullToRefresh();
    }

    public void setLoadingViewType(int type) {
        loadingViewType = type;
        showPullToRefresh();
    }

    /** Whether pulling this edge refreshes at all. */
    public void setRefreshMode(boolean refresh) {
        refreshMode = refresh;
        setVisibility(refresh ? View.VISIBLE : View.GONE);
    }

    /** 1: the panel turns back to its pull state. */
    public void setRotateMode(int mode) {
        rotateMode = mode;
    }

    public void showPullToRefresh() {
        progress.setVisibility(View.GONE);
        hint.setText(loadingViewType == 0 ? R.string.refresh_pull_down : R.string.refresh_pull_up);
    }

    public void showReleaseToRefresh() {
        progress.setVisibility(View.GONE);
        hint.setText(R.string.refresh_release);
    }

    public void showRefreshing() {
        progress.setVisibility(View.VISIBLE);
        hint.setText(R.string.refresh_refreshing);
    }

    public void reset() {
        rotateMode = 0;
        showPullToRefresh();
    }
}
