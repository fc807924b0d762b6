/*
 * Shows a bookstore card listing books. parseData turns the JSON "bookList" into BookItems and
 * keeps each raw JSON object in a list with matching indexes; parseData must run before
 * attachView. On first attach, initRandomItem picks which item indexes to show. attachView then
 * binds those JSON objects into FeedCardSingleView rows inside a LinearLayout, reusing row views
 * by slot. The page name's prefix picks the stat codes sent for card, row and "more" exposure and
 * clicks.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.resource.UrlBuilder;
import com.qq.reader.common.config.AppConfig;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.item.BookItem;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.feed.card.view.FeedCardSingleView;
import com.qq.reader.qurl.QurlJumper;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColCard_Books_Corner extends BaseCard {

    /**
     * Keys read by parseData from the card's JSON.
     */
    protected static final String JSON_KEY_BOOKLIST = "bookList";

    protected static final String JSON_KEY_PROMOTION_NAME = "pushName";//联动标识

    protected static final String JSON_KEY_TITLE = "title";


    /**
     * Raw JSON for each parsed book, kept at the same index as its BookItem; attachView binds rows
     * from these objects, not from the BookItems.
     */
    private ArrayList<JSONObject> jsonObjectArrayList = new ArrayList<JSONObject>();
    private LinearLayout container = null;
    /**
     * Set from the page name in attachView; the shown code never sets either flag back to false.
     */
    private boolean isEndBookCard = false;
    private boolean isPayMonthCard;

    public ColCard_Books_Corner(String cardRootName) {
        super(cardRootName);
    }

    /**
     * Left empty, so this card draws no divider.
     */
    @Override
    protected void showDivider(View v) {
    }

    @Override
    public void build(JSONObject jsonObject) {
        super.build(jsonObject);
        // optInt returns 0 when "introtype" is absent.
        mIntroType = jsonObject.optInt("introtype");
    }

    /**
     * Row views cached by slot index, so slot i gets the same view back after the container has
     * been emptied.
     */
    private SparseArray<FeedCardSingleView> feedCardsCacheSA = new SparseArray<>();

    @Override
    public void attachView() {
        // Indexes are picked only on the first attach; later attaches reuse the same
        // mRefreshIndex, so the displayed books stay the same.
        if(!mIsAttached){
            initRandomItem(true);
        }
        mIsAttached = true;

        setColumnDis(System.currentTimeMillis());

        // The two checks are independent; if both prefixes matched, the end-book codes win because
        // every code choice below tests isEndBookCard first.
        if(getPageInfo()!=null && getPageInfo().getPageName()!=null && getPageInfo().getPageName().startsWith("PayMonth_")){
            isPayMonthCard = true;
        }
        if(getPageInfo()!=null && getPageInfo().getPageName()!=null && getPageInfo().getPageName().startsWith("End_Book_")){
            isEndBookCard=true;
        }
        if (getItemList().size() > 0) {
            // 标题
            TextView title = null;
            // On Oppo ROMs the header uses the subtitle title and shows the "more" group;
            // elsewhere a plain title view is used.
            if (RomUtils.isOppo()) {
                ViewHolderUtil.getView(getRootView(), R.id.group_more).setVisibility(View.VISIBLE);
                ViewHolderUtil.getView(getRootView(), R.id.img_more).setVisibility(View.VISIBLE);
                title = (TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_title);
            } else
                title = (TextView) ViewHolderUtil.getView(getRootView(), androidx.room.R.id.title);
            title.setText(mShowTitle);

            // Empties the previous container on re-attach, so every row goes back through the
            // cache branch below.
            if (container != null)
                container.removeAllViews();
            container = (LinearLayout) ViewHolderUtil.getView(getRootView(), R.id.ll_item_container);

            ArrayList<JSONObject> showList = new ArrayList<JSONObject>();
            // mRefreshIndex maps display slot to item index: with mDispaly 3 and mRefreshIndex
            // {4,0,2}, slots show books 4, 0 and 2. Without it, the first mDispaly books are shown
            // in order.
            if (mRefreshIndex != null) {
                for (int i = 0; i < mDispaly; i++)
                    showList.add(jsonObjectArrayList.get(mRefreshIndex[i]));
            } else {
                for (int i = 0; i < mDispaly; i++)
                    showList.add(jsonObjectArrayList.get(i));
            }
            // Stays empty when the page is neither an end-book page nor a pay-month page.
            String colomnDesc = "";
            if(isEndBookCard){
                colomnDesc = "J_124";
            }else if(isPayMonthCard){
                colomnDesc = "J_084";
            }
            statColoumExposure(colomnDesc);

            for (int i = 0; i < showList.size(); i++) {
                FeedCardSingleView feedCardSingle;
                // There are three paths: an existing child is rebound, a cached view is re-added,
                // or a new view is created and cached for this slot.
                if (container.getChildAt(i) == null) {
                    if (feedCardsCacheSA.get(i) == null) {
                        feedCardSingle = new FeedCardSingleView(getEvnetListener().getFromActivity());
                        if (AppConfig.ScreenConfig.isWideScreen || AppConfig.ScreenConfig.isSplitScreen) {
                            View concept_singel_bookitem_container = feedCardSingle.findViewById(R.id.concept_singel_bookitem_container);
                            int paddingLeft = concept_singel_bookitem_container.getPaddingLeft();
                            int paddingRight = concept_singel_bookitem_container.getPaddingRight();
                            concept_singel_bookitem_container.setPadding(paddingLeft, concept_singel_bookitem_container.getPaddingTop(), paddingRight, concept_singel_bookitem_container.getPaddingBottom());
                        }
                        feedCardsCacheSA.put(i, feedCardSingle);

                    } else {
                        feedCardSingle = feedCardsCacheSA.get(i);
                    }
                    container.addView(feedCardSingle);
                } else {
                    feedCardSingle = (FeedCardSingleView) container.getChildAt(i);
                }
                // jsonObject and position are captured by the click lambda, so each row keeps its
                // own book and slot.
                final JSONObject jsonObject = showList.get(i);
                feedCardSingle.bindData(jsonObject, "");
                final int position = i;
                // Opens the book detail page for the row's "bid", then records the click with the
                // row's slot as its position.
                feedCardSingle.setOnClickListener(v -> {
                    QurlJumper.openBookDetail(getEvnetListener().getFromActivity(), jsonObject.optString("bid"), null, null, null);
                    String itemDesc = "";
                    if(isEndBookCard){
                        itemDesc = "J_126";
                    }else if(isPayMonthCard){
                        itemDesc = "J_086";
                    }
                    statClick(itemDesc, "bid", jsonObject.optString("bid"), position);
                });
                String itemDesc = "";
                if(isEndBookCard){
                    itemDesc = "J_125";
                }else if(isPayMonthCard){
                    itemDesc = "J_085";
                }
                // Exposure is recorded for every bound row on each attach, not only when a view is
                // first created.
                statExposure(itemDesc, "bid", jsonObject.optString("bid"), i);
            }

            // The "more" entry is shown only when a more-action exists; otherwise the whole more
            // group is hidden.
            if (mMoreAction != null) {
                View more = ViewHolderUtil.getView(getRootView(), R.id.moreView);
                more.setVisibility(View.VISIBLE);
                more.setOnClickListener(v -> {
                    UrlBuilder action = mMoreAction.getUrlBuilder();
                    // FROM_TITLE goes into the action's bundle before doJump so the jump carries
                    // it; other mValue values add no title.
                    if ("finish".equals(mValue)) {
                        action.getBundle().putString("FROM_TITLE", Utility.getStringById(R.string.end));
                    } else if ("editorChoice".equals(mValue)) {
                        action.getBundle().putString("FROM_TITLE", ReaderApplication.getInstance().getResources().getString(R.string.editor_choice));
                    }
                    mMoreAction.doJump(getEvnetListener());
                    String moreDesc = "";
                    if(isEndBookCard){
                        // End-book pages send an empty code for the "more" click.
                        moreDesc = "";
                    }else if(isPayMonthCard){
                        moreDesc = "J_087";
                    }
                    statClick(moreDesc, "more", null);
                });
                statExposure("more", null);
            } else {
                View view = ViewHolderUtil.getView(getRootView(), R.id.group_more);
                if (view != null)
                    view.setVisibility(View.GONE);
            }
            // Surplus children are removed from the end, which keeps the container at exactly
            // showList.size() children.
            if (container.getChildCount() > showList.size()) {
                for (int i = container.getChildCount() - 1; i >= showList.size(); i--) {
                    container.removeViewAt(i);
                }
            }
        } else {
            // With no items, only the header background changes; any exception, such as a missing
            // or differently typed view, is swallowed.
            try {
                ((LinearLayout) ViewHolderUtil.getView(getRootView(), R.id.ll_header_container)).setBackgroundResource(R.drawable.list_item_bg);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getResLayoutId() {
        return R.layout.localstore_card_col_corner_0;
    }

    @Override
    public boolean parseData(JSONObject object) throws Exception {
        Log.d("ColCard", "parseData " + object.toString());
        // Both lists are cleared first, so parsing the same card again replaces its books instead
        // of appending to them.
        getItemList().clear();
        jsonObjectArrayList.clear();
        mServerTitle = object.optString(JSON_KEY_TITLE);
        mPromotionName = object.optString(JSON_KEY_PROMOTION_NAME);

        // Returns false when "bookList" is missing or empty, leaving both lists empty. If
        // getJSONObject throws partway through, the books added before it stay in both lists.
        JSONArray itemList = object.optJSONArray(JSON_KEY_BOOKLIST);
        if (itemList != null) {
            int size = itemList.length();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    JSONObject jsonItem = itemList.getJSONObject(i);
                    BaseItem bookItem = new BookItem();
                    bookItem.parseData(jsonItem);
                    addItem(bookItem);
                    // jsonObjectArrayList runs parallel to the item list, so index i in both
                    // refers to the same book. Both lists are cleared at the start of each parse.
                    jsonObjectArrayList.add(jsonItem);
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Item count as of the last initRandomItem call.
     */
    private int len = 0;
    private void initRandomItem(boolean firstRandom) {
        len = getItemList().size();

        // With no items, nothing is set, so mRefreshIndex stays null.
        if(len==0)
            return ;

        // Shrinks the display count to the number of books: 5 requested with 3 books gives 3,
        // which keeps the index loops in attachView in range.
        if (len < mDispaly) {
            mDispaly = len;
        }

        // The third argument is true only when firstRandom is set and isExpired() also returns
        // true.
        mRefreshIndex = getRandomListIndex(mDispaly, len, firstRandom && isExpired());
    }

    private boolean mIsAttached = false;
    private String mPromotionName; //联动标识
    private int mIntroType; //布局类型
    /**
     * Null until initRandomItem runs with a non-empty list; otherwise it holds at least mDispaly
     * item indexes, read slot by slot in attachView.
     */
    private int[] mRefreshIndex;
}
