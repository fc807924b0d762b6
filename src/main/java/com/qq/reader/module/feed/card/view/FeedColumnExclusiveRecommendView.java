/*
 * Feed card that shows one of two layouts, picked in onCardSelected by model type: type 3 gets the
 * "new user" layout (closed title, bottom image) and type 4 gets the "old user" layout (open
 * title, book covers, month/day calendar). onCardSelected also stores the column id and a
 * user-type tag. onCardExposure later reads these fields to build a shown event, so exposure
 * carries the right id and tag only after a card has been selected. On Huawei ROMs the number of
 * covers needed drops to three, and the new-user layout takes a separate branch.
 */
package com.qq.reader.module.feed.card.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.monitor.v1.MonitorEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.feed.data.impl.FeedCardListener;
import com.qq.reader.module.feed.model.FeedBaseModel;
import com.qq.reader.module.feed.model.FeedNewUserConceptModel;
import com.qq.reader.module.feed.model.FeedOldUserConceptModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FeedColumnExclusiveRecommendView extends RelativeLayout implements FeedCardListener {
    private TextView titleView;
    private TextView descView;
    private ImageView iconView;
    private TextView closedTitle;
    private TextView closedSubtitle;
    private ImageView closedIconView;
    private View closedTitleView;
    private View openTitleView;
    private View bookCoverGroupView;
    private ImageView coverOne;
    private ImageView coverTwo;
    private ImageView coverThree;
    private ImageView coverFour;
    private TextView monthView;
    private TextView dayView;
    private View bottomImageView;
    /**
     * Indexed by month number minus one: a formatted month "03" becomes 3 and shows "Mar".
     */
    private final String[] MONTH_NAMES = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private int type;
    private String columnKey;
    /**
     * Stays null until a type 3 or 4 model is bound, and nothing clears it, so a later model of
     * another type keeps the previous tag in exposure reports.
     */
    private String userType = null;
    /**
     * The least number of book ids needed before bindOldUser loads any cover: 4 by default,
     * lowered to 3 on Huawei in initViews.
     */
    private int coverCount=4;

    public FeedColumnExclusiveRecommendView(Context context) {
        super(context);
        // Inflating with attachToRoot true makes the layout's children part of this view, so the
        // findViewById calls in initViews can find them.
        LayoutInflater.from(context).inflate(R.layout.feed_column_exclusive_recommend_view, this, true);
        initViews();
    }

    public FeedColumnExclusiveRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feed_column_exclusive_recommend_view, this, true);
        initViews();
    }

    private void initViews() {
        // Runs before the view lookups; the value chosen here is the threshold that bindOldUser
        // checks.
        if(RomUtils.isHuawei()){
            coverCount=3;
        }
        openTitleView = findViewById(R.id.column_title_view_open);
        titleView = (TextView) findViewById(R.id.column_name);
        descView = (TextView) findViewById(R.id.column_des);
        iconView = (ImageView) findViewById(R.id.column_icon);

        bookCoverGroupView = findViewById(R.id.bookcover_group_view);
        coverOne = (ImageView) findViewById(R.id.column_cover_one);
        coverTwo = (ImageView) findViewById(R.id.column_cover_two);
        coverThree = (ImageView) findViewById(R.id.column_cover_three);
        coverFour = (ImageView) findViewById(R.id.column_cover_four);

        monthView = (TextView) findViewById(R.id.column_month);
        dayView = (TextView) findViewById(R.id.column_day);

        closedTitleView = findViewById(R.id.column_title_view_noopen);
        // These lookups are scoped to closedTitleView, so tv_title, tv_subtitle and iv_icon
        // resolve only inside that subtree.
        closedTitle = (TextView) closedTitleView.findViewById(R.id.tv_title);
        closedSubtitle = (TextView) closedTitleView.findViewById(R.id.tv_subtitle);
        closedIconView = (ImageView) closedTitleView.findViewById(R.id.iv_icon);
        bottomImageView = findViewById(R.id.bottom_image_view);
    }

    @Override
    public void onCardSelected(FeedBaseModel cardModel) {
        if (cardModel == null) {
            return;
        }
        this.type = cardModel.type;
        columnKey = cardModel.id;
        // The casts depend on type: 3 must come with a FeedNewUserConceptModel and 4 with a
        // FeedOldUserConceptModel. Any other type only updates type and columnKey.
        if (type == 3) {
            bindNewUser((FeedNewUserConceptModel)cardModel);
            userType = "newuser";
        }
        if (type == 4) {
            bindOldUser((FeedOldUserConceptModel)cardModel);
            userType = "olduser";
        }
    }

    @Override
    public void onCardExposure(BaseCard card) {
        // Starts from the card's page info and column fields. Off Huawei it adds data type
        // "column", columnKey as the id and position 0. The userType extra is added only once a
        // type 3 or 4 model has been bound.
        MonitorEvent.MonitorEventBuilder build = new ShownEvent.ShownEventBuilder(card.getPageInfo())
                .setColumnId(card.getColumnId()).setColumnDis(card.getColumnDis());
        if(!RomUtils.isHuawei()) {
             build.setDataType("column")
                    .setDataId(columnKey)
                    .setPosition(0);
        }
        if(!TextUtils.isEmpty(userType)) {
            build.putExtra("userType", userType);
        }
        build.build()
                .report();
    }

    private void bindOldUser(FeedOldUserConceptModel concept) {
        closedTitleView.setVisibility(GONE);
        openTitleView.setVisibility(VISIBLE);
        if(bottomImageView != null) {
            bottomImageView.setVisibility(GONE);
        }
        bookCoverGroupView.setVisibility(VISIBLE);

        titleView.setText(concept.getTitle());
        descView.setText(concept.getDesc());
        iconView.setImageResource(R.drawable.feed_column_personality_books_calendar);
        ArrayList<String> bids = concept.getBookIds();
        // With fewer ids than coverCount, every cover keeps its previous image. Each id is parsed
        // as a long, so an id that is not a number throws NumberFormatException.
        if (bids.size() >= coverCount) {
            ImageLoaderUtil.loadImage(getContext(), CommonUtility.getMatchIconUrlByBid(Long.parseLong(bids.get(0))), coverOne, ImageLoaderUtil.getCoverOptionsNoCache());
            ImageLoaderUtil.loadImage(getContext(), CommonUtility.getMatchIconUrlByBid(Long.parseLong(bids.get(1))), coverTwo, ImageLoaderUtil.getCoverOptionsNoCache());
            ImageLoaderUtil.loadImage(getContext(), CommonUtility.getMatchIconUrlByBid(Long.parseLong(bids.get(2))), coverThree, ImageLoaderUtil.getCoverOptionsNoCache());
            if(coverFour != null) {
                ImageLoaderUtil.loadImage(getContext(), CommonUtility.getMatchIconUrlByBid(Long.parseLong(bids.get(3))), coverFour, ImageLoaderUtil.getCoverOptionsNoCache());
            }
        }

        // The time is formatted in the default time zone. For example "03-07" splits into "03" and
        // "07", is trimmed to "3" and "7", and shows "Mar" and "7".
        String monthDay = formatDate(concept.getTime());
        if (!TextUtils.isEmpty(monthDay)) {
            String[] words = monthDay.split("-");
            if (words.length == 2) {
                String month = words[0];
                String day = words[1];
                month = trimLeadingZero(month);
                day = trimLeadingZero(day);
                int monthNumber = Integer.parseInt(month);
                monthView.setText(MONTH_NAMES[monthNumber - 1]);
                dayView.setText(day);
            }
        }
    }

    private void bindNewUser(FeedNewUserConceptModel concept) {
        closedTitleView.setVisibility(VISIBLE);
        openTitleView.setVisibility(GONE);
        if(RomUtils.isHuawei()) {
            // On Huawei the img_cover view is looked up from the root view and given a fixed
            // drawable; the concept's title and subtitle are not shown in this branch.
            ImageView huawieBottomImgView = (ImageView) ViewHolderUtil.getView(getRootView(), R.id.img_cover);
            huawieBottomImgView.setImageResource(R.drawable.exclusive_recommend);
        }else{
            bottomImageView.setVisibility(VISIBLE);
            bookCoverGroupView.setVisibility(GONE);

            closedTitle.setText(concept.getTitle());
            closedSubtitle.setText(concept.getSubtitle());

            closedIconView.setBackgroundResource(R.drawable.interest_ask_icon);
        }
    }

    private String formatDate(long time) {
        // The "MM-dd" pattern always gives two-digit fields, so the split in bindOldUser yields
        // exactly two parts.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        return simpleDateFormat.format(new Date(time));
    }

    private String trimLeadingZero(String content) {
        // Applies only to two-character fields: "07" returns "7" through substring(1, 2), while
        // "12" is returned unchanged.
        return content.startsWith("0") ? content.substring(1, 2) : content;
    }
}
