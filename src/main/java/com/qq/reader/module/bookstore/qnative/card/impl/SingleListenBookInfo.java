/*
 * Custom RelativeLayout that shows one audiobook row. The constructor inflates the layout into
 * this view and caches its cover, title, anchor, intro and divider views, and setBookInfo then
 * fills them from a BookItem's audio fields.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.module.bookstore.qnative.item.BookItem;

public class SingleListenBookInfo extends RelativeLayout {

	private View dividerView;

	private ImageView coverImage;
	private TextView titleView, anchorView, contentView;

	public SingleListenBookInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.single_bookitem_listen_layout, this, true);
		initViews();
	}

	private void initViews() {
		coverImage = (ImageView) findViewById(R.id.concept_cover_img);
		titleView = (TextView) findViewById(R.id.concept_title);
		anchorView = (TextView) findViewById(R.id.concept_anchor);
		contentView = (TextView) findViewById(R.id.concept_content);
		dividerView = findViewById(R.id.localstore_adv_divider);
	}

	/**
	 * Uses the audio title and audio cover without checking the audio id, unlike
	 * SingleBookInfo.setBookInfo, which branches on it. The intro is the same field both classes
	 * use.
	 */
	public void setBookInfo(BookItem bookItem) {
		titleView.setText(bookItem.getAudioTitle());
		contentView.setText(bookItem.getIntro());
		anchorView.setText(bookItem.getAnchor());
		// Loads the cover with the book cover options, as SingleBookInfo's category and
		// recommendation bindings do.
		ImageLoaderUtil.loadImage(getContext(), bookItem.getAudioCoverUrl(), coverImage,
				ImageLoaderUtil.getBookCoverOptions());

	}

}
