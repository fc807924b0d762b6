/*
 * A bookstore card for one audio category. parseData reads the category fields from JSON, and
 * attachView shows the name and cover and makes the whole card open the category's classify detail
 * page by actionId. setClickListener gives another view the same navigation, preceded by a click
 * stat, and getImgUrl derives an icon URL from the first book id.
 */
package com.qq.reader.module.bookstore.qnative.card.impl.bean;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.MonitorEvent;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.resource.UrlBuilder;
import com.qq.reader.view.CoverImageView;
import com.qq.reader.widget.ReaderTextView;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

public class AudioCategoryCard extends BaseCard {
    static final String TAG = "AudioCategoryCard";

    private String categoryName;
    private String level3categoryName;
    private int bookCount;
    private String img;
    private int actionId;
    /**
     * Stays null unless parseData finds a non-empty "bids" string.
     */
    private String[] bids = null;
    private boolean recommend;
    private UrlBuilder mAction;

    public AudioCategoryCard(String path) {
        super(path);
        Log.d(TAG, "new StackTabCard ");
    }

    @Override
    public int getResLayoutId() {
        Log.d(TAG, "getReslayoutId ");
        return R.layout.audio_category_card;
    }

    @Override
    protected boolean parseData(JSONObject json) throws Exception {
        // The opt getters return "", 0 or false for missing keys, so absent fields never throw
        // here.
        categoryName = json.optString("categoryName");
        level3categoryName = json.optString("level3categoryName");
        bookCount = json.optInt("bookCount");
        img = json.optString("img");
        actionId = json.optInt("actionId");
        recommend = json.optBoolean("recommend");
        String bidStr = json.optString("bids");
        // Splits on commas, so "101,102" becomes ["101", "102"].
        if (!TextUtils.isEmpty(bidStr)) {
            bids = bidStr.split(",");
        }
        // Always reports success, whatever fields were present.
        return true;
    }

    @Override
    public void attachView() {
        Log.d(TAG, "attachView ");
        CoverImageView imgDesc = ViewHolderUtil.getView(getRootView(), R.id.iv_cover);
        ReaderTextView tvScore = ViewHolderUtil.getView(getRootView(), R.id.tv_score);
        // The category name is shown in the view with id tv_score.
        tvScore.setText(categoryName);
        showImage(imgDesc, img);
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDetailClassify();
            }
        });
    }

    private void showImage(ImageView imageView, final String url) {
        // Loads with the application context, so the request does not depend on the card's
        // activity.
        ImageLoaderUtil.loadImage(ReaderApplication.getInstance().getApplicationContext(), url, imageView, ImageLoaderUtil.getCoverOptionsRgb());
    }

    private void gotoDetailClassify() {
        String actionTitle = ReaderApplication.getInstance().getResources().getString(R.string.classify_back_title);
        // Opens the detail page with actionId as the category id and a fixed back title, using the
        // activity that the event listener supplies.
        QurlJumper.openClassifyDetail(this.getEvnetListener().getFromActivity(), null, String.valueOf(actionId), actionTitle, null);
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImgUrl() {
        // Only the first id is used: bids ["101", "102"] give the icon for 101. Without any bids
        // the result is null.
        return bids != null && bids.length != 0 ? CommonUtility.getMatchIconUrlByBid(Long.valueOf(bids[0])) : null;
    }

    /**
     * A null view is ignored. On a tap, the stat is sent before navigating.
     */
    public void setClickListener(View v, final String pageName) {
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statCategoryClick(pageName, String.valueOf(actionId));
                    gotoDetailClassify();
                }
            });
        }
    }

    /**
     * The page info is built from the url argument, and the category id is recorded as the data id
     * of type "categoryId".
     */
    public void statCategoryClick(String url, String categoryid) {
        new ClickEvent.ClickEventBuilder(new MonitorEvent.StatPageInfo(url))
                .setDataType("categoryId")
                .setDataId(categoryid)
                .withDefaults()
                .build();
    }

}
