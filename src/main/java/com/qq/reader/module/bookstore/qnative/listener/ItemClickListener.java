package com.qq.reader.module.bookstore.qnative.listener;

import android.view.View;

/**
 * A click listener for list items and cards that lets through one click at a time: a click that
 * follows the last one within MIN_INTERVAL ms is dropped.
 */
public abstract class ItemClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500L;

    /** The time of the last click let through (shared by all items, so a double tap opens one screen). */
    public static long lastClickTime;

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL && now >= lastClickTime) {
            return;
        }
        lastClickTime = now;
        onItemClick(view);
    }

    public abstract void onItemClick(View view);
}
