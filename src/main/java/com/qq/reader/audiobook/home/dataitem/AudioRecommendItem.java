/*
 * Renders one related-recommendation audiobook card. canShow fills in the cover, listen count,
 * title, intro, anchor and two optional tags, then makes the whole card container open the
 * audiobook detail for the element's adid. It returns false when the holder reference or the data
 * is missing, so nothing is bound.
 */
package com.qq.reader.audiobook.home.dataitem;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.home.bean.AudioDetailRecommendListResponseBean;
import com.qq.reader.bookhandle.util.WordCountFormatter;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

/**
 * 相关推荐
 */
public class AudioRecommendItem extends BaseDataItem<AudioDetailRecommendListResponseBean.AudioRecBean> {

    private String channelId;// 频道id

    /**
     * 已经加载过标记位
     */
    private boolean hasLoaded = false;
    /**
     * 已经渲染标记位
     */
    private boolean hasRendered = false;
    long createTime;

    /**
     * Stores the channel id and create time as given; AudioRecommendItemBuilder passes a fixed id
     * string and 0.
     */
    public AudioRecommendItem(String channelId, long createTime) {
        this.channelId = channelId;
        this.createTime = createTime;
        hasLoaded = false;
    }

    @Override
    public int getLayoutId() {
        return AudioResIds.layout.audio_detail_column_list;
    }

    @Override
    public boolean canShow() throws Exception {
        // holder here is the reference field, and the local variable below shadows it with the
        // referenced holder.
        if (holder == null || data == null) {
            return false;
        }
        Activity activity = getActivity();
        RecyclerViewHolder holder = this.holder.get();
        AudioDetailRecommendListResponseBean.AudioRecBean itemElement = data;
        if (itemElement == null) {
            return false;
        }

        ViewGroup coverBook1 = (ViewGroup) holder.getView(AudioResIds.id.cover_book1);
        // The background drawable is applied only when the container exists and an activity is
        // attached.
        if(coverBook1 != null && getActivity() != null) {
            coverBook1.setBackgroundResource(AudioResIds.drawable.audio_online_chapter_list_item_bg);
        }
        coverBook1.setVisibility(View.VISIBLE);
        int resid = AudioResIds.id.cover_book1;
        ImageView iv = (ImageView) holder.getView(AudioResIds.id.iv_cover);
        String iconUrl = itemElement.getCoverUrl();
        // An empty cover URL skips loading and leaves the image view as it was, which on a
        // recycled row can still show the previous card's cover.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoaderUtil.loadImage(activity, iconUrl, iv);
        }
        TextView tvCoverTag = (TextView) holder.getView(AudioResIds.id.tv_cover_tag);
        TextView tvTitle = (TextView) holder.getView(AudioResIds.id.tv_title);
        TextView tvContent = (TextView) holder.getView(AudioResIds.id.tv_content);
        // The listen count goes through WordCountFormatter rather than being shown raw.
        tvCoverTag.setText(WordCountFormatter.formatCount(itemElement.getListenCount()));
        tvTitle.setText(itemElement.getTitle());
        tvContent.setText(itemElement.getIntro());
        TextView tvAnchor = (TextView) holder.getView(AudioResIds.id.tv_author);
        tvAnchor.setText(itemElement.getAnchorName());

        TextView tvTag1 = (TextView) holder.getView(AudioResIds.id.tv_tag1);
        TextView tvTag2 = (TextView) holder.getView(AudioResIds.id.tv_tag2);
        // Tag 2 shows the subcategory name; TextUtils.isEmpty treats null and "" alike, and either
        // one hides the tag.
        if(!TextUtils.isEmpty(itemElement.getSubcategoryName())) {
            tvTag2.setVisibility(View.VISIBLE);
            tvTag2.setText(itemElement.getSubcategoryName());
            tvTag2.setBackgroundResource(AudioResIds.drawable.bg_audio_base_card_bottom_tag);
        } else {
            tvTag2.setVisibility(View.GONE);
        }

        // Tag 1 inserts the formatted chapter count into the audio_home_tag1 format string; a
        // count of 0 hides the tag instead of showing zero.
        if(itemElement.getAllAudioChapters() != 0) {
            tvTag1.setVisibility(View.VISIBLE);
            tvTag1.setText(String.format(BaseApplication.getInstance().getString(AudioResIds.string.audio_home_tag1),WordCountFormatter.formatCount(itemElement.getAllAudioChapters()))  );

            tvTag1.setBackgroundResource(AudioResIds.drawable.bg_audio_base_card_bottom_tag);
        } else {
            tvTag1.setVisibility(View.GONE);
        }

        // The click is bound to cover_book1, the card container, rather than to the cover image
        // alone; the lambda captures the element of this binding.
        holder.getView(resid).setOnClickListener((View v) -> openAdUrl(itemElement, v));
        return true;
    }



    /**
     * Does nothing when the element has no adid; otherwise it opens the audiobook detail with a
     * fixed 0 as the last argument.
     */
    private void openAdUrl(AudioDetailRecommendListResponseBean.AudioRecBean element, View v) {
        String adid = element.getAdid();
        if (!TextUtils.isEmpty(adid)) {
            QurlJumper.openAudioBookDetail(getActivity(), adid, 0);
        }
    }


    @Override
    public void expose() {
        // Only the base exposure runs, and no item-specific report follows it.
        super.expose();
        if (data == null) {
            return;
        }
    }
}
