/*
 * One premium article row. canShow binds the title, intro, publish time and cover from a
 * PremiumContentBean and reports an exposure event. It also wires a click that reports a click
 * event and routes to the article URL. Both events carry the time recorded at bind.
 */
package com.qq.reader.module.discovery.premiumcontent;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.oppo.book.R;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.DateTimeUtils;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;
import com.qq.reader.qurl.UrlRouter;

public class PremiumContentItem extends BaseDataItem<PremiumContentBean> {
    private int position =0;
    /**
     * Set to the current time on each bind and reused as the time of both events, so a click
     * reports the bind time, not the click time.
     */
    private long exposureTime;

    public long getExposureTime() {
        return exposureTime;
    }

    public void setExposureTime(long exposureTime) {
        this.exposureTime = exposureTime;
    }

    @Override
    public void setData(PremiumContentBean model) {
        super.setData(model);
    }

    @Override
    public boolean canShow() {
        RecyclerViewHolder viewHolder = this.holder.get();
        PremiumContentBean bean = data;
        // No data or no activity returns false before any view is touched or exposure reported.
        if (bean == null) {
            return false;
        }
        final Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        setExposureTime(System.currentTimeMillis());
        ConstraintLayout layout = (ConstraintLayout) viewHolder.getView(R.id.cl_content);
        TextView concept_title = (TextView) viewHolder.getView(R.id.concept_title);
        // Max lines are set to unlimited on every bind, overriding any limit already on the view.
        concept_title.setMaxLines(Integer.MAX_VALUE);
        TextView concept_content = (TextView) viewHolder.getView(R.id.concept_content);
        concept_content.setMaxLines(Integer.MAX_VALUE);
        TextView concept_time = (TextView) viewHolder.getView(R.id.concept_time);
        ImageView cover = (ImageView) viewHolder.getView(R.id.iv_pc);
        viewHolder.getView(R.id.divider);
        concept_title.setText(bean.getTitle());
        concept_content.setText(bean.getIntro());
        // The publish time goes through DateTimeUtils.formatTimeAgoOrDate and then into the
        // premium_content_time format string.
        concept_time.setText(String.format(Utility.getStringById(R.string.premium_content_time), DateTimeUtils.formatTimeAgoOrDate(bean.getPublishTime())));
        ImageLoaderUtil.loadLocalStoreIcon(cover,bean.getIntroImg());
        // The listener captures this bind's bean and activity.
        layout.setOnClickListener(v-> {
            onItemClick(bean, activity, v);
        });
        // Reported on each call of canShow that gets this far.
        reportExposure(bean.getArticleOuterId());
        return true;
    }

    private void onItemClick(PremiumContentBean articleBean, Activity activity, View view) {
        reportClick(articleBean.getArticleOuterId());
        // The click is reported before routing; UrlRouter gets null as its third argument.
        UrlRouter.route(activity, articleBean.getUrl(), null);
    }

    private void reportExposure(String articleId) {
        new ShownEvent.ShownEventBuilder("")
                .setDataId(articleId)
                .setDataType("articleid")
                .setTime(getExposureTime())
                .buildEvent()
                .report();
    }

    private void reportClick(String articleId) {
        new ClickEvent.ClickEventBuilder("page_second_4")
                .setDataId(articleId)
                .setDataType("articleid")
                .setTime(getExposureTime())
                .buildEvent()
                .report();
    }

    @Override
    public int getLayoutId() {
        return R.layout.premium_article_layout_item;
    }
}
