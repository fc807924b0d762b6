/*
 * Binds an advertisement card of two to four elements, each with a cover image, a title and
 * optional content text, into a recycled view holder. setData stores the data, records the article
 * id from the stat params and shuffles the elements when the book sort passes the type-one check.
 * canShow then checks the holder, the activity and the element count, fills the slots and attaches
 * click handlers. Clicks route through the element's qurl and report a click. expose reports one
 * card event plus one event per bound element. The category-two check picks the stat keys, which
 * stay empty otherwise.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.builder.ChannelDataItemBuilder;
import com.qq.reader.module.bookstore.dataprovider.helper2.BookstoreViewUtils;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.res.AppResources;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

public class AdvStyle5DataItem extends BaseDataItem<DataItemBean> {

    /**
     * Filled from the stat params in setData; it stays empty when the data carries none.
     */
    private String articleId = "";
    /**
     * Number of slots in the layout; it caps both the binding in canShow and the per-element
     * exposure in expose.
     */
    private int itemCount = 4;

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.base_adv_style5_v1;
    }

    @Override
    public void setData(DataItemBean data) {
        super.setData(data);
        if (this.data.getStatParams() != null) {
            articleId = this.data.getStatParams().getArticleId();
        }
        // Shuffling happens here, before canShow and expose read the element list.
        if (data != null && BookstoreViewUtils.isTypeOne(data.getBookSort())) {
            BookstoreViewUtils.shuffleElements(data.getElements());
        }
    }

    @Override
    public boolean canShow() throws Exception {
        if (holder == null || data == null) {
            return false;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        RecyclerViewHolder holder = this.holder.get();
        List<DataItemElement> items = data.getElements();
        // Fewer than two elements hides the whole card by returning false.
        if (items == null || items.size() < 2) {
            return false;
        }

        // Slots three and four show only when exactly four elements arrive; with two, three or
        // five elements they are set GONE. For example, with three elements slots three and four
        // are hidden, and the loop still binds the third element into the hidden slot.
        if (items.size() == itemCount) {
            holder.getView(AppResources.ViewIds.tv_title3).setVisibility(View.VISIBLE);
            holder.getView(AppResources.ViewIds.tv_content3).setVisibility(View.VISIBLE);
            holder.getView(AppResources.ViewIds.iv_cover3).setVisibility(View.VISIBLE);
            holder.getView(AppResources.ViewIds.tv_title4).setVisibility(View.VISIBLE);
            holder.getView(AppResources.ViewIds.tv_content4).setVisibility(View.VISIBLE);
            holder.getView(AppResources.ViewIds.iv_cover4).setVisibility(View.VISIBLE);
        } else {
            holder.getView(AppResources.ViewIds.tv_title3).setVisibility(View.GONE);
            holder.getView(AppResources.ViewIds.tv_content3).setVisibility(View.GONE);
            holder.getView(AppResources.ViewIds.iv_cover3).setVisibility(View.GONE);
            holder.getView(AppResources.ViewIds.tv_title4).setVisibility(View.GONE);
            holder.getView(AppResources.ViewIds.tv_content4).setVisibility(View.GONE);
            holder.getView(AppResources.ViewIds.iv_cover4).setVisibility(View.GONE);
        }

        // The number of slots bound is the smaller of itemCount and the list size: five elements
        // bind four, two bind two.
        for (int i = 0; i < itemCount && i < items.size(); i++) {
            DataItemElement subItem = items.get(i);
            // Slot views are looked up by the names tv_title1 to tv_title4, and likewise for
            // content and cover, so the layout ids must keep this numbering.
            TextView title = (TextView) holder.getView(CommonUtility.getResIdByString("tv_title" + (i + 1), AppResources.ViewIds.class));
            TextView content = (TextView) holder
                    .getView(CommonUtility.getResIdByString("tv_content" + (i + 1), AppResources.ViewIds.class));
            int iconId = CommonUtility.getResIdByString("iv_cover" + (i + 1), AppResources.ViewIds.class);
            ImageView icon = holder.getView(iconId);
            // Takes the first image; an empty image array loads none, so no earlier image stays.
            ImageLoaderUtil.loadLocalStoreIcon(icon, subItem.getImg().length > 0 ? subItem.getImg()[0] : null);
            title.setText(subItem.getTitle());
            if (TextUtils.isEmpty(subItem.getContent())) {
                // Content hidden here is shown again below, matching its title, once a later
                // element on a recycled holder has non-empty content.
                content.setVisibility(View.GONE);
            } else {
                // Content follows its title's visibility, so in a hidden slot three or four it
                // stays hidden too.
                content.setVisibility(title.getVisibility());
                content.setText(subItem.getContent());
            }
            // Copied to a local so the lambda captures this slot's index rather than the loop
            // variable.
            int pos = i;
            // Only the cover image gets a listener here; the title and content text are not made
            // clickable.
            holder.getView(iconId).setOnClickListener(v -> onItemClick(subItem, activity, pos, v));
        }
        return true;
    }

    private void onItemClick(DataItemElement item, Activity activity, int pos, View v) {
        // Both a valid qurl and a live activity are needed; otherwise nothing is routed or
        // reported.
        if (UrlRouter.isQurl(item.getQurl()) && activity != null) {
            UrlRouter.route(activity, item.getQurl());
            String key = "";
            // The J_051 key applies only to category-two data; other cards report with an empty
            // key.
            if (ChannelDataItemBuilder.isCategory2(data)) {
                key = "J_051";
            }
            StatReporter.reportClick(key, this,
                    "aid", item.getId() + "", pos, "");
        }
    }

    @Override
    public void expose() {
        super.expose();
        if (data == null) {
            return;
        }
        List<DataItemElement> items = data.getElements();
        if (items == null) {
            return;
        }

        String key = "";
        if (ChannelDataItemBuilder.isCategory2(data)) {
            key = "J_049";
        }
        // Card-level exposure goes out once, before the per-element events.
        StatReporter.reportEvent(key, this);

        key = "";
        if (ChannelDataItemBuilder.isCategory2(data)) {
            key = "J_050";
        }
        // Reports at most four elements, each with its id as aid. The position passed is the
        // inherited index, which is the same for every element, not the loop counter.
        for (int i = 0; i < itemCount && i < items.size(); i++) {
            DataItemElement item = items.get(i);
            StatReporter.reportEvent(key, this,
                    "aid", item.getId() + "", index);
        }
    }

    @Override
    public long getTimestamp() {
        // Returns the current clock on every call, so each read gives a new value.
        return System.currentTimeMillis();
    }
}
