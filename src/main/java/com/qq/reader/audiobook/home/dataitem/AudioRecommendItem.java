package com.qq.reader.audiobook.home.dataitem;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.audiobook.R;
import com.qq.reader.audiobook.home.bean.AudioDetailRecommendListResponseBean;
import com.qq.reader.audiobook.util.TextFormatter;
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

    public AudioRecommendItem(String channelId, long createTime) {
        this.channelId = channelId;
        this.createTime = createTime;
        hasLoaded = false;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.audio_detail_column_list;
    }

    @Override
    public boolean attachView() throws Exception {
        if (viewHolderRef == null || data == null) {
            return false;
        }
        Activity activity = getActivity();
        RecyclerViewHolder holder = viewHolderRef.get();
        AudioDetailRecommendListResponseBean.AudioRecBean itemElement = data;
        if (itemElement == null) {
            return false;
        }

        ViewGroup coverBook1 = (ViewGroup) holder.getView(R.id.cover_book1);
        if(coverBook1 != null && getActivity() != null) {
            coverBook1.setBackgroundResource(R.drawable.audio_online_chapter_list_item_bg);
        }
        coverBook1.setVisibility(View.VISIBLE);
        int resid = R.id.cover_book1;
        ImageView iv = (ImageView) holder.getView(R.id.iv_cover, resid);
        String iconUrl = itemElement.getCoverUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoaderUtil.loadImage(activity, iconUrl, iv);
        }
        TextView tvCoverTag = (TextView) holder.getView(R.id.tv_cover_tag, resid);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title, resid);
        TextView tvContent = (TextView) holder.getView(R.id.tv_content, resid);
        tvCoverTag.setText(TextFormatter.formatCount(itemElement.getListenCount()));
        tvTitle.setText(itemElement.getTitle());
        tvContent.setText(itemElement.getIntro());
        TextView tvAnchor = (TextView) holder.getView(R.id.tv_author, resid);
        tvAnchor.setText(itemElement.getAnchorName());

        TextView tvTag1 = (TextView) holder.getView(R.id.tv_tag1, resid);
        TextView tvTag2 = (TextView) holder.getView(R.id.tv_tag2, resid);
        if(!TextUtils.isEmpty(itemElement.getSubcategoryName())) {
            tvTag2.setVisibility(View.VISIBLE);
            tvTag2.setText(itemElement.getSubcategoryName());
            tvTag2.setBackgroundResource(R.drawable.bg_audio_base_card_bottom_tag);
        } else {
            tvTag2.setVisibility(View.GONE);
        }

        if(itemElement.getAllAudioChapters() != 0) {
            tvTag1.setVisibility(View.VISIBLE);
            tvTag1.setText(String.format(BaseApplication.getInstance().getString(R.string.audio_home_tag1),TextFormatter.formatCount(itemElement.getAllAudioChapters()))  );

            tvTag1.setBackgroundResource(R.drawable.bg_audio_base_card_bottom_tag);
        } else {
            tvTag1.setVisibility(View.GONE);
        }

        holder.getView(resid).setOnClickListener((View v) -> openAdUrl(itemElement, v));
        return true;
    }



    private void openAdUrl(AudioDetailRecommendListResponseBean.AudioRecBean element, View v) {
        String adid = element.getAdid();
        if (!TextUtils.isEmpty(adid)) {
            QurlJumper.openAudioBookDetail(getActivity(), adid, 0);
        }
    }


    @Override
    public void onExposure() {
        super.onExposure();
        if (data == null) {
            return;
        }
    }
}
