/*
 * Binds an advert card of three slots, each with a title, text and cover image, from a
 * DataItemBean. setData stores the bean, keeps the article id from its stat params and may shuffle
 * its elements. canShow later puts the first three elements of that order into the three fixed
 * slots, and expose reports exposure for the same first three. canShow also caches the activity
 * that the cover click listeners route with, so a click only navigates after canShow has run.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.app.Activity;
import android.view.View;

import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.res.AppResources.LayoutIds;
import com.qq.reader.res.AppResources.ViewIds;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.builder.ChannelDataItemBuilder;
import com.qq.reader.module.bookstore.dataprovider.helper2.BookstoreViewUtils;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.view.CoverImageView;
import com.qq.reader.widget.ReaderTextView;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

/**
 * 广告样式 3 数据项，展示三个广告位。
 *
 */
public class AdvStyle3DataItem extends BaseDataItem<DataItemBean> {

    /**
     * Number of elements the card needs; canShow returns false below it, and expose reports at
     * most this many element events.
     */
    private int minItemCount = 3;

    private Activity activity;

    /**
     * Keeps its empty default when the bean carries no stat params.
     */
    private String articleId = "";

    @Override
    public int getLayoutId() {
        return LayoutIds.base_adv_style3_v1;
    }

    @Override
    public void setData(DataItemBean item) {
        super.setData(item);
        if (data.getStatParams() != null) {
            articleId = data.getStatParams().getArticleId();
        }
        // Shuffling here, before any binding, makes both the slots and the exposure loop follow
        // the shuffled order.
        if (item != null && BookstoreViewUtils.isTypeOne(item.getBookSort())) {
            BookstoreViewUtils.shuffleElements(item.getElements());
        }
    }

    @Override
    public boolean canShow() throws Exception {
        if (holder == null || data == null) {
            return false;
        }
        // Cached for the cover click listeners, which route through it.
        activity = getActivity();
        if (activity == null) {
            return false;
        }
        RecyclerViewHolder holder = this.holder.get();
        List<DataItemElement> elements = data.getElements();
        // Only the first three elements are bound, so a list of five shows elements 0 to 2 and
        // ignores the rest.
        if (elements == null || elements.size() < minItemCount) {
            return false;
        }

        // 列表
        ReaderTextView tvTitle1 = (ReaderTextView) holder.getView(ViewIds.tv_title1);
        ReaderTextView tvContent1 = (ReaderTextView) holder.getView(ViewIds.tv_content1);
        CoverImageView ivCover1 = (CoverImageView) holder.getView(ViewIds.iv_cover1);
        bindAdvItem(tvTitle1, tvContent1, ivCover1, elements.get(0));

        ReaderTextView tvTitle2 = (ReaderTextView) holder.getView(ViewIds.tv_title2);
        ReaderTextView tvContent2 = (ReaderTextView) holder.getView(ViewIds.tv_content2);
        CoverImageView ivCover2 = (CoverImageView) holder.getView(ViewIds.iv_cover2);
        bindAdvItem(tvTitle2, tvContent2, ivCover2, elements.get(1));

        ReaderTextView tvTitle3 = (ReaderTextView) holder.getView(ViewIds.tv_title3);
        ReaderTextView tvContent3 = (ReaderTextView) holder.getView(ViewIds.tv_content3);
        CoverImageView ivCover3 = (CoverImageView) holder.getView(ViewIds.iv_cover3);
        bindAdvItem(tvTitle3, tvContent3, ivCover3, elements.get(2));

        return true;
    }

    /**
     * Fills one slot. A null element leaves the slot's views as they were, and each null view is
     * skipped on its own.
     */
    private void bindAdvItem(ReaderTextView tvTitle, ReaderTextView tvContent, CoverImageView ivCover, final DataItemElement element) {
        if (element == null) {
            return;
        }
        if (tvTitle != null) {
            tvTitle.setText(element.getTitle());
        }
        if (tvContent != null) {
            tvContent.setText(element.getContent());
        }
        if (ivCover != null) {
            // Only the first image is used. With no images the cover is not reloaded, but the
            // click listener is still set.
            if (element.getImg() != null && element.getImg().length > 0) {
                ImageLoaderUtil.loadLocalStoreIcon(ivCover, element.getImg()[0]);
            }
            ivCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is reported only when navigation actually happens; it uses the
                    // item-level index, not the slot index.
                    if (UrlRouter.isQurl(element.getQurl()) && activity != null) {
                        UrlRouter.route(activity, element.getQurl());

                        // Outside category 2 the click is reported with an empty stat code.
                        String statCode = ChannelDataItemBuilder.isCategory2(data) ? "J_051" : "";
                        StatReporter.reportClick(statCode, AdvStyle3DataItem.this, "aid",  element.getId() + "", index, "");
                    }
                }
            });
        }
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
        // Outside category 2 both the card event and each element event go out with empty codes.
        // For example, with four elements expose sends one card event and three element events.
        String stat1 = "";
        if (ChannelDataItemBuilder.isCategory2(data)) {
            stat1 = "J_049";
        }
        StatReporter.reportEvent(stat1, this);
        String stat2 = "";
        if (ChannelDataItemBuilder.isCategory2(data)) {
            stat2 = "J_050";
        }
        for (int i = 0; i < minItemCount && i < elements.size(); i++) {
            StatReporter.reportEvent(stat2, this, "aid",  elements.get(i).getId() + "", index);
        }
    }

    /**
     * Returns the current time on every call rather than a stored value.
     */
    @Override
    public long getTimestamp() {
        return System.currentTimeMillis();
    }

}
