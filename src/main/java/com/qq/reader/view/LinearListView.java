/*
 * Builds one child view per adapter row inside a vertical LinearLayout, so every row exists at
 * once instead of being recycled on scroll. The adapter's observer rebuilds the rows on any data
 * change. Each rebuild passes the current child at a position back to the adapter for reuse, then
 * rewires its click handler so both the item listener and the tab listener hear that row's
 * position and id.
 */
package com.qq.reader.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A vertical list that lays out every row of its adapter at once (for short lists such as tab columns
 * and voice lists inside a scroll view), with click listeners like a ListView's.
 */
public class LinearListView extends LinearLayout {
    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }

    public interface OnTabClickListener {
        void onTabClick(LinearListView parent, View view, int position, long id);
    }

    private ListAdapter adapter;
    private OnItemClickListener itemClickListener;
    private OnTabClickListener tabClickListener;
    /**
     * Rebuilds on both change and invalidation, so the rows always mirror the adapter's current
     * count.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutRows();
        }

        @Override
        public void onInvalidated() {
            layoutRows();
        }
    };

    public LinearListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is detached first, so its later changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        layoutRows();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * This overload stores the tab listener; both kinds fire on the same click.
     */
    public void setOnItemClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /** The row view at this position, or null. */
    public View getItemView(int position) {
        // Child index equals adapter position, because layoutRows keeps them aligned.
        return position >= 0 && position < getChildCount() ? getChildAt(position) : null;
    }

    private void layoutRows() {
        // Rows are handed back to the adapter as convertView, so adapters that reuse keep their views.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View row = adapter.getView(i, old, this);
            // When the adapter returns a different view, that view takes the old one's place at
            // the same index.
            if (row != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(row, i);
            }
            final int position = i;
            // The handler is set again on every pass, and the id is read at click time, so it
            // reflects the adapter's data at that moment.
            row.setOnClickListener(v -> {
                long id = adapter.getItemId(position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(LinearListView.this, v, position, id);
                }
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(LinearListView.this, v, position, id);
                }
            });
        }
        // Rows left over after the count shrank are dropped from the end: 5 children with a count
        // of 3 removes two.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
    }
}
