/*
 * Shows a card of up to three hot book-list topics and an optional "more" entry, and reports their
 * exposures and clicks. parseData rebuilds the item list from the JSON "topicList" array, one
 * BookCollectItem per entry. attachView binds the first three items to three fixed item views,
 * hides unused slots, sets dividers and wires click listeners. Exposure stats are sent from
 * attachView only while mCurDisplay is set, and setPageSelect sends them again when the page
 * becomes selected and visible after an attach.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.item.BookCollectItem;
import com.qq.reader.module.feed.card.view.FeedHotBooklistView;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedHotBookListCard_Corner extends BaseCard{
    protected static final String JSON_KEY_TITLE = "title";
    protected static final String JSON_KEY_PROMOTION_NAME = "desc";
    protected static final String JSON_KEY_TOPICS="topicList";
    /**
     * Set by attachView and cleared by setPageSelect unless the page is both selected and visible,
     * so exposures are re-reported only once a view has been attached.
     */
    private boolean mAttached = false;
    /**
     * Latest curPageSelected from setPageSelect; attachView reports exposures only while it is
     * true.
     */
    private boolean mCurDisplay = false;

    public FeedHotBookListCard_Corner(String key) {
        super(key);
    }

    @Override
    public void attachView() {
        mAttached = true;
        this.setColumnDis(System.currentTimeMillis());
        if (mCurDisplay)
            statColoumExposure("J_096");
        int size = getItemList().size();
        // With an empty item list the method returns here, so the item views and the "more"
        // section keep whatever state they had before.
        if (size>0){
            ViewHolderUtil.getView(getRootView(), R.id.group_more).setVisibility(View.VISIBLE);
            ViewHolderUtil.getView(getRootView(),R.id.img_more).setVisibility(View.VISIBLE);
            ((TextView)ViewHolderUtil.getView(getRootView(),R.id.tv_subtitle_title)).
                    setText(mShowTitle);
        }
        else return;
        final FeedHotBooklistView itemview0 = (FeedHotBooklistView) ViewHolderUtil
                .getView(getRootView(), R.id.bookcollectlist_item0);
        // Index 0 exists because size > 0; the cast relies on parseData having filled the list
        // with BookCollectItem objects.
        final BookCollectItem item0 = (BookCollectItem) getItemList().get(0);
        itemview0.setBookCollectListItemData(item0);
        itemview0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing without an event listener; the stat passes the slot
                // position (0, 1 or 2) with the topic id.
                if (getEvnetListener() != null) {
                    item0.handleClick(getEvnetListener());
                    statClick("J_098", "topicId", item0.getTopicId(), 0);
                }
            }
        });
        if (mCurDisplay) {
            statExposure("J_097", "topicId", item0.getTopicId(), 0);
        }
        final FeedHotBooklistView item_hot1 = (FeedHotBooklistView) ViewHolderUtil
                .getView(getRootView(), R.id.bookcollectlist_item1);
        // Only the last visible slot ends up without a divider: with size 2, item1's divider is
        // switched on here and then off in the size > 2 else-branch; with size 3, items 0 and 1
        // keep theirs and item2's is switched off below.
        if (size > 1) {
            item_hot1.setVisibility(View.VISIBLE);
            item_hot1.setDividerVisible(true);
            itemview0.setDividerVisible(true);
            final BookCollectItem item1 = (BookCollectItem) getItemList().get(1);
            item_hot1.setBookCollectListItemData(item1);
            item_hot1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getEvnetListener() != null) {
                        item1.handleClick(getEvnetListener());
                        statClick("J_098", "topicId", item1.getTopicId(), 1);
                    }
                }
            });
            if (mCurDisplay) {
                statExposure("J_097", "topicId", item1.getTopicId(), 1);
            }
        } else {
            item_hot1.setVisibility(View.GONE);
            itemview0.setDividerVisible(false);
        }
        final FeedHotBooklistView item_hot2 = (FeedHotBooklistView) ViewHolderUtil
                .getView(getRootView(), R.id.bookcollectlist_item2);
        if (size > 2) {
            item_hot2.setVisibility(View.VISIBLE);
            final BookCollectItem item2 = (BookCollectItem) getItemList().get(2);
            item_hot2.setBookCollectListItemData(item2);
            item_hot2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getEvnetListener() != null) {
                        item2.handleClick(getEvnetListener());
                        statClick("J_098", "topicId", item2.getTopicId(), 2);
                    }
                }
            });
            if (mCurDisplay) {
                statExposure("J_097", "topicId", item2.getTopicId(), 2);
            }
        } else {
            item_hot2.setVisibility(View.GONE);
            item_hot1.setDividerVisible(false);
            item_hot2.setVisibility(View.GONE);
        }
        // The third slot is always the last one, so its divider is never shown.
        item_hot2.setDividerVisible(false);
        View section_more=ViewHolderUtil.getView(getRootView(), R.id.localstore_moreaction);
        // The "more" section is shown and reported only when the inherited mMoreAction is set.
        if (mMoreAction!=null){
            section_more.setVisibility(View.VISIBLE);
            section_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMoreAction.setStatId("J_101");
                    mMoreAction.handleClick(getEvnetListener());
                    statClick("J_100", "more", null);
                }
            });
            if (mCurDisplay) {
                statExposure("J_099", "more", null);
            }
        }
        else
            section_more.setVisibility(View.GONE);
    }

    @Override
    protected boolean parseData(JSONObject jsonObject) throws Exception {
        // Clearing first makes a reparse replace the items rather than append to them.
        getItemList().clear();
        mServerTitle = jsonObject.optString(JSON_KEY_TITLE);
        mPromotionName = jsonObject.optString(JSON_KEY_PROMOTION_NAME);
        JSONArray array = jsonObject.optJSONArray(JSON_KEY_TOPICS);

        if (array != null && array.length() > 0) {
            int len = array.length();
            for (int i = 0; i < len; i++) {
                // getJSONObject throws for a non-object entry, and the exception leaves parseData
                // with the items parsed so far already added.
                JSONObject item = array.getJSONObject(i);
                BookCollectItem item_pres=new BookCollectItem();
                item_pres.parseData(item);
                addItem(item_pres);
            }
            // Returns true only when at least one topic was parsed; a missing or empty array
            // returns false with the list left empty and the title fields still updated.
            return true;
        }
        return false;
    }

    @Override
    public void setPageSelect(boolean curPageSelected, boolean visible) {
        // Stored before the check below so the next attachView uses the current selection state.
        mCurDisplay = curPageSelected;
        super.setPageSelect(curPageSelected);
        // If the page is not selected, not visible, or no view has been attached since the last
        // reset, the attached flag is cleared and nothing is reported.
        if (!curPageSelected || !visible || !mAttached) {
            mAttached = false;
        } else {
            if (getItemList() != null) {
                statColoumExposure("J_096");
                // Like attachView, this reports only the first three items, the ones shown.
                for (int i = 0; i < getItemList().size() && i < 3; i++) {
                    if (getItemList().get(i) instanceof BookCollectItem) {
                        statExposure(
                                "J_097",
                                "topicId",
                                ((BookCollectItem) getItemList().get(i)).getTopicId(),
                                i);
                    }
                }
            }
            if (mMoreAction != null) {
                statExposure("J_099", "more", null);
            }
        }
    }

    @Override
    public String getColumnId() {
        return "25584";
    }

    @Override
    public int getResLayoutId() {
        return R.layout.concept_hotbooklist_corner;
    }
}
