/*
 * Shows a detail-page card listing books, built from the "bookList" JSON array. parseData turns
 * each array entry into a BookInfoItem. attachView later adds a single-book row when there is one
 * item, or a horizontal strip when there are several. The strip's "more" button can either rotate
 * which books fill the slots or launch a same-author action. The fields changeStartPos,
 * booklistView and multiViewAdd carry state between attachView, the strip builder and its click
 * handler.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.module.bookstore.qnative.item.BookInfoItem;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.tencent.mars.xlog.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailListBookCard_3 extends DetailListBookCard_Base {

	/**
	 * Declared here but not read anywhere in this class.
	 */
	private static final String TAG = "ListBookCard_1";
	
	/**
	 * Reassigned for each slot the strip fills, so after a build it holds the last slot's tag
	 * view.
	 */
	TextView tv_cover_tag;
	TextView topTag;
	
	/**
	 * Holds the strip currently in the layout, so the rotate handler can remove exactly that view
	 * before adding its replacement.
	 */
	private View booklistView = null;
	/**
	 * Offset into the item list where the strip's first slot starts. It grows by 3 on each rotate
	 * click and is reduced modulo the list size when read.
	 */
	private int changeStartPos = 0;
	/**
	 * Set on first attach so that later attachView calls never add a second list view to the
	 * container.
	 */
	private boolean multiViewAdd = false;
	
	
	
	public DetailListBookCard_3(String cardRootName) {
		super(cardRootName);
	}


	@Override
	protected boolean parseData(JSONObject jo) throws Exception {
		// When the key is absent the method returns false and leaves the existing items untouched.
		JSONArray jsonArray = jo.optJSONArray("bookList");
		if (jsonArray != null) {
			// Clearing happens before the empty check, so an empty array still wipes the old items
			// and returns false.
			getItemList().clear();
			int size = jsonArray.length();
			if (size <= 0) {
				return false;
			}
			if (getItemList() != null) {
				if (getItemList().size() > 0) {
					return false;
				}
			}
			

			for (int i = 0; i < size; i++) {
				JSONObject itemObject = jsonArray.getJSONObject(i);
				// Copies each entry's "id" into "bid" as a long before BookInfoItem parses the
				// object. A missing id becomes 0.
				itemObject.put("bid", itemObject.optLong("id"));
				BookInfoItem item = new BookInfoItem();
				item.setFromBookId(mFromBid);
				item.parseData(itemObject);
				addItem(item);
			}
				
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void attachView() {
		LinearLayout ll = (LinearLayout)getRootView().findViewById(R.id.card_container);
		TextView tv = (TextView)ll.findViewById(R.id.tv_subtitle_title);
		View btn = getRootView().findViewById(R.id.group_more);
		btn.setVisibility(View.VISIBLE);
		tv.setText(mShowTitle);
		
		// A container with at most two children is treated as not yet holding a book view.
		// Children already present, such as the title row, count toward that limit.
		if(ll.getChildCount() <= 2) {
			List<BaseItem> itemList = getItemList();
			if(itemList == null || itemList.size() == 0) {
				return;
			}
			if(! multiViewAdd) {
				multiViewAdd = true;
				int count = itemList.size();
				// A list of exactly one item gets the detailed row; two or more get the strip.
				if(count <= 1) {
					BookInfoItem item = (BookInfoItem) itemList.get(0);
					View itemView = getSingleItemView(item);
					ll.addView(itemView);
				}else {
					booklistView = getMultiItemView(itemList);
					ll.addView(booklistView);
				}
				
				
			}
			
		}
	}
	
	private View getSingleItemView(final BookInfoItem item) {
		View view = null;
		// Inflates through the hosting activity rather than the application context, so the row
		// picks up the activity's theme.
		LayoutInflater mainThreadLayoutInflater = (LayoutInflater) getEvnetListener().getFromActivity().getSystemService("layout_inflater");
		view = mainThreadLayoutInflater.inflate(R.layout.localstore_detail_listcard_item, null);
		
		TextView name = (TextView) view.findViewById(R.id.book_name);
		ImageView coverView = (ImageView) view.findViewById(R.id.book_cover);
		TextView author = (TextView) view.findViewById(R.id.book_author);
		TextView introduceview = (TextView) view
				.findViewById(R.id.book_info);
		TextView hotView = (TextView) view
				.findViewById(R.id.book_popularity);
		TextView initialLetter = (TextView) view
				.findViewById(R.id.concept_tag_1);
		initialLetter.setVisibility(View.GONE);
		String strFinished = "";
		Log.d("listbook"," getview " + item + "  name " + item.getTitle());
		ImageLoaderUtil.loadImage(getEvnetListener().getFromActivity(), item.getIconUrl(), coverView, ImageLoaderUtil.getBookCoverOptions());
		name.setText(item.getTitle());
		// A finished value of -1 marks an unknown state. The author line combines whichever of
		// category and state is known, for example "Category | state", category alone, state
		// alone, or empty.
		if(!TextUtils.isEmpty(item.getCategoryName()) && item.getFinished() != -1) {
			
			// A value of 1 selects the completed format with the chapter count, and any other
			// value selects the serializing format.
			strFinished = item.getFinished() == 1 ? Utility.formatStringById(com.oppo.book.R.string.author_page_complete_num,Integer.valueOf(item.getLastChapter()))
					: Utility.formatStringById(com.oppo.book.R.string.author_page_serial_num,Integer.valueOf(item.getLastChapter()));
			// Without a chapter count only the serialization state is shown
			if(item!=null && item.getLastChapter()==0){
				strFinished = item.getFinished()==1  ?
					view.getResources().getString(com.oppo.book.R.string.serialize_state_finished) : 
					view.getResources().getString(com.oppo.book.R.string.serialize_state_serialize);  
			}
			author.setText(item.getCategoryName() + " | " + strFinished);
		}else if(!TextUtils.isEmpty(item.getCategoryName()))
		{
			author.setText(item.getCategoryName()
					);
		}else if(item.getFinished() != -1)
		{
			// Repeats the chapter-count logic of the category branch for books with no category
			// name.
			strFinished = item.getFinished() ==1 ?
					Utility.formatStringById(com.oppo.book.R.string.author_page_complete_num,Integer.valueOf(item.getLastChapter()))
					: Utility.formatStringById(com.oppo.book.R.string.author_page_serial_num,Integer.valueOf(item.getLastChapter()));
						if(item!=null && item.getLastChapter()==0){
							strFinished = item.getFinished()==1  ?
								view.getResources().getString(com.oppo.book.R.string.serialize_state_finished) : 
								view.getResources().getString(com.oppo.book.R.string.serialize_state_serialize);    
						}
			author.setText(strFinished);
		}else
		{
			author.setText("");
		}
		introduceview.setText(item.getIntro());
		

		tv_cover_tag = (TextView) view.findViewById(R.id.tv_book_cover_tag);
		item.resetTagView(view.findViewById(R.id.book_cover_tag));
		item.applyTagStyle(tv_cover_tag);

		// A click only hands the card's event listener to the item, which then handles opening the
		// book.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				item.setCallback(getEvnetListener());
			}
		});
		
		
		
		return view;
		
		
	}

	private View getMultiItemView(final List<BaseItem> list) {
		LayoutInflater mainThreadLayoutInflater = (LayoutInflater) ReaderApplication
				.getReaderApplication().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		View localStoreRecommend = mainThreadLayoutInflater.inflate(
				R.layout.localstore_card_horizon_booklist, null);
		// Every slot starts hidden, and the loop below reveals only the slots it fills. With fewer
		// books than slots, the extra slots stay hidden.
		hideAllBookLayout(localStoreRecommend);
		TextView tv_more = (TextView) localStoreRecommend
				.findViewById(R.id.tv_show_all);
		String moreText = mMoreAction != null ? mMoreAction.title
				: null;
		tv_more.setText(moreText);
		if (moreText == null) {
			tv_more.setVisibility(View.GONE);
		} else {
			tv_more.setVisibility(View.VISIBLE);
			tv_more.setText(moreText);
			tv_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(mMoreAction != null) {
						Bundle b = mMoreAction.getUrlBuilder().getBundle();
						String actionId = b.getString("KEY_ACTION");
						// Rotation rebuilds the whole strip from the full item list with the
						// advanced offset, then swaps it into the root view in place of the
						// previous strip.
						if("columbooks".equals(actionId)) {
							LinearLayout parent = (LinearLayout)(getRootView());
							parent.removeView(booklistView);
							changeStartPos = changeStartPos + 3;
							booklistView = getMultiItemView(getItemList());
							parent.addView(booklistView);
						}else if("sameauthorbooks".equals(actionId)) {
							// Uses the first item's author as the action parameter; the action
							// then runs through the card's event listener.
							BookInfoItem item = (BookInfoItem) getItemList().get(0);
							String author = item.getAuthor();
							mMoreAction.getUrlBuilder().getBundle().putString("KEY_ACTIONID",author);
							mMoreAction.execute(getEvnetListener());
						}
					}
				}
			});
		}
		int count = list.size();
		// Stops at whichever is smaller, the item count or the slot count, so no item appears
		// twice in one strip.
		for (int index = 0; index < count; index++) {
			if (index >= coverResIds.length) {
				break;
			}
			// Example: with 5 items and changeStartPos 3, slot 0 shows item 3, slot 1 shows item
			// 4, and slot 2 wraps to item 0.
			final BookInfoItem item = (BookInfoItem) list.get((changeStartPos + index) % count);
			ImageView imageView = (ImageView) localStoreRecommend
					.findViewById(coverResIds[index]);
			TextView nameTextView = (TextView) localStoreRecommend
					.findViewById(bookNameResIds[index]);
			TextView authorTextView = (TextView) localStoreRecommend
					.findViewById(authorResIds[index]);
			RelativeLayout bookLayout = (RelativeLayout) localStoreRecommend
					.findViewById(bookLayoutResIds[index]);

			
			View coverTagParent = localStoreRecommend.findViewById(bookLayoutResIds[index]);
			tv_cover_tag = (TextView) coverTagParent.findViewById(R.id.tv_book_cover_tag);
			topTag = (TextView)coverTagParent.findViewById(R.id.tv_title);
			// This looks up book_cover_tag from this slot's coverTagParent, so each slot
			// resolves to its own tag view.
			item.resetTagView(coverTagParent.findViewById(R.id.book_cover_tag));
			item.applyTagStyle(tv_cover_tag);
			ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication().getApplicationContext(), item.getIconUrl(), imageView, ImageLoaderUtil.getBookCoverOptions());
			
			String bookName = item.getTitle();
			String author = item.getAuthor();
			nameTextView.setText(bookName);
			// The title color is read from the activity's resources each time a slot is filled.
			nameTextView.setTextColor(getEvnetListener().getFromActivity().getResources().getColor(R.color.new_oppo_color_c107));
			authorTextView.setText(author);
			bookLayout.setVisibility(View.VISIBLE);
			bookLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					item.setCallback(getEvnetListener());
				}
				
			});
		}
		
		// Overrides the visibility set above. The more button shows only when there are more books
		// than slots, even if moreText was null.
		if(list.size() > coverResIds.length) {
			tv_more.setVisibility(View.VISIBLE);
		}else {
			tv_more.setVisibility(View.GONE);
		}
		
		return localStoreRecommend;
	}
	/**
	 * The base card inflates this layout as its root view, and attachView looks up its container
	 * and title views inside it.
	 */
	@Override
	public int getResLayoutId() {
		return R.layout.localbookcardinfolist_1;
	}

}
