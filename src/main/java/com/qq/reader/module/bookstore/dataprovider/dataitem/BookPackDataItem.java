/*
 * Binds a book-pack card: a titled header followed by up to three pack rows, each filled from one
 * element of a DataItemBean. canShow caches the activity, binds the header and rows, hides unused
 * rows and sets the dividers. Each row's click listener routes through the cached activity and
 * then reports a click with the row's position. expose reports one card event and one event per
 * element.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.res.AppResources.LayoutIds;
import com.qq.reader.res.AppResources.ViewIds;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.helper2.ItemViewBinder;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.module.feed.card.view.FeedBookPackViewNew;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

/**
 * 书包卡片。
 *
 */
public class BookPackDataItem extends BaseDataItem<DataItemBean> {

    /**
     * Set by canShow and read by the row click listeners; a click does nothing while it is null.
     */
    private Activity activity;

    @Override
    public int getLayoutId() {
        return LayoutIds.concept_bookpack_cardlayout_corner_forchannel;
    }

    @Override
    public boolean canShow() throws Exception {
        // holder and data are dereferenced without a null check, so canShow expects both to be
        // set.
        RecyclerViewHolder holder = this.holder.get();
        List<DataItemElement> elements = data.getElements();
        if (elements == null || elements.size() < 1) {
            return false;
        }
        activity = getActivity();
        if (activity == null) {
            return false;
        }

        int size = elements.size();
        if (size > 0) {
            final View headerInfo = holder.getView(ViewIds.base_list_header);
            final TextView textView = (TextView) holder.getView(ViewIds.tv_subtitle_title);
            final ImageView tvType = (ImageView) holder.getView(ViewIds.tv_subtitle_img);
            final View groupMore = holder.getView(ViewIds.group_more);
            // The header's more-link reports with the fixed stat code J_192 for this card.
            ItemViewBinder.bindTitle("J_192", this, activity, headerInfo, textView, tvType, groupMore, true);

            FeedBookPackViewNew item0 = (FeedBookPackViewNew)holder.getView(ViewIds.bookcollectlist_item0);
            if (size == 1) {
                item0.setPadding(item0.getPaddingLeft(), item0.getPaddingTop(),
                        item0.getPaddingRight(),
                        item0.getPaddingBottom());
            }
            bindBookPackItem(item0, elements.get(0), 0);

            FeedBookPackViewNew item1 = (FeedBookPackViewNew)holder.getView(ViewIds.bookcollectlist_item1);
            // A row shows its divider only when the next row is visible. For two elements, item0
            // has a divider, item1 has none and item2 is gone; elements past the third are not
            // shown.
            if (size > 1) {
                item1.setVisibility(View.VISIBLE);
                item0.setDividerVisible(true);
                bindBookPackItem(item1, elements.get(1), 1);
            } else {
                item1.setVisibility(View.GONE);
                item0.setDividerVisible(false);
            }

            FeedBookPackViewNew item2 = (FeedBookPackViewNew) holder.getView(ViewIds.bookcollectlist_item2);
            if (size > 2) {
                item2.setVisibility(View.VISIBLE);
                item1.setDividerVisible(true);
                bindBookPackItem(item2, elements.get(2), 2);
            } else {
                item2.setVisibility(View.GONE);
                item1.setDividerVisible(false);
            }
            item2.setDividerVisible(false);//无论多少本,最后一个必须把分割线消失
        }

        return true;
    }

    /**
     * position is the row index 0 to 2 and is sent with the click. Routing happens before the
     * report, and both are skipped when no activity is cached.
     */
    private void bindBookPackItem(final FeedBookPackViewNew item, final DataItemElement element, final int position){
        item.setBookBagItemData(element);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    openItemUrl(element);
                    reportItemClick(element, position);
                }
            }
        });
    }


    /**
     * Links that are not qurls are not routed, but the caller still reports the click.
     */
    private void openItemUrl(final DataItemElement element) {
        if (UrlRouter.isQurl(element.getQurl())){
            UrlRouter.route(activity, element.getQurl());
        }
    }


    private void reportItemClick(DataItemElement element, int position){
        StatReporter.reportClick("J_190", this, "package", String.valueOf(element.getId()), position, "");
    }

    @Override
    public void expose() {
        super.expose();
        if (data == null) {
            return;
        }
        List<DataItemElement> elements = data.getElements();
        if (elements == null) {
            return;
        }
        //上报曝光
        StatReporter.reportEvent("J_188", this);
        int size = elements.size();
        // Loops over every element in the list, not only the three rows, and passes each index as
        // its position.
        for (int i = 0; i < size; i++) {
            final DataItemElement element = elements.get(i);
            StatReporter.reportEvent("J_189", this, "package", String.valueOf(element.getId()),  i);
        }
    }
}
