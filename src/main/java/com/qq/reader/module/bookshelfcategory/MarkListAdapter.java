/*
 * Binds bookshelf Mark entries to rows held by BookItemViewHolder. The subtitle is built in
 * layers: author first, then a limited-free notice, then a VIP-free notice for logged-in users,
 * each later layer overwriting the text and color. In any mode other than 10101, rows show a check
 * box that reflects pickedMarks. Covers load asynchronously through ImageLoaderUtil. pendingCovers
 * records the URL each holder is currently waiting for, so a callback that arrives after the row
 * was rebound to another book is dropped rather than painting the wrong cover.
 */
package com.qq.reader.module.bookshelfcategory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.bookhandle.config.BookHandlePrefs;
import com.qq.reader.common.login.model.BaseLoginManager;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.DateTimeUtils;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.module.bookshelf.listitem.BookShelfAdapter;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class MarkListAdapter extends BookShelfAdapter{

	/**
	 * This context is used here for inflation, string resources and image loading.
	 */
	public Context context2;
	
	private ArrayList<Mark> pickedMarks = new ArrayList<Mark>();
	
	/**
	 * Keys are weak, so holders of discarded rows leave the map without explicit removal. Each
	 * value is the URL last requested for that holder.
	 */
	private final WeakHashMap<BookItemViewHolder, String> pendingCovers = new WeakHashMap<BookItemViewHolder, String>();
	
	/**
	 * 10101 is the normal browsing mode, with check boxes hidden. Any other value shows check
	 * boxes checked against pickedMarks.
	 */
	private int mode = 10101;
	
	public MarkListAdapter(Context context) {
		super(context);
		context2 = context;
	}
	
	/**
	 * The list is kept by reference, so changes the caller makes later show up on the next bind.
	 */
	public void setMarks(ArrayList<Mark> marks){
		this.pickedMarks = marks;
	}
	
	public void setMode(int mode){
		this.mode = mode;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        
        BookItemViewHolder holder;
        // Oppo and Vivo share one row layout and all other ROMs use the bookshelf layout. Both
        // layouts must contain every id BookItemViewHolder looks up.
        if (convertView == null)
        {
        	// 用一份资源适配oppo或vivo
        	
        	if(RomUtils.isOppo() || RomUtils.isVivo()){
        		convertView = LayoutInflater.from(context2).inflate(R.layout.category_detail_list_item, null);
        	}else{
        		convertView = LayoutInflater.from(context2).inflate(R.layout.bookshelf_list_item, null);
        	}
        	
            holder = new BookItemViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (BookItemViewHolder) convertView.getTag();
        }
        Mark book = (Mark) getItem(position);
        // The holder's entry is cleared before binding, so any load still running for the row's
        // previous book is ignored, even when this book has no cover URL.
        pendingCovers.remove(holder);
        if (book != null)
        {
        	holder.setTitle(book.getBookShortName());
            holder.updateHash(book.getBookShortName());
            
            holder.setListenVisible(book.getType() == 4);
            holder.setDiscountColor(R.color.oppo_text_color_c102);
            holder.setSubtitle(book.getAuthor(), false);
          

            // The text is the limit-free label, followed by a full-width comma and the end date
            // when that date formats to a non-empty string.
            if (book.isLimitFree())
            {
                // 限免
            	String bookTip = context2.getResources().getString(R.string.price_info_limitfree);
            	String dateString =  DateTimeUtils.formatTimeAgoOrDate(DateTimeUtils.parseDateTimeOrNow(book.getLimitFreeEndTime()));
            	if(!TextUtils.isEmpty(dateString)){
            		bookTip += ('\uff0c' + dateString);
            	}
            	
                holder.setSubtitle(bookTip, false);
                holder.setDiscountColor(R.color.pay_edu_reward_text_color);
            }
            
            // 没有登录过也不显示
            
            if (BaseLoginManager.Companion.isLogin()) {
                // Applies only when the VIP-free end time is later than the cached server time.
                // The text is the VIP or open-VIP label, then "listen" for type 4 or "read"
                // otherwise, then the remaining time, and the subtitle is marked selected.
                if (book.getVipFreeEndTime() > BookHandlePrefs.cachedServerTime) {

                    StringBuilder vipBookTip = new StringBuilder();
                    vipBookTip.append(BaseLoginManager.Companion.getLoginUser().isVip() ? ReaderApplication.getReaderApplication().getString(R.string.bookshelf_is_vip) : ReaderApplication.getReaderApplication().getString(R.string.bookshelf_open_vip)).


                            append(book.getType() == 4 ? ReaderApplication.getReaderApplication().getString(R.string.bookshelf_listen) : ReaderApplication.getReaderApplication().getString(R.string.bookshelf_read)).


                            append(BookHandlePrefs.formatRemainingTime(book.getVipFreeEndTime()));
                    holder.setSubtitle(vipBookTip.toString(), true);
                    holder.setDiscountColor(R.color.pay_edu_reward_text_color);
                }
            }
            
            if(mode == 10101) {
            	holder.setCheckVisible(false);
            } else {
            	 holder.setCheckVisible(true);
            	    // contains matches by Mark.equals.
            	    holder.setChecked(pickedMarks.contains(book));
            } 
            if (book.isPrivateProperty())
            {
            	holder.setPrivateVisible(true);
            }
            else
            {
            	holder.setPrivateVisible(false);
            }
            // After hideType and then setType, the type label is always visible and the default
            // cover is always set, until a loaded image replaces them.
            holder.hideType();
            holder.setType(book.getBookName());
            String imageURL = book.getImageURI();
            // Type-4 books whose id is above 100000000 take their cover from an audio cover URL
            // built from the book id, instead of the stored image URI.
            boolean isHuibenBook = (book.getType() == 4) && (book.getBookId() > 100000000);
            if (isHuibenBook)
            {
                imageURL = CommonUtility.getAudioCoverUrlByBid(book.getBookId(), 7);
            }
            if (!TextUtils.isEmpty(imageURL))
            {
                // The holder is copied to a final local for the callback. A late callback for a
                // row rebound since is ignored.
                final BookItemViewHolder itemHolder = holder;
                final String coverUrl = imageURL;
                pendingCovers.put(itemHolder, coverUrl);
                ImageLoaderUtil.loadImageTarget(context2, imageURL, new SimpleTarget<Bitmap>() {
					@Override
					public void onLoadFailed(@Nullable Drawable errorDrawable) {
						// Compares by reference with the URL stored when the request was made. A
						// rebind removes or replaces that entry, so a callback from an earlier
						// request normally finds a different object or null and returns.
						if (pendingCovers.get(itemHolder) != coverUrl) {
							return;
						}
						// On failure the row keeps the placeholder cover and the type label.
						itemHolder.coverView.setImageResource(R.drawable.book_default_cover);
	                    itemHolder.typeView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onResourceReady(@NonNull Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
						if (pendingCovers.get(itemHolder) != coverUrl) {
							return;
						}
						setBitmap(bitmap, transition);
					}

					public void setBitmap(@NonNull Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
						// A loaded bitmap replaces the placeholder cover and hides the type label.
						itemHolder.coverView.setImageBitmap(bitmap);
						itemHolder.typeView.setVisibility(View.GONE);
					}
				}, ImageLoaderUtil.getCoverOptionsSimple());
            }
            else
            {
                holder.coverView.setImageResource(R.drawable.book_default_cover);
                holder.typeView.setVisibility(View.VISIBLE);
            }
        }
        // On Huawei the divider is hidden under the last row only. Other ROMs never touch it here.
        if (RomUtils.isHuawei()) {
            holder.setDividerVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }

}
