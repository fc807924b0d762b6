package com.qq.reader.widget.stickygridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * What StickyGridHeadersGridView shows: the wrapped adapter's items with each section's header
 * before them. A header fills a whole row (its cell is as wide as the grid, the rest of the row is
 * empty) and a section's last row is filled up with empty cells, so every section starts a row.
 */
public class StickyGridHeadersBaseAdapterWrapper extends BaseAdapter {
    private static final int HEADER = 0;
    private static final int HEADER_FILLER = 1;
    private static final int ITEM = 2;
    private static final int ROW_FILLER = 3;

    private final Context context;
    private final StickyHeaderAdapter delegate;
    private final StickyGridHeadersGridView gridView;
    private int numColumns = 1;
    /** Each cell: its kind and the header or item index it shows. */
    private final List<int[]> cells = new ArrayList<>();
    /** The header or item view made last: the grid makes a row's cells in order, so a filler's cell before it. */
    private View lastCell;

    public StickyGridHeadersBaseAdapterWrapper(Context context, StickyGridHeadersGridView gridView,
                                               StickyHeaderAdapter delegate) {
        this.context = context;
        this.gridView = gridView;
        this.delegate = delegate;
        delegate.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                buildCells();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                buildCells();
                notifyDataSetInvalidated();
            }
        });
        buildCells();
    }

    public StickyHeaderAdapter getWrappedAdapter() {
        return delegate;
    }

    void setNumColumns(int numColumns) {
        this.numColumns = Math.max(1, numColumns);
        buildCells();
        notifyDataSetChanged();
    }

    private void buildCells() {
        cells.clear();
        int item = 0;
        int total = delegate.getCount();
        int headers = delegate.getHeaderCount();
        for (int header = 0; header < headers; header++) {
            cells.add(new int[]{HEADER, header});
            for (int i = 1; i < numColumns; i++) {
                cells.add(new int[]{HEADER_FILLER, header});
            }
            int count = Math.min(delegate.getItemCountForHeader(header), total - item);
            for (int i = 0; i < count; i++) {
                cells.add(new int[]{ITEM, item++});
            }
            for (int i = count % numColumns; i > 0 && i < numColumns; i++) {
                cells.add(new int[]{ROW_FILLER, header});
            }
        }
        // items that no header counts stand at the end
        while (item < total) {
            cells.add(new int[]{ITEM, item++});
        }
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public Object getItem(int position) {
        int[] cell = cells.get(position);
        return cell[0] == ITEM ? delegate.getItem(cell[1]) : null;
    }

    @Override
    public long getItemId(int position) {
        int[] cell = cells.get(position);
        return cell[0] == ITEM ? delegate.getItemId(cell[1]) : -1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int[] cell = cells.get(position);
        return cell[0] == ITEM && delegate.isEnabled(cell[1]);
    }

    @Override
    public int getViewTypeCount() {
        return delegate.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        int[] cell = cells.get(position);
        return cell[0] == ITEM ? delegate.getItemViewType(cell[1]) : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] cell = cells.get(position);
        switch (cell[0]) {
            case ITEM:
                return lastCell = delegate.getView(cell[1], convertView, parent);
            case HEADER:
                HeaderCell holder = new HeaderCell(context);
                View header = delegate.getHeaderView(cell[1], null, holder);
                if (header != null) {
                    holder.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return lastCell = holder;
            default:
                // the rest of a row (a header's, or a section's last) takes the height of the cell
                // before it, so the row is as tall as it: the grid puts the next row below a row's last cell
                View filler = new FillerCell(context, lastCell);
                filler.setVisibility(View.INVISIBLE);
                return filler;
        }
    }

    /** A filler's cell: as tall as the cell before it in its row (measured before it). */
    private static class FillerCell extends View {
        private final View before;

        FillerCell(Context context, View before) {
            super(context);
            this.before = before;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), before != null ? before.getMeasuredHeight() : 0);
        }
    }

    /** A header's cell: as wide as the grid's content, whatever its column's width. */
    private class HeaderCell extends FrameLayout {
        HeaderCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = gridView.getWidth() - gridView.getPaddingLeft() - gridView.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
