/*
 * Renders a bookstore card of three book tiles, each with a cover, title, author and corner tag,
 * under a title row with an optional "more" entry. parseData fills the item list from the
 * "bookList" array and resets the selection state. attachView then has initRandomItem choose the
 * shown positions into mRefreshIndex, and displayBookUI binds them to the tiles. Once a pick
 * exists, refresh or a re-attach after the page lost selection moves the tiles to positions not
 * currently displayed. Statistic names get "J_0xx" codes only when the page name starts with
 * "PayMonth_", and per-book exposure waits until setPageSelect marks the card as current.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.BookItem;
import com.qq.reader.module.bookstore.qnative.item.ListBookItem;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.resource.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecCard_3NBooks_Corner extends BaseCard
{
    /**
     * Books actually bound to the tiles, rebuilt on every displayBookUI run; setPageSelect reads
     * it to repeat the exposure reports.
     */
    private List<DisplayBook> mBookItemList;
    private static final String JSON_KEY_TITLE = "title";

    /**
     * parseData forces mDispaly to this count and rejects shorter lists; displayBookUI indexes
     * bookContainerIds by tile position, so the count must not exceed its three entries.
     */
    private static final int COL_MIN_DISPLAYCOUNT = 3;
    private static final int COL_MAX_DISPLAYCOUNT = COL_MIN_DISPLAYCOUNT;

    /**
     * Item-list positions of the books on display, one per tile, or null until the first random
     * pick; parseData nulls it so new data gets a fresh pick.
     */
    private int[] mRefreshIndex;
    private int[] bookContainerIds = { R.id.cl_book1, R.id.cl_book2, R.id.cl_book3 };
    private boolean isEndBookCard = false;

    private boolean isPayMonthCard;
    /**
     * True once attachView has made its first pick for the current data; parseData and an
     * unselected page reset it, so the next attach picks again.
     */
    private boolean mAttached = false;
    /**
     * Last current-page state passed to setPageSelect; exposure reports in the binding code are
     * sent only while it is true.
     */
    private boolean mCurDisplay = false;

    public RecCard_3NBooks_Corner(String cardId)
    {
        super(cardId);
    }

    @Override
    public void attachView()
    {
        setColumnDis(System.currentTimeMillis());
        // A "PayMonth_" prefix switches this card's statistic names to the J_0xx codes; neither
        // flag is cleared once set.
        if (getPageInfo() != null && getPageInfo().getPageName() != null && getPageInfo().getPageName().startsWith("PayMonth_")){
            isPayMonthCard = true;
        }
        if (getPageInfo() != null && getPageInfo().getPageName() != null && getPageInfo().getPageName().startsWith("End_Book_")) {
            isEndBookCard = true;
        }
        // Fewer items than tiles hides the whole card instead of leaving empty tiles.
        if (getItemList().size() < mDispaly)
        {
            getRootView().setVisibility(View.GONE);
            return;
        } else {
            // The first attach after new data makes the pick; a later attach keeps it unless
            // setPageSelect has cleared mAttached, in which case the pick moves to books not shown
            // yet.
            if (!mAttached){
                initRandomItem(true);
            }
            mAttached = true;
            getRootView().setVisibility(View.VISIBLE);
            displayTitleAndMoreViewUI();
            displayBookUI();
            String cpName = isPayMonthCard ? "J_084" : "";
            statColoumExposure(cpName);
        }
    }

    private void displayTitleAndMoreViewUI() {
        // Cover-tag style reveals the group_more and img_more views; the subtitle text below is
        // set in every style.
        if (RomUtils.isCoverTagStyle()) {
            ViewHolderUtil.getView(getRootView(), R.id.group_more)
                    .setVisibility(View.VISIBLE);
            ViewHolderUtil.getView(getRootView(), R.id.img_more)
                    .setVisibility(View.VISIBLE);
        }
        ((TextView) ViewHolderUtil.getView(getRootView(),
                R.id.tv_subtitle_title)).setText(mShowTitle);
        // In text-tag style the "more" label and arrow are shown and wired even when mMoreAction
        // is null.
        if(RomUtils.isTextTagStyle()){
            ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_arrow).setVisibility(View.VISIBLE);
            TextView moreLayout = (TextView) ViewHolderUtil
                    .getView(getRootView(), R.id.tv_subtitle_more);
            moreLayout.setText(R.string.more);
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.setOnClickListener(viewMoreClickListener);
            if ((mCurDisplay)) {
                statExposure("more", null);
            }
        } else {
            ViewHolderUtil.getView(getRootView(), R.id.more)
                    .setVisibility(View.GONE);
            ViewGroup ll_container = ((ViewGroup) ViewHolderUtil.getView(
                    getRootView(), R.id.ll_container));
            // Without a more-action the more row is left hidden and the container switches to the
            // bottom-rounded background.
            if ((this.mMoreAction != null))
            {
                View moreLayout = ViewHolderUtil.getView(getRootView(),
                        R.id.moreView);
                moreLayout.setVisibility(View.VISIBLE);
                moreLayout.setOnClickListener(viewMoreClickListener);
                if ((mCurDisplay)) {
                    statExposure("more", null);
                }
            }
            else
            {
                ll_container.setBackgroundResource(R.drawable.list_item_corners_bottom);
            }
        }
    }

    /**
     * Flat copy of the BookItem fields a tile needs, filled by convertBook; the -1 defaults keep
     * the finish and limited-free tag branches off when no value is set.
     */
    private class DisplayBook {
        String title;
        long bid;
        String author;
        String subtitle;
        String score;
        int discount;
        int finishState = -1;
        int freeFlag;
        boolean hardcoverFlag = false;
        int status;
        int limitFreeState = -1;


        /**
         * Sets at most one tag per book, by precedence: free, then limited-free (limitFreeState
         * 0), then a discount from 1 to 99, then hardcover, then finished (finishState 1 unless
         * status is 5). If none applies, the tag is hidden. Cover-tag styles write into the cover
         * overlay view and text-tag style into tv, and each branch is skipped when its view is
         * null. The text is cleared first because tile views are rebound with other books.
         */
        public void applyCoverTag(View view, TextView tv) {
            if (view != null
                    && (RomUtils.isCoverTagStyle() || RomUtils.isSecondCoverTagStyle())) {
                ImageView tvTagTop = (ImageView) view
                        .findViewById(R.id.tv_tag_top);
                TextView tagtextView = (TextView) view
                        .findViewById(R.id.tv_book_cover_tag);
                tvTagTop.setVisibility(View.GONE);
                tagtextView.setText("");
                if (freeFlag == 1) {
                    view.setVisibility(View.VISIBLE);
                    tagtextView
                            .setBackgroundResource(R.drawable.book_cover_tag_orange);
                    tagtextView.setText(Utility
                            .getStringById(R.string.detail_status_free));

                } else if (limitFreeState == 0) {
                    view.setVisibility(View.VISIBLE);
                    tagtextView
                            .setBackgroundResource(R.drawable.book_cover_tag_orange);
                    tagtextView.setText(Utility
                            .getStringById(R.string.detail_status_limit_free));
                } else if (discount > 0 && discount < 100) {
                    view.setVisibility(View.VISIBLE);
                    tagtextView
                            .setBackgroundResource(R.drawable.book_cover_tag_orange);
                    // Whole tenths drop the decimal point: discount 80 prints "8" followed by the
                    // discount suffix, while 85 prints "8.5".
                    if (discount % 10 == 0) {
                        tagtextView
                                .setText((discount / 10)
                                        + Utility
                                        .getStringById(R.string.charge_price_discount));
                    } else {
                        tagtextView
                                .setText(((discount / 10.0))
                                        + Utility
                                        .getStringById(R.string.charge_price_discount));
                    }
                } else if (hardcoverFlag) {
                    view.setVisibility(View.VISIBLE);
                    tagtextView
                            .setBackgroundResource(R.drawable.book_cover_tag_red);
                    tagtextView.setText(R.string.hardcover_book);
                } else if (status != 5 && finishState == 1) {
                    view.setVisibility(View.VISIBLE);
                    tagtextView
                            .setBackgroundResource(R.drawable.book_cover_tag_green);
                    tagtextView.setText(R.string.finish_book);
                } else {
                    view.setVisibility(View.GONE);
                }
            } else if (tv != null && RomUtils.isTextTagStyle()) {
                tv.setBackgroundResource(R.drawable.translucent);
                tv.setText("");
                if (freeFlag == 1) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setBackgroundResource(R.drawable.book_cover_tag_red);
                    tv.setText(Utility
                            .getStringById(R.string.detail_status_free));

                } else if (limitFreeState == 0) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setBackgroundResource(R.drawable.book_cover_tag_red);
                    tv.setText(Utility
                            .getStringById(R.string.detail_status_limit_free));
                } else if (discount > 0 && discount < 100) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setBackgroundResource(R.drawable.book_cover_tag_red);
                    // Same tenths formatting as the cover-tag branch: 70 gives "7" and 75 gives
                    // "7.5".
                    if (discount % 10 == 0) {
                        tv.setText((discount / 10)
                                + Utility
                                .getStringById(R.string.charge_price_discount));
                    } else {
                        tv.setText((discount / 10.0)
                                + Utility
                                .getStringById(R.string.charge_price_discount));
                    }
                } else if (hardcoverFlag) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setBackgroundResource(R.drawable.book_cover_tag_green);
                    tv.setText(Utility
                            .getStringById(R.string.hardcover_book));
                } else if (status != 5 && finishState == 1) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setBackgroundResource(R.drawable.book_cover_tag_green);
                    tv.setText(Utility
                            .getStringById(R.string.finish_book));
                } else {
                    tv.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Builds mBookItemList from the positions in mRefreshIndex, or from the first mDispaly items
     * when there is no matching pick, then binds one tile per entry. A tile without a book is
     * hidden and gets a click listener that does nothing.
     */
    private void displayBookUI(){
        DisplayBook book = null;
        mBookItemList = new ArrayList<DisplayBook>();
        // The pick is used only if it holds exactly one position per tile; an array of any other
        // length falls back to the head of the list.
        if (mRefreshIndex != null && mDispaly == mRefreshIndex.length) {
            for (int i = 0; i < mDispaly; i++) {
                mBookItemList.add(convertBook((BookItem) getItemList().get(mRefreshIndex[i])));
            }
        } else {
            for (int i = 0; i < mDispaly; i++) {
                mBookItemList.add(convertBook((BookItem) getItemList().get(i)));
            }
        }

        ViewGroup ll_container = ((ViewGroup) ViewHolderUtil.getView(getRootView(), R.id.ll_container));

        for (int i = 0; i < mDispaly; i++) {
            if (mBookItemList.size() > 0 && mBookItemList.size() > i) {
                book = mBookItemList.get(i);
            } else {
                book = null;
            }

            // bookContainerIds[i] ties tile i to its layout id, so mDispaly must stay within that
            // array's three entries.
            ViewGroup clBook1 = (ViewGroup)ViewHolderUtil.getView(ll_container, bookContainerIds[i]);
            clBook1.setOnClickListener(new BookClickListener(book, i));
            ImageView cover = (ImageView)ViewHolderUtil.getView(clBook1, R.id.iv_cover);
            TextView title = (TextView)ViewHolderUtil.getView(clBook1, R.id.tv_title);
            TextView author = (TextView)ViewHolderUtil.getView(clBook1, R.id.tv_text1);
            TextView score = (TextView) ViewHolderUtil.getView(clBook1, R.id.tv_score);
            View mView = ViewHolderUtil.getView(clBook1, R.id.book_cover_tag);
            TextView tv = null;
            // The top-tag TextView is looked up only in text-tag style; otherwise applyCoverTag
            // gets null and uses the cover overlay.
            if (RomUtils.isTextTagStyle()) {
                tv = (TextView)ViewHolderUtil
                        .getView(clBook1, R.id.tv_tag_top);
            }


            if (book == null) {
                clBook1.setVisibility(View.GONE);
            } else {
                clBook1.setVisibility(View.VISIBLE);
                ImageLoaderUtil
                        .loadImage(ReaderApplication.getReaderApplication().getApplicationContext(),
                                CommonUtility.getMatchIconUrlByBid(book.bid), cover,
                                ImageLoaderUtil.getBookCoverOptions());
                title.setText(book.title);
                author.setVisibility(View.VISIBLE);
                author.setText(book.author);
                clBook1.setTag(R.string.obj_tag, book);

                score.setText(book.score);
                // The score text is filled, but the view is hidden on every bind.
                score.setVisibility(View.GONE);

                book.applyCoverTag(mView, tv);

                // Per-book exposure is sent only while the page is current; otherwise
                // setPageSelect reports the same books once the page is selected.
                if (mCurDisplay){
                    String cpName = "";
                    if (isPayMonthCard){
                        cpName = "J_085";
                    }
                    statExposure(cpName, "bid", book.bid, i);
                }
            }
        }
    }

    @Override
    protected void showDivider(View dividerView) {
        // do nothing..
    }

    @Override
    public boolean parseData(JSONObject jsonObject) throws Exception {
        // The tile count is fixed at three before the length check. A shorter list returns false
        // before the old items are cleared, so the previous data stays.
        mDispaly = COL_MIN_DISPLAYCOUNT;
        mServerTitle = jsonObject.optString("title");
        JSONArray jsonArray = jsonObject.optJSONArray("bookList");
        int len;
        if ((jsonArray == null) || ((len = jsonArray.length()) < COL_MIN_DISPLAYCOUNT))
        {
            return false;
        }

        if (getItemList() != null) {
            getItemList().clear();
        }
        // New data invalidates the old pick and the attached flag, so the next attachView draws a
        // fresh selection over the new list.
        mRefreshIndex = null;
        mAttached = false;

        for (int i = 0; i < len; i++) {
            JSONObject dataJson = jsonArray.getJSONObject(i);
            BaseItem itemData = new ListBookItem();
            itemData.parseData(dataJson);
            addItem(itemData);
        }
        return true;
    }

    @Override
    public void setPageSelect(boolean curSelected, boolean pageSelected) {
        mCurDisplay = curSelected;
        super.setPageSelect(curSelected);

        // Exposure is re-sent only when the card and its page are both selected and the card has
        // already been bound; any other combination clears mAttached, so the next attachView moves
        // to other books.
        if (curSelected && mAttached && pageSelected) {
            if (mMoreAction != null) {
                statExposure("more", null);
            }
            if (mBookItemList != null) {
                String cpName = "";
                if (isPayMonthCard) {
                    cpName = "J_085";
                }
                // Index i follows the tile order used in displayBookUI, so exposure and click
                // reports carry the same position for a book.
                for (int i = 0; i < mBookItemList.size(); i++) {
                    statExposure(cpName, "bid", mBookItemList.get(i).bid, i);
                }
            }
        } else {
            mAttached = false;
        }
    }

    private View.OnClickListener viewMoreClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // This is reached only through listeners that are set when the more-row is shown.
            // The text-tag label is shown even without a more-action, so a null one is ignored.
            if (mMoreAction == null) {
                return;
            }
            UrlBuilder pageStatBuilder = mMoreAction.getUrlBuilder();
            // For the "finish" and "editorChoice" values, a FROM_TITLE extra with the matching
            // label is added to the more-action's URL builder before it runs.
            if ("finish".equals(mValue))
            {
                pageStatBuilder.getExtras().putString("FROM_TITLE",
                        Utility.getStringById(R.string.serialize_state_finished));
            }
            else if ("editorChoice".equals(mValue))
            {
                pageStatBuilder.getExtras().putString("FROM_TITLE",
                        Utility.getStringById(R.string.editor_choice));
            }
            mMoreAction.execute(getEvnetListener());
            String cpName = isPayMonthCard ? "J_087" : "";
            statClick(cpName, "more", null);
        }
    };

    /**
     * Captures the book and tile position at bind time; a null book, as hidden tiles get, or a
     * zero bid makes the click do nothing.
     */
    class BookClickListener implements View.OnClickListener {
        int position;
        DisplayBook book;

        public BookClickListener(DisplayBook book, int position) {
            this.position = position;
            this.book = book;
        }

        @Override
        public void onClick(View v) {
            if (book == null || book.bid == 0) {
                return;
            }
            // Opens the detail page for the bid, then reports the click with the tile position;
            // "J_086" is used only on pay-month pages.
            QurlJumper.openBookDetail(getEvnetListener().getFromActivity(),
                    String.valueOf(book.bid), null, null, null);
            String cpName = "";
            if (isPayMonthCard){
                cpName = "J_086";
            }
            statClick(cpName, "bid", book.bid, position);
        }
    }

    @Override
    public void refresh() {
        // Only changes mRefreshIndex; the tiles show the new books the next time attachView runs
        // displayBookUI.
        initRandomItem(false);
    }

    /**
     * With no pick yet, draws mDispaly positions out of all items. Otherwise it pools the
     * positions not on display, draws mDispaly indexes into that pool and writes the mapped
     * positions back in place. For example, with 7 items and {0,3,5} shown, the pool is [1,2,4,6],
     * and a draw of [0,2,3] yields {1,4,6}. The last argument is true only on a first call whose
     * isExpired check passes.
     */
    private void initRandomItem(boolean isFirst) {
        int count = getItemList().size();
        // An empty list leaves any existing pick untouched.
        if (count == 0) {
            return;
        }
        boolean isTimeOut = false;
        if (mRefreshIndex == null) {
            mRefreshIndex = getRandomListIndex(mDispaly, count, isFirst && isExpired());
        } else {
            ArrayList<Integer> list = new ArrayList<Integer>();
            for (int i = 0; i < count; i++) {
                if (!contains(mRefreshIndex, i)) {
                    list.add(i);
                }
            }
            isTimeOut = isFirst && isExpired();
            int[] indexRandom = getRandomListIndex(mDispaly, list.size(), isTimeOut);
            for (int j = 0; j < indexRandom.length; j++) {
                mRefreshIndex[j] = list.get(indexRandom[j]);
            }
        }
    }

    /**
     * Linear membership test that initRandomItem uses to build the pool of positions not on
     * display.
     */
    private boolean contains(int[] indexRandom, int num) {
        for (int i : indexRandom) {
            if (num == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies only the fields the tile and its tag read; the score becomes text through
     * String.valueOf.
     */
    private DisplayBook convertBook(BookItem from) {
        DisplayBook bookItem = new DisplayBook();
        bookItem.title = from.getTitle();
        bookItem.bid = from.getBookId();
        bookItem.author = from.getAuthor();
        bookItem.subtitle = from.getSubtitle();
        bookItem.score = String.valueOf(from.getScore());
        bookItem.discount = from.getDiscount();
        bookItem.finishState = from.getFinishState();
        bookItem.freeFlag = from.getFreeFlag();
        bookItem.hardcoverFlag = from.isHardcover();
        bookItem.status = from.getStatus();
        return bookItem;
    }

    @Override
    public int getResLayoutId()
    {
        return R.layout.localstore_card_corner_rec3books;
    }

    @Override
    public boolean supportExchange() {
        return true;
    }
}
