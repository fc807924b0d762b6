package com.qq.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oppo.book.R;

/**
 * The panel over (header) or under (footer) a pull-to-refresh list: it says "pull", "release" or
 * "refreshing" as the pull goes on.
 */
public class EdgePanelView extends LinearLayout {
    /** 0: header panel, 1: footer panel. */
    private int loadingViewType;
    private boolean refreshMode = true;
    private int rotateMode;
    private final TextView text;
    private final ProgressBar progress;

    public EdgePanelView(Context context) {
        this(context, null);
    }

    public EdgePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(padding * 2, padding * 2));
        text = new TextView(context);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showPullToRefresh();
    }

    public void setLoadingViewType(int type) {
        this.loadingViewType = type;
    }

    /** Whether the panel refreshes at all; a panel that doesn't stays hidden. */
    public void setRefreshMode(boolean refreshMode) {
        this.refreshMode = refreshMode;
        setVisibility(refreshMode ? VISIBLE : GONE);
    }

    /** 1: the arrow points the way to pull; any other: the way to release. */
    public void setRotateMode(int rotateMode) {
        this.rotateMode = rotateMode;
    }

    public void showPullToRefresh() {
        progress.setVisibility(GONE);
        text.setText(loadingViewType == 0 ? R.string.refresh_pull_down : R.string.refresh_pull_up);
    }

    public void showReleaseToRefresh() {
        progress.setVisibility(GONE);
        text.setText(R.string.refresh_release);
    }

    public void showRefreshing() {
        progress.setVisibility(VISIBLE);
        text.setText(R.string.refresh_refreshing);
    }

    public void reset() {
        rotateMode = 1;
        showPullToRefresh();
    }
}
