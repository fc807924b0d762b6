/*
 * Lays a flat list of MetroItem out as a grid inside a ListView, where each list row is a
 * horizontal LinearLayout holding columns cells. getCount reports rows, getRow slices the items
 * for one row, and buildRow fills or reuses MetroItemView children. Each cell is tagged with its
 * absolute item index, so the shared click handler can map a tap back to items. setItems must run
 * before the list asks for counts, since items starts null and is locked on.
 */
package com.qq.reader.view.metro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.oppo.book.R;
import com.qq.reader.common.mark.MetroItem;

import java.util.ArrayList;
import java.util.List;

public class MetroItemAdapter extends BaseAdapter {

	protected Context context;
	protected List<MetroItem> items;
	private int columns = 4;
	protected ItemClickListener clickListener;

	protected String title="";

	public MetroItemAdapter(Context context, int leftmargin) {
		this.context = context; 
		// Dimensions are truncated to whole pixels; with leftmargin 500, padding 10 and metro_h_w
		// 120 the row holds (500 - 20) / 120 = 4 columns.
		int metro_h_w=(int)context.getResources().getDimension(R.dimen.metro_h_w);
		int metro_padding=(int)context.getResources().getDimension(R.dimen.metro_padding);
		// number of items that fit in one row of the given width
		columns = (leftmargin - metro_padding-metro_padding)/metro_h_w;
		// A width smaller than one cell gives 0 columns, which is raised to 1 so getCount and
		// getRow never divide by zero.
		if (columns == 0) {
			columns = 1;
		}
	}

	public void setItems(List<MetroItem> items, String title) {
		this.items = items;
		this.title = title;
	}

	public int getCount() {
		synchronized (items) {
			// Rounds up: 10 items in 4 columns give 10 / 4 = 2 full rows plus one partial row, so
			// 3.
			int count = items.size() / this.columns;
			if (items.size() % this.columns != 0) {
				count++;
			}
			return count;
		}
	}

	public Object getItem(int position) {
		synchronized (items) {
			if ((position < items.size()) && (position >= 0)) {
				return items.get(position);
			}
			return null;
		}
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = (LinearLayout) inflater.inflate(
					R.layout.category_dialog_linear, parent, false);
		} else
			view = (LinearLayout) convertView;
		// Reused rows keep their earlier cells; buildRow rebinds or blanks each of them.
		return buildRow(view, getRow(position));
	}

	protected Drawable getItemBackground(MetroItem item) {
		return context.getResources().getDrawable(R.drawable.metro_system_item_selected);		
	}

	private void resetView(MetroItemView item_view, int position) {
		item_view.setTextViewBackground(null);
		item_view.setSelected(false);
	}

	private View buildRow(LinearLayout row, Row r) {
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		int position = 0;
		if (r != null) {
			for (MetroItem item : r.items) {

				View sub = row.getChildAt(position);
				MetroItemView subview = null;
				if (sub == null) {
					subview = (MetroItemView) LayoutInflater.from(context)
							.inflate(R.layout.metro_item, row, false);
					subview.bindViews();
					subview.setLayoutParams(layout);
					row.addView(subview);
				} else
					subview = (MetroItemView) sub;
				// Absolute index into items: row 2, cell 1 with 4 columns gets tag 9.
				subview.setPosition((r.index * columns) + position);
				bindItem(item, subview);
				position++;
			}
			// fill the rest of the row with empty cells
			for (int index = position; index < columns; index++) {
				View hidden = row.getChildAt(index);
				MetroItemView hv = null;
				if (hidden == null) {
					hv = (MetroItemView) LayoutInflater.from(context).inflate(
							R.layout.metro_item, row, false);
					hv.bindViews();
					hv.setLayoutParams(layout);
					row.addView(hv);
				} else {
					hv = (MetroItemView) hidden;
				}
				int tag = (r.index * columns) + index;
				hv.setPosition(tag);
				// Blanking clears the background and selected icon left by whatever item this
				// reused cell showed before.
				resetView(hv, tag);
				hv.setDisplayName("");
			}

		}
		return row;
	}

	protected void bindItem(MetroItem item, MetroItemView subview) {
		subview.setTextViewBackground(getItemBackground(item));
		subview.setDisplayName(item.getDisplayName());
		subview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int tag = ((Integer) v.getTag()).intValue();
				// Filler cells carry tags at or past items.size(), so a tap on one selects
				// nothing.
				if (tag < items.size()) {
					clickListener.onItemClick(items.get(tag));
				}
			}
		});
	}

	private class Row {
		ArrayList<MetroItem> items;

		int index;

		public Row(int index) {
			items = new ArrayList<MetroItem>();
			this.index = index;
		}

		Row addItem(MetroItem item) {
			items.add(item);
			return this;
		}
	}

	private Row getRow(int position) {
		synchronized (items) {
			// Rows past the end return null, and buildRow then returns the row view unchanged.
			if (position >= getCount()) {
				return null;
			}
			Row r = new Row(position);
			int offset = position * columns;
			int count = 0;
			// Stops at the end of items, so the last row may hold fewer than columns entries.
			while ((offset < items.size()) && (count < columns)) {
				r.addItem(items.get(offset));
				offset++;
				count++;
			}
			return r;
		}
	}

	public void setItemClickListener(ItemClickListener l) {
		clickListener = l;
	}
}
