package com.qq.reader.widget.stickygridview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A grid adapter whose items fall into sections, each under a header that spans the grid's width
 * (StickyGridHeadersGridView). Its callers describe the sections in one of three ways: as headers
 * with item counts (getHeaderCount, getItemCountForHeader, getHeaderView), as a header id per item
 * (getHeaderId), or as sections (getSectionCount, getCountForSection, getSectionHeaderView); an
 * adapter gives one of them and the others follow from it.
 */
public interface StickyHeaderAdapter extends ListAdapter {

    default int getHeaderCount() {
        return getSectionCount();
    }

    default int getItemCountForHeader(int headerPosition) {
        return getCountForSection(headerPosition);
    }

    default View getHeaderView(int headerPosition, View convertView, ViewGroup parent) {
        return getSectionHeaderView(headerPosition, convertView, parent);
    }

    /** The header (0, 1, ...) of the item at position, from the headers' item counts. */
    default int getHeaderId(int position) {
        int count = getHeaderCount();
        int end = 0;
        for (int header = 0; header < count; header++) {
            end += getItemCountForHeader(header);
            if (position < end) {
                return header;
            }
        }
        return count - 1;
    }

    default int getSectionCount() {
        int sections = 0;
        for (int i = 0; i < getCount(); i++) {
            sections = Math.max(sections, getHeaderId(i) + 1);
        }
        return sections;
    }

    default int getCountForSection(int section) {
        int count = 0;
        for (int i = 0; i < getCount(); i++) {
            if (getHeaderId(i) == section) {
                count++;
            }
        }
        return count;
    }

    default View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return null;
    }
}
