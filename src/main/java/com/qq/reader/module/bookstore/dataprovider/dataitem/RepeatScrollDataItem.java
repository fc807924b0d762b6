/*
 * Binds a card with two ranking sections, each with a title, an optional "more" arrow and three
 * books with award icons, and reports clicks and exposure under fixed report ids. canShow requires
 * at least two rank infos, each with at least three elements, plus an activity, and it checks all
 * of this before binding either section. bindRankSection gives the first section background set 1
 * and view position 1 through ItemViewBinder, and the second section set 2 and position 2. A book
 * click reports whether or not it routed, while a header click reports only after it routes a
 * "more" link.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.common.utils.BookStoreEnum;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemRankInfosBean;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.helper2.ItemViewBinder;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.res.R;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

public class RepeatScrollDataItem extends BaseDataItem<DataItemBean> {

    @Override
    public int getLayoutId() {
        return R.layout.base_card_repeat_scroll_style;
    }

    @Override
    public void setData(DataItemBean data) {
        super.setData(data);
    }

    @Override
    public boolean canShow() throws Exception {
        if (holder == null || data == null) return false;

        RecyclerViewHolder holder = this.holder.get();

        // Only the first two rank infos are shown, and any further ones are ignored.
        List<DataItemRankInfosBean> rankInfo = data.getRankInfos();
        if (rankInfo == null || rankInfo.size() < 2) {
            return false;
        }

        Activity activity = getActivity();
        if (activity == null) return false;

        // 第一个区域
        List<DataItemElement> elements1 = rankInfo.get(0).getElements();
        if (elements1 == null || elements1.size() < 3) {
            return false;
        }
        // 第二个区域
        List<DataItemElement> elements2 = rankInfo.get(1).getElements();
        if (elements2 == null || elements2.size() < 3) {
            return false;
        }

        // Both sections pass their checks above before either one is bound, so binding starts only
        // when the whole card can be filled.
        bindRankSection(holder.getView(R.id.repeat_content1), activity, rankInfo.get(0), 1);
        bindRankSection(holder.getView(R.id.repeat_content2), activity, rankInfo.get(1), 2);

        return true;
    }

    /**
     * rankType 1 selects the first background set and view position 1, and any other value selects
     * set 2 and position 2.
     */
    private void bindRankSection(View rankSection, Activity activity, DataItemRankInfosBean rankInfo, int rankType) {
        List<DataItemElement> elements = rankInfo.getElements();

        View rankTopContent = rankSection.findViewById(R.id.rank_top_content);
        TextView tvRankTitle = rankSection.findViewById(R.id.tv_rank_title);
        ImageView ivRankMore = rankSection.findViewById(R.id.iv_rank_more);

        tvRankTitle.setText(rankInfo.getTitle());
        // The arrow shows whenever a "more" object exists, even if its url is not a qurl, because
        // the click handler checks the url separately.
        if (rankInfo.getMore() != null) {
            ivRankMore.setVisibility(View.VISIBLE);
        } else {
            ivRankMore.setVisibility(View.GONE);
        }
        // The whole header is clickable, whether or not the arrow is visible.
        rankTopContent.setOnClickListener(v -> onMoreClick(rankInfo, activity, v));

        View bookContent = rankSection.findViewById(R.id.book_content);
        if (rankType == 1) {
            rankTopContent.setBackgroundResource(R.drawable.rank_top_bg1);
            bookContent.setBackgroundResource(R.drawable.bg_repeat_scroll_book1);
            ItemViewBinder.bindViewPosition(rankSection, 1);
        } else {
            rankTopContent.setBackgroundResource(R.drawable.rank_top_bg2);
            bookContent.setBackgroundResource(R.drawable.bg_repeat_scroll_book2);
            ItemViewBinder.bindViewPosition(rankSection, 2);
        }

        // Exactly the first three books of the section are bound, and canShow has already ensured
        // that at least three exist.
        for (int i = 0; i < 3; i++) {
            DataItemElement element = elements.get(i);
            int fi = i;
            // Ids are resolved by name: i = 2 gives cover_book3 within this section, and the award
            // icon below uses the drawable rank_award3.
            int resId = CommonUtility.getResIdByString("cover_book" + (i + 1), R.id.class);
            View coverSection = rankSection.findViewById(resId);
            ImageView cover = coverSection.findViewById(R.id.iv_cover);
            TextView title = coverSection.findViewById(R.id.tv_title);
            TextView content = coverSection.findViewById(R.id.tv_content);
            ImageView iconTag = coverSection.findViewById(R.id.iv_icon_tag);
            TextView tagRead = coverSection.findViewById(R.id.tv_tag1);
            TextView tagAuthor = coverSection.findViewById(R.id.tv_tag2);
            TextView tagLab = coverSection.findViewById(R.id.tv_tag3);

            // The first image url is used without checks, so getImg must return a non-empty array
            // here.
            ImageLoaderUtil.loadBookStoreCover(cover, element.getImg()[0], BookStoreEnum.REPEAT_SCROLL);
            title.setText(element.getTitle());
            content.setText(element.getContent());
            if (!TextUtils.isEmpty(element.getAuthor())) {
                tagAuthor.setVisibility(View.VISIBLE);
                tagAuthor.setText(element.getAuthor());
            } else {
                tagAuthor.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(element.getLable())) {
                tagLab.setVisibility(View.VISIBLE);
                tagLab.setText(element.getLable());
            } else {
                tagLab.setVisibility(View.GONE);
            }

            ItemViewBinder.bindReadCount(coverSection, tagRead, element.getReadingNum());

            iconTag.setBackgroundResource(CommonUtility.getResIdByString("rank_award" + (i + 1), R.drawable.class));

            coverSection.setOnClickListener(v -> onBookClick(element, activity, fi, v));
        }
    }

    private void onMoreClick(DataItemRankInfosBean rankInfo, Activity activity, View v) {
        // The header click needs both a "more" object and a qurl url; otherwise it neither routes
        // nor reports.
        if (rankInfo.getMore() != null && UrlRouter.isQurl(rankInfo.getMore().getUrl())) {
            UrlRouter.route(activity, rankInfo.getMore().getUrl());
            String bid = "J_058";
            StatReporter.reportMoreEvent(bid, this);
        }
    }

    private void onBookClick(DataItemElement element, Activity activity, int index, View v) {
        if (UrlRouter.isQurl(element.getQurl())) {
            UrlRouter.route(activity, element.getQurl());
        }
        // The click is reported even when the qurl is not routable, and the index is the position
        // within its own section, from 0 to 2.
        StatReporter.reportClick("J_056", this, "bid", String.valueOf(element.getId()), index, "");
    }

    @Override
    public void expose() {
        super.expose();

        // 曝光上报
        if (this.data == null) return;
        List<DataItemRankInfosBean> rankInfo = this.data.getRankInfos();
        // Nothing is reported unless data for both sections exists, matching the two-section check
        // in canShow, but here without the three-book minimum.
        if (rankInfo == null || rankInfo.size() < 2) return;
        // The card and "more" are reported once; each ranking's own first three books follow.
        StatReporter.reportMore("J_057", this);
        StatReporter.reportEvent("J_054", this);

        // Runs twice, once per section, reporting that section's books.
        for (int i = 0; i < 2; i++) {
            List<DataItemElement> elements = rankInfo.get(i).getElements();
            // A section without elements is skipped while the other section still reports.
            if (elements == null) continue;
            for (int j = 0; j < 3; j++) {
                if (j < elements.size()) {
                    DataItemElement element = elements.get(j);
                    // Position j restarts at 0 for each section, so both sections report indexes 0
                    // to 2 under the same id.
                    StatReporter.reportEvent("J_055", this, "bid",
                            String.valueOf(element.getId()), j);
                }
            }
        }
    }

    @Override
    public long getTimestamp() {
        // This returns the current wall-clock time at every call.
        return System.currentTimeMillis();
    }
}
