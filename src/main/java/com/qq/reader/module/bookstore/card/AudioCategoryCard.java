/*
 * Binds one audio category to a card that shows a cover and the category name. canShow does all
 * the binding and always returns true. It takes the cover from the category's bid and attaches a
 * click handler that first reports the click and then opens the audio category detail for the
 * category's actionId.
 */
package com.qq.reader.module.bookstore.card;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.module.bookstore.bean.AudioCategory;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.view.CoverImageView;
import com.qq.reader.widget.ReaderTextView;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

/**
 * 有声分类卡片
 */
public class AudioCategoryCard extends BaseDataItem<AudioCategory> {
    private Activity activity = getActivity();

    @Override
    public int getLayoutId() {
        return R.layout.audio_base_card_scover_style3;
    }

    @Override
    public boolean canShow() throws Exception {
        RecyclerViewHolder holder = this.holder.get();
        final CoverImageView imageView = (CoverImageView) holder.getView(R.id.iv_cover);
        ReaderTextView titleView = (ReaderTextView) holder.getView(R.id.tv_score);
        titleView.setText(data.getCategoryName());
        // The cover URL is built from the bid through CommonUtility, not read from an image field
        // of the category.
        loadCover(imageView, CommonUtility.getAudioCoverUrlByBid(data.getBid(), 4));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report runs before the navigation, so the event is built even if the jump
                // leaves the page.
                reportClick();
                jumpToCategory();
            }
        });
        return true;
    }

    private void loadCover(ImageView imageView, String url) {
        ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication().getApplicationContext(), url, imageView, ImageLoaderUtil.getCoverOptionsRgb());
    }

    private void jumpToCategory() {
        String title = ReaderApplication.getReaderApplication().getResources().getString(R.string.classify_back_title);
        // Calls getActivity() at click time rather than using the field, and passes the actionId
        // as a string with a null final argument, so no extra bundle is sent.
        QurlJumper.openClassifyDetail(getActivity(), "audioCat", ",-1,-1,-1,-1,-1", String.valueOf(data.getActionId()),title,null);
    }

    @Override
    public long getTimestamp() {
        // Returns the current time on every call, so the value changes each time it is asked for.
        return System.currentTimeMillis();
    }

    public void reportClick() {
        // The event is keyed "class_listen" and carries the category's actionId as its categoryId.
        new ClickEvent.ClickEventBuilder("class_listen")
                .setDataType("categoryId").setDataId(String.valueOf(data.getActionId()))
                .setCli("D_006")
                .withDefaults()
                .build();
    }

}
