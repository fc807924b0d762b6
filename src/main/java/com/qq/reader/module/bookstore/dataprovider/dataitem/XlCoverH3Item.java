/*
 * Builds a bookstore card showing three book covers from a DataItemBean and reports its
 * statistics. setData stores the bean and may shuffle its elements; canShow then binds the header
 * and the first bookCount elements into the containers cl_book1 to cl_book3, returning false when
 * there are too few elements or no Activity. Tapping a book routes its qurl and reports a click,
 * and expose reports the card and each of its first books. The special flag, fixed at
 * construction, wins over the two category checks when the title type code and the click and
 * exposure block codes are chosen.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.res.AppResources;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.builder.ChannelDataItemBuilder;
import com.qq.reader.module.bookstore.dataprovider.helper2.BookstoreViewUtils;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.module.bookstore.dataprovider.helper2.TagViewHelper;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

/**
 * 展示三本书封面的书城卡片
 */

public class XlCoverH3Item extends BaseDataItem<DataItemBean> {

    /**
     * Set once by the constructor; when true it selects the special code set, and the author line
     * is shown in place of prices even if the bean asks for prices.
     */
    private boolean special;

    /**
     * Used both as the minimum element count in canShow and as the number of slots bound, so the
     * layout needs a cl_bookN container for each index from 1 to this value.
     */
    private int bookCount = 3;

    public XlCoverH3Item(boolean special) {
        this.special = special;
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.bookstore_xlcover_h3;
    }

    @Override
    public void setData(DataItemBean data) {
        super.setData(data);
        // The shuffle runs once per setData, before canShow reads the list, so the books shown are
        // the first three after shuffling; beans for which isTypeOne is false keep their delivered
        // order.
        if (data != null && BookstoreViewUtils.isTypeOne(data.getBookSort())) {
            BookstoreViewUtils.shuffleElements(data.getElements());
        }
    }

    @Override
    public boolean canShow() throws Exception {
        // holder is not null-checked here, unlike XlCoverV3Item, so a missing reference or
        // an empty get() throws; the method is declared to throw Exception.
        final RecyclerViewHolder holder = this.holder.get();
        final List<DataItemElement> elements = data.getElements();
        // Extra elements beyond bookCount are ignored; with fewer, the else branch returns false
        // and no view is touched.
        if (elements != null && elements.size() >= bookCount) {
            final Activity activity = getActivity();
            // Returns before any binding, so the header and slots keep whatever they held before.
            if (activity == null) {
                return false;
            }
            //bind title
            View header = holder.getView(AppResources.ViewIds.base_list_header);
            TextView tvSubTitle = (TextView) holder.getView(AppResources.ViewIds.tv_subtitle_title);
            ImageView ivSubArrow = (ImageView) holder.getView(AppResources.ViewIds.tv_subtitle_img);
            View groupMore = holder.getView(AppResources.ViewIds.group_more);
            // Stays empty when the item is neither special nor in either category, and bindTitle
            // receives the empty code.
            String typeCode = "";
            if (special) {
                typeCode = "J_069";
            } else if (ChannelDataItemBuilder.isCategory1(data)) {
                typeCode = "J_042";
            } else if (ChannelDataItemBuilder.isCategory3(data)) {
                typeCode = "J_065";
            }
            TagViewHelper.bindTitle(typeCode, this, activity, header, tvSubTitle, ivSubArrow, groupMore, true);
            //bind book data
            for (int i = 0; i < bookCount; i++) {
                // The container id is found by name, e.g. i = 0 gives "cl_book1"; each
                // getChildView below looks up its view inside that container.
                int viewId = CommonUtility.getResIdByString("cl_book" + (i + 1), AppResources.ViewIds.class);
                final int pos = i;
                final DataItemElement element = elements.get(i);
                View tagContainer = holder.getChildView(AppResources.ViewIds.book_cover_tag, viewId);
                ImageView ctImg = (ImageView) holder.getChildView(AppResources.ViewIds.tv_tag_top, viewId);
                TextView ctText = (TextView) holder.getChildView(AppResources.ViewIds.tv_book_cover_tag, viewId);
                TextView scoreView = (TextView) holder.getChildView(AppResources.ViewIds.tv_score, viewId);
                TextView tvText1 = (TextView) holder.getChildView(AppResources.ViewIds.tv_text1, viewId);
                TextView tvText2 = (TextView) holder.getChildView(AppResources.ViewIds.tv_text2, viewId);
                // The corner tag needs both the bean flag and a non-empty label; only the text tag
                // is used, so the image tag is always hidden here.
                if (data.isIfShowCorner() && !TextUtils.isEmpty(element.getLable())) {
                    tagContainer.setVisibility(View.VISIBLE);
                    ctImg.setVisibility(View.GONE);
                    TagViewHelper.setTagText(ctText, element.getLable());
                } else {
                    tagContainer.setVisibility(View.GONE);
                }
                if (TagViewHelper.hasText(element.getScore())) {
                    scoreView.setVisibility(View.VISIBLE);
                    scoreView.setText(element.getScore());
                } else {
                    scoreView.setVisibility(View.GONE);
                }
                // Hiding the unused view in each branch matters because the holder's views keep
                // state from earlier binds.
                if (!special && data.isIfShowPrice()) {
                    if (!TextUtils.isEmpty(element.getOriginalPrice())) {
                        tvText1.setVisibility(View.VISIBLE);
                        tvText1.setText(element.getOriginalPrice());
                    } else {
                        tvText1.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(element.getDiscountPrice())) {
                        tvText2.setVisibility(View.VISIBLE);
                        tvText2.setText(element.getDiscountPrice());
                    } else {
                        tvText2.setVisibility(View.GONE);
                    }
                    // Flags are cleared before the strike-through is set conditionally, so a
                    // recycled view does not keep an earlier strike; this also clears
                    // anti-aliasing, which is set back only with the strike.
                    tvText1.getPaint().setFlags(0);
                    // For example, percent "80" strikes the original price and keeps the discount
                    // price; percent exactly "100" leaves it plain and hides the discount price
                    // even when it is non-empty; a null percent is not equal, so it strikes.
                    if (!"100".equals(element.getPercent())) {
                        tvText1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        tvText2.setVisibility(View.GONE);
                    }
                } else {
                    // Author mode: the second line is always hidden and the flags are cleared so
                    // the author text is never struck through.
                    tvText2.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(element.getAuthor())) {
                        tvText1.setVisibility(View.VISIBLE);
                        tvText1.setText(element.getAuthor());
                    } else {
                        tvText1.setVisibility(View.GONE);
                    }
                    tvText1.getPaint().setFlags(0);
                }
                ImageView coverImg = (ImageView) holder.getChildView(AppResources.ViewIds.iv_cover, viewId);
                // Only the first image entry is used, so each element needs a non-null image array
                // with at least one entry.
                ImageLoaderUtil.loadLocalStoreIcon(coverImg, element.getImg()[0]);

                TextView title = (TextView) holder.getChildView(AppResources.ViewIds.tv_title, viewId);
                title.setText(element.getTitle());

                // The lambda captures this pass's element, activity and pos, so a click reports
                // the index the book was bound at.
                holder.getView(viewId).setOnClickListener(view -> onBookClicked(element, activity, pos, view));
            }
        } else {
            //info not enough
            return false;
        }
        return true;
    }

    /**
     * Does nothing, neither routing nor reporting, unless the qurl passes UrlRouter.isQurl and the
     * activity is non-null; the report sends the element id under "bid" with the slot index.
     */
    private void onBookClicked(DataItemElement element, Activity activity, int pos, View view) {
        if (UrlRouter.isQurl(element.getQurl()) && activity != null) {
            UrlRouter.route(activity, element.getQurl());
            String statBlockCode = "";
            if (special) {
                statBlockCode = "J_068";
            } else if (ChannelDataItemBuilder.isCategory1(data)) {
                statBlockCode = "J_040";
            } else if (ChannelDataItemBuilder.isCategory3(data)) {
                statBlockCode = "J_064";
            }
            StatReporter.reportClick(statBlockCode, this,
                    "bid", String.valueOf(element.getId()), pos, "");
        }
    }

    @Override
    public void expose() {
        super.expose();
        // Exposure is skipped silently when no bean or element list is set; super.expose has
        // already run by then.
        if (data == null) {
            return;
        }
        List<DataItemElement> elements = data.getElements();
        if (elements == null) {
            return;
        }
        // The "more" report gets "J_041" only for category 1 and an empty code otherwise, whatever
        // the special flag.
        StatReporter.reportMore(ChannelDataItemBuilder.isCategory1(data)
                ? "J_041" : "", this);
        String blockCode = "";
        if (special) {
            blockCode = "J_066";
        } else if (ChannelDataItemBuilder.isCategory1(data)) {
            blockCode = "J_038";
        } else if (ChannelDataItemBuilder.isCategory3(data)) {
            blockCode = "J_062";
        }
        StatReporter.reportEvent(blockCode, this);
        // Bounded by both values, so a list of two reports indices 0 and 1 even though canShow
        // refuses to show fewer than three.
        for (int i = 0; i < bookCount && i < elements.size(); i++) {
            DataItemElement element = elements.get(i);
            String itemBlockCode = "";
            if (special) {
                itemBlockCode = "J_067";
            } else if (ChannelDataItemBuilder.isCategory1(data)) {
                itemBlockCode = "J_039";
            } else if (ChannelDataItemBuilder.isCategory3(data)) {
                itemBlockCode = "J_063";
            }
            StatReporter.reportEvent(itemBlockCode, this,
                    "bid", String.valueOf(element.getId()), i);
        }
    }

    @Override
    public long getTimestamp() {
        // The time is taken on each call, so every call returns a new value rather than a stored
        // one.
        return System.currentTimeMillis();
    }

    @Override
    public boolean isCollapsible() {
        // Always true for this card.
        return true;
    }
}
