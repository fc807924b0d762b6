/*
 * Turns one book's JSON record into display fields and a jump request to the book's detail page,
 * then renders a single cover tag from the price and status fields. parseData must run first: it
 * fills the fields and creates jumpRequest, and until then setCallback does nothing. setFromBookId
 * must be called before setCallback, because setCallback copies the source book id into the jump
 * bundle and then executes the request. applyTagStyle and resetTagView only touch the views they
 * are given.
 */
package com.qq.reader.module.bookstore.qnative.item;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.resource.ActivityHolder;
import com.qq.reader.resource.UrlBuilder;

import org.json.JSONObject;

public class BookInfoItem extends BaseItem {

	private long bookId;
	private String title;
	private String audioName;
	private String author;
	private String categoryName;
	private String catel2Name;
	private String catel3Name;
	private int price;
	private String intro;
	/**
	 * Both start at -1, but parseData replaces star with 0 when "star" is missing, while score
	 * keeps -1 unless the "score" object carries a value.
	 */
	private int star = -1;
	private double score = -1;
	/**
	 * These two defaults survive only when "extCount" is absent; if it is present, any missing key
	 * inside it becomes 0.
	 */
	private long hotNum = 10000;
	private int readingNumPercent = 86;
	public int totalWords;
	private int jzCount;
	private String anchor;// 主播
	private long mediaBookId = -1;
	private String xmTag; // 词条
	private JSONObject limitLeftTime;
	private int finished = -1;// 是否完结 1:完结 0:未完结
	private int free = 0; // 1；免费 0:不免费
	private int discountPercent = 0; // 打折百分比
	private int auth;
	private boolean hasDownloadInfo = false;// 是否有下载信息
	private long fromBookId = 0;
	private int limitFree = -1; // -1:不存在此项 0:存在此项并且在限免中

	private String num;
	private int lastChapter;
	private String lastChapterNo;

	private int recommend;

	private String extLeftKey;
	private String extLeft;
	private String extRightKey;
	private String extRight;
	private String lastChapterName;
	private String unit;
	private String readPercent;
	private int functionType = -1; // 如下是带到阅读页的字段
	private long readingNum = 0;// 阅读数

	private boolean userJzInfo = false;

	private String algorithm;

	private String remark = null;

	private UrlBuilder jumpRequest = null;

	@Override
	public void parseData(JSONObject data) {
		// The optX calls return 0 or "" for missing keys, so they overwrite the field defaults.
		// For example, finished becomes 0 and mediaBookId becomes 0, not -1.
		bookId = data.optLong("bid");
		title = data.optString("title");
		audioName = data.optString("audioName", "");
		author = data.optString("author");
		JSONObject statJson = data.optJSONObject("stat_params");
		if (statJson != null) {
			algorithm = data.optString("alg");
		}
		categoryName = data.optString("categoryName");
		catel2Name = data.optString("catel2name");
		catel3Name = data.optString("catel3name");
		price = data.optInt("price");
		intro = data.optString("intro");
		star = data.optInt("star");

		JSONObject obj = data.optJSONObject("score");
		if (obj != null) {
			score = obj.optDouble("score", -1);
		}

		obj = data.optJSONObject("count");

		obj = data.optJSONObject("extCount");
		if (obj != null) {
			hotNum = obj.optLong("hotNum");
			readingNumPercent = obj.optInt("readingNumPercent");
			readingNum = obj.optLong("readingNum");
		}

		totalWords = data.optInt("totalWords");
		jzCount = data.optInt("jzcount");
		anchor = data.optString("anchor");
		mediaBookId = data.optLong("mediaBookId");
		xmTag = data.optString("xmtag");
		limitLeftTime = data.optJSONObject("limitLeftTime");
		finished = data.optInt("finished");
		free = data.optInt("free");
		JSONObject discountJSONObject = data.optJSONObject("discount");
		if (discountJSONObject != null) {
			// With no "discount" object, both values keep their defaults (0 and -1), which leaves
			// the discount and limited-free tags off.
			discountPercent = discountJSONObject.optInt("percent");
			
			limitFree = discountJSONObject.optInt("percent"); // 0限免在线 -1表示没有
		}

		auth = data.optInt("auth");
		JSONObject downloadJSONObject = data.optJSONObject("downloadInfo");
		if (downloadJSONObject != null) {
			String mDzbTeb = downloadJSONObject.optString("qteb");
			// Only a non-empty "qteb" marks download info, so an empty downloadInfo object shows
			// no download tag.
			if (!TextUtils.isEmpty(mDzbTeb)) {
				hasDownloadInfo = true;
			}
		}

		num = data.optString("num");
		lastChapter = data.optInt("lastChapter");
		lastChapterNo = data.optString("lastChapterNo");

		JSONObject extJSONObject = data.optJSONObject("ext");
		if (extJSONObject != null) {
			recommend = extJSONObject.optInt("recommend");

			extLeftKey = extJSONObject.optString("extleftkey");
			extLeft = extJSONObject.optString("extleft");
			extRightKey = extJSONObject.optString("extrightkey");
			extRight = extJSONObject.optString("extright");
			lastChapterName = extJSONObject.optString("lastChapterName");
			unit = extJSONObject.optString("unit");
			readPercent = extJSONObject.optString("read_percent"); // 阅读进度

			// A missing top-level key yields "", which triggers this second read from "ext".
			if (lastChapterNo == null || "".equalsIgnoreCase(lastChapterNo)) {
				lastChapterNo = extJSONObject.optString("lastChapterNo"); // 再取一遍
			}
			if (1 == extJSONObject.optInt("userjzinfo")) {
				userJzInfo = true;
			}
		}

		// A fresh request is built on every parse. It must come after the assignments above,
		// because the getters feed the title and book id into its bundle.
		jumpRequest = new UrlBuilder(null);
		Bundle extra = jumpRequest.getBundle();
		extra.putString("LOCAL_STORE_IN_TITLE", getTitle());
		extra.putString("KEY_JUMP_PAGENAME", "DetailPage");
		extra.putLong("URL_BUILD_PERE_BOOK_ID", getBookId());

		setStatisic(data, extra);
	}

	public int getLastChapter() {
		return lastChapter;
	}

	public int getFinished() {
		return finished;
	}

	/**
	 * Nothing happens before parseData. "frombid" is always written, and it is 0 unless
	 * setFromBookId ran first; "function_type" is added only when functionType is not -1.
	 */
	public void setCallback(ActivityHolder holder) {
		if (null != jumpRequest) {
			Bundle ext = jumpRequest.getBundle();
			if (functionType != -1) {
				ext.putInt("function_type", functionType);
			}
			ext.putLong("frombid", fromBookId);
			jumpRequest.execute(holder);
		}
	}

	public String getIconUrl() {
		return CommonUtility.getMatchIconUrlByBid(bookId);
	}

	public long getBookId() {
		return bookId;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getIntro() {
		return intro;
	}

	/** 获取以万为单位、保留一位小数的字数文字描述 */
	public String getWordCountText() {
		StringBuffer stringBuilder = new StringBuffer();
		stringBuilder.append((totalWords + 500) / 10000);
		stringBuilder.append(".");
		// Adds 500 before taking the thousands digit to round it, e.g. 123600 gives "12.4"; the
		// integer part is taken from the same rounded value, so 129600 gives "13.0".
		stringBuilder.append((totalWords + 500) % 10000 / 1000);
		return stringBuilder.toString();
	}

	public double getScore() {
		return score;
	}

	public long getReadingNum() {
		return readingNum;
	}

	/**
	 * Takes effect only if set before setCallback, which reads it when building the jump.
	 */
	public void setFromBookId(long fromBookId) {
		this.fromBookId = fromBookId;
	}

	public int getReadingNumPercent() {
		return readingNumPercent;
	}
	@Override
	public boolean equals(Object o) {
		if(o!=null && o instanceof BookItem){
			BookItem other = (BookItem)o;
			return bookId == other.getBookId();
		}else{
			return false;
		}
	}
	public String getAlgorithm() {
		return algorithm;
	}

	/**
	 * The background and text are cleared first so that a reused view drops any old tag. Checks
	 * run in priority order: free, then limited free, then a discount of 1–99, then download info,
	 * then finished with auth not 5. Only the first match shows, and with no match the view is
	 * hidden. Each branch sets VISIBLE again because an earlier call may have left it GONE.
	 */
	public void applyTagStyle(TextView tagTextView) {
		tagTextView.setBackgroundResource(R.drawable.translucent);
		tagTextView.setText("");
		if (free == 1) {
			tagTextView.setVisibility(View.VISIBLE);
			tagTextView
					.setBackgroundResource(R.drawable.book_cover_tag_red);
			tagTextView.setText(Utility
					.getStringById(R.string.detail_status_free));
		} else if (limitFree == 0) {
			tagTextView.setVisibility(View.VISIBLE);
			tagTextView
					.setBackgroundResource(R.drawable.book_cover_tag_red);
			tagTextView.setText(Utility
					.getStringById(R.string.detail_status_limit_free));
		} else if (discountPercent > 0 && discountPercent < 100) {
			tagTextView.setVisibility(View.VISIBLE);
			tagTextView
					.setBackgroundResource(R.drawable.book_cover_tag_red);
			// A whole-ten percent shows as an integer: 80 gives "8" plus the discount suffix.
			// Otherwise a decimal is shown: 85 gives "8.5" plus the suffix.
			if (discountPercent % 10 == 0) {
				tagTextView.setText((discountPercent / 10)
						+ Utility.getStringById(R.string.charge_price_discount));
			} else {
				tagTextView
						.setText((discountPercent / 10.0)
								+ Utility.getStringById(R.string.charge_price_discount));
			}
		} else if (hasDownloadInfo) {
			tagTextView.setVisibility(View.VISIBLE);
			tagTextView.setBackgroundResource(R.drawable.book_cover_tag_green);
			tagTextView.setText(Utility
					.getStringById(R.string.hardcover_book));
		} else if ((auth != 5) && (finished == 1)) {
			tagTextView.setVisibility(View.VISIBLE);
			tagTextView.setBackgroundResource(R.drawable.book_cover_tag_green);
			tagTextView.setText(Utility
					.getStringById(R.string.finish_book));
		} else {
			tagTextView.setVisibility(View.GONE);
		}
	}
	/**
	 * Shows the container but hides its tv_tag_top child. A null view is ignored.
	 */
	public void resetTagView(View v){
		if(null !=v){
			v.setVisibility(View.VISIBLE);
			v.findViewById(R.id.tv_tag_top).setVisibility(View.GONE);
		}
		
	}
}
