package com.sybetro.ui;

/**
 * Told the vertical scroll position of a view (FadingWebView's scroll listener).
 */
public interface Marker {
    void onScrollY(int y);
}
