/*
 * Shows a block of mDispaly recommended books, drawn from a longer parsed book list, with a title,
 * a push name and an optional "more" link. parseData replaces the item list and resets
 * mRefreshIndex, then initRandomItem picks which positions to show. refresh calls initRandomItem
 * again to pick a new set drawn only from positions not currently shown, which is what
 * supportExchange advertises. attachView reads mRefreshIndex to build the visible books, and falls
 * back to the first mDispaly items when no usable index exists.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.item.BookItem;
import com.qq.reader.module.bookstore.qnative.item.RecBookItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecCard_3NBooks extends BaseCard {
    protected static final String JSON_KEY_CID = "cid";
    protected static final String JSON_KEY_PUSHNAME = "pushName";
    protected static final String JSON_KEY_TITLE = "title";
    private int mColumeId = 0;
    private String mPushName;
    /**
     * Positions in the item list of the books currently shown. It is null after parseData until
     * initRandomItem assigns it.
     */
    private int[] mRefreshIndex;

    public RecCard_3NBooks(String statId) {
        super(statId);
    }

    @Override
    public void attachView() {
        LinearLayout recCard_3BooksView = (LinearLayout) ViewHolderUtil.getView(getRootView(), R.id.localstore_reccard_3books_layout);
        // The whole card is hidden when there are fewer items than books to display.
        if (getItemList().size() >= mDispaly) {
            recCard_3BooksView.setVisibility(View.VISIBLE);
            TextView tv_show_title = (TextView) ViewHolderUtil.getView(getRootView(), androidx.room.R.id.title);
            TextView tv_push_name = (TextView) ViewHolderUtil.getView(getRootView(), R.id.feed_cardtitle_introduction);
            tv_show_title.setText(mShowTitle);
            tv_push_name.setText(mPushName);
            ViewGroup moreView = (ViewGroup) ViewHolderUtil.getView(getRootView(), R.id.moreView);
            TextView tv_more = (TextView) ViewHolderUtil.getView(getRootView(), R.id.concept_more_button);
            // The more link shows only when a more action exists. On click, the current show title
            // is put into the action's bundle under LOCAL_STORE_IN_TITLE before the action runs.
            if (this.mMoreAction != null) {
                moreView.setVisibility(View.VISIBLE);
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (RecCard_3NBooks.this.mMoreAction != null) {
                            RecCard_3NBooks.this.mMoreAction.getActionData().getBundle().putString("LOCAL_STORE_IN_TITLE", RecCard_3NBooks.this.mShowTitle);
                            RecCard_3NBooks.this.mMoreAction.execute(RecCard_3NBooks.this.getEvnetListener());
                        }
                    }
                });
                tv_more.setText(this.mMoreAction.displayText);
            } else {
                moreView.setVisibility(View.GONE);
            }
            List<BookItem> bookdata = new ArrayList();
            int i;
            // The random index is used only when its length equals mDispaly. Otherwise the first
            // mDispaly items are shown in list order.
            if (this.mRefreshIndex == null || this.mDispaly != this.mRefreshIndex.length) {
                for (i = 0; i < this.mDispaly; i++) {
                    bookdata.add((BookItem) getItemList().get(i));
                }
            } else {
                for (i = 0; i < this.mDispaly; i++) {
                    bookdata.add((BookItem) getItemList().get(this.mRefreshIndex[i]));
                }
            }
            // bookdata holds exactly mDispaly books here, so it is empty only when mDispaly is 0,
            // and then the views are left as they were.
            if (bookdata.size() != 0) {
                BookInfoType_3 bookView = (BookInfoType_3) ViewHolderUtil.getView(getRootView(), R.id.reccard_body_layout);
                bookView.setVisibility(View.VISIBLE);
                // Fewer than three books hides the whole card. Only the first book's audio id
                // decides whether the block is set to listen mode.
                if (bookdata.size() >= 3) {
                    if (bookdata.get(0).getAudioBookId() > 0) {
                        bookView.setListenBook(true);
                    }
                    bookView.setBookInfo(bookdata, false);
                    bookView.setBookOnClickListener(bookdata, getEvnetListener());
                    return;
                }
                recCard_3BooksView.setVisibility(View.GONE);
                return;
            }
            return;
        }
        recCard_3BooksView.setVisibility(View.GONE);
    }

    @Override
    public boolean parseData(JSONObject jsObj) throws Exception {
        this.mServerTitle = jsObj.optString("title");
        this.mColumeId = jsObj.optInt(JSON_KEY_CID);
        JSONArray bookListArray = jsObj.optJSONArray("bookList");
        this.mPushName = jsObj.optString(JSON_KEY_PUSHNAME);
        // A missing bookList, or one shorter than mDispaly, returns false and leaves the previous
        // items and index untouched.
        if (bookListArray == null) {
            return false;
        }
        int len = bookListArray.length();
        if (len < this.mDispaly) {
            return false;
        }
        if (getItemList() != null) {
            // Old items and the old index are dropped together, so initRandomItem below takes its
            // fresh-selection branch.
            getItemList().clear();
        }
        mRefreshIndex = null;
        for (int i = 0; i < len; i++) {
            // getJSONObject throws on an element that is not an object, which aborts the parse
            // after the list has already been cleared.
            JSONObject itemObj = bookListArray.getJSONObject(i);
            RecBookItem newBookItem = new RecBookItem();
            newBookItem.parseData(itemObj);
            addItem(newBookItem);
        }
        initRandomItem(true);
        return true;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.localstore_card_rec3books;
    }

    @Override
    public void refresh() {
        initRandomItem(false);
    }

    /**
     * With an existing index, it collects the positions not currently shown and picks mDispaly of
     * them, then writes the real positions back into mRefreshIndex in place. For example, with 6
     * items and {0,1,2} shown, diffIndex is [3,4,5], and picks [2,0,1] become [5,3,4]. With no
     * index, it picks from all positions. An empty item list leaves the index unchanged.
     */
    private void initRandomItem(boolean useCache) {
        int itemSize = getItemList().size();
        boolean useCacheData = true;
        if (itemSize != 0) {
            int i;
            if (this.mRefreshIndex != null) {
                List<Integer> diffIndex = new ArrayList();
                for (i = 0; i < itemSize; i++) {
                    if (!contains(this.mRefreshIndex, i)) {
                        diffIndex.add(Integer.valueOf(i));
                    }
                }
                int[] index = getRandomListIndex(this.mDispaly, diffIndex.size(), useCache && isExpired());
                for (i = 0; i < index.length; i++) {
                    this.mRefreshIndex[i] = diffIndex.get(index[i]);
                }
                return;
            }
            // useCacheData ends up true only when useCache is true and isExpired() also returns
            // true. A refresh passes false, so it is always false there.
            if (!(useCache && isExpired())) {
                useCacheData = false;
            }
            this.mRefreshIndex = getRandomListIndex(this.mDispaly, itemSize, useCacheData);
        }
    }

    /**
     * A linear scan, which is enough for arrays the size of mDispaly.
     */
    private boolean contains(int[] selectedIndex, int index) {
        for (int e : selectedIndex) {
            if (index == e) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void showDivider(View rootView) {
        View dividerTop = ViewHolderUtil.getView(rootView, R.id.localstore_adv_divider_top);
        if (dividerTop != null) {
            // The top divider shows only when this card is first on the page or directly follows
            // an AdvCard_Circle card.
            if (this.mShowIndexOnPage != 0 && !this.mLastCardName.equals("AdvCard_Circle")) {
                dividerTop.setVisibility(View.GONE);
            } else {
                dividerTop.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean supportExchange() {
        return true;
    }
}
