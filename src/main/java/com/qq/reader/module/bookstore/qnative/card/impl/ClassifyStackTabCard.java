/*
 * Renders one category tile in a classify stack. parseData reads the category name, id, cover and
 * sample book ids from JSON, and attachView binds the name and cover into the card layout and
 * wires the root click. The cover comes from the first sample book id when one exists, otherwise
 * from the JSON img field. Clicking either the root view or a view passed to setClickListener
 * opens the classify detail page for actionId and carries the free-store flag in the jump bundle.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.MonitorEvent;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.resource.UrlBuilder;
import com.qq.reader.view.CoverImageView;
import com.qq.reader.widget.ReaderTextView;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

public class ClassifyStackTabCard extends BaseCard {
	private UrlBuilder mAction;
	private int actionId;
	private int bookCount;
	private String categoryName;
	private String img;
	private String level3categoryName;
	private boolean recommend;
	/**
	 * Stays null until parseData finds a non-empty bids string; getImgUrl relies on that null to
	 * fall back to img.
	 */
	private String[] bids = null;
	/**
	 * Set once by the constructor; it selects the free_ page names and is passed on to the detail
	 * page.
	 */
	private boolean isFreeBookStore;
	static final String TAG = ClassifyStackTabCard.class.getSimpleName();

	public ClassifyStackTabCard(String pageName, boolean isFreeBookStore) {
		super(pageName);
		this.isFreeBookStore = isFreeBookStore;
		Log.d(TAG, "new StackTabCard ");
	}

	public int getResLayoutId() {
		Log.d(TAG, "getReslayoutId ");
		return R.layout.base_card_scover_style;
	}

	/**
	 * Missing keys yield empty strings, 0 or false through the opt getters, so parsing does not
	 * fail on absent fields and always returns true.
	 */
	protected boolean parseData(JSONObject jsonObject) throws Exception {
		this.categoryName = jsonObject.optString("categoryName");
		this.level3categoryName = jsonObject.optString("level3categoryName");
		this.bookCount = jsonObject.optInt("bookCount");
		this.img = jsonObject.optString("img");
		this.actionId = jsonObject.optInt("actionId");
		this.recommend = jsonObject.optBoolean("recommend");
		String bidstr = jsonObject.optString("bids");
		if (!(TextUtils.isEmpty(bidstr))) {
			// For example "101,202" becomes {"101","202"}; only the first entry is used for the
			// cover.
			this.bids = bidstr.split(",");
		}
		return true;
	}

	public void attachView() {
		Log.d(TAG, "attachView ");
		CoverImageView imageView = (CoverImageView) ViewHolderUtil.getView(
				this.getRootView(), R.id.iv_cover);
		ReaderTextView titleName = (ReaderTextView) ViewHolderUtil.getView(
				this.getRootView(), R.id.tv_score);
		titleName.setText(this.categoryName);
		String imgurl = getImgUrl();
		// With no usable book id, the cover URL given in the JSON is used instead.
		if (imgurl == null)
			imgurl = this.img;

		showImage(imageView, imgurl);

		getRootView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An unknown card type gives an empty page name, and then no click event is built;
				// navigation still happens.
				if (!TextUtils.isEmpty(getPageName())) {
					new ClickEvent.ClickEventBuilder(
							ClassifyStackTabCard.this.getPageName()).setDataType(
							"categoryId").setDataId(String.valueOf(actionId)).withDefaults()
							.build();
				}
				gotoDetailClassify();
			}
		});
	}

	private void showImage(ImageView imageView, String imgurl) {
		ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication().getApplicationContext(), imgurl, imageView, ImageLoaderUtil.getCoverOptionsRgb());
		}
	/**
	 * Reads the back-button title from resources and opens the detail page for actionId; the
	 * bundle key tells the target whether it was reached from the free book store.
	 */
	private void gotoDetailClassify() {
		String backTitle = ReaderApplication.getReaderApplication().getResources().getString(R.string.classify_back_title);
        JumpActivityParameter jumpActivityParameter = new JumpActivityParameter();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_FROM_FREE_BOOK_STORE", isFreeBookStore);
        jumpActivityParameter.setBundle(bundle);
        QurlJumper.openClassifyDetail(getEvnetListener().getFromActivity(), null, String.valueOf(actionId), backTitle, jumpActivityParameter);
	}

	public String getCategoryName() {
		return this.categoryName;
	}

	/**
	 * Returns null when there are no bids; otherwise it maps the first id to an icon URL, and a
	 * first id that is not a number makes Long.valueOf throw NumberFormatException.
	 */
	public String getImgUrl() {
		String url = null;
		if ((this.bids != null) && (this.bids.length != 0)) {
			url = Utility.getMatchIconUrlByBid(Long.valueOf(this.bids[0]));
		}
		return url;
	}

	/**
	 * Attaches the same navigation as the root click to an external view and records a category
	 * click first; a null view is ignored.
	 */
	public void setClickListener(View view, final String categoryId) {
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View clickedView) {
					statCategoryClick(categoryId,
							String.valueOf(actionId));
					gotoDetailClassify();
				}
			});
		}
	}

	public void statCategoryClick(String pageName, String categoryId) {
		new ClickEvent.ClickEventBuilder(
				new MonitorEvent.StatPageInfo(pageName)).setDataType("categoryId")
				.setDataId(categoryId).withDefaults().build();
	}

	/**
	 * Maps the inherited card type and the free-store flag to a stats page name. For example,
	 * girlCategoryList gives free_class_girl when isFreeBookStore is true and class_girl when it
	 * is false; any other type gives an empty string.
	 */
	private String getPageName() {

		if ("boyCategoryList".equals(mType)) {
			if (isFreeBookStore) {
				return "free_class_boy";
			} else {
				return "class_boy";
			}
		} else if ("girlCategoryList".equals(mType)) {
			if (isFreeBookStore) {
				return "free_class_girl";
			} else {
				return "class_girl";
			}
		} else if ("publishCategoryList".equals(mType)) {
			if (isFreeBookStore) {
				return "free_class_publish";
			} else {
				return "class_publish";
			}
		} else {
			return "";
		}

	}
}
