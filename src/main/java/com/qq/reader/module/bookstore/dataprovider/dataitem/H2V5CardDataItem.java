/*
 * Binds a bookstore card of ten books in two rows of five, each with a rank badge, and reports its
 * header, clicks and exposure. canShow binds nothing unless the holder, the data, an activity and
 * at least ten elements are present. It then fills the header and the ten cells whose ids are
 * built by name, from cover_book1 to cover_book10. Report ids come from the same category checks,
 * tried in order: category 1, category 3, then category 2 type 3. An id stays empty when none
 * match. A click routes the element's qurl before it reports.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.common.utils.BookStoreEnum;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.builder.ChannelDataItemBuilder;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.module.bookstore.dataprovider.helper2.TagViewHelper;
import com.qq.reader.module.bookstore.utils.CountFormatter;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.res.R;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

/**
 * 2 行 5 列
 */
public class H2V5CardDataItem extends BaseDataItem<DataItemBean> {

    @Override
    public int getLayoutId() {
        return R.layout.bookstore_h2v5_card;
    }

    @Override
    public void setData(DataItemBean data) {
        super.setData(data);
    }

    @Override
    public boolean canShow() throws Exception {
        // holder is a wrapper that is read with get() below, so both it and data must be set
        // before any view is touched.
        if (holder == null || data == null) return false;

        RecyclerViewHolder holder = this.holder.get();

        List<DataItemElement> elements = data.getElements();
        // Exactly the first ten elements are bound, so a list of fewer than ten hides the whole
        // card and any elements after the tenth are ignored.
        if (elements == null || elements.size() < 10) {
            return false;
        }

        Activity activity = getActivity();
        if (activity == null) return false;

        View baseListHeader = holder.getView(R.id.base_list_header);
        TextView subtitleTitle = holder.getView(R.id.tv_subtitle_title);
        ImageView subtitleImg = holder.getView(R.id.tv_subtitle_img);
        View groupMore = holder.getView(R.id.group_more);

        // This stays empty when the data matches none of the three category checks, and bindTitle
        // then receives an empty report id.
        String moreBid = "";
        if (ChannelDataItemBuilder.isCategory1(data)) {
            moreBid = "J_042";
        } else if (ChannelDataItemBuilder.isCategory3(data)) {
            moreBid = "J_065";
        }else if (ChannelDataItemBuilder.isCategory2Type3(data)) {
            moreBid = "J_058";
        }
        TagViewHelper.bindTitle(moreBid, this, activity, baseListHeader, subtitleTitle, subtitleImg, groupMore, true);

        for (int i = 0; i < 10; i++) {
            DataItemElement element = elements.get(i);
            // The index is copied into an effectively final local so the click lambda can capture
            // it.
            int fi = i;
            // The cell id is resolved by name, so i = 3 looks up R.id.cover_book4, and the child
            // views below are searched inside that cell.
            int resId = CommonUtility.getResIdByString("cover_book" + (i + 1), R.id.class);
            ImageView cover = holder.getChildView(R.id.iv_cover, resId);
            TextView ranking = holder.getChildView(R.id.tv_ranking, resId);
            ImageView rankingBg = holder.getChildView(R.id.iv_ranking, resId);
            TextView title = holder.getChildView(R.id.tv_title, resId);
            TextView content = holder.getChildView(R.id.tv_content, resId);

            // Only the first image of the element is used as the cover.
            ImageLoaderUtil.loadBookStoreCover(cover, element.getImg()[0], BookStoreEnum.H2V5);
            // The badge background depends only on the zero-based position, while the label shows
            // the one-based rank; for example, i = 0 shows "1".
            rankingBg.setBackgroundResource(TagViewHelper.getRankTagResId(i));
            ranking.setText("" + (i + 1));
            title.setText(element.getTitle());
            // The reading count arrives as a string and is parsed to a long before it is formatted
            // with the reading suffix. A value that is not a decimal number makes parseLong throw,
            // and that exception leaves canShow through its throws clause.
            content.setText(CountFormatter.formatCount(Long.parseLong(element.getReadingNum()), "阅读"));

            // The whole cell is the click target, not only the cover image.
            holder.getView(resId).setOnClickListener(v -> onCoverClick(element, activity, fi, v));
        }
        return true;
    }

    private void onCoverClick(DataItemElement element, Activity activity, int index, View v) {
        // A qurl that UrlRouter does not accept is neither routed nor reported.
        if (UrlRouter.isQurl(element.getQurl())) {
            UrlRouter.route(activity, element.getQurl());
            String bid = "";
            if (ChannelDataItemBuilder.isCategory1(data)) {
                bid = "J_040";
            } else if (ChannelDataItemBuilder.isCategory3(data)) {
                bid = "J_064";
            }else if (ChannelDataItemBuilder.isCategory2Type3(data)) {
                bid = "J_056";
            }
            // The report carries the element id and its zero-based position under the id chosen by
            // category.
            StatReporter.reportClick(bid, this, "bid", String.valueOf(element.getId()), index, "");
        }
    }

    @Override
    public void expose() {
        super.expose();
        // 上报事件曝光
        if (this.data == null) return;
        List<DataItemElement> elements = this.data.getElements();
        if (elements == null) return;
        // Only category 1 and category 2 type 3 set an id here, so any other data, category 3
        // included, reports "more" with an empty id.
        String moreBid = "";
        if (ChannelDataItemBuilder.isCategory1(this.data)) {
            moreBid = "J_041";
        }else if (ChannelDataItemBuilder.isCategory2Type3(this.data)) {
            moreBid = "J_057";
        }
        StatReporter.reportMore(moreBid, this);
        // 上报曝光事件
        String expoBid = "";
        if (ChannelDataItemBuilder.isCategory1(this.data)) {
            expoBid = "J_038";
        } else if (ChannelDataItemBuilder.isCategory3(this.data)) {
            expoBid = "J_062";
        }else if (ChannelDataItemBuilder.isCategory2Type3(this.data)) {
            expoBid = "J_054";
        }
        StatReporter.reportEvent(expoBid, this);

        // Exposure covers only the elements shown, at most ten.
        for (int i = 0; i < Math.min(elements.size(), 10); i++) {
            DataItemElement element = elements.get(i);
            String expoBidA = "";
            if (ChannelDataItemBuilder.isCategory1(this.data)) {
                expoBidA = "J_039";
            } else if (ChannelDataItemBuilder.isCategory3(this.data)) {
                expoBidA = "J_063";
            }else if (ChannelDataItemBuilder.isCategory2Type3(this.data)) {
                expoBidA = "J_055";
            }
            // Each shown element is reported with its id and its zero-based position.
            StatReporter.reportEvent(expoBidA, this, "bid", String.valueOf(element.getId()), i);
        }
    }
}
