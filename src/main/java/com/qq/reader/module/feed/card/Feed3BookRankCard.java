/*
 * Renders a feed card showing the first three books of a ranked list, fills it from a JSON object,
 * and routes taps to book detail pages or to the card's own feed click. parseData must run first:
 * it fills mDesc, mTitle, statJson and mBookList, and accepts the card only with three or more
 * books. attachView then writes the title, description and up to three rows, tagging each row with
 * its BookItem and the more_rank view with more_view_tag. It finishes by calling checkClickEnable,
 * which reads those tags back to attach listeners. doClick handles the same tags for a tapped view
 * and also reports a click event.
 */
package com.qq.reader.module.feed.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.monitor.StatisticsManager;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.feed.data.impl.FeedBaseCard;
import com.qq.reader.qurl.UrlRouter;
import com.tencent.mars.xlog.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Feed3BookRankCard extends FeedBaseCard {

    private static final String JSON_KEY_DESC = "desc";
    private static final String JSON_KEY_BOOKS = "books";
    private static final String JSON_KEY_TAGS = "tags";
    private static final String JSON_KEY_BID = "bid";
    private static final String JSON_KEY_INDEX = "index";
    private static final String JSON_KEY_TITLE = "title";
    private static final String JSON_KEY_AUTHOR = "author";

    private static final String JSON_KEY_INFO = "info";
    private static final String JSON_KEY_QURL = "qurl";

    private String mDesc;
    private JSONArray mBooks;
    private int mBookNum;
    private String mTags;
    private String mQurl;
    /**
     * The raw stat_params object, or null when the key is absent. When present, its alg and itemid
     * values and its full JSON text are added to every detail-page link built below.
     */
    private JSONObject statJson;

    /**
     * Created in the constructor, so it is never null. Filled by parseData and read by attachView.
     */
    private ArrayList<BookItem> mBookList;

    /**
     * Each array repeats one id three times because the lookup runs inside each row view, so the
     * same id finds a different child per row. Index i lines up with bookLayoutResIds[i].
     */
    private int[] imgCoverResIds = { R.id.iv_cover, R.id.iv_cover, R.id.iv_cover};

    private int[] tvBookNameResIds = { R.id.tv_title, R.id.tv_title, R.id.tv_title};

    private int[] tvBookAuthorResIds = { R.id.tv_text1, R.id.tv_text1, R.id.tv_text1};

    private int[] clickableResIds = { R.id.cl_book1, R.id.cl_book2, R.id.cl_book3};

    /**
     * Row containers in display order. Their length, 3, caps how many books attachView shows and
     * how many rows checkClickEnable visits.
     */
    private int[] bookLayoutResIds = { R.id.cl_book1, R.id.cl_book2, R.id.cl_book3};

    /**
     * Stored as the tag of the more_rank view so doClick can tell it apart from a BookItem tag. It
     * is matched with equals.
     */
    private String more_view_tag = "more_view_tag";

    @Override
    public int getResLayoutId() {
        return R.layout.concept_hot_rank_layout_3_books;
    }

    public Feed3BookRankCard(String cardRootId) {
        super(cardRootId);
        mBookList = new ArrayList<>();
        // isClickEnable gates all listener setup in checkClickEnable.
        isClickEnable = true;
    }

    @Override
    public boolean parseData(JSONObject object) {
        Log.d("testStatR",""+object.toString());
        try {
            mDesc = object.optString(JSON_KEY_DESC);
            mBooks = object.optJSONArray(JSON_KEY_BOOKS);
            statJson=object.optJSONObject("stat_params");

            mTags = object.optString(JSON_KEY_TAGS);
            mTitle = object.optString(JSON_KEY_TITLE);
            mQurl = object.optString(JSON_KEY_QURL);
            if (mBooks != null) {
                mBookNum = mBooks.length();
                for(int i = 0; i < mBookNum; i++) {
                    BookItem bookItem = new BookItem();
                    bookItem.bookId = mBooks.optJSONObject(i).optInt(JSON_KEY_BID);
                    bookItem.index = mBooks.optJSONObject(i).optInt(JSON_KEY_INDEX);
                    bookItem.title = mBooks.optJSONObject(i).optString(JSON_KEY_TITLE);
                    bookItem.author = mBooks.optJSONObject(i).optString(JSON_KEY_AUTHOR);
                    mBookList.add(bookItem);
                }

                // Example: a books array of 2 entries fails here and falls through to return
                // false, while 5 entries pass, though attachView shows only the first 3.
                if (mBookList != null && mBookList.size() >= 3) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.d("testStatR","Exception");
            e.printStackTrace();
            return false;
        }
        Log.d("testStatR","before return false");
        return false;
    }

    @Override
    public void attachView() {
        View view = getRootView();
        TextView textView = ViewHolderUtil.getView(view, R.id.tv_subtitle_title);
        textView.setText(mTitle);
        if(isClickedStatus()){
            textView.setSelected(true);
        }else{
            textView.setSelected(false);
        }
        textView = ViewHolderUtil.getView(view, R.id.tv_subtitle_desc);
        textView.setText(mDesc);

        if (mBookList != null && mBookList.size() > 0) {
            // showLen is the smaller of the book count and 3: five books give 3 rows, two books
            // give 2.
            int showLen = mBookList.size() > imgCoverResIds.length ? imgCoverResIds.length : mBookList.size();
            for(int i = 0; i < showLen; i++) {
                BookItem bookItem = mBookList.get(i);
                View rowView = ViewHolderUtil.getView(view, bookLayoutResIds[i]);
                // checkClickEnable and doClick read this tag back to know which book a row stands
                // for; a row without it gets no book listener.
                rowView.setTag(R.string.obj_tag, bookItem);
                ImageView cover = ViewHolderUtil.getView(rowView, imgCoverResIds[i]);
                // The cover URL comes from the numeric bid alone, not from any cover field in the
                // JSON.
                String iconUrl = CommonUtility.getMatchIconUrlByBid(bookItem.bookId);
                ImageLoaderUtil.loadImage(cover.getContext(), iconUrl, cover, ImageLoaderUtil.getBookCoverOptions());
                textView = ViewHolderUtil.getView(rowView, tvBookNameResIds[i]);
                TextView tvAuthor = ViewHolderUtil.getView(rowView, tvBookAuthorResIds[i]);
                textView.setText(bookItem.title);
                tvAuthor.setText(bookItem.author);
                tvAuthor.setVisibility(View.VISIBLE);

                // tv_tag_top may be absent from the row, so it is shown only when found.
                View topView = ViewHolderUtil.getView(rowView, R.id.tv_tag_top);
                if (topView != null)
                    topView.setVisibility(View.VISIBLE);
            }
        }
        // checkClickEnable must come after the row tags are set, since it skips rows with no
        // BookItem tag.
        setMoreView();
        checkClickEnable();
    }

    private void setMoreView() {
        View view = getRootView();
        // 查看榜单
        TextView viewAll = (TextView) ViewHolderUtil.getView(view, R.id.more_rank);
        if (viewAll != null) {
            // This tag lets doClick send a tap on more_rank to doOnFeedClicked(false).
            viewAll.setTag(R.string.obj_tag, more_view_tag);
            viewAll.setText(R.string.view_all_list);
        }
    }

    @Override
    protected void checkClickEnable() {
        // The whole card is made non-clickable, so only the more area and the book rows respond to
        // taps.
        getRootView().setClickable(false);
        if (isClickEnable) {
            // The listener goes on the more_rank_ll container, while setMoreView tagged the
            // more_rank text view inside it.
            View moreView = ViewHolderUtil.getView(getRootView(), R.id.more_rank_ll);
            if (moreView != null) {
                moreView.setClickable(true);
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doMoreViewClick();
                    }
                });
            }
            for (int i=0; i<bookLayoutResIds.length; i++) {
                final View view = ViewHolderUtil.getView(getRootView(), bookLayoutResIds[i]);
                if (view != null) {
                    // Captured as final for the listener. Rows left untagged because fewer books
                    // were shown get no listener.
                    final BookItem bookItem = (BookItem)view.getTag(R.string.obj_tag);
                    if (bookItem != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // String.valueOf of a long is never empty, so this check always
                                // passes. A missing bid gives 0 and a link ending in bid=0.
                                String bookId = String.valueOf(bookItem.bookId);
                                if (!TextUtils.isEmpty(bookId)) {
                                    try {
                                        StringBuilder sbQurl = new StringBuilder();
                                        String statinfo= statJson==null?"":statJson.toString();
                                        if (RomUtils.isOppo()) {
                                            sbQurl.append("uniteoppobook://nativepage/book/detail?");
                                            sbQurl.append("bid=");
                                            sbQurl.append(bookId);
                                        } else {
                                            sbQurl.append("uniteqqreader://nativepage/book/detail?");
                                            sbQurl.append("bid=");
                                            sbQurl.append(bookId);
                                        }
                                        if (statJson!=null){
                                            // alg and itemid are appended unencoded, while the
                                            // whole stat JSON is URL-encoded as UTF-8 so its
                                            // braces, quotes and commas fit in one query value.
                                            sbQurl.append("&alg=");
                                            sbQurl.append(statJson.optString("alg"));
                                            sbQurl.append("&itemid=");
                                            sbQurl.append(statJson.optString("itemid"));
                                            sbQurl.append("&statInfo=");
                                            sbQurl.append(URLEncoder.encode(statinfo,"utf-8"));
                                        }

                                        String rawQurl = sbQurl.toString();
                                        Log.d("qurl",rawQurl);



                                        UrlRouter.route(getEvnetListener().getFromActivity(), rawQurl);
                                    } catch (Exception e) {
                                        // Any failure while building or routing is printed and
                                        // dropped, so the tap then has no visible effect.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Both the more_rank_ll listener and doClick reach the base card's feed click through here,
     * always passing false.
     */
    private void doMoreViewClick() {
        super.doOnFeedClicked(false);
    }

    /**
     * Routes a tapped view by its tag. A BookItem opens the detail link, built the same way as in
     * the row listener, and then reports event_feed_click. The more_view_tag string triggers the
     * feed click, and an untagged more_rank_ll view goes to doMoreViewClick. Any other tag gets
     * only the highlight below.
     */
    protected void doClick(View view) {
        if (view != null) {
            Object object = view.getTag(R.string.obj_tag);
            if (object != null) {
                if (object instanceof BookItem) {
                    String bookId = String.valueOf(((BookItem)object).bookId);
                    if (!TextUtils.isEmpty(bookId)) {
                        try {
                            StringBuilder sbQurl = new StringBuilder();
                            String statinfo= statJson==null?"":statJson.toString();
                            if (RomUtils.isOppo()) {
                                sbQurl.append("uniteoppobook://nativepage/book/detail?");
                                sbQurl.append("bid=");
                                sbQurl.append(bookId);
                            } else {
                                sbQurl.append("uniteqqreader://nativepage/book/detail?");
                                sbQurl.append("bid=");
                                sbQurl.append(bookId);
                            }
                            if (statJson!=null){
                                sbQurl.append("&alg=");
                                sbQurl.append(statJson.optString("alg"));
                                sbQurl.append("&itemid=");
                                sbQurl.append(statJson.optString("itemid"));
                                sbQurl.append("&statInfo=");
                                sbQurl.append(URLEncoder.encode(statinfo,"utf-8"));
                            }

                            String rawQurl = sbQurl.toString();
                            Log.d("qurl",rawQurl);



                            UrlRouter.route(getEvnetListener().getFromActivity(), rawQurl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // This runs after the try, so the click event is reported even when building
                    // or routing the link failed.
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("event_feed_click", getStatString());
                    StatisticsManager.getInstance().reportEvent("event_feed_click", data);
                } else if (object instanceof String) {
                    String tag = (String) object;
                    if (more_view_tag.equals(tag)) {
                        super.doOnFeedClicked(false);
                    }
                }
            } else {
                // Reached only when the view has no tag at all.
                if (view.getId() == R.id.more_rank_ll) {
                    doMoreViewClick();
                }
            }
            // Selected is set and then cleared 100 ms later through the view's message queue,
            // giving a short highlight on any non-null view, whatever its tag.
            view.setSelected(true);
            view.postDelayed(() -> view.setSelected(false), 100);
        }
    }

    public String getDesc() {
        return mDesc;
    }

    /**
     * Returns the tags string parsed from the JSON, not a View tag.
     */
    public String getTag() {
        return mTags;
    }

    public ArrayList<BookItem> getmBookList() {
        return mBookList;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its card. The extraText fields
     * start as empty strings.
     */
    private class BookItem {
        long bookId;
        int index;
        String title;
        String author;

        String extraText1 = "";
        String extraText2 = "";
        String extraText3 = "";
    }

}
