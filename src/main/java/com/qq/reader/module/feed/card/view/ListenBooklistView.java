/*
 * Row view for a listening topic. It reuses the concept_feedhotbooklistview layout to show a
 * cover, title, intro and divider.
 */
package com.qq.reader.module.feed.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.module.bookstore.qnative.item.ListenTopicItem;

public class ListenBooklistView extends LinearLayout {
	private ImageView coverView;
	private TextView titleView;
	private TextView subtitleView;
	private View dividerView;

	public ListenBooklistView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.concept_feedhotbooklistview, this, true);
		initViews();
	}

	private void initViews() {
		coverView = (ImageView) findViewById(R.id.img_cover);
		titleView = (TextView) findViewById(R.id.tv_text1);
		subtitleView = (TextView) findViewById(R.id.tv_text2);
		dividerView = findViewById(R.id.divider);
	}

	/**
	 * Hiding uses INVISIBLE, so the divider still takes up space. There is no null check, so the
	 * layout must contain the divider.
	 */
	public void setDividerVisible(boolean visible) {
		if (visible) {
			dividerView.setVisibility(VISIBLE);
		} else {
			dividerView.setVisibility(INVISIBLE);
		}
	}

	public void setBookCollectListItemData(ListenTopicItem item) {
		// Unlike the booklist rows that use no-cache options, this row loads covers with the
		// book-cover options.
		ImageLoaderUtil.loadImage(getContext(), item.getCoverUrl(), coverView, ImageLoaderUtil.getBookCoverOptions());
		titleView.setText(item.getTitle());
		subtitleView.setText(item.getIntro());
	}
}
