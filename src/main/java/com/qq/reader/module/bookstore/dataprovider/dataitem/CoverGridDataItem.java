/*
 * Binds a six-book cover grid card in which each cell shows a cover, a title, an optional corner
 * tag and either price lines or a heat text. setData shuffles the elements when the book sort
 * passes the type-one check. canShow requires at least six elements and an activity, binds the
 * header through TagViewHelper, then fills cells cover_book1 to cover_book6 and attaches click
 * handlers. Stat keys come from the category-one and category-three checks and stay empty for
 * other data. Clicks route and report, and expose reports the more entry, the header and the six
 * cells.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.qq.reader.common.utils.BookStoreEnum;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.builder.ChannelDataItemBuilder;
import com.qq.reader.module.bookstore.dataprovider.helper2.BookstoreViewUtils;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.module.bookstore.dataprovider.helper2.TagViewHelper;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.res.AppResources;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

/**
 * 大图封面卡片，展示 6 本书
 */
public class CoverGridDataItem extends BaseDataItem<DataItemBean> {

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.base_card_repeat_style2_v3;
    }

    @Override
    public void setData(DataItemBean data) {
        super.setData(data);

        if (data != null && BookstoreViewUtils.isTypeOne(data.getBookSort())) {
            BookstoreViewUtils.shuffleElements(data.getElements());
        }
    }

    @Override
    public boolean canShow() throws Exception {
        if (holder == null || data == null) {
            return false;
        }

        RecyclerViewHolder holder = this.holder.get();
        List<DataItemElement> items = data.getElements();
        // Fewer than six elements hides the card; exactly six are drawn and any extras are
        // ignored.
        if (items == null || items.size() < 6) {
            return false;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        // The group is set visible on every bind, so it shows even on a holder where it was hidden
        // before.
        Group group = holder.getView(AppResources.ViewIds.group);
        group.setVisibility(View.VISIBLE);
        String headerId = "";
        // Category one uses header key J_042 and category three uses J_065; any other data binds
        // the header with an empty key.
        if (ChannelDataItemBuilder.isCategory1(data)) {
            headerId = "J_042";
        } else if (ChannelDataItemBuilder.isCategory3(data)) {
            headerId = "J_065";
        }
        TagViewHelper.bindTitle(headerId, this, activity, holder.getView(AppResources.ViewIds.base_list_header),
                holder.getView(AppResources.ViewIds.tv_subtitle_title), holder.getView(AppResources.ViewIds.tv_subtitle_img),
                holder.getView(AppResources.ViewIds.group_more),
                true
        );

        for (int i = 0; i < 6; i++) {
            DataItemElement subItem = items.get(i);
            // Each cell is found by the name cover_book1 to cover_book6. Its inner views share the
            // same ids across cells and are reached through getChildView under that cell.
            int item = CommonUtility.getResIdByString("cover_book" + (i + 1), AppResources.ViewIds.class);
            ImageView icon = holder.getChildView(AppResources.ViewIds.iv_cover, item);
            TextView bookName = holder.getChildView(AppResources.ViewIds.tv_title, item);
            TextView bookDesc = holder.getChildView(AppResources.ViewIds.tv_content, item);
            TextView tag = holder.getChildView(AppResources.ViewIds.tv_book_cover_tag, item);
            TextView mDesc = holder.getChildView(AppResources.ViewIds.tv_desc, item);

            // The corner tag needs both the card-wide corner flag and a non-empty label; if either
            // is missing the tag is set GONE, so a recycled cell drops an old tag.
            if (((DataItemBean) data).isIfShowCorner() && !TextUtils.isEmpty(subItem.getLable())) {
                tag.setVisibility(View.VISIBLE);
                TagViewHelper.setTagText(tag, subItem.getLable());
            } else {
                tag.setVisibility(View.GONE);
            }

            // Loads the element's first image using the H2V3 setting.
            ImageLoaderUtil.loadBookStoreCover(icon, subItem.getImg()[0], BookStoreEnum.H2V3);
            bookName.setText(subItem.getTitle());
            // With prices on, bookDesc holds the original price and mDesc the discounted price;
            // each is hidden when its text is empty.
            if (((DataItemBean) data).isIfShowPrice()) {
                String originalPrice = subItem.getOriginalPrice();
                String discountPrice = subItem.getDiscountPrice();
                if (!TextUtils.isEmpty(originalPrice)) {
                    bookDesc.setText(originalPrice);
                    bookDesc.setVisibility(View.VISIBLE);
                } else {
                    bookDesc.setVisibility(View.GONE);
                }

                mDesc.setText(discountPrice);
                if (!TextUtils.isEmpty(discountPrice)) {
                    mDesc.setVisibility(View.VISIBLE);
                } else {
                    mDesc.setVisibility(View.GONE);
                }
                // Any percent other than the string "100", including null, counts as discounted,
                // and mDesc is shown again even if it was hidden above. For example, percent "80"
                // with an empty discount price leaves mDesc visible but blank.
                if (!"100".equals(subItem.getPercent())) {
                    // The strike flag is cleared below for undiscounted books, so a recycled view
                    // does not keep the strike-through.
                    bookDesc.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    mDesc.setVisibility(View.VISIBLE);
                } else {
                    // The discounted branch replaces all paint flags with anti-alias plus
                    // strike-through, while this branch clears only the strike bit and keeps the
                    // other flags.
                    bookDesc.getPaint().setFlags(bookDesc.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    mDesc.setVisibility(View.GONE);
                }
            } else {
                // Without prices, the title may take two lines and mDesc shows the heat text in
                // place of the price.
                bookName.setMaxLines(2);
                mDesc.setVisibility(View.VISIBLE);
                bookDesc.setVisibility(View.GONE);
                mDesc.setText(getHotText(subItem));
            }

            // The local copy lets the lambda capture this cell's position.
            int index = i;
            // The listener goes on the whole cell, not just the cover.
            holder.getView(item).setOnClickListener(v -> onItemClick(subItem, activity, index, v));
        }
        return true;
    }

    private void onItemClick(DataItemElement item, Activity activity, int pos, View v) {
        // The click is reported even when the qurl fails the check and nothing is routed.
        if (UrlRouter.isQurl(item.getQurl())) {
            UrlRouter.route(activity, item.getQurl());
        }

        // Category one reports J_040, category three reports J_064, and anything else reports an
        // empty key; the position is the cell index, 0 to 5.
        String key = "";
        if (ChannelDataItemBuilder.isCategory1(data)) {
            key = "J_040";
        } else if (ChannelDataItemBuilder.isCategory3(data)) {
            key = "J_064";
        }
        StatReporter.reportClick(key, this,
                "bid", item.getId() + "", pos, "");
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

        String searchResult = "";
        if (ChannelDataItemBuilder.isCategory1(data)) {
            searchResult = "J_041";
        }
        // The more entry is reported with J_041 only for category one; category three and other
        // data report it with an empty key.
        StatReporter.reportMore(searchResult, this);

        String headerId = "";
        if (ChannelDataItemBuilder.isCategory1(data)) {
            headerId = "J_038";
        } else if (ChannelDataItemBuilder.isCategory3(data)) {
            headerId = "J_062";
        }
        // Header exposure uses J_038 for category one and J_062 for category three.
        StatReporter.reportEvent(headerId, this);

        // Exposure covers only the six elements drawn, with the list index as position.
        for (int i = 0; i < Math.min(items.size(), 6); i++) {
            DataItemElement subItem = items.get(i);
            // The key is chosen per element but depends only on the card's category, so it is the
            // same for all six: J_039, J_063 or empty.
            String key = "";
            if (ChannelDataItemBuilder.isCategory1(data)) {
                key = "J_039";
            } else if (ChannelDataItemBuilder.isCategory3(data)) {
                key = "J_063";
            }
            StatReporter.reportEvent(key, this,
                    "bid", subItem.getId() + "", i);
        }
    }

    @Override
    public long getTimestamp() {
        // Returns the current clock on every call.
        return System.currentTimeMillis();
    }

    /**
     * Joins value and unit, so "120" and "k" give "120k". If either is empty it returns a single
     * space, so the heat line never gets empty text.
     */
    private String getHotText(DataItemElement item) {
        String hotValue = item.getHotValue();
        String hotUnit = item.getHotUnit();
        if (!TextUtils.isEmpty(hotUnit) && !TextUtils.isEmpty(hotValue)) {
            return hotValue + hotUnit;
        }
        return " ";
    }
}
