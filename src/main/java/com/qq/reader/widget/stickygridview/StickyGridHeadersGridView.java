package com.qq.reader.widget.stickygridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose items stand in sections under full-width headers: a StickyHeaderAdapter set on it is
 * shown through a StickyGridHeadersBaseAdapterWrapper (getAdapter returns the wrapper). Headers
 * scroll with the items; setAreHeadersSticky keeps the choice of the callers.
 */
public class StickyGridHeadersGridView extends GridView {
    private int numColumns;
    private boolean areHeadersSticky = true;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof StickyHeaderAdapter) {
            StickyGridHeadersBaseAdapterWrapper wrapper =
                    new StickyGridHeadersBaseAdapterWrapper(getContext(), this, (StickyHeaderAdapter) adapter);
            wrapper.setNumColumns(numColumns);
            super.setAdapter(wrapper);
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        this.numColumns = numColumns;
        if (getAdapter() instanceof StickyGridHeadersBaseAdapterWrapper) {
            ((StickyGridHeadersBaseAdapterWrapper) getAdapter()).setNumColumns(numColumns);
        }
    }

    public void setAreHeadersSticky(boolean areHeadersSticky) {
        this.areHeadersSticky = areHeadersSticky;
    }

    public boolean areHeadersSticky() {
        return areHeadersSticky;
    }
}
