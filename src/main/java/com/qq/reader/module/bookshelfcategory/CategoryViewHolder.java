/*
 * Caches a category row's icon, title and count views and fills them on each bind. On Huawei
 * devices the row's arrow button is made visible when the holder is created.
 */
package com.qq.reader.module.bookshelfcategory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;

public class CategoryViewHolder
{
	public ImageView iconView;

	public TextView titleView;

	public TextView contentView;

	public CategoryViewHolder(View view)
	{
		iconView = (ImageView) view.findViewById(R.id.img_icon);
		titleView = (TextView) view.findViewById(R.id.tv_title);
		contentView = (TextView) view.findViewById(R.id.tv_content);
		if (RomUtils.isHuawei()) {
			view.findViewById(R.id.btn_arrow).setVisibility(View.VISIBLE);
		}
	}
	
	public void setIconResource(int resourceId)
	{
		iconView.setImageResource(resourceId);
	}

	public void setTitle(String titleName)
	{
		titleView.setText(titleName);
	}

	/**
	 * Puts count into the total_n_book string resource, so 12 fills its placeholder with 12.
	 */
	public void setCount(int count)
	{
		contentView.setText(Utility.formatStringById(R.string.total_n_book, count));
	}
}
