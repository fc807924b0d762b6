/*
 * Shows a guide card in the book store list to new active users, either as a membership layout
 * with a single button or as a text tip for book details. The constructor seeds showCard from
 * ReaderSettings.isNewActiveUser(). build reads "guideType" from JSON and setShowCard then
 * recomputes visibility, and refresh repeats that recomputation. attachView fills the shared root
 * view by guideType, hides and empties it when showCard is false, and reports a display event.
 * setViewed and checkGuideCardViewed latch cardViewed once and tell ChannelConfig.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreConfigDetailActivity;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 新用户引导卡片：包月引导卡和书籍详情引导卡两种类型。
 */
public class NewUserGuideCard extends BaseCard {

    public static final String TYPE_BAOYUE = "baoyue";

    public static final String TYPE_BOOK_DETAIL = "bookDetail";

    public static final int GUIDE_TYPE_BAOYUE = 0;

    public static final int GUIDE_TYPE_BOOK_DETAIL = 1;

    /**
     * Holds GUIDE_TYPE_BAOYUE or GUIDE_TYPE_BOOK_DETAIL, and stays at the membership type until
     * build reads another value.
     */
    private int guideType = 0;

    /**
     * Gates build, attachView, isExpired and selfPrepareData; it is seeded in the constructor and
     * recomputed by setShowCard.
     */
    private boolean showCard = false;

    /**
     * Only ever goes from false to true, inside setViewed.
     */
    private boolean cardViewed = false;

    /**
     * Selects which title string the book-detail text tip shows.
     */
    private boolean isFreeBook = false;

    public NewUserGuideCard(String cid) {
        super(cid);
        showCard = ReaderSettings.isNewActiveUser();
        Log.d("testGuide", "NewUserGuideCard newInstance " + cid + " " + showCard);
    }

    public boolean isCardViewed() {
        Log.d("testGuide", "NewUserGuideCard cardViewed " + cardViewed);
        return cardViewed;
    }

    @Override
    public String getCardId() {
        return super.getCardId();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NewUserGuideCard)) {
            return false;
        }
        NewUserGuideCard card = (NewUserGuideCard) o;
        return getCardId().equals(card.getCardId());
    }

    /**
     * Acts as a latch: only the first call with true flips the flag and notifies ChannelConfig,
     * while false or repeated calls do nothing.
     */
    public void setViewed(boolean cardViewed) {
        if (cardViewed && !this.cardViewed) {
            this.cardViewed = true;
            ChannelConfig.setGuideCardViewed(false);
        }
    }

    /**
     * Treats the card as viewed when its index is at or before the last visible row, firstPosi +
     * visibleChildCount - 1. For example, firstPosi 3 with 5 visible children gives 7, so index 6
     * marks it viewed and index 8 does not. There is no lower bound, so an index before firstPosi
     * also passes.
     */
    public void checkGuideCardViewed(int firstPosi, int visibleChildCount,
            int index) {
        // guidecard 是可见的，应该记录。
        int lastViewAbleItem = firstPosi + visibleChildCount - 1;

        if (index <= lastViewAbleItem) {
            if (!cardViewed) {
                Log.d("testGuide", "checkGuideCardViewed  index = " + index + " lastViewAbleItem = " + lastViewAbleItem);
            }
            this.setViewed(true);
        }
    }

    /**
     * The card counts as expired whenever showCard is false, for example after build resolves the
     * membership type.
     */
    @Override
    public boolean isExpired() {
        Log.d("testGuide", "isExpired " + !showCard);
        return !showCard;
    }

    @Override
    public int getResLayoutId() {
        Log.d("testGuide", "NewUserGuideCard getResLayoutId");
        return R.layout.concept_new_user_guide_layout;
    }

    @Override
    public boolean isNeedCacheOnDisk() {
        return false;
    }

    @Override
    protected boolean parseData(JSONObject jsonObject) throws Exception {
        return true;
    }

    /**
     * Returns at once, without calling the base build, when showCard is already false. "guideType"
     * is matched case-insensitively, and a missing or unknown value matches neither constant and
     * leaves guideType unchanged. setShowCard then recomputes visibility from the resolved type.
     */
    @Override
    public void build(JSONObject jsonObj) {

        if (!showCard) {
            return;
        }
        super.build(jsonObj);
        Log.d("testGuide", "NewUserGuideCard build " + jsonObj.toString());
        String type = jsonObj.optString("guideType");
        if (type.equalsIgnoreCase(TYPE_BAOYUE)) {
            guideType = GUIDE_TYPE_BAOYUE;
        } else if (type.equalsIgnoreCase(TYPE_BOOK_DETAIL)) {
            guideType = GUIDE_TYPE_BOOK_DETAIL;
        }

        setShowCard();

    }

    @Override
    public void attachView() {
        Log.d("testGuide", "attachView showCard " + showCard + " " + guideType);
        // The root view is reused, so when hidden it is both set to GONE and emptied of its
        // children.
        ViewGroup vg = (ViewGroup) this.getRootView();
        if (!showCard) {
            vg.setVisibility(View.GONE);
            vg.removeAllViews();
            return;
        }
        switch (guideType) {
            case GUIDE_TYPE_BAOYUE:
                showCardSingleButtons(vg, GUIDE_TYPE_BAOYUE);
                break;
            case GUIDE_TYPE_BOOK_DETAIL:
                showTextCard(vg, GUIDE_TYPE_BOOK_DETAIL);
                // A book-detail card is marked viewed as soon as it is bound, without waiting for
                // checkGuideCardViewed.
                setViewed(true);
                break;
        }

		/* 新用户引导卡展示打点 */
        if (getEvnetListener().getFromActivity() instanceof NativeBookStoreConfigDetailActivity) {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("bid",
                    String.valueOf(((NativeBookStoreConfigDetailActivity) getEvnetListener().getFromActivity()).getBookDetail().getBookId()));
            UserActionReporter.onUserAction("event_XC018", item);
        } else {
            UserActionReporter.onUserAction("event_XC018", null);
        }
    }

    @Override
    public boolean selfPrepareData() {
        Log.d("testGuide", "NewUserGuideCard selfPrepareData");
        // Readiness mirrors showCard, so a hidden card reports no data to prepare.
        return showCard;
    }

    /**
     * After the base refresh, visibility is evaluated again, so a book-detail card disappears once
     * ChannelConfig no longer reports the guide as shown.
     */
    @Override
    public void refresh() {
        Log.d("testGuide", "NewUserGuideCard refresh");
        super.refresh();
        setShowCard();
    }

    /**
     * The membership type is turned off unconditionally and mDataState set to 1000. The
     * book-detail type shows only while the user is a new active user and ChannelConfig reports
     * the guide card as shown. Any other guideType leaves showCard as it was.
     */
    private void setShowCard() {
        if (guideType == GUIDE_TYPE_BAOYUE) {
            showCard = false;
            mDataState = 1000;
        } else if (guideType == GUIDE_TYPE_BOOK_DETAIL) {
            showCard = ReaderSettings.isNewActiveUser() && ChannelConfig.isGuideCardShown();
        }
        Log.d("testGuide", "setShowCard " + showCard);
    }

    /**
     * Sets up the shared layout as a plain text tip: it fills title and content, hides the arrow,
     * swaps the icon and hides both button containers. Texts are chosen only for
     * GUIDE_TYPE_BOOK_DETAIL, and a null root returns early.
     */
    private void showTextCard(View rootView, int type) {
        Log.d("testGuide", "showTextCard ");
        if (rootView == null) {
            return;
        }

        String title = "";
        String content = "";

        if (type == GUIDE_TYPE_BOOK_DETAIL) {
            if (isFreeBook) {
                title = rootView.getResources().getString(R.string.guide_book_detail_read_free_text3);
            } else {
                title = rootView.getResources().getString(R.string.guide_book_detail_read_free_text1);
            }
            content = rootView.getResources().getString(R.string.guide_book_detail_read_free_text2);
        }

        View tipTextContainer = ViewHolderUtil.getView(rootView, R.id.guide_tip_text_container);
        TextView titleTextView = ViewHolderUtil.getView(tipTextContainer, R.id.tv_title);
        TextView contentTextView = ViewHolderUtil.getView(tipTextContainer, R.id.tv_content);
        View arrowIconView = ViewHolderUtil.getView(tipTextContainer, R.id.btn_arrow);
        if (arrowIconView != null) {
            arrowIconView.setVisibility(View.GONE);
        }
        ImageView textIconView = ViewHolderUtil.getView(tipTextContainer, R.id.img_icon);
        if (textIconView != null) {
            textIconView.setImageResource(R.drawable.text_link_like_bg_selector);
        }
        // The layout's three containers are used one at a time: the active one is shown and the
        // other two hidden.
        tipTextContainer.setVisibility(View.VISIBLE);
        ViewHolderUtil.getView(rootView, R.id.guide_tip_with_button_container).setVisibility(View.GONE);
        ViewHolderUtil.getView(rootView, R.id.guide_single_button_container).setVisibility(View.GONE);

        titleTextView.setText(title);
        contentTextView.setText(content);
        Log.d("testGuide", "showTextCard end");
    }

    /**
     * Shows the single-button container with membership texts. For the membership type it also
     * shows the divider, applies the list-item background and zeroes the left and right margins
     * while keeping the top and bottom ones.
     */
    private void showCardSingleButtons(View rootView, int type) {

        if (type == GUIDE_TYPE_BAOYUE) {
            /* [1]包月引导卡容器 */
            View layoutContainer = rootView.findViewById(R.id.guide_layout_container);
            /* [2]包月卡的隔断线 */
            View topDivider = rootView.findViewById(R.id.localstore_adv_divider);
            topDivider.setVisibility(View.VISIBLE);

            int bgColor = rootView.getResources().getColor(R.color.listview_item_normal);
            /*
             * [3]包月引导卡区别于其他引导卡需要修改背景颜色
             */
            layoutContainer.setBackgroundColor(bgColor);
            /*
             * [4]去除包月引导卡左右间距
             */
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutContainer
                    .getLayoutParams();
            // The cast requires the container's layout params to be LinearLayout params, which
            // holds only when its parent is a LinearLayout.
            layoutParams.setMargins(0, layoutParams.topMargin, 0, layoutParams.bottomMargin);
            layoutContainer.setLayoutParams(layoutParams);
        }

        View singleButtonContainer = rootView.findViewById(R.id.guide_single_button_container);
        TextView singleButtonText1 = singleButtonContainer.findViewById(R.id.guide_single_button_text1);
        TextView singleButtonText2 = singleButtonContainer.findViewById(R.id.guide_single_button_text2);

        singleButtonContainer.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.guide_tip_text_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.guide_tip_with_button_container).setVisibility(View.GONE);
        singleButtonText1.setText(rootView.getResources().getString(R.string.guide_baoyue_text1));
        singleButtonText2.setText(rootView.getResources().getString(R.string.guide_baoyue_text2));

        TextView singleButton = singleButtonContainer.findViewById(R.id.guide_single_button_button);
        singleButton.setText(rootView.getResources().getString(R.string.guide_baoyue_button));
        singleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    default:
                        break;
                }
            }
        });

        // The root is left non-clickable, and only the button gets a listener here.
        rootView.setClickable(false);
    }

    /**
     * Stores the free flag and immediately rebuilds the text tip on the current root view, so the
     * title switches without a new attachView.
     */
    public void setFreeBook(boolean isFree) {
        Log.d("testGuide", "setFreeBook " + isFree);
        isFreeBook = isFree;
        showTextCard(getRootView(), guideType);
    }
}
