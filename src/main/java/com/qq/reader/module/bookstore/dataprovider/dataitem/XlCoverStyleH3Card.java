/*
 * Renders a card of six book elements laid out as two rows of three, each cell showing cover,
 * title, an optional corner tag, a score, and either the author or an original and discount price,
 * and reports exposure and click statistics for them. setData may reorder the elements first;
 * canShow then binds the header and all six cells through bindElement, which also attaches a click
 * listener leading to onElementClicked. canShow stores the activity in a field that click handling
 * reads later, so clicks only route after a canShow call that got past its checks. expose reports
 * the more entry, the card itself and up to six elements.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.audiobook.view.ViewHolder;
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

public class XlCoverStyleH3Card extends BaseDataItem<DataItemBean> {

    /**
     * Assigned in canShow from getActivity() and read in onElementClicked; while it is null,
     * clicks neither route nor report.
     */
    private Activity activity;

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.base_card_xlcover_style_h3_v2;
    }

    @Override
    public void setData(DataItemBean dataItemBean) {
        // The bean is passed to super even when null; only the shuffle is skipped in that case.
        super.setData(dataItemBean);
        // Shuffling is requested only when the bean's book sort passes isTypeOne, and it runs
        // before canShow and expose read the element list.
        if (dataItemBean != null && BookstoreViewUtils.isTypeOne(dataItemBean.getBookSort())) {
            BookstoreViewUtils.shuffleElements(dataItemBean.getElements());
        }
    }

    @Override
    public boolean canShow() throws Exception {
        // The holder is taken from a reference on every call rather than kept, so the views below
        // belong to whichever holder this item is currently bound to.
        RecyclerViewHolder holder = this.holder.get();
        List<DataItemElement> elements = ((DataItemBean) data).getElements();
        // Six is a hard minimum because both binding loops index elements 0 to 5 without further
        // checks; with five elements get(5) would throw, so the card is hidden instead. Elements
        // past the sixth are never shown.
        if (elements == null || elements.size() < 6) {
            return false;
        }
        // Stored in the field so the click listeners attached below can route with it later.
        activity = getActivity();
        if (activity == null) {
            return false;
        }
        View titleGroup = holder.getView(AppResources.ViewIds.base_list_header);
        TextView titleView = holder.getView(AppResources.ViewIds.tv_subtitle_title);
        ImageView iconView = holder.getView(AppResources.ViewIds.tv_subtitle_img);
        View moreView = holder.getView(AppResources.ViewIds.group_more);
        String pagerName = "";
        // The page name passed to bindTitle is chosen by the bean's category, 1 or 3, with the
        // initial value kept for any other category.
        if (ChannelDataItemBuilder.isCategory1(data)) {
            pagerName = "";
        } else if (ChannelDataItemBuilder.isCategory3(data)) {
            pagerName = "";
        }
        TagViewHelper.bindTitle(pagerName, this, activity, titleGroup, titleView, iconView, moreView, true);
        View xlCoverStyleH3V1 = holder.getView(AppResources.ViewIds.xlcover_style_h3_v1);
        // First row: element i is bound to the view whose id is looked up by the name "cl_book" +
        // (i + 1) inside the first container, so i = 0 gives cl_book1 and i = 2 gives cl_book3.
        for (int i = 0; i < 3; i++) {
            int resId = CommonUtility.getResIdByString("cl_book" + (i + 1), AppResources.ViewIds.class);
            ViewGroup cl_book = (ViewGroup) ViewHolder.findViewCached(xlCoverStyleH3V1, resId);
            DataItemElement element = elements.get(i);
            bindElement(cl_book, element, i);
        }
        ViewGroup xlcover_style_h3_v2 = (ViewGroup) holder.getView(AppResources.ViewIds.xlcover_style_h3_v2);
        // The second row's top padding view is set to GONE on every bind.
        ViewHolder.findViewCached(xlcover_style_h3_v2, AppResources.ViewIds.h3_top_padding).setVisibility(View.GONE);
        // the second row reuses the ids cl_book1..cl_book3
        for (int i = 3; i < 6; i++) {
            // Worked example: i = 3 gives cl_book1 and i = 5 gives cl_book3 inside the second
            // container, while the position passed on stays 3 to 5, so click statistics use the
            // element's index in the whole list.
            int resId = CommonUtility.getResIdByString("cl_book" + (i - 2), AppResources.ViewIds.class);
            ViewGroup cl_book = (ViewGroup) ViewHolder.findViewCached(xlcover_style_h3_v2, resId);
            DataItemElement element = elements.get(i);
            bindElement(cl_book, element, i);
        }
        return true;
    }

    /**
     * Here holder is a single cell view, not the recycler holder. Every branch sets visibility in
     * both directions and strike-through is set or cleared explicitly, because a cell may still
     * carry state from an earlier bind.
     */
    private void bindElement(View holder, final DataItemElement element, final int position) {
        View bookCoverTag = ViewHolder.findViewCached(holder, AppResources.ViewIds.book_cover_tag);
        ImageView tvTagTop = ViewHolder.findViewCached(holder, AppResources.ViewIds.tv_tag_top);
        TextView tvBookCoverTag = ViewHolder.findViewCached(holder, AppResources.ViewIds.tv_book_cover_tag);
        TextView tvScore = ViewHolder.findViewCached(holder, AppResources.ViewIds.tv_score);
        TextView priceOld = ViewHolder.findViewCached(holder, AppResources.ViewIds.tv_text1);
        TextView priceNew = ViewHolder.findViewCached(holder, AppResources.ViewIds.tv_text2);
        // The corner tag appears only when the bean enables corners and the element has a
        // non-empty label; the tag text view is then shown and the top tag image hidden.
        if (data.isIfShowCorner() && !TextUtils.isEmpty(element.getLable())) {
            bookCoverTag.setVisibility(View.VISIBLE);
            tvTagTop.setVisibility(View.GONE);
            TagViewHelper.setTagText(tvBookCoverTag, element.getLable());
        } else {
            bookCoverTag.setVisibility(View.GONE);
        }
        // With prices off, the original price view tv_text1 shows the author instead, so any
        // strike-through left from an earlier price bind has to be removed.
        if (!data.isIfShowPrice()) {
            //不需要显示价格
            priceNew.setVisibility(View.GONE);
            priceOld.getPaint().setFlags(priceOld.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            if(!TextUtils.isEmpty(element.getAuthor())) {
                priceOld.setVisibility(View.VISIBLE);
                priceOld.setText(element.getAuthor());
            } else {
                priceOld.setVisibility(View.GONE);
            }
        } else {
            // Each price view is shown only when its own text is non-empty, so a cell can show one
            // price, both prices or neither.
            if (!TextUtils.isEmpty(element.getOriginalPrice())) {
                priceOld.setVisibility(View.VISIBLE);
                priceOld.setText(element.getOriginalPrice());
            } else {
                priceOld.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(element.getDiscountPrice())) {
                priceNew.setVisibility(View.VISIBLE);
                priceNew.setText(element.getDiscountPrice());
            } else {
                priceNew.setVisibility(View.GONE);
            }
            // Any percent other than the exact string "100", null included, strikes through the
            // original price. setFlags here replaces the paint's whole flag set with anti-alias
            // plus strike-through. For "100" the strike-through is cleared and the discount price
            // is hidden, leaving only the original price.
            if (!"100".equals(element.getPercent())) {
                priceOld.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                priceOld.getPaint().setFlags(priceOld.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                priceNew.setVisibility(View.GONE);
            }
        }
        if (data.isIfShowCorner() && !TextUtils.isEmpty(element.getLable())) {
            bookCoverTag.setVisibility(View.VISIBLE);
            tvTagTop.setVisibility(View.GONE);
            TagViewHelper.setTagText(tvBookCoverTag, element.getLable());
        } else {
            bookCoverTag.setVisibility(View.GONE);
        }
        // hasText decides whether the score view shows; otherwise it is hidden so an earlier score
        // does not remain.
        if (TagViewHelper.hasText(element.getScore())) {
            tvScore.setVisibility(View.VISIBLE);
            tvScore.setText(element.getScore());
        } else {
            tvScore.setVisibility(View.GONE);
        }
        ImageView iv_cover = ViewHolder.findViewCached(holder, AppResources.ViewIds.iv_cover);
        // Only the first entry of getImg() is used, so the element must carry at least one image
        // entry.
        ImageLoaderUtil.loadBookStoreCover(iv_cover, element.getImg()[0], BookStoreEnum.H3);
        TextView tv_title = ViewHolder.findViewCached(holder, AppResources.ViewIds.tv_title);
        tv_title.setText(element.getTitle());
        // The lambda captures this element and its overall position; any later bind of the same
        // cell replaces the listener.
        holder.setOnClickListener(v -> {
            onElementClicked(element, position, v);
        });
    }

    private void onElementClicked(DataItemElement element, int position, View v) {
        // Routing happens only for strings that isQurl accepts and only while an activity is
        // stored; the click statistic is reported after routing, so clicks that do not route
        // report nothing.
        if (UrlRouter.isQurl(element.getQurl())) {
            if (activity != null) {
                UrlRouter.route(activity, element.getQurl());
                String pagerName = "";
                if (ChannelDataItemBuilder.isCategory1(data)) {
                    pagerName = "";
                } else if (ChannelDataItemBuilder.isCategory3(data)) {
                    pagerName = "";
                }
                // The element id is turned into a string by concatenation, so a null id is
                // reported as the text "null".
                StatReporter.reportClick(pagerName, this, "",
                        element.getId() + "", position, "");
            }
        }
    }

    @Override
    public void expose() {
        // super.expose() runs first, even when the null checks below return early.
        super.expose();
        if (data == null) {
            return;
        }
        // Unlike canShow, this does not require six elements; a list of any size is accepted.
        List<DataItemElement> elements = ((DataItemBean) data).getElements();
        if (elements == null) {
            return;
        }
        String morePageId = "";
        if (ChannelDataItemBuilder.isCategory1(data)) {
            morePageId = "";
        }
        // The more entry and the card itself are reported once per expose call, before any
        // element.
        StatReporter.reportMore(morePageId, this);
        String pageId = "";
        if (ChannelDataItemBuilder.isCategory1(data)) {
            pageId = "";
        } else if (ChannelDataItemBuilder.isCategory3(data)) {
            pageId = "";
        }
        StatReporter.reportEvent(pageId, this);
        // The loop stops at whichever is smaller, six or the list size; with four elements it
        // reports positions 0 to 3, and with ten it reports 0 to 5, matching the cells canShow
        // fills.
        for (int i = 0; i < 6; i++) {
            if (i >= elements.size()) {
                break;
            }
            DataItemElement element = elements.get(i);
            String itemPageId = "";
            if (ChannelDataItemBuilder.isCategory1(data)) {
                itemPageId = "";
            } else if (ChannelDataItemBuilder.isCategory3(data)) {
                itemPageId = "";
            }
            StatReporter.reportEvent(itemPageId, this, "",
                    element.getId() + "", i);
        }
    }

    @Override
    public long getTimestamp() {
        // A new value is returned on every call, so two calls never give the same timestamp for
        // certain.
        return System.currentTimeMillis();
    }

}
