/*
 * Adapts a list of MetroItem categories to a ListView, one row per item. Each row shows an icon
 * chosen by item id, the display name and a book count. Rows are reused through a
 * CategoryViewHolder kept in each view's tag, and a null list shows as empty.
 */
package com.qq.reader.module.bookshelfcategory;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oppo.book.R;
import com.qq.reader.common.mark.MetroItem;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter
{
	private ArrayList<MetroItem> items;

	private Context context;

	private Handler handler;

	public CategoryAdapter(Context context, Handler handler, ArrayList<MetroItem> items)
	{
		this.context = context;
		this.handler = handler;
		this.items = items;
	}

	@Override
	public int getCount()
	{
		if (items != null)
		{
			return items.size();
		}
		else
		{
			return 0;
		}
	}

	@Override
	public Object getItem(int position)
	{
		// A null list or an out-of-range position gives null. getView then skips binding, so a
		// reused row keeps whatever it showed before.
		if (items != null && position >= 0 && position < items.size())
		{
			return items.get(position);
		}
		else
		{
			return null;
		}
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		CategoryViewHolder viewHolder;
		View view;
		// A new row is inflated without a parent and its holder is stored in the tag, so reused
		// rows skip the id lookups.
		if (convertView == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.category_index_list_item, null);
			viewHolder = new CategoryViewHolder(view);
			view.setTag(viewHolder);
		}
		else
		{
			view = convertView;
			viewHolder = (CategoryViewHolder) view.getTag();
		}
		MetroItem item = (MetroItem) getItem(position);
		if (item != null)
		{
            // Id 10001 gets the cloud icon and 10002 the local icon; every other id gets the
            // default icon.
            if (item.getId() == 10001) {
                viewHolder.setIconResource(R.drawable.category_icon_cloud);
            } else if (item.getId() == 10002) {
                viewHolder.setIconResource(R.drawable.category_icon_local);
            } else {
                viewHolder.setIconResource(R.drawable.category_icon_default);
            }
			String catrgoryName = item.getDisplayName();
			viewHolder.setTitle(catrgoryName);
            int count = item.getCount();
            viewHolder.setCount(count);
        }
		return view;
	}

	/**
	 * Only the list reference is replaced and nothing is notified. The caller must call
	 * notifyDataSetChanged for the list to redraw. The lock covers this setter only, not the reads
	 * in getView.
	 */
	public synchronized void setItems(ArrayList<MetroItem> items)
	{
		this.items = items;
	}

}
