/*
 * Builds a feed card for one manually curated topic: parseData turns the card JSON into a
 * FeedManualTopicBean through Gson and copies its intro, title, jump qurl and icon into fields,
 * and attachView binds those fields to the concept_topic_layout views. parseData must succeed
 * before attachView, because attachView and the click handler both read the topic id from the bean
 * for statistics. Picture slots are shown up to the smaller of the constructor's picture count and
 * the number of stored icon URLs. A tap on the card routes to the qurl and reports click
 * statistics.
 */
package com.qq.reader.module.feed.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.monitor.StatisticsManager;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.feed.bean.FeedManualTopicBean;
import com.qq.reader.module.feed.data.impl.FeedBaseCard;
import com.qq.reader.qurl.UrlRouter;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedManualTopicCard extends FeedBaseCard {
    private String mDesc;
    private String mJumpQurl;
    /**
     * Cover image URLs in display order; each successful parseData call appends the bean's icon,
     * so one parse yields one entry.
     */
    private ArrayList<String> mImgUrlList = new ArrayList<>();
    private FeedManualTopicBean mBean;
    /**
     * Changed only through setListen; together with a picture count of exactly one, it decides
     * whether the listen badge shows.
     */
    private boolean mIsListen = false;
    private boolean mIsOutOfDate = false;
    /**
     * Requested number of picture slots, fixed at construction; 0 hides the whole image area in
     * attachView.
     */
    private int mPicsNeed2ShowNum;
    private static final String JSON_KEY_URL = "url";
    private static final String JSON_KEY_TITLE = "title";
    private static final String JSON_KEY_DESC = "desc";
    private static final String JSON_KEY_PICS = "pics";

    public FeedManualTopicCard(String pCardId, int pPicsNeed2ShowNum) {
        super(pCardId);
        mPicsNeed2ShowNum = pPicsNeed2ShowNum;

    }

    @Override
    public void attachView() {

        View container = ViewHolderUtil.getView(getRootView(), R.id.container);
        // The selector background and zero side margins are applied only when the card has no
        // corner type; otherwise the layout's own background and margins stay.
        if (container != null && getCornersType() == TYPE_CORNERS_NULL) {
            container.setBackgroundResource(R.drawable.concept_card_bg_selector);
            //左右边距置为0
            LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) container
                    .getLayoutParams();
            containerParams.setMargins(0, containerParams.topMargin, 0,
                    containerParams.bottomMargin);
            container.setLayoutParams(containerParams);
        }

        TextView title = (TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_title);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setText(getTitle());
        // Both branches set the state, so a repeated attachView reflects the current clicked
        // status rather than whatever an earlier bind left.
        if (isClickedStatus()) {
            title.setSelected(true);
        } else {
            title.setSelected(false);
        }

        //图片处理
        //最多支持3张图,1图时显示听书标识
        View imgcontainer = ViewHolderUtil.getView(getRootView(), R.id.imgcontainer);

        ImageView ivlistenIcon = (ImageView) ViewHolderUtil.getView(getRootView(), R.id.iv_listen_icon);
        if (ivlistenIcon != null) {
            ivlistenIcon.setVisibility((getListen() && mPicsNeed2ShowNum == 1) ? View.VISIBLE : View.GONE);// 根据是否听书显示图标
        }

        TextView subtitle = (TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_desc);
        subtitle.setSingleLine();
        subtitle.setEllipsize(TextUtils.TruncateAt.END);
        subtitle.setText(getDesc());

        //setView
        ImageView img0 = (ImageView) ViewHolderUtil.getView(getRootView(), R.id.img_cover);
        ImageView img1 = (ImageView) ViewHolderUtil.getView(getRootView(), R.id.concept_img_1);
        ImageView img2 = (ImageView) ViewHolderUtil.getView(getRootView(), R.id.concept_img_2);
        // Caps the shown pictures by the URLs actually stored: a requested count of 3 with one
        // parsed icon gives 1, so img0 shows and img1 and img2 are hidden.
        int picNeed2ShowRealNum = Math.min(mPicsNeed2ShowNum, mImgUrlList.size());
        //img0
        if (picNeed2ShowRealNum > 0) {
            img0.setVisibility(View.VISIBLE);
            setImage(img0, mImgUrlList.get(0), null);
        } else {
            img0.setVisibility(View.GONE);
        }

        //img1
        if (img1 != null) {
            if (picNeed2ShowRealNum > 1) {
                img1.setVisibility(View.VISIBLE);
                setImage(img1, mImgUrlList.get(1), null);
            } else {
                img1.setVisibility(View.GONE);
            }
        }

        //img2
        if (img2 != null) {
            if (picNeed2ShowRealNum > 2) {
                img2.setVisibility(View.VISIBLE);
                setImage(img2, mImgUrlList.get(2), null);
            } else {
                img2.setVisibility(View.GONE);
            }
        }
        //double check image area is consist with pictures
        if (mImgUrlList.size() < 1 || mPicsNeed2ShowNum == 0) {
            imgcontainer.setVisibility(View.GONE);
        } else {
            imgcontainer.setVisibility(View.VISIBLE);
        }

        setMoreView();

        getRootView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Routing is skipped for a value UrlRouter does not accept as a qurl, but the
                // click statistics below are still reported.
                if (UrlRouter.isQurl(mJumpQurl)) {
                    UrlRouter.route(getEvnetListener().getFromActivity(), mJumpQurl);
                }
                Map<String, String> eventMap = new HashMap<String, String>();
                eventMap.put("event_feed_click", getStatString());
                StatisticsManager.getInstance().reportEvent("event_feed_click", eventMap);

                // mBean is dereferenced at click time, so the card must have been parsed
                // successfully.
                statClick("topicId", mBean.getTopicId());

            }
        });
        // 曝光统计
        statExposure("topicId", mBean.getTopicId());
        // Exposure statistics are reported on every attachView call, so each rebinding counts
        // again.
        statColoumExposure();
    }

    /**
     * Hides the more text and arrow of the shared subtitle header, since this card shows no
     * more-link; each view is null-checked before use.
     */
    private void setMoreView() {
        View tvMore = ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_more);
        View tvArrow = ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_arrow);
        if (tvMore != null) tvMore.setVisibility(View.GONE);
        if (tvArrow != null) tvArrow.setVisibility(View.GONE);
    }

    @Override
    public void doClickedCard() {
        Log.d("FeedTopicCard", "doClickedCard");
        super.doClickedCard();

        TextView title = (TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_title);
        // Marks the title selected straight away, so the clicked look appears without waiting for
        // the next attachView.
        title.setSelected(true);
    }

    @Override
    public boolean parseData(JSONObject mJson) {
        Log.d("FeedTopicCard", "" + mJson.toString());
        // A null bean from Gson makes the parse fail and leaves the earlier fields unchanged.
        mBean = GsonUtils.fromJson(mJson.toString(), FeedManualTopicBean.class);
        if (mBean == null)
            return false;
        mDesc = mBean.getIntro();
        mTitle = mBean.getTitle();
        mJumpQurl = mBean.getQurl();
        // Appends rather than replaces, so parsing the same card twice leaves two URLs in the
        // list.
        mImgUrlList.add(mBean.getIcon());
        return true;
    }

    public ArrayList<String> getImg0Url() {
        return mImgUrlList;
    }

    public String getDesc() {
        return mDesc;
    }

    public boolean getListen() {
        return mIsListen;
    }

    public void setListen(boolean pIsListen) {
        mIsListen = pIsListen;
    }

    @Override
    public boolean isOutOfDate() {
        return mIsOutOfDate;
    }

    @Override
    public boolean isLongClickEnable() {
        return false;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.concept_topic_layout;
    }
}
