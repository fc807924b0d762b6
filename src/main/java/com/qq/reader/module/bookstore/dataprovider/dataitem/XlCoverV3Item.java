/*
 * Builds a bookstore card showing three detailed book rows from a DataItemBean and reports its
 * statistics. setData stores the bean and may shuffle its elements; canShow binds the header, then
 * for each of the first three elements binds cover, corner tag, hot value, title, content, author,
 * custom label and one of three footers chosen by bean flags: shelf button with tags, prices, or
 * tags only. bindShelfButtons rebinds just the shelf buttons when the rest of the card is already
 * bound. Clicks route the qurl and report, and expose reports the card and its books. The special
 * flag wins over the two category checks when the title type code and the click and exposure block
 * codes are chosen.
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
 * 展示三本书详情的书城卡片
 */

public class XlCoverV3Item extends BaseDataItem<DataItemBean> {

    /**
     * Set once by the constructor; it changes only which type and block codes are chosen, not
     * which views are shown.
     */
    private boolean special;

    public XlCoverV3Item(boolean special) {
        this.special = special;
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.bookstore_xlcover_v3;
    }

    @Override
    public void setData(DataItemBean data) {
        super.setData(data);
        // The shuffle happens before canShow or bindShelfButtons read the list, so both use the
        // same shuffled first three elements.
        if (data != null && BookstoreViewUtils.isTypeOne(data.getBookSort())) {
            BookstoreViewUtils.shuffleElements(data.getElements());
        }
    }

    @Override
    public boolean canShow() throws Exception {
        // Returns false before any view is touched when there is no holder reference or bean.
        if (holder == null || data == null) {
            return false;
        }
        final RecyclerViewHolder holder = this.holder.get();
        final List<DataItemElement> elements = data.getElements();
        // Three is fixed here and in the loops below; any elements past the third are ignored.
        if (elements != null && elements.size() >= 3) {
            final Activity activity = getActivity();
            if (activity == null) {
                return false;
            }
            //bind title
            View header = holder.getView(AppResources.ViewIds.base_list_header);
            TextView tvSubTitle = (TextView) holder.getView(AppResources.ViewIds.tv_subtitle_title);
            ImageView ivSubArrow = (ImageView) holder.getView(AppResources.ViewIds.tv_subtitle_img);
            View groupMore = holder.getView(AppResources.ViewIds.group_more);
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
            for (int i = 0; i < 3; i++) {
                final DataItemElement element = elements.get(i);
                final int pos = i;
                // The row container is found by name, e.g. i = 2 gives "mcover_content3"; every
                // child lookup below is scoped to that row.
                int viewId = CommonUtility.getResIdByString("mcover_content" + (i + 1), AppResources.ViewIds.class);
                ImageView imageView = (ImageView) holder.getChildView(AppResources.ViewIds.iv_cover, viewId);//封面
                View ctContainer = holder.getChildView(AppResources.ViewIds.book_cover_tag, viewId);//封面角标
                ImageView ctImg = (ImageView) holder.getChildView(AppResources.ViewIds.img_book_cover_tag, viewId);//图片角标
                TextView ctText = (TextView) holder.getChildView(AppResources.ViewIds.tv_book_cover_tag, viewId);//文字角标
                TextView scoreView = (TextView) holder.getChildView(AppResources.ViewIds.tv_score, viewId);//评分or热度值
                TextView scoreUnit = (TextView) holder.getChildView(AppResources.ViewIds.tv_score_unit, viewId);//热度值单位
                TextView title = (TextView) holder.getChildView(AppResources.ViewIds.tv_title, viewId);//标题
                TextView content = (TextView) holder.getChildView(AppResources.ViewIds.tv_content, viewId);//内容
                TextView author = (TextView) holder.getChildView(AppResources.ViewIds.tv_author, viewId);//作者
                View tagArea = holder.getChildView(AppResources.ViewIds.cl_tags, viewId);//标签容器
                TextView tag1 = (TextView) holder.getChildView(AppResources.ViewIds.tv_tag1, viewId);//标签1（一般为分类）
                TextView tag2 = (TextView) holder.getChildView(AppResources.ViewIds.tv_tag2, viewId);//标签2（一般为字数）
                TextView labelTv = (TextView) holder.getChildView(AppResources.ViewIds.tv_tag, viewId);
                View priceArea = holder.getChildView(AppResources.ViewIds.bookinfo_price, viewId);//价格容器
                TextView priceStd = (TextView) holder.getChildView(AppResources.ViewIds.origin_price, viewId);//原价
                TextView priceReal = (TextView) holder.getChildView(AppResources.ViewIds.discount_price, viewId);//现价
                View toShelf = holder.getChildView(AppResources.ViewIds.book_to_shelf, viewId);//加书架按钮
                TextView descText = (TextView) holder.getChildView(AppResources.ViewIds.tv_desc, viewId);//书籍的推荐信息
                // Reads the intro from getData(), the same for all three books; when it is
                // present the content is cut to 2 lines to make room, otherwise 3.
                if (!TextUtils.isEmpty(getData().getIntro())) {
                    descText.setVisibility(View.VISIBLE);
                    descText.setText(getData().getIntro());
                    content.setMaxLines(2);
                } else {
                    descText.setVisibility(View.GONE);
                    content.setMaxLines(3);
                }
                // Only the first image entry is used, so each element needs a non-null image array
                // with at least one entry.
                ImageLoaderUtil.loadLocalStoreIcon(imageView, element.getImg()[0]);
                // The corner tag needs both the bean flag and a non-empty label; only the text tag
                // is used, so the image tag is always hidden.
                if (data.isIfShowCorner() && !TextUtils.isEmpty(element.getLable())) {
                    ctContainer.setVisibility(View.VISIBLE);
                    ctImg.setVisibility(View.GONE);

                    TagViewHelper.setTagText(ctText, element.getLable());
                } else {
                    ctContainer.setVisibility(View.GONE);
                }
                // The unit is shown only alongside a hot value, and both are hidden otherwise so a
                // recycled row does not keep an old unit.
                if (TagViewHelper.hasText(element.getHotValue())) {
                    scoreView.setVisibility(View.VISIBLE);
                    scoreView.setText(element.getHotValue());
                    if (!TextUtils.isEmpty(element.getHotUnit())) {
                        scoreUnit.setVisibility(View.VISIBLE);
                        scoreUnit.setText(element.getHotUnit());
                    } else {
                        scoreUnit.setVisibility(View.GONE);
                    }
                } else {
                    scoreView.setVisibility(View.GONE);
                    scoreUnit.setVisibility(View.GONE);
                }
                title.setText(element.getTitle());
                content.setText(element.getContent());
                author.setText(element.getAuthor());
                //根据下发数据选择标签或价格的展示方式
                if (data.isIfShowBtn()) {
                    // isIfShowBtn is checked first, so when both it and isIfShowPrice are true the
                    // row shows the shelf button and tags, and no price.
                    toShelf.setVisibility(View.VISIBLE);
                    // Passes true as the last argument, while bindShelfButtons passes false for
                    // the same button.
                    BookstoreViewUtils.bindShelfButton(activity, element, toShelf, this, i, true);
                    priceArea.setVisibility(View.GONE);
                    tagArea.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(element.getCategory())) {
                        // The category is split on commas and only its second part is shown:
                        // "x,Fantasy" shows "Fantasy", while "Fantasy" (one part), "a,b,c" (three
                        // parts) or "a," (split drops the trailing empty part) all hide the tag.
                        String[] tags = element.getCategory().split(",");
                        if (tags.length == 2 && !TextUtils.isEmpty(tags[1])) {
                            tag1.setVisibility(View.VISIBLE);
                            tag1.setText(tags[1]);
                        } else {
                            tag1.setVisibility(View.GONE);
                        }
                    } else {
                        tag1.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(element.getWordCount())) {
                        tag2.setVisibility(View.VISIBLE);
                        tag2.setText(element.getWordCount());
                    } else {
                        tag2.setVisibility(View.GONE);
                    }
                } else if (data.isIfShowPrice()) {
                    toShelf.setVisibility(View.GONE);
                    tagArea.setVisibility(View.GONE);
                    priceArea.setVisibility(View.VISIBLE);
                    String priceS = element.getOriginalPrice();
                    String priceR = element.getDiscountPrice();
                    if (!TextUtils.isEmpty(priceS)) {
                        priceStd.setText(priceS);
                        priceStd.setVisibility(View.VISIBLE);
                    } else {
                        priceStd.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(priceR)) {
                        priceReal.setText(priceR);
                        priceReal.setVisibility(View.VISIBLE);
                    } else {
                        priceReal.setVisibility(View.GONE);
                    }
                    //折扣信息特殊处理
                    priceStd.getPaint().setFlags(0);
                    // For example, percent "80" strikes the original price and keeps the discount
                    // price; percent exactly "100" leaves it plain and hides the discount price; a
                    // null percent is not equal, so it strikes.
                    if (!"100".equals(element.getPercent())) {
                        priceStd.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        priceReal.setVisibility(View.GONE);
                    }
                } else {
                    // Fallback when neither flag is set: the same tag logic as the shelf branch,
                    // without the button.
                    toShelf.setVisibility(View.GONE);
                    priceArea.setVisibility(View.GONE);
                    tagArea.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(element.getCategory())) {
                        String[] tags = element.getCategory().split(",");
                        if (tags.length == 2 && !TextUtils.isEmpty(tags[1])) {
                            tag1.setVisibility(View.VISIBLE);
                            tag1.setText(tags[1]);
                        } else {
                            tag1.setVisibility(View.GONE);
                        }
                    } else {
                        tag1.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(element.getWordCount())) {
                        tag2.setVisibility(View.VISIBLE);
                        tag2.setText(element.getWordCount());
                    } else {
                        tag2.setVisibility(View.GONE);
                    }
                }
                //自定义标签
                if (!TextUtils.isEmpty(element.getLabelName())) {
                    labelTv.setVisibility(View.VISIBLE);
                    labelTv.setText(element.getLabelName());
                } else {
                    labelTv.setVisibility(View.GONE);
                }
                // The lambda captures this pass's element, activity and pos, so a click reports
                // the index the row was bound at.
                holder.getView(viewId).setOnClickListener(view -> onBookClicked(element, activity, pos, view));
                // Only the third row passes false to bindItemPosition; the first two pass true.
                if (pos == 2) {
                    TagViewHelper.bindItemPosition(holder, viewId, false);
                } else {
                    TagViewHelper.bindItemPosition(holder, viewId, true);
                }
            }
        } else {
            //info not enough
            return false;
        }
        return true;
    }

    /**
     * Routing needs a valid qurl, but the click report is sent in every case; the activity is the
     * one captured during canShow, which was non-null at that time.
     */
    private void onBookClicked(DataItemElement element, Activity activity, int pos, View view) {
        if (UrlRouter.isQurl(element.getQurl())) {
            UrlRouter.route(activity, element.getQurl());
        }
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

    /**
     * Public entry that rebinds only the shelf buttons, with false as the last argument; it stops
     * quietly under the same conditions canShow checks, and also when the bean does not ask for
     * the button.
     */
    public void bindShelfButtons() {
        if (holder == null || data == null) {
            return;
        }
        final RecyclerViewHolder holder = this.holder.get();
        final List<DataItemElement> elements = data.getElements();
        if (elements == null || elements.size() < 3) {
            return;
        }
        final Activity activity = getActivity();
        if (activity == null) return;
        if (!data.isIfShowBtn()) return;
        for (int i = 0; i < 3; i++) {
            int viewId = CommonUtility.getResIdByString("mcover_content" + (i + 1), AppResources.ViewIds.class);
            View toShelf = holder.getChildView(AppResources.ViewIds.book_to_shelf, viewId);//加书架按钮
            DataItemElement element = elements.get(i);
            // A missing button view or a null element skips only that row; the other rows are
            // still bound.
            if (toShelf == null || element == null) {
                continue;
            }
            BookstoreViewUtils.bindShelfButton(activity, element, toShelf, this, i, false);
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
        for (int i = 0; i < 3 && i < elements.size(); i++) {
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
