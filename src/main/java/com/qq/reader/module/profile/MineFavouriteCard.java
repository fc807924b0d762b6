/*
 * Shows one favourite item as a feed card. parseData reads the description, title and image URLs
 * from a JSON item, and sets an expiry flag from srcitem.ext_info.validTime. attachView then binds
 * the title, the description and the first image into layout_mine_collect, so parseData must run
 * first. The constructor's show count decides whether any image appears. doClickedCard marks the
 * title as selected after the base click handling.
 */
package com.qq.reader.module.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.feed.data.impl.FeedBaseCard;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineFavouriteCard extends FeedBaseCard {
    private static final String JSON_KEY_DESC = "desc";
    private static final String JSON_KEY_PICS = "pics";
    private static final String JSON_KEY_URL = "url";
    private static final String JSON_KEY_TITLE = "title";

    private String mDesc;
    private ArrayList<String> mImgUrlList = new ArrayList<String>();
    /**
     * Only zero versus positive matters here, because attachView never draws more than the first
     * URL.
     */
    private int mPicsNeed2ShowNum;
    /**
     * Stays false unless parseData finds a validTime that is already past.
     */
    private boolean mIsOutOfDate = false;

    public MineFavouriteCard(String id, int picsNeed2ShowNum) {
        super(id);
        mPicsNeed2ShowNum = picsNeed2ShowNum;
    }

    @Override
    public void attachView() {
        View content = ViewHolderUtil.getView(getRootView(), R.id.container);
        if (content != null) {
            // A card with no corner type gets the selector background and zero side margins; its
            // top and bottom margins are kept.
            if (getCornersType() == TYPE_CORNERS_NULL) {
                content.setBackgroundResource(R.drawable.concept_card_bg_selector);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) content.getLayoutParams();
                layoutParams.setMargins(0, layoutParams.topMargin, 0,
                        layoutParams.bottomMargin);
                content.setLayoutParams(layoutParams);
            }
        }
        TextView descText = (TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_title);
        descText.setVisibility(View.VISIBLE);
        descText.setText(getTitle());
        // Selection is set in both branches, so the title always matches the current click status
        // and never keeps an earlier one.
        if (isClickedStatus()) {
            descText.setSelected(true);

        } else {
            descText.setSelected(false);
        }
        View img_container = ViewHolderUtil.getView(getRootView(), R.id.imgcontainer);
        //设置描述
        TextView tv_title = (TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_content);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(getDesc());
        final ImageView img = (ImageView) ViewHolderUtil.getView(getRootView(), R.id.img_cover);
        //显示图片
        if (Math.min(mPicsNeed2ShowNum, mImgUrlList.size()) > 0) {
            img.setVisibility(View.VISIBLE);
            setImage(img, mImgUrlList.get(0), null);
        } else {
            img.setVisibility(View.GONE);
        }
        // The container is hidden when there is no image to show, and shown otherwise.
        if (mImgUrlList.size() < 1 || mPicsNeed2ShowNum == 0) {
            img_container.setVisibility(View.GONE);
        } else {
            img_container.setVisibility(View.VISIBLE);
        }
        checkClickEnable();
    }

    @Override
    public void doClickedCard() {
        super.doClickedCard();
        // The selected state is set on tv_title, as in attachView.
        View descText = ViewHolderUtil.getView(getRootView(), R.id.tv_title);
        descText.setSelected(true);
    }

    @Override
    public boolean parseData(JSONObject jsonObject) {
        // optString returns an empty string when a key is absent, so mDesc and mTitle are never
        // null after parsing.
        mDesc = jsonObject.optString(JSON_KEY_DESC);
        mTitle = jsonObject.optString(JSON_KEY_TITLE);
        JSONArray pics = jsonObject.optJSONArray(JSON_KEY_PICS);
        // The loop guard covers a missing pics array. Entries that are not objects are skipped.
        // The list is appended to without clearing it first.
        for (int i = 0; pics != null && i < pics.length(); i++) {
            JSONObject pic = pics.optJSONObject(i);
            if (pic != null) {
                mImgUrlList.add(pic.optString(JSON_KEY_URL));
            }
        }
        JSONObject srcItem = jsonObject.optJSONObject("srcitem");
        if (srcItem != null) {
            JSONObject extinfo = srcItem.optJSONObject("ext_info");
            if (extinfo != null) {
                String validTime = extinfo.optString("validTime");
                // validTime is in seconds, compared against currentTimeMillis / 1000. For example,
                // validTime 1000 at 1001 seconds marks the card out of date. A missing value
                // leaves the flag false, and non-numeric text makes Long.valueOf throw.
                if (!"".equalsIgnoreCase(validTime)) {
                    long intValidTime = Long.valueOf(validTime);
                    mIsOutOfDate = System.currentTimeMillis() / 1000 > intValidTime;
                }
            }
        }
        // Always reports success, whatever the JSON holds.
        return true;
    }

    public String getDesc() {
        return mDesc;
    }

    @Override
    public boolean isOutOfDate() {
        return mIsOutOfDate;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.layout_mine_collect;
    }


    @Override
    public boolean isLongClickEnable() {
        // Long clicks are turned off for this card.
        return false;
    }

}
