/*
 * Binds an activity banner card from the first two elements of its bean. Element 0 supplies the
 * background image and the link followed when the background is tapped. Element 1 supplies the
 * title, score, author and label tags, the cover image and the link behind the read button.
 * canShow both checks the preconditions and fills the views, so holder and data must be set before
 * it runs. Taps and exposure both send stat reports, with a page name only for category-2 data.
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

/**
 * 活动banner卡-样式4 只显示一个推荐
 *
 */
public class EventStyle4Card extends BaseDataItem<DataItemBean> {

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.base_card_event_style4;
    }

    @Override
    public boolean canShow() throws Exception {
        // Any missing precondition returns false before a view is touched, so a card that cannot
        // show leaves the holder's views as they were.
        if (holder == null || data == null) {
            return false;
        }
        List<DataItemElement> elements = ((DataItemBean) data).getElements();
        // Fewer than two elements cannot fill both the background and the book slot; elements past
        // index 1 are ignored.
        if (elements == null || elements.size() < 2) {
            return false;
        }

        final Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        DataItemElement bgElement = elements.get(0);
        final DataItemElement element = elements.get(1);

        RecyclerViewHolder holder = this.holder.get();
        ImageView ivBg = ((ImageView) holder.getView(AppResources.ViewIds.iv_bg));
        TextView tvTitle = ((TextView) holder.getView(AppResources.ViewIds.tv_title));
        TextView tvScore = ((TextView) holder.getView(AppResources.ViewIds.tv_score));
        TextView tvTag1 = ((TextView) holder.getView(AppResources.ViewIds.tv_tag1));
        TextView tvTag2 = ((TextView) holder.getView(AppResources.ViewIds.tv_tag2));
        ImageView ivCover = ((ImageView) holder.getView(AppResources.ViewIds.iv_cover));

        tvTitle.setText(element.getTitle());
        tvScore.setText(element.getScore());

        // Each tag is hidden when its text is empty, so a reused holder does not keep the previous
        // book's tag.
        if (!TextUtils.isEmpty(element.getAuthor())) {
            tvTag1.setText(element.getAuthor());
            tvTag1.setVisibility(View.VISIBLE);
        } else {
            tvTag1.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(element.getLable())) {
            tvTag2.setText(element.getLable());
            tvTag2.setVisibility(View.VISIBLE);
        } else {
            tvTag2.setVisibility(View.GONE);
        }

        // Only the first URL of each image array is used; an empty array leaves the URL null, and
        // it is still passed to the image loader.
        String bgUrl = null;
        if (element != null) {
            String[] bgUrls = bgElement.getImg();
            if (bgUrls.length > 0) {
                bgUrl = bgUrls[0];
            }
        }
        String coverUrl = null;
        if (element != null) {
            String[] coverUrls = element.getImg();
            if (coverUrls.length > 0) {
                coverUrl = coverUrls[0];
            }
        }
        ImageLoaderUtil.loadLocalStoreIcon(ivBg, bgUrl);
        ImageLoaderUtil.loadLocalStoreIcon(ivCover, coverUrl);

        ivBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A background tap follows the background element's link but reports the book
                // element's id.
                onCoverClick(bgElement, activity, element, v);
            }
        });
        holder.getView(AppResources.ViewIds.btn_reader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReadClick(element, activity, v);
            }
        });
        return true;
    }

    /**
     * Routing happens only when the link passes UrlRouter.isQurl, but the click is reported either
     * way.
     */
    private void onCoverClick(DataItemElement bgElement, Activity activity, DataItemElement element, View v) {
        String qurl = bgElement.getQurl();
        if (UrlRouter.isQurl(qurl)) {
            UrlRouter.route(activity, bgElement.getQurl());
        }

        // The page stat name is a fixed string for category-2 data and empty otherwise; the
        // position is always passed as 0.
        String pageStatName = ChannelDataItemBuilder.isCategory2(data) ? "J_048" : "";
        StatReporter.reportClick(pageStatName, EventStyle4Card.this, "articleid", String.valueOf(element.getId()), 0, "");
    }

    private void onReadClick(DataItemElement element, Activity activity, View v) {
        String qurl = element.getQurl();
        if (UrlRouter.isQurl(qurl)) {
            UrlRouter.route(activity, element.getQurl());
        }

        String pageStatName = ChannelDataItemBuilder.isCategory2(data) ? "J_048" : "";
        StatReporter.reportClick(pageStatName, EventStyle4Card.this, "articleid", String.valueOf(element.getId()), 0, "");
    }

    @Override
    public void expose() {
        // super.expose runs first, then a card-level event, then an event carrying element 0's id.
        super.expose();
        if (data == null) {
            return;
        }
        List<DataItemElement> elements = ((DataItemBean) data).getElements();
        if (elements == null) {
            return;
        }

        String pageStatName = ChannelDataItemBuilder.isCategory2(data) ? "J_046" : "";
        StatReporter.reportEvent(pageStatName, this);

        pageStatName = ChannelDataItemBuilder.isCategory2(data) ? "J_047" : "";
        // The clicks report element 1's id, but exposure reports the id of element 0, the
        // background element.
        DataItemElement dataItemElement = elements.get(0);
        if (dataItemElement != null) {
            StatReporter.reportEvent(pageStatName, this, "articleid", String.valueOf(dataItemElement.getId()), 0);
        }
    }

}
