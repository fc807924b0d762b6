/*
 * Binds a large cover card for the first element of its bean: cover, optional corner label, hot
 * value with unit, title, content, author, up to three tags, an optional intro line and an
 * optional action area. setData may shuffle the elements, so which element is shown can change
 * between data sets. canShow checks preconditions and fills the views, and the content area routes
 * to the element's link when tapped. Click reports go through StatReporter by default, or through
 * a ClickEvent once setMonitorPage has been called.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.res.AppResources;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.helper2.BookstoreViewUtils;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.module.bookstore.dataprovider.helper2.TagViewHelper;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

/**
 * 大图封面卡
 *
 *
 */
public class XlCoverCard extends BaseDataItem<DataItemBean> {

    /**
     * Off until setMonitorPage is called; nothing in this class turns it back off.
     */
    private boolean monitorEnabled = false;     // 是否开启monitor上报
    private String monitorPage = "";    // monitor统计page

    /**
     * Both are set once by the constructor: hasExtraAction decides whether the action area is
     * bound, and extraActionFlag is the state passed to it.
     */
    private boolean hasExtraAction;     // 是否有额外操作区
    private boolean extraActionFlag;    // 操作区状态

    public XlCoverCard(boolean isAction, boolean isStarChecked) {
        this.hasExtraAction = isAction;
        this.extraActionFlag = isStarChecked;
    }

    /**
     * 开启monitor上报，可以自定义上报的page name
     *
     * @param monitorPage 自定义上报的PageName
     */
    public void setMonitorPage(String monitorPage) {
        // Switches every later click report to the ClickEvent path; the flag is read only at click
        // time, so this can be called before or after binding.
        this.monitorEnabled = true;
        this.monitorPage = monitorPage;
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.bookstore_xlcover_v1;
    }

    @Override
    public void setData(DataItemBean dataItemBean) {
        super.setData(dataItemBean);
        if (dataItemBean == null) {
            return;
        }

        // A type-one book sort shuffles the list once per setData, so the single shown element is
        // whichever lands first.
        if(BookstoreViewUtils.isTypeOne(dataItemBean.getBookSort())) {
            BookstoreViewUtils.shuffleElements(dataItemBean.getElements());
        }
    }

    @Override
    public boolean canShow() throws Exception {
        if (holder == null || data == null) {
            return false;
        }
        RecyclerViewHolder holder = this.holder.get();

        List<DataItemElement> elements = ((DataItemBean) data).getElements();
        // One element is enough, since only element 0 is shown and reported.
        if (elements == null || elements.size() < 1) {
            return false;
        }

        final Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        final DataItemElement element = elements.get(0);
        
        // Subtitle
        TextView tvTitle = holder.getView(AppResources.ViewIds.tv_subtitle_title);
        if (!TextUtils.isEmpty(data.getTitle())) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(data.getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        ImageView ivCover = holder.getView(AppResources.ViewIds.iv_cover);
        View vCoverTag = holder.getView(AppResources.ViewIds.book_cover_tag);
        ImageView ivLableIcon = holder.getView(AppResources.ViewIds.img_book_cover_tag);
        TextView tvLable = holder.getView(AppResources.ViewIds.tv_book_cover_tag);

        TextView tvScore = holder.getView(AppResources.ViewIds.tv_score);
        TextView tvScoreUnit = holder.getView(AppResources.ViewIds.tv_score_unit);
        TextView tvTitle1 = holder.getView(AppResources.ViewIds.tv_title);
        TextView tvContent = holder.getView(AppResources.ViewIds.tv_content);

        TextView tvAuthor = holder.getView(AppResources.ViewIds.tv_author);
        TextView tvCategory = holder.getView(AppResources.ViewIds.tv_tag1);
        TextView tvWordCount = holder.getView(AppResources.ViewIds.tv_tag2);
        TextView tvLabelName = holder.getView(AppResources.ViewIds.tv_tag);

        TextView tvDesc = holder.getView(AppResources.ViewIds.tv_desc);
        // When an intro line is shown, the content is limited to two lines, otherwise three,
        // giving one content line over to the intro.
        if (!TextUtils.isEmpty(getData().getIntro())) {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(getData().getIntro());
            tvContent.setMaxLines(2);
        } else {
            tvDesc.setVisibility(View.GONE);
            tvContent.setMaxLines(3);
        }

        // Only the first image URL is used as the cover.
        ImageLoaderUtil.loadLocalStoreIcon(ivCover, element.getImg()[0]);

        // The corner needs both the bean's corner switch and a non-empty label; the icon view is
        // always hidden here.
        if (data.isIfShowCorner() && !TextUtils.isEmpty(element.getLable())) {
            vCoverTag.setVisibility(View.VISIBLE);
            ivLableIcon.setVisibility(View.GONE);
            TagViewHelper.setTagText(tvLable, element.getLable());
        } else {
            vCoverTag.setVisibility(View.GONE);
        }
        // The unit is considered only when a hot value is shown, so a unit never appears on its
        // own.
        if (TagViewHelper.hasText(element.getHotValue())) {
            tvScore.setVisibility(View.VISIBLE);
            tvScore.setText(element.getHotValue());
            if (!TextUtils.isEmpty(element.getHotUnit())) {
                tvScoreUnit.setVisibility(View.VISIBLE);
                tvScoreUnit.setText(element.getHotUnit());
            } else {
                tvScoreUnit.setVisibility(View.GONE);
            }
        } else {
            tvScore.setVisibility(View.GONE);
            tvScoreUnit.setVisibility(View.GONE);
        }

        tvTitle1.setText(element.getTitle());
        tvContent.setText(element.getContent());
        tvAuthor.setText(element.getAuthor());

        if (!TextUtils.isEmpty(element.getCategory())) {
            tvCategory.setVisibility(View.VISIBLE);
            tvCategory.setText(element.getCategory());
        } else {
            tvCategory.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(element.getWordCount())) {
            tvWordCount.setVisibility(View.VISIBLE);
            tvWordCount.setText(element.getWordCount());
        } else {
            tvWordCount.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(element.getLabelName())) {
            tvLabelName.setVisibility(View.VISIBLE);
            tvLabelName.setText(element.getLabelName());
        } else {
            tvLabelName.setVisibility(View.GONE);
        }
        holder.getView(AppResources.ViewIds.mcover_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBookClick(element, activity, v);
            }
        });

        // 操作区
        if (hasExtraAction) {
            // When hasExtraAction is false, the action views are not touched by this method.
            TagViewHelper.bindItemFlag(holder, extraActionFlag);
        }

        return true;
    }

    private void onBookClick(DataItemElement element, Activity activity, View v) {
        String qurl = element.getQurl();
        if (UrlRouter.isQurl(qurl)) {
            UrlRouter.route(activity, qurl);
        }

        // 埋点
        if (!monitorEnabled) {
            StatReporter.reportClick(this, "bid", String.valueOf(element.getId()), 0, "");
        } else {
            new ClickEvent.ClickEventBuilder("page_second_100")
                    .setDataType("bid")
                    .setDataId("" + element.getId())
                    .setPageName(monitorPage)
                    .withDefaults()
                    .build();
        }
    }

    @Override
    public void expose() {
        super.expose();
        if (data == null) {
            return;
        }
        List<DataItemElement> elements = ((DataItemBean) data).getElements();
        if (elements == null) {
            return;
        }

        // 埋点
        StatReporter.reportMore(this);
        StatReporter.reportEvent(this);

        // The loop covers at most element 0, matching the single shown book, and skips it when the
        // list is empty.
        for (int i = 0; i < 1 && i < elements.size(); i++) {
            DataItemElement element = elements.get(i);
            StatReporter.reportEvent(this, "bid", String.valueOf(element.getId()), i);
        }
    }

    @Override
    public long getTimestamp() {
        // Returns the clock at call time rather than a stored value, so every call gives a newer
        // timestamp.
        return System.currentTimeMillis();
    }

}
