/*
 * Binds a hot book list card: a titled header and up to three list rows filled from the first
 * elements of a DataItemBean. canShow caches the activity, binds the header, fills or hides each
 * row, and sets dividers so that none shows under the last visible row. Row clicks route through
 * the cached activity and report the element's id. expose reports the more-link when present, then
 * the card, then each element.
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
import com.qq.reader.module.feed.card.view.BookStoreFeedHotBooklistView;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

/**
 * 火热书单
 *
 */
public class HotBookListDataItem extends BaseDataItem<DataItemBean> {

    /**
     * Cached by canShow for the row click listeners, which do nothing while it is null.
     */
    private Activity activity;

    @Override
    public int getLayoutId() {
        return LayoutIds.concept_hotbooklist_corner_forchannel;
    }

    @Override
    public boolean canShow() throws Exception {
        // Unlike other items, holder and data are not null-checked here before use.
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
            // The header's more-link reports with stat code J_197.
            ItemViewBinder.bindTitle("J_197", this, activity, headerInfo, textView, tvType, groupMore, true);

            BookStoreFeedHotBooklistView item0 = (BookStoreFeedHotBooklistView)holder.getView(ViewIds.bookcollectlist_item0);
            bindHotBookItem(item0, elements.get(0));
            // Turned on first, and switched off below if this row ends up as the last visible one.
            item0.setDividerVisible(true);

            BookStoreFeedHotBooklistView item1 = (BookStoreFeedHotBooklistView)holder.getView(ViewIds.bookcollectlist_item1);
            if (size > 1) {
                item1.setVisibility(View.VISIBLE);
                item1.setDividerVisible(true);
                bindHotBookItem(item1, elements.get(1));
            } else {
                item0.setDividerVisible(false);
                item1.setVisibility(View.GONE);
                item1.setDividerVisible(false);
            }

            BookStoreFeedHotBooklistView item2 = (BookStoreFeedHotBooklistView)holder.getView(ViewIds.bookcollectlist_item2);
            // For example, with two elements item0 and item1 both get dividers, and item1's is
            // then cleared here because item2 is hidden. With one element only item0 shows, and it
            // has no divider.
            if (size > 2) {
                item2.setVisibility(View.VISIBLE);
                bindHotBookItem(item2, elements.get(2));
            } else {
                item1.setDividerVisible(false);
                item2.setVisibility(View.GONE);
            }
            item2.setDividerVisible(false);//无论多少本,最后一个必须去掉分割线
        }

        return true;
    }

    /**
     * No row position is kept, so the click report carries only the topic id.
     */
    private void bindHotBookItem(final BookStoreFeedHotBooklistView item, final DataItemElement element){
        item.setBookCollectListItemData(element);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    openItemUrl(element);
                    reportItemClick(element);
                }
            }
        });
    }

    /**
     * Links that are not qurls are not routed, yet the caller still reports the click.
     */
    private void openItemUrl(final DataItemElement element) {
        if (UrlRouter.isQurl(element.getQurl())){
            UrlRouter.route(activity, element.getQurl());
        }
    }


    private void reportItemClick(DataItemElement element){
        StatReporter.reportClick("J_195", this, "topicId", String.valueOf(element.getId()), "");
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
        //上报更多
        if (data.getMore() != null){
            StatReporter.reportMore("J_196", this);
        }
        //上报曝光
        StatReporter.reportEvent("J_193", this);
        int size = elements.size();

        // Every element in the list gets an exposure event, including any beyond the three rows,
        // and no index is passed.
        for (int i = 0; i < size; i++) {
            final DataItemElement element = elements.get(i);
            StatReporter.reportEvent("J_194", this, "topicId", String.valueOf(element.getId()));
        }
    }
}
