/*
 * Supplies the cells of a calendar grid, one per DayItem in the list. Positions 0 to 6 get one
 * text size and later positions another, while columns 0 and 6 of each row of seven get their own
 * text colour. A cell shows the signed background when its item has signed == 1, otherwise the
 * today background when its label equals today as text, otherwise the background the cell had when
 * it was inflated. Inflated views are reused through a ViewHolder kept in the view's tag.
 */
package com.sybetro.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.heytap.uccreditlib.CreditResources;
import com.heytap.uccreditlib.internal.CreditSignMainActivity;

import java.util.List;

public class CalendarGridAdapter extends BaseAdapter {

	public Context context;

	public List<CreditSignMainActivity.DayItem> items;

	/**
	 * Compared with item labels as text, so today 5 matches the label "5" but not "05".
	 */
	public int today;

	public CalendarGridAdapter(Context context, List<CreditSignMainActivity.DayItem> items,
			int today) {
		this.context = context;
		this.items = items;
		this.today = today;
	}

	@Override
	public int getCount() {
		return (items == null || items.size() <= 0) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return (items == null) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					CreditResources.layout.widget_calendar_grid_item, parent, false);
			viewHolder.dateView = (TextView) convertView
					.findViewById(CreditResources.id.integral_grid_calendar_date);
			// Captured once, before any state background is set, so that a recycled cell can be
			// put back to its plain look.
			viewHolder.defaultBackground = viewHolder.dateView.getBackground();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null item still takes a cell, but its colour, background and text are left as the
		// recycled view had them.
		CreditSignMainActivity.DayItem item = items.get(position);

		// the first seven cells form the top row of the grid
		if (position < 7) {
			viewHolder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context
					.getResources().getDimensionPixelSize(CreditResources.dimen.TF05));
		} else {
			viewHolder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context
					.getResources().getDimensionPixelSize(CreditResources.dimen.TF10));
		}

		if (item != null) {
			// The column within a row of seven: position 13 gives 6 and position 14 gives 0, so
			// both get the C17 colour.
			int value = position % 7;
			if (value == 0 || value == 6) {
				viewHolder.dateView.setTextColor(context.getResources()
						.getColor(CreditResources.color.C17));
			} else {
				viewHolder.dateView.setTextColor(context.getResources()
						.getColor(CreditResources.color.C20));
			}

			// Signed takes precedence, so a signed day that is also today shows the signed
			// background.
			if (item.signed == 1) {
				viewHolder.dateView.setBackgroundResource(CreditResources.drawable.bg_item_signed);
			} else if (item.label.equals(String.valueOf(today))) {
				viewHolder.dateView.setBackgroundResource(CreditResources.drawable.bg_item_today);
			} else {
				viewHolder.dateView.setBackground(viewHolder.defaultBackground);
			}
			viewHolder.dateView.setText(item.label);
		}

		return convertView;
	}

	public static class ViewHolder {
		public TextView dateView;
		public Drawable defaultBackground;
	}
}
