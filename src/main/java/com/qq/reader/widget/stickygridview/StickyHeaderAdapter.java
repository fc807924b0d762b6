package com.qq.reader.widget.stickygridview;

import android.view.View;
import android.view.ViewGroup;

/**
 * A grid adapter whose items fall into sections, each with a header view that sticks to the top
 * while its section scrolls.
 */
public interface StickyHeaderAdapter {
    int getSectionCount();

    int getCountForSection(int section);

    View getSectionHeaderView(int section, View convertView, ViewGroup parent);
}
