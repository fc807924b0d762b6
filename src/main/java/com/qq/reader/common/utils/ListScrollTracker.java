package com.qq.reader.common.utils;

import android.view.View;
import android.widget.AbsListView;

import java.util.Hashtable;

public class ListScrollTracker {
    private static Hashtable<Integer, Integer> heightCache = new Hashtable<Integer, Integer>();

    /**
     * Estimates the vertical scroll offset by adding the visible part of the first child to the
     * cached heights of the rows above it; rows never seen contribute 0.
     */
    public static int getScrollOffset(AbsListView listview) {
        // Resolve first visible item to a top view whose position we track.
        View child = listview.getChildAt(0);
        if (child == null) {
            return 0;
        }
        int topViewPos = listview.getFirstVisiblePosition();
        // Find the pixel location of that top view.
        int topViewTop = child.getTop();
        int top = -topViewTop;
        // The cache is static and keyed only by position, so it is shared by all lists; call
        // clearHeightCache when the list or its rows change.
        heightCache.put(listview.getFirstVisiblePosition(), child.getHeight());
        if (top < 0) {
            top = 0;
        }
        // add the cached heights of the items above it
        for (int i = 0; i < topViewPos; i++) {
            if (heightCache.get(i) != null) {
                top += heightCache.get(i);
            }
        }
        return top;
    }

    public static void clearHeightCache() {
        heightCache.clear();
    }
}
