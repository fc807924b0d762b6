/*
 * Shows one article row in a premium-content list. parseData turns the card's JSON into a
 * PremiumContentBean through Gson and keeps it in mBean. attachView reads that bean to fill the
 * title, intro, relative publish time and image, chooses a rounded-corner background from the
 * row's position and the list size in mCount, and records a shown event. A click on the row
 * records a click event and then jumps to the bean's URL. parseData must have produced a bean, and
 * setCount must have been called with the list size, before attachView runs.
 */
package com.qq.reader.module.discovery.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.oppo.book.R;
import com.qq.reader.common.config.AppConfig;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.monitor.v1.ClickEventBuilder;
import com.qq.reader.common.utils.DateTimeUtils;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.discovery.premiumcontent.PremiumContentBean;
import com.qq.reader.qurl.QurlJumper;

import org.json.JSONObject;

public class ListArticleCard extends BaseCard {
    private PremiumContentBean mBean;
    /**
     * Number of rows in the list, set from outside through setCount. With the default 0 no row
     * matches the single-row case, so index 0 gets the top background.
     */
    private int mCount = 0;

    public ListArticleCard(String cardRootName) {
        super(cardRootName);
    }

    @Override
    protected boolean parseData(JSONObject json) throws Exception {
        if (json == null) {
            return false;
        }
        // mBean is overwritten even when Gson returns null, so a failed parse also clears any
        // earlier bean. The result is true only when a bean was produced.
        PremiumContentBean premiumContentBean = GsonUtils.fromJson(json.toString(), PremiumContentBean.class);
        mBean = premiumContentBean;
        if (premiumContentBean != null) {
            return true;
        } else {
            return false;
        }
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    @Override
    public void attachView() {
        // Stores the attach time as the column value that statExposure and statClick both read
        // through getColumnDis. It is reset on every attach, so a later click reports the time of
        // the latest attach.
        setColumnDis(System.currentTimeMillis());
        int index = getPosition();
        final ConstraintLayout constraintLayout = (ConstraintLayout)ViewHolderUtil.getView(getRootView(), R.id.cl_content);
        TextView titleView = (TextView)ViewHolderUtil.getView(getRootView(), R.id.concept_title);
        // Integer.MAX_VALUE removes any line cap that the layout or an earlier bind put on the
        // title; the intro gets the same treatment below.
        titleView.setMaxLines(Integer.MAX_VALUE);
        TextView contentView = (TextView)ViewHolderUtil.getView(getRootView(), R.id.concept_content);
        contentView.setMaxLines(Integer.MAX_VALUE);
        TextView timeView = (TextView)ViewHolderUtil.getView(getRootView(), R.id.concept_time);
        ImageView imageView = (ImageView)ViewHolderUtil.getView(getRootView(), R.id.iv_pc);
        View divider = ViewHolderUtil.getView(getRootView(), R.id.divider);
        // The background is only changed when the rounded-corner style is on; otherwise it keeps
        // whatever the layout gives. With a count of 3, index 0 gets the top selector, 1 the
        // middle and 2 the bottom, and only the last row hides its divider. A single-row list is
        // checked before the index and gets the middle selector with its divider shown.
        if (AppConfig.CardStyle.useRoundedCorners) {
            if (getCount() == 1) {
                constraintLayout.setBackgroundResource(R.drawable.list_item_corners_middle_press_selector);
                divider.setVisibility(View.VISIBLE);
            } else if (index == 0) {
                //首部
                constraintLayout.setBackgroundResource(R.drawable.list_item_corners_top_press_selector);
                divider.setVisibility(View.VISIBLE);
            } else if (index == getCount() - 1) {
                //底部
                constraintLayout.setBackgroundResource(R.drawable.list_item_corners_bottom_press_selector);
                divider.setVisibility(View.INVISIBLE);
            } else {
                //中间
                constraintLayout.setBackgroundResource(
                        R.drawable.list_item_corners_middle_press_selector);
                divider.setVisibility(View.VISIBLE);
            }
        }


        titleView.setText(mBean.getTitle());
        contentView.setText(mBean.getIntro());
        // DateTimeUtils turns the publish time into either a time-ago text or a date, which fills
        // the placeholder in the premium_content_time string.
        timeView.setText(
                String.format(Utility.getStringById(R.string.premium_content_time), DateTimeUtils
                        .formatTimeAgoOrDate(mBean.getPublishTime())));
        ImageLoaderUtil.loadLocalStoreIcon(imageView, mBean.getIntroImg());

        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is recorded before the jump, so it is reported even when the jump
                // leaves the screen.
                statClick(mBean.getArticleOuterId());
                QurlJumper
                        .jump(getEvnetListener().getFromActivity(), mBean.getUrl(), null);
            }
        });

        // An exposure is recorded on every call to attachView, so binding the same row again
        // records it again.
        statExposure(mBean.getArticleOuterId());
    }

    /**
     * Exposure and click events use the same page id "page_second_4" and data type "articleid";
     * they differ only in the builder used.
     */
    private void statExposure(String id) {
        new ShownEvent.ShownEventBuilder("page_second_4").setDataId(id)
                .setDataType("articleid").setColDis(getColumnDis()).create().build();
    }

    private void statClick(String id) {
        new ClickEventBuilder("page_second_4").setDataId(id)
                .setDataType("articleid").setColDis(getColumnDis()).create().build();

    }

    @Override
    public int getResLayoutId() {
        return R.layout.premium_article_layout_item;
    }


}
