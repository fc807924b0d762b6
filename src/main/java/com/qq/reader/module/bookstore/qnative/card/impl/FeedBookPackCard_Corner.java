/*
 * Shows a feed card of book packs under a title and a promotion line, with an optional "more"
 * link. parseData clears the item list, then fills it with one BagVipItem per entry in the "bags"
 * array and stores the "title" and "desc" strings. attachView binds the first three items into
 * three fixed pack views, hides the unused ones, and sets dividers so that only a view followed by
 * another visible view shows one. setPageSelect stores the selected state in mCurDisplay, and
 * attachView reports exposure stats only while that flag is true.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.item.BagVipItem;
import com.qq.reader.module.feed.card.view.FeedBookPackView;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBookPackCard_Corner extends BaseCard {
    protected static final String JSON_KEY_BOOKPACK = "bags";
    protected static final String JSON_KEY_PROMOTION_NAME = "desc";
    protected static final String JSON_KEY_TITLE = "title";
    private boolean mAttached;
    /**
     * The last selected value passed to setPageSelect. attachView reads it, so exposure counts
     * depend on setPageSelect being called before binding.
     */
    private boolean mCurDisplay;
    /** The packs' promotion line ("desc"), shown under the title. */
    private String mPromotionName = "";

    @Override // com.qq.reader.module.bookstore.qnative.card.BaseCard
    public String getColumnId() {
        return "25583";
    }

    @Override // com.qq.reader.module.bookstore.qnative.card.BaseCard
    public int getResLayoutId() {
        return R.layout.concept_bookpack_cardlayout_corner;
    }

    public FeedBookPackCard_Corner(String mCardRootName) {
        super(mCardRootName);
        this.mAttached = false;
        this.mCurDisplay = false;
    }

    @Override // com.qq.reader.module.bookstore.qnative.card.BaseCard
    public void attachView() {
        setColumnDis(System.currentTimeMillis());
        int size = getItemList().size();
        // With an empty item list nothing is bound, and the views keep whatever state the layout
        // already had.
        if (size > 0) {
            ((TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_title)).setText(mShowTitle);
            ((TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_desc)).setText(mPromotionName);
            ViewHolderUtil.getView(getRootView(), R.id.group_more).setVisibility(View.VISIBLE);
            final FeedBookPackView feedBookPackView = (FeedBookPackView) ViewHolderUtil.getView(getRootView(), R.id.bookcollectlist_item0);
            // This cast holds for lists built by parseData, because it adds only BagVipItem
            // instances.
            final BagVipItem item = (BagVipItem) getItemList().get(0);
            feedBookPackView.setBookBagItemData(item);
            if (size == 1) {
                feedBookPackView.setPadding(feedBookPackView.getPaddingLeft(), feedBookPackView.getPaddingTop(), feedBookPackView.getPaddingRight(), feedBookPackView.getPaddingBottom());
            }
            // A click does nothing unless an event listener is set; otherwise it delegates to the
            // item and logs the click with position 0.
            feedBookPackView.setOnClickListener(v -> {
                if (getEvnetListener() != null) {
                    item.handleClick(getEvnetListener());
                    statClick("J_090", "package", item.getStatId(), 0);
                }
            });
            // Column exposure J_088 is logged here once, together with the first item's exposure,
            // and only when the page is currently displayed.
            if (this.mCurDisplay) {
                statColoumExposure("J_088");
                statExposure("J_089", "package", item.getStatId(), 0);
            }
            final FeedBookPackView secondPackView = (FeedBookPackView) ViewHolderUtil.getView(getRootView(), R.id.bookcollectlist_item1);
            // For example, with two items the second view is shown and the first gets a divider.
            // The size > 2 check then fails, so the third view is hidden and the second view's
            // divider is cleared.
            if (size > 1) {
                secondPackView.setVisibility(View.VISIBLE);
                feedBookPackView.setDividerVisible(true);
                final BagVipItem item2 = (BagVipItem) getItemList().get(1);
                secondPackView.setBookBagItemData(item2);
                secondPackView.setOnClickListener(v -> {
                    if (getEvnetListener() != null) {
                        item2.handleClick(getEvnetListener());
                        statClick("J_090", "package", item2.getStatId(), 1);
                    }
                });
                if (this.mCurDisplay) {
                    statExposure("J_089", "package", item2.getStatId(), 1);
                }
            } else {
                secondPackView.setVisibility(View.GONE);
                feedBookPackView.setDividerVisible(false);
            }
            // Items at index 3 and above are never bound, although setPageSelect reports exposure
            // for every item in the list.
            final FeedBookPackView thirdPackView = (FeedBookPackView) ViewHolderUtil.getView(getRootView(), R.id.bookcollectlist_item2);
            if (size > 2) {
                thirdPackView.setVisibility(View.VISIBLE);
                secondPackView.setDividerVisible(true);
                final BagVipItem item3 = (BagVipItem) getItemList().get(2);
                thirdPackView.setBookBagItemData(item3);
                thirdPackView.setOnClickListener(v -> {
                    if (getEvnetListener() != null) {
                        item3.handleClick(getEvnetListener());
                        statClick("J_090", "package", item3.getStatId(), 2);
                    }
                });
                if (this.mCurDisplay) {
                    statExposure("J_089", "package", item3.getStatId(), 2);
                }
            } else {
                thirdPackView.setVisibility(View.GONE);
                secondPackView.setDividerVisible(false);
            }
            // The third view is always last, so its divider is always off.
            thirdPackView.setDividerVisible(false);
            View moreView = ViewHolderUtil.getView(getRootView(), R.id.localstore_moreaction);
            // Both branches below return, so the hide call after this block runs only when
            // mMoreAction is null.
            if (this.mMoreAction != null) {
                moreView.setVisibility(View.VISIBLE);
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        FeedBookPackCard_Corner.this.mMoreAction.execute(FeedBookPackCard_Corner.this.getEvnetListener());
                        FeedBookPackCard_Corner.this.statClick("J_092", "more", null);
                    }
                });
                if (this.mCurDisplay) {
                    statExposure("J_091", "more", null);
                    return;
                }
                return;
            }
            moreView.setVisibility(View.GONE);
        }
    }

    @Override // com.qq.reader.module.bookstore.qnative.card.BaseCard
    protected boolean parseData(JSONObject jSONObject) throws Exception {
        // Clearing first makes a repeated parse replace the items instead of appending to them.
        getItemList().clear();
        // The title goes into mServerTitle, while attachView displays mShowTitle, which this class
        // never assigns.
        this.mServerTitle = jSONObject.optString("title");
        this.mPromotionName = jSONObject.optString(JSON_KEY_PROMOTION_NAME);
        // The method returns false when "bags" is missing or empty, and true once at least one
        // pack has been added. getJSONObject throws if an entry is not an object, and that
        // exception propagates through the throws clause.
        JSONArray packArray = jSONObject.optJSONArray(JSON_KEY_BOOKPACK);
        if (packArray != null) {
            int length = packArray.length();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    JSONObject packJson = packArray.getJSONObject(i);
                    BagVipItem bagVipItem = new BagVipItem();
                    bagVipItem.parseData(packJson);
                    addItem(bagVipItem);
                }
                return true;
            }
            return false;
        }
        return false;
    }

    @Override // com.qq.reader.module.bookstore.qnative.card.BaseCard
    public void setPageSelect(boolean selected, boolean rotation) {
        // The flag is updated before the stat logic runs, so a later attachView sees the new
        // selection state.
        this.mCurDisplay = selected;
        super.setPageSelect(selected);
        // Item and "more" exposure is reported here only when the page is selected, mAttached is
        // set and rotation is true; every other call clears mAttached. Nothing in this class sets
        // mAttached to true, so this branch depends on a subclass or caller doing so.
        if (selected && this.mAttached && rotation) {
            int i = 0;
            if (getItemList() != null) {
                if (getItemList().size() > 0) {
                    statColoumExposure("J_088");
                }
                // Unlike attachView, this loop reports every item, checks each one's type, and
                // passes its index as the position.
                while (i < getItemList().size()) {
                    if (getItemList().get(i) instanceof BagVipItem) {
                        statExposure("J_089", "package", ((BagVipItem) getItemList().get(i)).getStatId(), i);
                    }
                    i++;
                }
            }
            if (this.mMoreAction != null) {
                statExposure("J_091", "more", null);
                return;
            }
            return;
        }
        this.mAttached = false;
    }
}
