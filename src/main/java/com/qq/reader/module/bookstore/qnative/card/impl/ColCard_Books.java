/*
 * Shows a titled column of up to three books, each in a SingleBookInfo slot, with an optional more
 * link in the header. parseData rebuilds the item list from bookList and rejects lists of fewer
 * than three books, then initRandomItem picks the indices to show into mRefreshIndex. attachView
 * must run after parsing; it turns those indices into mBookItemList, fills the header and the
 * three slots, and wires clicks that open book details and record stats. Exposure stats are sent
 * from attachView only while mCurDisplay is set, and setPageSelect repeats them for an attached
 * card on rotation.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.BookItem;
import com.qq.reader.module.feed.card.view.CardMoreView;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一行显示3个图书
 * 
 */
public class ColCard_Books extends BaseCard {
	private List<BookItem> mBookItemList;
	/**
	 * Set by attachView and cleared by setPageSelect on any call that does not re-report
	 * exposures, so another round of reporting needs a fresh attach.
	 */
	private boolean mAttached = false;
	/**
	 * Whether the page holding this card is selected; every exposure stat is gated on it.
	 */
	private boolean mCurDisplay = false;

	public ColCard_Books(String name) {
		super(name);
	}
	
	public int getResLayoutId() {
		return R.layout.localstore_card_col_0;
	}

	private String mPromotionName;
	private int mIntroType;// 代表简介类型
	public static final int COL_MAX_DISPLAYCOUNT = 3;

	public void build(JSONObject obj) {
		super.build(obj);
		// Zero places the promotion name in the title's third argument, and any other value places
		// it in the fourth.
		mIntroType = obj.optInt("introtype");
	}

	@Override
	public void attachView() {
		mAttached = true;
		// An empty item list leaves the layout untouched.
		if (getItemList().size() > 0) {
			setColumnDis(System.currentTimeMillis());
			// The ROM check chooses between the newer subtitle header and the CardTitle header
			// with a CardMoreView.
			if (RomUtils.isHuawei()) {
				ViewHolderUtil.getView(getRootView(), R.id.localstore_moreaction).setVisibility(View.GONE);
				ViewHolderUtil.getView(getRootView(), R.id.base_header_style1).setVisibility(View.VISIBLE);// 展示新的标题模板
				((TextView)ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_title)).setText(mShowTitle);//新的标题模板
				TextView moreaction = (TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_more);//新标题模板，点击更多
				if(mMoreAction != null){
					ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_arrow).setVisibility(View.VISIBLE);
					moreaction.setVisibility(View.VISIBLE);
					moreaction.setText(ReaderApplication.getReaderApplication().getString(R.string.more));
					moreaction.setOnClickListener(view->{
						mMoreAction.execute(ColCard_Books.this.getEvnetListener());
						ColCard_Books.this.statClick("more", null);
					});
					if (mCurDisplay) {
						ColCard_Books.this.statExposure(
								"more", null);
					}
				}else{
					moreaction.setVisibility(View.GONE);
					ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_arrow).setVisibility(View.GONE);
				}
			}else {
				CardTitle title = (CardTitle) ViewHolderUtil.getView(getRootView(), R.id.title_layout);
				title.setVisibility(View.VISIBLE);
				if (mIntroType == 0) {
					title.setCardTitle(37, mShowTitle, mPromotionName, null);
				}else {
					title.setCardTitle(37, mShowTitle, null, mPromotionName);
				}
				CardMoreView moreaction = (CardMoreView) ViewHolderUtil.getView(getRootView(), R.id.localstore_moreaction);
				if (mMoreAction != null) {
					moreaction.setVisibility(View.VISIBLE);
					moreaction.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							mMoreAction.execute(ColCard_Books.this.getEvnetListener());
							ColCard_Books.this.statClick("more", null);
						}
					});
					if (mCurDisplay) {
						ColCard_Books.this.statExposure("more", null);
					}
					moreaction.setText(mMoreAction.title);
				} else {
					moreaction.setVisibility(View.GONE);
				}
				// The divider is shown only on devices the ROM check does not match.
				if (!RomUtils.isOppo()) {
					ViewHolderUtil.getView(getRootView(), R.id.localstore_adv_divider).setVisibility(View.VISIBLE);
				}
			}
			// Rebuilt on every attach. With mRefreshIndex set it holds the chosen items in index
			// order; otherwise it holds every item in list order.
			mBookItemList = new ArrayList<BookItem>();
			if (mRefreshIndex != null) {
				for (int i = 0; i < mRefreshIndex.length; i++) {
					mBookItemList.add((BookItem) getItemList().get(
							mRefreshIndex[i]));
				}
			} else {
				for (int i = 0; i < getItemList().size(); i++) {
					mBookItemList.add((BookItem) getItemList().get(i));
				}
			}
			final BookItem bookItem = (BookItem) mBookItemList.get(0);
			final SingleBookInfo singleBookInfo = (SingleBookInfo) ViewHolderUtil
					.getView(getRootView(), R.id.body_layout);
			singleBookInfo.setBookInfo(bookItem);
			// Each slot shows a divider only when another book follows it, so the last visible
			// slot has none.
			if(getItemList().size() > 1){
				singleBookInfo.showDivider(true);
			}else{
				singleBookInfo.showDivider(false);
			}
			singleBookInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Clicks are ignored until an event listener is set; after that the stat
					// carries the slot position 0, 1 or 2.
					if (ColCard_Books.this.getEvnetListener() != null) {
						bookItem.openDetail(ColCard_Books.this.getEvnetListener());
						ColCard_Books.this
								.statClick("bid", bookItem.getBookId(), 0);
					}
				}
			});

			if (mCurDisplay) {
				ColCard_Books.this.statExposure(
						"bid", bookItem.getBookId(), 0);
			}

			final SingleBookInfo singleBookInfo_1 = (SingleBookInfo) ViewHolderUtil
					.getView(getRootView(), R.id.body_layout_1);
			singleBookInfo_1.showDivider(true);
			// Slots two and three are hidden when the item list is too short to fill them.
			if (getItemList().size() > 1) {
				final BookItem bookItem1 = (BookItem) mBookItemList.get(1);
				singleBookInfo_1.setVisibility(View.VISIBLE);
				singleBookInfo_1.setBookInfo(bookItem1);
				if(getItemList().size() > 2){
					singleBookInfo_1.showDivider(true);
				}else{
					singleBookInfo_1.showDivider(false);
				}
				singleBookInfo_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (ColCard_Books.this.getEvnetListener() != null) {
							bookItem1.openDetail(ColCard_Books.this.getEvnetListener());
							ColCard_Books.this.statClick(
									"bid", bookItem1.getBookId(), 1);
						}
					}
				});

				if (mCurDisplay) {
					ColCard_Books.this.statExposure(
							"bid", bookItem1.getBookId(), 1);
				}
			} else {
				singleBookInfo_1.setVisibility(View.GONE);
			}

			final SingleBookInfo singleBookInfo_2 = (SingleBookInfo) ViewHolderUtil
					.getView(getRootView(), R.id.body_layout_2);
			singleBookInfo_2.showDivider(true);
			if (getItemList().size() > 2) {
				final BookItem bookItem2 = mBookItemList.get(2);
				singleBookInfo_2.setVisibility(View.VISIBLE);
				singleBookInfo_2.setBookInfo(bookItem2);
				singleBookInfo_2.showDivider(false);
				singleBookInfo_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (ColCard_Books.this.getEvnetListener() != null) {
							bookItem2.openDetail(ColCard_Books.this.getEvnetListener());
							ColCard_Books.this.statClick(
									"bid", bookItem2.getBookId(), 2);
						}
					}
				});

				if (mCurDisplay) {
					ColCard_Books.this.statExposure(
							"bid", bookItem2.getBookId(), 2);
				}
			} else {
				singleBookInfo_2.setVisibility(View.GONE);
			}
			if (mCurDisplay) {
				ColCard_Books.this.statColoumExposure();
			}
		}
	}

	/**
	 * Indices into the item list chosen by initRandomItem; null means attachView takes the items
	 * in list order.
	 */
	private int[] mRefreshIndex;

	public boolean parseData(JSONObject jsonObject) throws Exception {
		Log.d("ColCard", "parseData " + jsonObject.toString());
		// Reset to three on each parse because initRandomItem may have lowered it for a shorter
		// list.
		mDispaly = COL_MAX_DISPLAYCOUNT;
		// Cleared first so that a second parse replaces the books instead of appending to them.
		getItemList().clear();

		mServerTitle = jsonObject.optString(JSON_KEY_TITLE);
		mPromotionName = jsonObject.optString(JSON_KEY_PROMOTION_NAME);
		JSONArray bookitems = jsonObject
				.optJSONArray(JSON_KEY_BOOKLIST);
		if (bookitems == null) {
			return false;
		}
		int length = bookitems.length();
		// Fewer than three books, for example two, makes the card invalid and leaves the item list
		// empty.
		if (length < COL_MAX_DISPLAYCOUNT) {
			return false;
		}
		for (int i = 0; i < length; i++) {
			JSONObject basebook = bookitems.getJSONObject(i);
			BaseItem temp = new BookItem();
			temp.parseData(basebook);
			addItem(temp);
		}
		initRandomItem(true);
		return true;
	}

	/**
	 * Caps the display count at the item count and asks getRandomListIndex for that many indices
	 * out of count. The final flag is set only when send is true and the card has expired.
	 */
	private void initRandomItem(boolean send) {
		int count = getItemList().size();
		if (count == 0) {
			return;
		}
		if (count < mDispaly) {
			mDispaly = count;
		}
		mRefreshIndex = getRandomListIndex(mDispaly, count, send
				&& isExpired());
	}

	@Override
	public void setPageSelect(boolean bSelect, boolean rotation) {
		mCurDisplay = bSelect;
		super.setPageSelect(bSelect);
		// Exposures are re-reported only for a selected, already attached card on rotation,
		// covering at most three books from mBookItemList.
		if (bSelect && mAttached && rotation) {
			if (mMoreAction != null) {
				ColCard_Books.this.statExposure("more",
						null);
			}
			if(mBookItemList != null){
				for (int i = 0; i < mBookItemList.size() && i < 3; i++) {
					ColCard_Books.this.statExposure(
							"bid", mBookItemList.get(i).getBookId(), i);
				}
			}
		} else {
			mAttached = false;
		}

	}

	protected static final String JSON_KEY_TITLE = "title";
	protected static final String JSON_KEY_PROMOTION_NAME = "pushName";
	protected static final String JSON_KEY_BOOKLIST = "bookList";
}
