package com.qq.reader.view.refresh;

/**
 * Told by a pull-to-refresh view when the user pulled far enough to refresh, and while the pull
 * goes on.
 */
public interface OnRefreshListener {
    void onRefresh();

    /** The pull moved; distance in pixels from the rest position. */
    default void onPull(int distance) {
    }

    /** The refresh started (the user let go past the threshold). */
    default void onRefreshStart() {
    }

    /** The refresh ended (the view shows its content again). */
    default void onRefreshFinish() {
    }

    /** state: 0 at rest, 1 pulling, 2 refreshing. */
    default void onStateChanged(int state) {
    }

    /** The header's refresh ended and the list is back at rest. */
    default void onHeaderRefreshReset() {
    }

    /** The footer's refresh ended and the list is back at rest. */
    default void onFooterRefreshReset() {
    }
}
