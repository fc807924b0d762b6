package com.qq.reader.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * A short list laid out as a LinearLayout (no scrolling, every row made): the rows come from an
 * adapter, which it follows as its data change; a tap on a row goes to the item click listener.
 */
public class LinearListView extends LinearLayout {

    /** A tap on a row. */
    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }

    private Adapter adapter;
    private OnItemClickListener itemClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRows();
        }

        @Override
        public void onInvalidated() {
            fillRows();
        }
    };

    public LinearListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillRows();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** The row at position, or null. */
    public View getItemView(int position) {
        return position >= 0 && position < getChildCount() ? getChildAt(position) : null;
    }

    /** Makes the rows again (reusing the rows there are). */
    private void fillRows() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View row = adapter.getView(i, old, this);
            if (row != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(row, i);
            }
            final int position = i;
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(LinearListView.this, v, position, adapter.getItemId(position));
                    }
                }
            });
        }
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
    }
}
