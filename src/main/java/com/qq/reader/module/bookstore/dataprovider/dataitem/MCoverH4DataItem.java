/*
 * Binds a one-row card of four books, each with a cover, a title, an optional corner tag and a
 * score. Below these, each book shows either an author line or a pair of prices. Header, click and
 * exposure events are reported too. setData passes the element list to
 * BookstoreViewUtils.shuffleElements when isTypeOne accepts the book sort. Because that call's
 * result is not kept, any reordering must happen in the list itself, before canShow and expose
 * read it. canShow checks the holder, the data, at least four elements and an activity, binds the
 * header, and then hands each of the four cells to bindBookCell.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.common.utils.BookStoreEnum;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.builder.ChannelDataItemBuilder;
import com.qq.reader.module.bookstore.dataprovider.helper2.BookstoreViewUtils;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.module.bookstore.dataprovider.helper2.TagViewHelper;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.res.R;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

/**
 * 1行4列 基本模板
 */
public class MCoverH4DataItem extends BaseDataItem<DataItemBean> {

    @Override
    public int getLayoutId() {
        return R.layout.bookstore_mcover_h4;
    }

    @Override
    public void setData(DataItemBean data) {
        super.setData(data);
        // The null check runs before getBookSort is read, so setData(null) only reaches the parent
        // class.
        if (data != null && BookstoreViewUtils.isTypeOne(data.getBookSort())) {
            BookstoreViewUtils.shuffleElements(data.getElements());
        }
    }

    @Override
    public boolean canShow() throws Exception {
        if (holder == null || data == null) return false;

        List<DataItemElement> elements = data.getElements();
        // Only the first four elements are bound: any extra ones are ignored, and fewer than four
        // hide the card.
        if (elements == null || elements.size() < 4) {
            return false;
        }

        Activity activity = getActivity();
        if (activity == null) return false;

        RecyclerViewHolder holder = this.holder.get();

        View baseListHeader = holder.getView(R.id.base_list_header);
        TextView subtitleTitle = holder.getView(R.id.tv_subtitle_title);
        ImageView subtitleImg = holder.getView(R.id.tv_subtitle_img);
        View groupMore = holder.getView(R.id.group_more);

        // Only category 1 and category 3 choose a header id, so any other data passes an empty id
        // to bindTitle.
        String moreBid = "";
        if (ChannelDataItemBuilder.isCategory1(data)) {
            moreBid = "J_042";
        } else if (ChannelDataItemBuilder.isCategory3(data)) {
            moreBid = "J_065";
        }
        TagViewHelper.bindTitle(moreBid, this, activity, baseListHeader, subtitleTitle, subtitleImg, groupMore, true);

        // 第一本
        bindBookCell(activity, holder.getView(R.id.cl_book1), elements.get(0), 0);
        // 第二本
        bindBookCell(activity, holder.getView(R.id.cl_book2), elements.get(1), 1);
        // 第三本
        bindBookCell(activity, holder.getView(R.id.cl_book3), elements.get(2), 2);
        // 第四本
        bindBookCell(activity, holder.getView(R.id.cl_book4), elements.get(3), 3);
        return true;
    }

    private void bindBookCell(Activity activity, View bookCell, DataItemElement element, int index) {
        // A missing cell view or a null element leaves that cell as it was, including any click
        // listener set by an earlier bind.
        if (bookCell == null || element == null) return;

        ImageView coverImg = bookCell.findViewById(R.id.iv_cover);
        loadCover(activity, coverImg,element);

        TextView tvTitle = bookCell.findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(element.getTitle());

        View tagContainer = bookCell.findViewById(R.id.book_cover_tag);
        ImageView tagBg = bookCell.findViewById(R.id.tv_tag_top);
        TextView tvTag = bookCell.findViewById(R.id.tv_book_cover_tag);
        TextView tvScore = bookCell.findViewById(R.id.tv_score);
        TextView tvPrice = bookCell.findViewById(R.id.tv_text1);
        TextView tvOldPrice = bookCell.findViewById(R.id.tv_text2);

        // The corner tag needs both the card-level flag and a non-empty label, and when the tag is
        // shown the top tag image inside it is hidden.
        if (data.isIfShowCorner() && !TextUtils.isEmpty(element.getLable())) {
            tagContainer.setVisibility(View.VISIBLE);
            tagBg.setVisibility(View.GONE);
            TagViewHelper.setTagText(tvTag, element.getLable());
        } else {
            tagContainer.setVisibility(View.GONE);
        }

        if (TagViewHelper.hasText(element.getScore())) {
            tvScore.setVisibility(View.VISIBLE);
            tvScore.setText(element.getScore());
        } else {
            tvScore.setVisibility(View.GONE);
        }

        // Without price display the first text line shows the author and the second is hidden.
        // setFlags(0) removes any strike-through left on this view by an earlier bind of the price
        // branch, and it also drops anti-aliasing.
        if (!data.isIfShowPrice()) {
            tvOldPrice.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(element.getAuthor())) {
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setText(element.getAuthor());
            } else {
                tvPrice.setVisibility(View.GONE);
            }
            tvPrice.getPaint().setFlags(0);
        } else {
            // With price display the first line holds the original price and the second holds the
            // discount price, and each line is hidden when its text is empty.
            if (!TextUtils.isEmpty(element.getOriginalPrice())) {
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setText(element.getOriginalPrice());
            } else {
                tvPrice.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(element.getDiscountPrice())) {
                tvOldPrice.setVisibility(View.VISIBLE);
                tvOldPrice.setText(element.getDiscountPrice());
            } else {
                tvOldPrice.setVisibility(View.GONE);
            }

            tvPrice.getPaint().setFlags(0);
            String percent = element.getPercent();
            // A percent of "100" means no discount: the second price is hidden and the first is
            // not struck through. Otherwise the second price keeps the visibility set above (shown
            // when it has text).
            if ("100".equals(percent)) {
                tvOldPrice.setVisibility(View.GONE);
            } else {
                // Any percent other than the exact string "100", null included, restores
                // anti-aliasing and strikes through the original price. For example, "80" strikes
                // it through, while "100" hides the discount line instead.
                tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
        }

        // The listener captures this element and its index, replacing any listener set by a
        // previous bind.
        bookCell.setOnClickListener(v -> onBookClick(element, activity, index, v));
    }

    private void onBookClick(DataItemElement element, Activity activity, int index, View v) {
        // Routing and reporting both need a qurl that UrlRouter accepts and a non-null activity;
        // otherwise the click does nothing.
        if (UrlRouter.isQurl(element.getQurl())) {
            if (activity != null) {
                UrlRouter.route(activity, element.getQurl());
                String bid = "";
                if (ChannelDataItemBuilder.isCategory1(data)) {
                    bid = "J_040";
                } else if (ChannelDataItemBuilder.isCategory3(data)) {
                    bid = "J_064";
                }
                StatReporter.reportClick(bid, this, "bid", String.valueOf(element.getId()), index, "");
            }
        }
    }

    /**
     * Only the first image url is used, and a null element, an empty array or an empty url leaves
     * the view unchanged. getImg is read without a null check, so a non-null element must carry an
     * image array.
     */
    private void loadCover(Context context, ImageView iv, DataItemElement element) {
        String url = null;
        if (element != null) {
            String[] img = element.getImg();
            if (img.length > 0) {
                url = img[0];
            }
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoaderUtil.loadBookStoreCover(iv, url, BookStoreEnum.H4);
    }

    @Override
    public void expose() {
        super.expose();

        // 上报事件曝光
        if (this.data == null) return;
        List<DataItemElement> elements = this.data.getElements();
        if (elements == null) return;
        // Only category 1 sets the "more" id, so all other data reports it with an empty id.
        String moreBid = "";
        if (ChannelDataItemBuilder.isCategory1(this.data)) {
            moreBid = "J_041";
        }
        StatReporter.reportMore(moreBid, this);
        String expoBid = "";
        if (ChannelDataItemBuilder.isCategory1(this.data)) {
            expoBid = "J_038";
        } else if (ChannelDataItemBuilder.isCategory3(this.data)) {
            expoBid = "J_062";
        }
        StatReporter.reportEvent(expoBid, this);

        // Up to four books are reported with their ids and zero-based positions, and positions
        // past the end of the list are skipped.
        for (int i = 0; i < 4; i++) {
            if (i < elements.size()) {
                DataItemElement element = elements.get(i);
                String expoBidA = "";
                if (ChannelDataItemBuilder.isCategory1(this.data)) {
                    expoBidA = "J_039";
                } else if (ChannelDataItemBuilder.isCategory3(this.data)) {
                    expoBidA = "J_063";
                }
                StatReporter.reportEvent(expoBidA, this, "bid",
                        String.valueOf(element.getId()), i);
            }
        }
    }

    @Override
    public long getTimestamp() {
        // This returns the current wall-clock time at each call instead of a stored value.
        return System.currentTimeMillis();
    }
}
