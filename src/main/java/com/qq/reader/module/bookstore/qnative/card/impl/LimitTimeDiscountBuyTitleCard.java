/*
 * Builds a static title row that shows only a display name. The constructor stores the name. The
 * card parses no JSON and always reports itself ready. attachView then writes the name into the
 * layout's title view and hides the description, image and "more" views.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;

import org.json.JSONObject;

public class LimitTimeDiscountBuyTitleCard extends BaseCard {


    public static final String START_CARD = "start_card";
    public static final String END_CARD = "end_card";
    private TextView mTitleTv;
    private String mDisplayName = "";

    /**
     * displayName replaces the empty default and becomes the title text in attachView, so a null
     * argument reaches setText as null.
     */
    public LimitTimeDiscountBuyTitleCard(String cardId, String displayName) {
        super(cardId);
        mDisplayName = displayName;
    }

    @Override
    protected boolean parseData(JSONObject jsonObject) throws Exception {
        // Nothing is read from jsonObject, so parsing succeeds for any input, including an empty
        // object.
        return true;
    }

    @Override
    public boolean isDataReady() {
        // This is always true because the card's only data arrives through the constructor.
        return true;
    }


    @Override
    public int getResLayoutId() {
        return R.layout.limit_time_discount_buy_title_layout;
    }


    @Override
    public void attachView() {
        TextView title = (TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_title);
        TextView subTitle = (TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_desc);
        TextView more = (TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_more);
        ImageView imageView = (ImageView) ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_img);
        title.setText(mDisplayName);
        // The other three views in the layout are hidden so that only the title remains visible.
        subTitle.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        more.setVisibility(View.GONE);
    }


    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }


}
