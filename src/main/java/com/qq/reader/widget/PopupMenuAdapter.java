/*
 * Backs the popup list with two parallel lists, one of titles and one of item ids, kept
 * index-aligned. getItemId returns the stored id, not the position, and that is the value
 * PopupMenu compares with the selection. getView ticks the row at selectedIndex and hides the
 * divider under the last row.
 */
package com.qq.reader.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.resource.R;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuAdapter extends BaseAdapter {

    /**
     * A row position, not an item id, read by getView; PopupMenu writes it directly and then
     * triggers a redraw.
     */
    public int selectedIndex = 0;
    /**
     * Entry i of titles and entry i of itemIds describe the same row.
     */
    public List<String> titles;
    public List<Integer> itemIds;

    @Override
    public Object getItem(int position) {
        return getTitle(position);
    }

    private static final int DEFAULT_ITEM_LAYOUT = R.layout.webpage_popupmenu_item;
    protected Context context;
    private int itemLayout = DEFAULT_ITEM_LAYOUT;

    public PopupMenuAdapter(Context context) {
        this.context = context;
        titles = new ArrayList<String>();
        itemIds = new ArrayList<Integer>();
    }

    public boolean addItem(int itemId, String title, boolean icon, Bundle bundle) {
        // Appends to both lists in step; the result is true only if both adds report true.
        return titles.add(title) && itemIds.add(itemId);
    }

    public void clear() {
        // Replaces both lists with new empty ones, so getCount drops to 0; selectedIndex keeps its
        // old value.
        titles = new ArrayList<String>();
        itemIds = new ArrayList<Integer>();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    public String getTitle(int index) {
        return titles.get(index);
    }

    @Override
    public long getItemId(int position) {
        return itemIds.get(position);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a row only when there is no recycled view to reuse; recycled views are fully
        // rebound below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(itemLayout, null);
        }
        TextView nameView = (TextView) view.findViewById(R.id.webpage_popupmenu_item_name);
        ImageView selectedView = (ImageView) view.findViewById(R.id.webpage_popupmenu_item_selected);
        View itemDivider = view.findViewById(R.id.webpage_popupmenu_item_divider);
        nameView.setText(this.titles.get(i));
        // With 3 rows and selectedIndex 1, only row 1 shows the tick, and rows 0 and 1 show a
        // divider while row 2, the last, does not.
        selectedView.setVisibility(selectedIndex == i ? View.VISIBLE : View.GONE);
        itemDivider.setVisibility(i != getCount()-1 ? View.VISIBLE : View.GONE);
        return view;
    }
}
