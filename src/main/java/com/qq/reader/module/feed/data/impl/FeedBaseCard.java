package com.qq.reader.module.feed.data.impl;

import android.text.TextUtils;
import android.view.View;

import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.qurl.UrlRouter;

import org.json.JSONObject;

/**
 * A card of the feed: a BaseCard with a title, a clicked state (a card once opened shows its title
 * as read), the jump link and recommendation mark the server gives it ("qurl", "alg"), its corner
 * style, and whether it may be swiped away or long-pressed.
 */
public abstract class FeedBaseCard extends BaseCard {
    /** The card has no rounded corners: it is drawn edge to edge in the feed. */
    public static final int TYPE_CORNERS_NULL = 0;

    protected String mTitle = "";
    /** Whether taps on the card open it (checkClickEnable wires them). */
    protected boolean isClickEnable = false;

    /** Whether the card was opened already (its title then shows as read). */
    protected boolean isClicked;
    /** Whether the recommendation exposure of the card's current data is still to be reported. */
    protected boolean mIsNeedStatAlg;
    private boolean mShowDivider;
    private final int mCornersType = TYPE_CORNERS_NULL;
    private String mQurl;
    private String mAlg = "";

    public FeedBaseCard(String cardId) {
        super(cardId);
    }

    /** The common fields, and the feed's own: the card's link and its recommendation mark. */
    @Override
    public void build(JSONObject json) {
        super.build(json);
        mQurl = json.optString("qurl", mQurl);
        mAlg = json.optString("alg", mAlg);
        mIsNeedStatAlg = true;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getCornersType() {
        return mCornersType;
    }

    /** Whether the card was opened already (its title then shows as read). */
    public boolean isClickedStatus() {
        return isClicked;
    }

    /** Marks the card as opened. */
    public void doClickedCard() {
        isClicked = true;
    }

    /**
     * The card was tapped (or opened from the notice bar): it counts as read and its link opens.
     */
    public void doOnFeedClicked(boolean viaNoticeBar) {
        doClickedCard();
        if (UrlRouter.isQurl(mQurl) && getEvnetListener() != null) {
            UrlRouter.route(getEvnetListener().getFromActivity(), mQurl);
        }
    }

    /** Lets a tap on the card's view open it, when the card allows taps. */
    protected void checkClickEnable() {
        View root = getRootView();
        if (root == null) {
            return;
        }
        if (isClickEnable) {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doOnFeedClicked(false);
                }
            });
        } else {
            root.setOnClickListener(null);
            root.setClickable(false);
        }
    }

    /** The statistics text of a click on the card: its id and its recommendation mark. */
    public String getStatString() {
        StringBuilder sb = new StringBuilder().append(getCardId()).append("|");
        if (!TextUtils.isEmpty(mAlg)) {
            sb.append(mAlg);
        }
        return sb.toString();
    }

    /** The view the card's data-binding layout was inflated into. */
    public View getFeedCardRootView() {
        return getRootView();
    }

    /** 1001: the card has data to show (a card the feed makes itself, with no server data). */
    public void setDataStatus(int status) {
        mDataState = status;
    }

    public void setShowDivider(boolean showDivider) {
        mShowDivider = showDivider;
    }

    /** Whether the reader may swipe the card out of the feed. */
    public boolean swipeEnable() {
        return true;
    }

    /** Whether the card's content has expired (the feed drops such cards). */
    public boolean isOutOfDate() {
        return false;
    }

    /** Whether a long press on the card offers its menu. */
    public boolean isLongClickEnable() {
        return true;
    }
}
