/*
 * Renders one event-article card from the first element of a data item: a title, a description and
 * a cover that opens the element's link when tapped. canShow binds the text and hands the cover to
 * bindCover, which either loads the image and wires the click or clears both. expose reports one
 * exposure for the card and another for the article. Event ids come from
 * ChannelDataItemBuilder.isCategory2; for other categories an empty id string is passed.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.res.AppResources;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.builder.ChannelDataItemBuilder;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

//活动文章
public class EventArticleItem extends BaseDataItem<DataItemBean> {

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.base_card_event_style2;
    }

    @Override
    public boolean canShow() throws Exception {
        if (holder == null || data == null){
            return false;
        }
        List<DataItemElement> elements = data.getElements();
        if (elements == null || elements.size() == 0){
            return false;
        }

        // Activity
        Activity activity = getActivity();
        // The activity is needed because the cover click routes through it; without one the card
        // is hidden rather than shown with a dead cover.
        if (activity == null){
            return false;
        }

        RecyclerViewHolder viewHolder = holder.get();
        TextView title_tv = viewHolder.getView(AppResources.ViewIds.tv_subtitle_title);
        title_tv.setText(elements.get(0).getTitle());

        TextView desc_tv = viewHolder.getView(AppResources.ViewIds.tv_subtitle_desc);
        desc_tv.setText(elements.get(0).getContent());

        final ImageView cover = viewHolder.getView(AppResources.ViewIds.img_cover);
        bindCover(viewHolder, activity, cover, elements.get(0));
        return true;
    }

    /**
     * Takes the cover url from the element's first image; a null element or an empty image array
     * yields no url.
     */
    private void bindCover(RecyclerViewHolder viewHolder, Activity activity, final ImageView cover_iv, final DataItemElement ele){

        String coverUrl = null;
        if (ele != null){
            String[] imgs = ele.getImg();
            if (imgs.length > 0){
                coverUrl = imgs[0];
            }
        }
        // With no url, both the image and the container's listener are cleared, so a recycled
        // holder neither shows an old cover nor opens an old link.
        if (TextUtils.isEmpty(coverUrl)){
            cover_iv.setImageDrawable(null);
            viewHolder.getView(AppResources.ViewIds.imgcontainer).setOnClickListener(null);
            return ;
        }

        // The click target is the image container rather than the ImageView itself, and the
        // listener captures this bind's element and activity.
        ImageLoaderUtil.loadLocalStoreIcon(cover_iv, coverUrl);
        viewHolder.getView(AppResources.ViewIds.imgcontainer).setOnClickListener(
                (v)->onCoverClick(ele, activity, v)
        );
    }

    // 点击封面
    private void onCoverClick(DataItemElement ele, Activity activity, final View v){
        // The click report is sent even when the link is not a qurl and no navigation happened. It
        // uses the element id under "articleid", always at position 0.
        if (UrlRouter.isQurl(ele.getQurl())){
            UrlRouter.route(activity, ele.getQurl());
        }
        StatReporter.reportClick(ChannelDataItemBuilder.isCategory2(data) ? "J_048" : "", this, "articleid",
                String.valueOf(ele.getId()), 0, "");
    }


    @Override
    public void expose() {
        super.expose();
        if (data == null){
            return;
        }
        List<DataItemElement> elements = data.getElements();
        if (elements == null){
            return;
        }
        // The card-level event is sent first. The article event for the first element follows, at
        // position 0, and is skipped when that element is null.
        String event = ChannelDataItemBuilder.isCategory2(data) ? "J_046" : "";
        StatReporter.reportEvent(event, this);

        event = ChannelDataItemBuilder.isCategory2(data) ? "J_047" : "";
        DataItemElement element = elements.get(0);
        if (element != null){
            StatReporter.reportEvent(event, this, "articleid", String.valueOf(element.getId()), 0);
        }
    }

}
