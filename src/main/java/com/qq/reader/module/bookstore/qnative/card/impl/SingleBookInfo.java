/*
 * Custom LinearLayout that inflates a single book row and binds book data into it. The constructor
 * inflates the layout into itself and caches its child views once. Each of the three set methods
 * then fills those cached views from a different source: a BookItem that may be audio or ebook, a
 * BookBean from a second-level category, or a BookItem on a recommendation page. Callers may
 * toggle the divider separately, and the recommendation binding hides it itself.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ConvertUtil;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.module.bookstore.qnative.item.BookBean;
import com.qq.reader.module.bookstore.qnative.item.BookItem;
import com.qq.reader.view.CoverImageView;

public class SingleBookInfo extends LinearLayout {

	private View dividerView;
	private CoverImageView coverImage;
	/**
	 * Filled by initViews. The set methods use titleView, contentView and the tag views without
	 * null checks, unlike authorIcon, dividerView and coverTagView, so the layout must contain
	 * those ids.
	 */
	private TextView titleView, authorView, contentView, coverTagText;
	private TextView tag1View, tag2View, tag3View;
	private ImageView tagImage1, iconTagImage;
	private View coverTagView;
	private ImageView authorIcon;

	public SingleBookInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.localbookcardinfolist_single_item_layout, this, true);
		initViews();
	}

	/**
	 * Must run after inflation, since every lookup searches the children just attached to this
	 * layout.
	 */
	@SuppressLint("WrongViewCast")
	private void initViews() {
		coverImage = (CoverImageView) findViewById(R.id.iv_cover);
		tagImage1 = (ImageView) findViewById(R.id.img_tag1);
		iconTagImage = (ImageView) findViewById(R.id.iv_icon_tag);
		titleView = (TextView) findViewById(R.id.tv_title);
		authorView = (TextView) findViewById(R.id.tv_author);
		authorIcon = (ImageView) findViewById(R.id.iv_author);
		contentView = (TextView) findViewById(R.id.tv_content);
		dividerView = findViewById(R.id.divider);
		coverTagView = findViewById(R.id.book_cover_tag);
		coverTagText = (TextView) findViewById(R.id.tv_book_cover_tag);

		// cover_tag is the same view as coverTagView. On Huawei ROMs it is made visible up front,
		// and the set methods may later show or hide it again.
		View cover_tag = findViewById(R.id.book_cover_tag);

		if (cover_tag != null && RomUtils.isHuawei()) {
			cover_tag.setVisibility(View.VISIBLE);
		}

		tag1View = (TextView) findViewById(R.id.tv_tag1);
		tag2View = (TextView) findViewById(R.id.tv_tag2);
		tag3View = (TextView) findViewById(R.id.tv_tag3);
	}

	public void setBookInfo(BookItem bookItem) {
		contentView.setText(bookItem.getIntro());
		// An audio id above zero selects the audio layout, and an id of 0 falls to the ebook
		// branch. The audio branch leaves tag1View and tag3View as they were last set.
		if (bookItem.getAudioBookId() > 0L) {
			// 听书结构
			titleView.setText(bookItem.getAudioTitle());
			authorView.setText(bookItem.getAnchor());
			tagImage1.setVisibility(View.VISIBLE);
			iconTagImage.setVisibility(View.VISIBLE);
			ImageLoaderUtil.loadImage(getContext(), bookItem.getAudioCoverUrl(), coverImage,
					ImageLoaderUtil.getCoverOptionsNoCache());
			if (authorIcon != null) {
				authorIcon.setBackgroundResource(R.drawable.mic_icon);
			}
		} else {
			// 电子书结构
			titleView.setText(bookItem.getTitle());
			tagImage1.setVisibility(View.GONE);
			iconTagImage.setVisibility(View.GONE);

			ImageLoaderUtil.loadImage(getContext(), bookItem.getCoverUrl(),
					coverImage, ImageLoaderUtil.getCoverOptionsNoCache());

			authorView.setText(bookItem.getAuthor());
			if (authorIcon != null) {
				authorIcon.setBackgroundResource(R.drawable.card_author_icon);
			}

			if (!TextUtils.isEmpty(bookItem.getCategoryName())) {
				tag1View.setText(bookItem.getCategoryName());
				tag1View.setVisibility(View.VISIBLE);
			} else {
				tag1View.setVisibility(View.GONE);
			}

			// formatWordCount runs even for zero words, but then the label is hidden. For example,
			// totalWords 0 ends with tag3View GONE whatever the formatted text is.
			final int totalWords = bookItem.totalWords;
			String totalStr = ConvertUtil.formatWordCount(totalWords);
			tag3View.setText(totalStr);
			tag3View.setVisibility(View.VISIBLE);
			if(totalWords <=0 ){
				tag3View.setVisibility(View.GONE);
			}
		}

		// The discount tag shows for a discount strictly between 0 and 100, or for any edition
		// type other than 0 and 1. Otherwise the tag is hidden.
		if ((bookItem.getDiscount() > 0 && bookItem.getDiscount() < 100)
				|| (bookItem.getEditionType() != 0 && bookItem.getEditionType() != 1)) {
			// 设置展示折扣标识
			bookItem.showDiscountTag(coverTagView,
					coverTagText);
		} else if (coverTagView != null) {
			// Reached, for example, with discount 0 or 100 and edition type 0 or 1. The null check
			// covers layouts without the cover tag.
			coverTagView.setVisibility(View.GONE);
		}
	}

	public void setDividerVisible(boolean isVisible) {
		if (dividerView != null) {
			dividerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	public void setBookInfoCategoryLv2(BookBean bookBean) {
		titleView.setText(bookBean.getTitle());
		contentView.setText(bookBean.getIntro());
		authorView.setText(bookBean.getAuthor());
		// The cover URL is built from the book id rather than read from the bean.
		ImageLoaderUtil.loadImage(getContext(),
				CommonUtility.getMatchIconUrlByBid(bookBean.getBid()),
				coverImage, ImageLoaderUtil.getBookCoverOptions());

		if (!TextUtils.isEmpty(bookBean.getCatel2name())) {
			tag1View.setText(bookBean.getCatel2name());
			tag1View.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE, unlike GONE in the other bindings, keeps the tag's space, so the row
			// layout stays the same when the second-level category name is empty.
			tag1View.setVisibility(View.INVISIBLE);
		}

		tag3View.setVisibility(View.VISIBLE);
		final int totalWords = bookBean.getTotalWords();
		String totalStr = ConvertUtil.formatWordCount(totalWords);
		tag3View.setText(totalStr);
		if(totalWords <=0 ){
			tag3View.setVisibility(View.GONE);
		}

		bookBean.showDisplayDiscount(coverTagView, coverTagText);
	}

	public void setBookInfoByRecommendPage(BookItem bookItem) {
		titleView.setText(bookItem.getTitle());
		contentView.setText(bookItem.getIntro());
		authorView.setText(bookItem.getAuthor());

		// The tag is handed to the item unconditionally here, while setBookInfo checks discount
		// and edition type first.
		bookItem.showDiscountTag(coverTagView, coverTagText);

		ImageLoaderUtil.loadImage(getContext(), bookItem.getCoverUrl(), coverImage,
				ImageLoaderUtil.getBookCoverOptions());

		if (!TextUtils.isEmpty(bookItem.getRecommendTag())) {
			tag1View.setText(bookItem.getRecommendTag());
			tag1View.setVisibility(View.VISIBLE);
		} else {
			tag1View.setVisibility(View.GONE);
		}
		// tag2View is only touched here, and only to hide it.
		tag2View.setVisibility(View.GONE);

		final int totalWords = bookItem.totalWords;
		String totalStr = ConvertUtil.formatWordCount(totalWords);
		tag3View.setText(totalStr);
		tag3View.setVisibility(View.VISIBLE);
		if(totalWords <=0 ){
			tag3View.setVisibility(View.GONE);
		}

		// Recommendation rows end with the divider hidden, so a caller that wants it must call
		// setDividerVisible(true) afterwards.
		setDividerVisible(false);
	}
}
