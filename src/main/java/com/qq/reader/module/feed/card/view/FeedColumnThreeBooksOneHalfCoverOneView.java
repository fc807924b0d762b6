/*
 * Card view with a title, a description and three book covers, filled from either an
 * editor-recommendation model (type 1) or a rank model (type 2). onCardSelected binds the UI and
 * records a stat type, id and position. onCardExposure forwards these to the card, so exposure
 * reports reflect the last model that was selected. Rank cards show three top badges, and editor
 * cards hide them.
 */
package com.qq.reader.module.feed.card.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.feed.data.impl.FeedCardListener;
import com.qq.reader.module.feed.model.FeedBaseModel;
import com.qq.reader.module.feed.model.FeedEditorRecommendModel;
import com.qq.reader.module.feed.model.FeedOperationModelStyle2;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

public class FeedColumnThreeBooksOneHalfCoverOneView extends LinearLayout implements FeedCardListener {
    private TextView titleView;
    private TextView descView;
    private TextView top1Icon;
    private TextView top2Icon;
    private TextView top3Icon;
    private ImageView coverLeft;
    private ImageView coverCenter;
    private ImageView coverRight;
    private int type;
    /**
     * statType, statId and statPosition are written only by onCardSelected for types 1 and 2;
     * before that they are null, null and 0 when passed to statExposure.
     */
    private String statType;
    private String statId;
    private int statPosition;
    private ArrayList<String> bookIds;

    public FeedColumnThreeBooksOneHalfCoverOneView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.feed_column_three_books_one_half_cover_one_view, this, true);
        initViews();
    }

    public FeedColumnThreeBooksOneHalfCoverOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feed_column_three_books_one_half_cover_one_view, this, true);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        titleView = (TextView) findViewById(R.id.column_name);
        descView = (TextView) findViewById(R.id.column_des);
        coverLeft = (ImageView) findViewById(R.id.column_cover_left);
        coverCenter = (ImageView) findViewById(R.id.column_cover_center);
        coverRight = (ImageView) findViewById(R.id.column_cover_right);
        top1Icon = (TextView) findViewById(R.id.column_top_1_icon);
        top2Icon = (TextView) findViewById(R.id.column_top_2_icon);
        top3Icon = (TextView) findViewById(R.id.column_top_3_icon);
    }

    @Override
    public void onCardSelected(FeedBaseModel cardModel) {
        Log.d("devSelect", "refreshUI");
        if (cardModel == null) {
            return;
        }
        type = cardModel.type;
        if (type == 1){
            FeedEditorRecommendModel editorModel = (FeedEditorRecommendModel) cardModel;
            if (editorModel == null) {
                return;
            }
            statType = "column";
            statId = cardModel.id;
            // Position 1 marks editor cards and 2 marks rank cards in exposure stats.
            statPosition = 1;
            // The editor title comes from a fixed string resource, unlike the rank branch, which
            // uses the model's title.
            titleView.setText(R.string.editor_choice);
            hideTopIcons();
            String des = editorModel.getDesc();
            // An empty description leaves descView showing whatever it held before, which matters
            // when this view is reused for another card.
            if (!TextUtils.isEmpty(des)) {
                descView.setText(des);
            }
            bookIds = editorModel.getBookIds();
            // Covers load only when there are at least three ids; only the first three are used,
            // and each must parse as a long.
            if (bookIds.size() >= 3) {
                ImageLoaderUtil.loadImage(getContext(),
                        CommonUtility.getMatchIconUrlByBid(Long.parseLong(bookIds.get(0))), coverLeft,
                        ImageLoaderUtil.getCoverOptionsNoCache());
                ImageLoaderUtil.loadImage(getContext(),
                        CommonUtility.getMatchIconUrlByBid(Long.parseLong(bookIds.get(1))), coverCenter,
                        ImageLoaderUtil.getCoverOptionsNoCache());
                ImageLoaderUtil.loadImage(getContext(),
                        CommonUtility.getMatchIconUrlByBid(Long.parseLong(bookIds.get(2))), coverRight,
                        ImageLoaderUtil.getCoverOptionsNoCache());
            }
        } else if (type == 2) {
            FeedOperationModelStyle2 rankModelStyle2 = (FeedOperationModelStyle2) cardModel;
            if (rankModelStyle2 == null) {
                return;
            }
            statType = "rankId";
            // The rank id is turned into a string by concatenation, so it is reported as text.
            statId = rankModelStyle2.getRankId()+"";
            statPosition = 2;
            titleView.setText(rankModelStyle2.getTitle());
            showTopIcons();
            String des = rankModelStyle2.getDesc();
            if (!TextUtils.isEmpty(des)) {
                descView.setText(des);
            }
            bookIds = rankModelStyle2.getBookIds();
            if (bookIds.size() >= 3) {
                ImageLoaderUtil.loadImage(getContext(),
                        CommonUtility.getMatchIconUrlByBid(Long.parseLong(bookIds.get(0))), coverLeft,
                        ImageLoaderUtil.getCoverOptionsNoCache());
                ImageLoaderUtil.loadImage(getContext(),
                        CommonUtility.getMatchIconUrlByBid(Long.parseLong(bookIds.get(1))), coverCenter,
                        ImageLoaderUtil.getCoverOptionsNoCache());
                ImageLoaderUtil.loadImage(getContext(),
                        CommonUtility.getMatchIconUrlByBid(Long.parseLong(bookIds.get(2))), coverRight,
                        ImageLoaderUtil.getCoverOptionsNoCache());
            }
        }
    }

        @Override
        public void onCardExposure (BaseCard card){
            // Hands the stats recorded in onCardSelected to the card's exposure reporting.
            card.statExposure(statType, statId, statPosition);

        }

        /**
         * Rank cards use the three top badges; hideTopIcons undoes this for editor cards.
         */
        public void showTopIcons () {
            top1Icon.setVisibility(VISIBLE);
            top2Icon.setVisibility(VISIBLE);
            top3Icon.setVisibility(VISIBLE);
        }

        public void hideTopIcons () {
            top1Icon.setVisibility(GONE);
            top2Icon.setVisibility(GONE);
            top3Icon.setVisibility(GONE);
        }
    }
