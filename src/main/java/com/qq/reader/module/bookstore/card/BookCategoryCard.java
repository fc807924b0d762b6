/*
 * Binds one book category to a cover card with its name. The cover comes from the first bid in the
 * comma-separated bids when there is one, and otherwise from the category's img. A click reports
 * an event under a key chosen from categoryKey and freeBook, but only when the key is known, and
 * then opens the category detail with the freeBook flag in a Bundle.
 */
package com.qq.reader.module.bookstore.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.module.bookstore.bean.BookCategory;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.view.CoverImageView;
import com.qq.reader.widget.ReaderTextView;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

/**
 * 图书分类卡片
 */
public class BookCategoryCard extends BaseDataItem<BookCategory> {

    private String categoryKey;
    private boolean freeBook;

    /**
     * categoryKey picks the monitor key and is compared without regard to case. freeBook affects
     * both the monitor key and the flag sent to the detail page.
     */
    public BookCategoryCard(String categoryKey, boolean freeBook) {
        this.categoryKey = categoryKey;
        this.freeBook = freeBook;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_card_scover_style;
    }

    @Override
    public boolean canShow() throws Exception {
        RecyclerViewHolder holder = this.holder.get();
        final CoverImageView imageView = (CoverImageView) holder.getView(R.id.iv_cover);
        ReaderTextView titleView = (ReaderTextView) holder.getView(R.id.tv_score);
        titleView.setText(data.getCategoryName());
        String coverUrl = getCoverUrl();
        // Falls back to data.getImg() when getCoverUrl returns null, meaning bids is null or
        // empty.
        loadCover(imageView, coverUrl == null ? data.getImg() : coverUrl);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unrecognized categoryKey yields "", so no click event is built, but the jump
                // still happens.
                if (!TextUtils.isEmpty(getMonitorKey())) {
                    new ClickEvent.ClickEventBuilder(getMonitorKey())
                            .setDataType("categoryId").setDataId(String.valueOf(data.getActionId()))
                            .setCli("D_006")
                            .withDefaults()
                            .build();
                }
                jumpToCategory();
            }
        });
        return true;
    }

    public String getCoverUrl() {
        // Returns null for null or empty bids. For "123,456" the icon URL is built for bid 123. A
        // non-numeric first entry makes Long.valueOf throw NumberFormatException, which propagates
        // out of canShow.
        if (data.getBids() == null) {
            return null;
        }
        String bids = data.getBids();
        if (!TextUtils.isEmpty(bids)) {
            return CommonUtility.getMatchIconUrlByBid(Long.valueOf(bids.split(",")[0]));
        }
        return null;
    }

    private String getMonitorKey() {
        // Example: "GirlCategoryList" with freeBook true gives "free_class_girl". Each of the
        // three known lists has a free_ variant and a plain variant.
        if ("boyCategoryList".equalsIgnoreCase(categoryKey)) {
            if (freeBook) {
                return "free_class_boy";
            }
            return "class_boy";
        } else if ("girlCategoryList".equalsIgnoreCase(categoryKey)) {
            if (freeBook) {
                return "free_class_girl";
            }
            return "class_girl";
        } else if ("publishCategoryList".equalsIgnoreCase(categoryKey)) {
            if (freeBook) {
                return "free_class_publish";
            }
            return "class_publish";
        }
        return "";
    }

    private void loadCover(ImageView imageView, String url) {
        ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication().getApplicationContext(), url, imageView, ImageLoaderUtil.getCoverOptionsRgb());
    }

    private void jumpToCategory() {
        String title = ReaderApplication.getReaderApplication().getResources().getString(R.string.classify_back_title);
        JumpActivityParameter param = new JumpActivityParameter();
        Bundle bundle = new Bundle();
        // Tells the detail page whether it was opened from the free book store.
        bundle.putBoolean("IS_FROM_FREE_BOOK_STORE", freeBook);
        param.setBundle(bundle);
        QurlJumper.openClassifyDetail(getActivity(), null, String.valueOf(data.getActionId()), title, param);
    }

    @Override
    public long getTimestamp() {
        return System.currentTimeMillis();
    }

}
