/*
 * Binds a book cover list card of three to six slots. Each slot shows a book's cover, corner tag,
 * hot score, title, description, author, and either its price or its category and word count. The
 * constructor fixes the slot count, setData shuffles the elements, and canShow fills the first
 * slots in that order. canShow looks up each slot's layout by the resource names mcover_content1
 * to mcover_content6 and hides the slots left over. The stat codes for clicks, the more-link and
 * exposure depend on whether ChannelDataItemBuilder puts the bean in category 1 or category 3, and
 * are empty strings otherwise.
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
import com.qq.reader.res.AppResources.LayoutIds;
import com.qq.reader.res.AppResources.ViewIds;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.builder.ChannelDataItemBuilder;
import com.qq.reader.module.bookstore.dataprovider.helper2.ItemViewBinder;
import com.qq.reader.module.bookstore.dataprovider.helper2.TagViewHelper;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

/**
 * 书城封面列表卡片，最多展示 6 本书。
 */
public class XlCoverDataItem extends BaseDataItem<DataItemBean> {

    /**
     * Requested number of slots. canShow refuses the card when this is below 3, and at most 6
     * slots are rendered.
     */
    private int itemCount;

    public XlCoverDataItem(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.bookstore_xlcover_vn;
    }

    @Override
    public void setData(DataItemBean item) {
        super.setData(item);
        if (item != null) {
            // The shuffle happens once per setData, so canShow and expose both see the same order.
            TagViewHelper.shuffleElements(item.getElements());
        }
    }

    @Override
    public boolean canShow() throws Exception {
        if (holder == null || data == null) {
            return false;
        }
        RecyclerViewHolder holder = this.holder.get();
        List<DataItemElement> elements = data.getElements();
        // Both the element list and the requested slot count must reach three. For example,
        // itemCount 5 with two elements is not shown.
        if (elements == null || elements.size() < 3 || itemCount < 3) {
            return false;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        // 标题栏
        View headerInfo = holder.getView(ViewIds.base_list_header);
        TextView textView = (TextView) holder.getView(ViewIds.tv_subtitle_title);
        ImageView tvType = (ImageView) holder.getView(ViewIds.tv_subtitle_img);
        View groupMore = holder.getView(ViewIds.group_more);
        // Category 1 gives J_042, category 3 gives J_065, and any other bean gets an empty code.
        final String moreStatCode = ChannelDataItemBuilder.isCategory1(data) ? "J_042"
                : (ChannelDataItemBuilder.isCategory3(data) ? "J_065" : "");
        ItemViewBinder.bindTitle(moreStatCode, this, activity, headerInfo, textView, tvType, groupMore, true);

        // 列表
        int size = Math.min(itemCount > 6 ? 6 : itemCount, elements.size());
        for (int i = 0; i < size; i++) {
            final DataItemElement element = elements.get(i);
            final int elementPosition = i;

            // The slot id is resolved by name through CommonUtility, so slot 0 looks up
            // mcover_content1 and slot 5 looks up mcover_content6.
            int contentId = CommonUtility.getResIdByString("mcover_content" + (i + 1), ViewIds.class);
            View contentLayout = holder.getView(contentId);
            // Made visible explicitly, because the loop after this one hides unused slots in the
            // same holder.
            contentLayout.setVisibility(View.VISIBLE);
            ImageView cover = (ImageView) holder.getChildView(ViewIds.iv_cover, contentId);

            View tag = (View) holder.getChildView(ViewIds.book_cover_tag, contentId);
            ImageView tagImg = (ImageView) holder.getChildView(ViewIds.img_book_cover_tag, contentId);
            TextView tagText = (TextView) holder.getChildView(ViewIds.tv_book_cover_tag, contentId);

            TextView bookScore = (TextView) holder.getChildView(ViewIds.tv_score, contentId);
            TextView bookScoreUnit = (TextView) holder.getChildView(ViewIds.tv_score_unit, contentId);
            TextView name = (TextView) holder.getChildView(ViewIds.tv_title, contentId);
            TextView desc = (TextView) holder.getChildView(ViewIds.tv_content, contentId);
            TextView author = (TextView) holder.getChildView(ViewIds.tv_author, contentId);
            View tagsLayout = holder.getChildView(ViewIds.cl_tags, contentId);
            TextView bookType = (TextView) holder.getChildView(ViewIds.tv_tag1, contentId);
            TextView bookWordCount = (TextView) holder.getChildView(ViewIds.tv_tag2, contentId);
            TextView bookTag = (TextView) holder.getChildView(ViewIds.tv_tag, contentId);
            View priceLayout = holder.getChildView(ViewIds.bookinfo_price, contentId);
            TextView oldPriceText = (TextView) holder.getChildView(ViewIds.origin_price, contentId);
            TextView nowPriceText = (TextView) holder.getChildView(ViewIds.discount_price, contentId);
            TextView newBookdesc = (TextView) holder.getChildView(ViewIds.tv_desc, contentId);
            // The intro is card-level, so every slot shows the same text. When it is present the
            // book description is cut to two lines; otherwise three are allowed.
            if (!TextUtils.isEmpty(getData().getIntro())) {
                newBookdesc.setVisibility(View.VISIBLE);
                newBookdesc.setText(getData().getIntro());
                desc.setMaxLines(2);
            } else {
                newBookdesc.setVisibility(View.GONE);
                desc.setMaxLines(3);
            }

            // Only the element's first image is loaded into the cover.
            ImageLoaderUtil.loadLocalStoreIcon(cover, element.getImg()[0]);

            // The corner tag needs both the card's show-corner flag and a non-empty label. Its
            // image part is always hidden, and only the text is set.
            if (data.isIfShowCorner() && !TextUtils.isEmpty(element.getLable())) {
                tag.setVisibility(View.VISIBLE);
                tagImg.setVisibility(View.GONE);
                TagViewHelper.setTagText(tagText, element.getLable());
            } else {
                tag.setVisibility(View.GONE);
            }

            // The unit is shown only beside a score; without a hot value both are hidden.
            if (TagViewHelper.hasText(element.getHotValue())) {
                bookScore.setVisibility(View.VISIBLE);
                bookScore.setText(element.getHotValue());
                if (!TextUtils.isEmpty(element.getHotUnit())) {
                    bookScoreUnit.setVisibility(View.VISIBLE);
                    bookScoreUnit.setText(element.getHotUnit());
                } else {
                    bookScoreUnit.setVisibility(View.GONE);
                }
            } else {
                bookScore.setVisibility(View.GONE);
                bookScoreUnit.setVisibility(View.GONE);
            }

            name.setText(element.getTitle());
            desc.setText(element.getContent());
            author.setText(element.getAuthor());

            // The price row and the tags row exclude each other, and the card-level price flag
            // picks one for all slots.
            if (data.isIfShowPrice()) {
                tagsLayout.setVisibility(View.GONE);
                priceLayout.setVisibility(View.VISIBLE);

                String originalPrice = element.getOriginalPrice();
                String discountPrice = element.getDiscountPrice();
                if (!TextUtils.isEmpty(originalPrice)) {
                    oldPriceText.setText(originalPrice);
                    oldPriceText.setVisibility(View.VISIBLE);
                } else {
                    oldPriceText.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(discountPrice)) {
                    nowPriceText.setText(discountPrice);
                    nowPriceText.setVisibility(View.VISIBLE);
                } else {
                    nowPriceText.setVisibility(View.GONE);
                }

                // Clearing the paint flags first drops any strike-through left on this view by an
                // earlier binding.
                oldPriceText.getPaint().setFlags(0);
                // A percent of exactly "100" means no discount: the original price stays unstruck
                // and the discounted price is hidden. Any other value, including null, strikes the
                // old price and leaves the new price as set above (shown when it has text).
                if (!"100".equals(element.getPercent())) {
                    oldPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    nowPriceText.setVisibility(View.GONE);
                }

            } else {
                priceLayout.setVisibility(View.GONE);
                tagsLayout.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(element.getCategory())) {
                    // Only a category with exactly two comma-separated parts shows its second
                    // part. "a,b" shows b, while "a" or "a,b,c" hides the type.
                    String[] cateOrYueDu = element.getCategory().split(",");
                    if (cateOrYueDu.length == 2 && !TextUtils.isEmpty(cateOrYueDu[1])) {
                        bookType.setVisibility(View.VISIBLE);
                        bookType.setText(cateOrYueDu[1]);
                    } else {
                        bookType.setVisibility(View.GONE);
                    }
                } else {
                    bookType.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(element.getWordCount())) {
                    bookWordCount.setVisibility(View.VISIBLE);
                    bookWordCount.setText(element.getWordCount());
                } else {
                    bookWordCount.setVisibility(View.GONE);
                }
            }

            // The label is handled outside the price branch, so it is shown or hidden in both
            // modes.
            if (!TextUtils.isEmpty(element.getLabelName())) {
                bookTag.setVisibility(View.VISIBLE);
                bookTag.setText(element.getLabelName());
            } else {
                bookTag.setVisibility(View.GONE);
            }

            // The listener captures this slot's element and index; the index becomes the position
            // in the click report.
            holder.getView(contentId).setOnClickListener(v -> onElementClick(element, activity, elementPosition, v));
        }
        // Slots left without an element (fewer elements than itemCount) are hidden, so a recycled
        // holder shows no book of another card.
        for (int i = size; i < Math.min(itemCount, 6); i++) {
            holder.getView(CommonUtility.getResIdByString("mcover_content" + (i + 1), ViewIds.class)).setVisibility(View.GONE);
        }

        return true;
    }

    /**
     * Routes first when the link is a qurl, then reports the click in every case. The code is
     * J_040 for category 1, J_064 for category 3, and empty otherwise.
     */
    private void onElementClick(DataItemElement element, Activity activity, int position, View itemView) {
        if (UrlRouter.isQurl(element.getQurl())) {
            UrlRouter.route(activity, element.getQurl());
        }
        String stat = "";
        if (ChannelDataItemBuilder.isCategory1(data)) {
            stat = "J_040";
        } else if (ChannelDataItemBuilder.isCategory3(data)) {
            stat = "J_064";
        }
        StatReporter.reportClick(stat, this, "bid", String.valueOf(element.getId()), position, "");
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

        // The more-link event is sent on every exposure, with J_041 only in category 1 and an
        // empty code otherwise.
        String statCode = ChannelDataItemBuilder.isCategory1(data) ? "J_041" : "";
        StatReporter.reportMore(statCode, this);

        String statCode2 = "";
        if (ChannelDataItemBuilder.isCategory1(data)) {
            statCode2 = "J_038";
        } else if (ChannelDataItemBuilder.isCategory3(data)) {
            statCode2 = "J_062";
        }
        StatReporter.reportEvent(statCode2, this);
        String statCode3 = "";
        // Uses the same cap as rendering so exposure is reported for exactly the rendered slots.
        // The count is also limited to the number of elements available.
        int size = Math.min(itemCount > 6 ? 6 : itemCount, elements.size());
        for (int i = 0; i < size; i++) {
            DataItemElement element = elements.get(i);
            // The code is reassigned on each pass, but it is the same for every element of one
            // bean.
            if (ChannelDataItemBuilder.isCategory1(data)) {
                statCode3 = "J_039";
            } else if (ChannelDataItemBuilder.isCategory3(data)) {
                statCode3 = "J_063";
            }
            StatReporter.reportEvent(statCode3, this, "bid", String.valueOf(element.getId()), i);
        }
    }

    /**
     * Returns the current time on each call rather than a stored value.
     */
    @Override
    public long getTimestamp() {
        return System.currentTimeMillis();
    }

    @Override
    public boolean isCollapsible() {
        return true;
    }
}
