package com.qq.reader.view.metro;

import com.qq.reader.common.mark.MetroItem;

/**
 * Hears a tap on one cell of a MetroItemAdapter: the item of that cell.
 */
public interface ItemClickListener {
	void onItemClick(MetroItem item);
}
