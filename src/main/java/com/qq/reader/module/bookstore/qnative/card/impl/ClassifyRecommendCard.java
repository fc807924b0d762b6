/*
 * Reads a "recmd" array from the card JSON into two lists. One holds RecommendItem objects used
 * for display, and the other holds HwStackPageInfo entries returned by getDataList. attachView
 * shows up to four covers and keeps the shown count even. Each shown cover gets its image and uses
 * its item as the click listener. A click routes the item's qurl and, when a page name is known,
 * logs a click event. That page name is set during parsing from the "categoryFlag" field inside
 * "count".
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.monitor.v1.ClickEvent.ClickEventBuilder;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.page.impl.hwstackpage.HwStackPageInfo;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.view.CoverImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassifyRecommendCard extends BaseCard {
	/**
	 * There are four fixed cover slots, so at most four items are ever shown, whatever the JSON
	 * holds.
	 */
	private int[] itemId = new int[] { R.id.img_cover1, R.id.img_cover2, R.id.img_cover3, R.id.img_cover4 };

	private List<RecommendItem> mDataList;

	private String mPageName;

	public ClassifyRecommendCard(String name) {
		super(name);
	}

	@Override
	public void attachView() {
		// mDataList is only created when "recmd" exists, so without it no cover is shown.
		int count = mDataList == null ? 0 : mDataList.size();
		// only an even number of covers is shown
		int nDefaultShowCount = count > 0 && count % 2 != 0 ? count - 1 : count;

		// Example: five items give nDefaultShowCount 4, so all four slots fill. Three items give
		// 2, so slots one and two show and the loop below hides slots three and four.
		for (int i = 0; i < nDefaultShowCount && i < itemId.length; i++) {
			CoverImageView coverImageView = (CoverImageView) ViewHolderUtil.getView(getRootView(), itemId[i]);
			coverImageView.setVisibility(View.VISIBLE);
			setItemData(coverImageView, i);
		}
		for (int i = nDefaultShowCount; i < itemId.length; i++) {
			View itemView = ViewHolderUtil.getView(getRootView(), itemId[i]);
			itemView.setVisibility(View.GONE);
		}
	}

	public void setItemData(CoverImageView coverImageView, int index) {
		// index must be below mDataList.size(), which attachView's loop bound ensures. An empty
		// image URL leaves the cover without a loaded image, but it still gets its click listener.
		if (!TextUtils.isEmpty(mDataList.get(index).imageUrl)) {
			showImage(coverImageView, mDataList.get(index).imageUrl);
		}
		// Each RecommendItem is its own click listener, so the cover carries that item's qurl and
		// id.
		coverImageView.setOnClickListener(mDataList.get(index));
	}

	private void showImage(ImageView coverImageView, String coverUrl) {
		ImageLoaderUtil.loadImage(ReaderApplication.getInstance().getApplicationContext(), coverUrl, coverImageView,
				ImageLoaderUtil.getCoverOptionsRgb());
	}

	public void onClick(String qurl) {
		UrlRouter.route(getEvnetListener().getFromActivity(), qurl);
	}

	@Override
	protected boolean parseData(JSONObject jsonObject) throws Exception {
		JSONArray array = jsonObject.optJSONArray("recmd");
		setPageName(jsonObject);
		// Without "recmd" neither list is cleared, so items from an earlier parse stay and the
		// method still returns true.
		if (array != null) {
			mHwRecmdInfos.clear();
			if (mDataList == null) {
				mDataList = new ArrayList<RecommendItem>();
			} else {
				mDataList.clear();
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				RecommendItem recommendItem = new RecommendItem();
				recommendItem.fillFromJson(obj);
				mDataList.add(recommendItem);

				// mHwRecmdInfos is cleared before the loop, so a repeated parse replaces its entries.
				AddHwRecmdInfos(obj);
			}

		}

		return true;
	}

	@Override
	public int getResLayoutId() {
		return R.layout.base_card_banner_style1;
	}

	class RecommendItem implements View.OnClickListener {

		private String itemType;
		private String imageUrl;
		private String title;
		private String intro;
		private String qurl;
		private String contentId;
		
		public void fillFromJson(JSONObject obj) throws Exception {

			itemType = obj.optString("type");
			imageUrl = obj.optString("image");
			title = obj.optString("title");
			intro = obj.optString("intro");
			qurl = obj.optString("qurl");
			contentId = obj.optString("id");
		}

		@Override
		public void onClick(View v) {
			// Routing happens even when no page name is known. Only the click report depends on
			// mPageName.
			UrlRouter.route(getEvnetListener().getFromActivity(), qurl);

			if (!TextUtils.isEmpty(mPageName)) {
				new ClickEventBuilder(mPageName).setDataType("aid").setDataId(contentId).setEventId("104094").withDefaults().build();
			}
		}
	}

	
	@Override
	public String getType() {
		return mType;
	}

	// 为华为阅读书架添加推荐信息
	private void AddHwRecmdInfos(JSONObject obj) {
		String type = obj.optString("type");
		String image = obj.optString("image");
		String title = obj.optString("title");
		String intro = obj.optString("intro");
		String qurl = obj.optString("qurl");
		HwStackPageInfo hwStackPageInfo = new HwStackPageInfo(type, image, title, intro, qurl);
		mHwRecmdInfos.add(hwStackPageInfo);
	}

	/**
	 * Returns the same list that parseData clears and refills, not a copy.
	 */
	public List<HwStackPageInfo> getDataList() {
		return mHwRecmdInfos;
	}

	private void setPageName(JSONObject json) {
		// A missing "count" object, or any categoryFlag other than "1", "2" or "3", leaves
		// mPageName at its previous value. That value is null until one of those flags has been
		// parsed.
		if (json == null || json.optJSONObject("count") == null) {
			return;
		}

		String categoryFlag = json.optJSONObject("count").optString("categoryFlag");
		if ("1".equals(categoryFlag)) {// 男生
			mPageName = "class_boy";
		} else if ("2".equals(categoryFlag)) {// 女生
			mPageName = "class_girl";
		} else if ("3".equals(categoryFlag)) {// 出版
			mPageName = "class_publish";
		}
	}
	
    private List<HwStackPageInfo> mHwRecmdInfos = new ArrayList<HwStackPageInfo>();
}
