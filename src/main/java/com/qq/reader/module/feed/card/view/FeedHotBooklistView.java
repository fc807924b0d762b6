/*
 * Row view for a booklist entry: a cover, a title, a subtitle and a divider. It can be filled from
 * either a BookCollectItem or a DataItemElement. getRootView is overridden to return the inner
 * concept container instead of the hierarchy root.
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
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.qnative.item.BookCollectItem;

public class FeedHotBooklistView extends LinearLayout {
	private ImageView coverView;
	private TextView titleView;
	private TextView subtitleView;
	private View dividerView;
	private View containerView;

	public FeedHotBooklistView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.concept_feedhotbooklistview, this, true);
		initViews();
	}

	private void initViews() {
		coverView = (ImageView) findViewById(R.id.img_cover);
		titleView = (TextView) findViewById(R.id.tv_text1);
		subtitleView = (TextView) findViewById(R.id.tv_text2);
		dividerView = findViewById(R.id.divider);
		containerView = findViewById(R.id.concept_container);
	}

	/**
	 * On Oppo ROMs this call does nothing and the divider keeps its layout default; elsewhere a
	 * missing divider is tolerated.
	 */
	public void setDividerVisible(boolean visible) {
		if(!RomUtils.isOppo()){
			if(dividerView == null){
				return;
			}
			if (visible) {
				dividerView.setVisibility(VISIBLE);
			} else {
				dividerView.setVisibility(GONE);
			}
		}
	}

	public void setBookCollectListItemData(BookCollectItem item) {
		ImageLoaderUtil.loadImage(getContext(), item.getCoverUrl(), coverView, ImageLoaderUtil.getCoverOptionsNoCache());
		titleView.setText(item.getTitle());
		subtitleView.setText(item.getIntro());
	}

	public void setBookCollectListItemData(DataItemElement item) {
		// Uses the second entry of the image array, so the array needs at least two elements.
		ImageLoaderUtil.loadImage(getContext(), item.getImg()[1], coverView, ImageLoaderUtil.getCoverOptionsNoCache());
		titleView.setText(item.getTitle());
		subtitleView.setText(item.getContent());
	}

	/**
	 * Any caller of getRootView on this view, framework code included, receives concept_container
	 * rather than the top of the view tree; it is null if the layout lacks that id.
	 */
	@Override
	public View getRootView() {
		return containerView;
	}

}
