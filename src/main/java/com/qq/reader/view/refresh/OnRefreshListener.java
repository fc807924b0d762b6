package com.qq.reader.view.refresh;

/**
 * Told of a pull-to-refresh view's pulls: onRefresh when the reader released a pull far enough to
 * refresh; the other steps of a pull, for views that follow them, do nothing unless overridden.
 */
public interface OnRefreshListener {
    void onRefresh();

    /** The pull's state changed (0 pulling, 1 release to refresh, 2 refreshing). */
    default void onStateChanged(int state) {
    }

    default void onHeaderRefreshReset() {
    }

    default void onFooterRefreshReset() {
    }

    default void onPullStarted() {
    }

    default void onPullReleased() {
    }

    /** How far the pull went, in percent of what refreshes. */
    default void onPull(int percent) {
    }

    default void onPullOffsetChanged(int offset) {
    }

    default void onPullCancel() {
    }

    /** 0: pulling down, 1: pushing up. */
    default void onDirectionChanged(int direction) {
    }

    /** The refresh started (the user let go past the threshold). */
    default void onRefreshStart() {
    }

    default void onRefreshFinish() {
    }

    default void onScrollBackTop() {
    }

    default void onScrollBackBottom() {
    }
}
