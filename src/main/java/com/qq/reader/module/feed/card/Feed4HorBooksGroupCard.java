/*
 * Shows a feed card of up to four books in horizontal slots, built from a JSON "data" array.
 * parseData turns each entry's ext_info into a BookItem in mBooks. attachView binds the first four
 * of them to fixed slot containers, hides unused slots and adds a discount tag whose style depends
 * on the device ROM. doClick routes to the tapped book's qurl with encoded stat info and reports a
 * click event. The views list is filled only in attachView, so getViews returns an empty list
 * until attachView has run.
 */
package com.qq.reader.module.feed.card;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.monitor.StatisticsManager;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.feed.card.view.FeedTitleView;
import com.qq.reader.module.feed.loader.FeedDiscountLoader;
import com.qq.reader.netconfig.FeatureFlags;
import com.qq.reader.qurl.UrlRouter;
import com.tencent.mars.xlog.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Feed4HorBooksGroupCard extends FeedMultiClickBaseCard {

    /**
     * 普通图书样式
     */
    public static final int BOOK_TYPE_NORMAL = 0;

    /**
     * 音频样式
     */
    public static final int BOOK_TYPE_AUDIO = 1;

    /**
     * 漫画样式
     */
    public static final int BOOK_TYPE_COMIC = 2;

    private final String JSON_BID = "bid";
    private final String JSON_BOOKS = "books";
    private final String JSON_SLOGAN = "slogan";
    private final String JSON_BOOK_ID = "bid";
    private final String JSON_BOOK_TITLE = "title";
    private final String JSON_BOOK_AUTHOR = "author";
    private final String JSON_BOOK_ICONURL = "iconUrl";
    private final String JSON_BOOK_SCORE = "score";
    private final String JSON_BOOK_QURL = "Qurl";
    private final String JSON_BOOK_INDEX = "index";

    /**
     * Only BOOK_TYPE_NORMAL gets a cover URL derived from the bid; audio and comic types pass an
     * empty URL to the image loader.
     */
    private int mBookType = BOOK_TYPE_NORMAL;
    private String title;
    private String bid;
    private String intro;
    private String slogan;
    private int imageHeight;

    private ArrayList<View> views = new ArrayList<View>();
    /**
     * Slot container ids in display order; attachView indexes this array with 0..3, so its length
     * must stay at least 4.
     */
    private int[] bookContainerIds = new int[]{R.id.cl_book1, R.id.cl_book2, R.id.cl_book3,R.id.cl_book4};

    @Override
    public int getResLayoutId() {
        return R.layout.concept_four_pic_layout;
    }

    @Override
    public void attachView() {
        ((FeedTitleView) ViewHolderUtil.getView(getRootView(), R.id.feed_title)).setTitle(title,intro);

        ViewGroup containerLayout = (ViewGroup) ViewHolderUtil.getView(getRootView(), R.id.ll_container);

        // The list is rebuilt on every bind so that getViews matches this bind's slot order, where
        // index i is slot i.
        if (views.size()>0) {
            views.clear();
        }

        for (int i = 0;i<4;i++) {
            BookItem book= null;
            // Slots past the end of mBooks get a null book and are hidden below; extra books
            // beyond four are never shown.
            if (mBooks.size() > 0 && mBooks.size() > i ) {
                book = mBooks.get(i);
            }

            ViewGroup bookContainer = (ViewGroup) ViewHolderUtil.getView(containerLayout,bookContainerIds[i]);
            views.add(bookContainer);
            ImageView iconIV = (ImageView) ViewHolderUtil.getView(bookContainer, R.id.iv_cover);
            TextView titleTv = (TextView) ViewHolderUtil.getView(bookContainer, R.id.tv_title);
            TextView authorTv = (TextView) ViewHolderUtil.getView(bookContainer, R.id.tv_text1);
            TextView scoreTv = (TextView) ViewHolderUtil.getView(bookContainer, R.id.tv_score);

            View coverTagContainer = ViewHolderUtil.getView(bookContainer,R.id.book_cover_tag);
            ImageView tagCoverLogo = (ImageView) ViewHolderUtil.getView(bookContainer,R.id.img_book_cover_tag);
            TextView tagCoverText = (TextView) ViewHolderUtil.getView(bookContainer,R.id.tv_book_cover_tag);
            TextView tv_tag_top = (TextView) ViewHolderUtil.getView(bookContainer,R.id.tv_tag_top);

            if ( book != null ) {
                // BookItem does not override equals, so this is an identity check: a slot already
                // holding this same BookItem object is left as it is and skips the image reload.
                BookItem bindBook = (BookItem) bookContainer.getTag(R.string.obj_tag);
                if (bindBook == null || !bindBook.equals(book)) {
                    bookContainer.setVisibility(View.VISIBLE);
                    String url = "";
                    if (mBookType == BOOK_TYPE_NORMAL) {
                        url = CommonUtility.getMatchIconUrlByBid(book.bid);
                    }

                    ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication().getApplicationContext(), url, iconIV, ImageLoaderUtil.getCoverOptionsNoCache());
                    titleTv.setText(book.bookTitle);
                    authorTv.setText(book.author);
                    bookContainer.setTag(R.string.obj_tag, book);
                    scoreTv.setText(book.score);
                    scoreTv.setVisibility(TextUtils.isEmpty(book.score) ? View.GONE : View.VISIBLE);

                    // Discounts are looked up by the bid as a string; a missing key yields 0,
                    // which falls outside 1..99 and shows no tag.
                    int discount = FeedDiscountLoader.getDiscounts().optInt(String.valueOf(book.bid));
                    // Both tag views are hidden first because slot views are reused, and a tag
                    // from an earlier book would otherwise stay visible.
                    coverTagContainer.setVisibility(View.GONE);
                    tv_tag_top.setVisibility(View.GONE);
                    if(discount > 0 && discount < 100){//展示折扣

                        if ((discount > 0 && discount < 100)) {
                            // Oppo and Vivo show the discount as an overlay on the cover, Huawei
                            // shows it as a top text tag, and other ROMs show no tag.
                            if (RomUtils.isOppo() || RomUtils.isVivo()) {
                                coverTagContainer.setVisibility(View.VISIBLE);
                                tagCoverLogo.setVisibility(View.GONE);
                                tagCoverText.setBackgroundResource(R.drawable.book_cover_tag_orange);

                                // A whole-ten discount is shown as an integer, otherwise with one
                                // decimal: 80 gives "8" and 85 gives "8.5", each followed by the
                                // discount suffix string.
                                if (discount % 10 == 0) {
                                    tagCoverText.setText((discount / 10) + ReaderApplication.getReaderApplication().getString(R.string.charge_price_discount));
                                } else {
                                    tagCoverText.setText((discount / 10.0) + ReaderApplication.getReaderApplication().getString(R.string.charge_price_discount));
                                }
                            }  else if (RomUtils.isHuawei()) {
                                    tv_tag_top.setVisibility(View.VISIBLE);
                                    tv_tag_top.setBackgroundResource(R.drawable.bg_tag_yellow);
                                    if (discount % 10 == 0) {
                                        tv_tag_top.setText((discount / 10) + ReaderApplication.getReaderApplication().getString(R.string.charge_price_discount));
                                    } else {
                                        tv_tag_top.setText((discount / 10.0) + ReaderApplication.getReaderApplication().getString(R.string.charge_price_discount));
                                    }
                            }
                        }
                    }
                }
            } else {
                bookContainer.setVisibility(View.GONE);
            }

        }


    }


    private int eachSpace = 0;

    /**
     * Caches the horizontal gap for three items of the configured width spread across the screen
     * between both margins, with four gaps. For example, a 1080 px screen, 40 px margins and 300
     * px items give (1080 - 80 - 900) / 4 = 25. A result of 0 is recomputed on every call.
     */
    private int computeSpace() {
        if (eachSpace != 0) {
            return eachSpace;
        }
        int itemWidth = Utility.dip2px(BaseApplication.Companion.getInstance().getResources().getDimension(R.dimen.feed_3books_img_width));
        int screenWidth = BaseApplication.Companion.getInstance().getResources().getDisplayMetrics().widthPixels;

        eachSpace = (screenWidth - Utility.dip2px(BaseApplication.Companion.getInstance().getResources().getDimension(R.dimen.feed_3books_left_right_margin)) * 2 - itemWidth * 3) / 4;

        return eachSpace;
    }

    public Feed4HorBooksGroupCard(NativePage2 page, String cardId) {
        super(page, cardId);
        isClickEnable = false;
    }

    public void setBookType(int type) {
        this.mBookType = type;
    }

    private List<BookItem> mBooks = new ArrayList<BookItem>();

    /**
     * Adds three empty BookItem entries and a fixed title only when FeatureFlags.testEnvironment
     * is set.
     */
    private void buildTestData() {
        if (!FeatureFlags.testEnvironment) {
            return;
        }
        title = "测试用数据";
        for (int i = 0; i < 3; i++) {
            BookItem book = new BookItem();
            book.fillTestData();
            mBooks.add(book);
        }
    }

    private class BookItem {
        String itemId = "";
        String algInfo = "";
        String infoId = "";


        long bid;
        String bookTitle;
        String author;
        String qurl;
        String cover;
        String score;
        int displayDiscount;

        public void fillTestData() {
        }
    }

    @Override
    protected boolean parseData(JSONObject jsonObjectData) throws Exception {

        if (jsonObjectData == null) {
            return false;
        }

        try {
            title = jsonObjectData.optString("title");
            intro = jsonObjectData.optString("intro");
            JSONArray bookArr = jsonObjectData.optJSONArray("data");
            if (bookArr != null && bookArr.length() > 0) {
                for (int i = 0; i < bookArr.length(); i++) {
                    BookItem book = new BookItem();
                    JSONObject json = bookArr.optJSONObject(i);
                    if (json != null) {
                        book.itemId = json.optString("item_id");
                        book.algInfo = json.optString("alg_info");
                        if (json.has("ext_info")) {
                            JSONObject extInfo = json.optJSONObject("ext_info");
                            book.author = extInfo.optString("author");
                            book.qurl = extInfo.optString("qurl");
                            book.bookTitle = extInfo.optString("bookTitle");
                            book.cover = extInfo.optString("cover");
                            book.bid = extInfo.optLong("bid");
                            book.score = extInfo.optString("score");
                            book.infoId = extInfo.optString("info_id");
                            book.displayDiscount = extInfo.optInt("displayDiscount");
                            mBooks.add(book);
                        }
                    }

                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    @Override
    protected void doClick(View clickView) {
        if (clickView == null) {
            return;
        }
        Object tag = clickView.getTag(R.string.obj_tag);
        try {
            JSONObject statInfo = new JSONObject();
            statInfo.put("itemid", mBooks.get(getClickIndex()).itemId);
            statInfo.put("alg", mBooks.get(getClickIndex()).algInfo);
            statInfo.put("ext_info_id", mBooks.get(getClickIndex()).infoId);

            Log.d("testFeed", "Feed4HorBooksGroupCard " + (tag == null ? "null" : ((BookItem) tag).qurl));
            if (tag != null && tag instanceof BookItem && ((BookItem) tag).qurl != null) {
                try {
                    // The URL-encoded stat JSON is appended to the book's qurl with "&". The inner
                    // catch makes sure a routing failure still lets the selection flash and the
                    // report run.
                    String urlStr = ((BookItem) tag).qurl + "&statInfo=" + URLEncoder.encode(statInfo.toString(), "utf-8");
                    UrlRouter.route(getEvnetListener().getFromActivity(), urlStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            clickView.setSelected(true);
            // The view stays selected for 100 ms to give visual feedback, and the delayed runnable
            // then clears it.
            clickView.postDelayed(() -> clickView.setSelected(false), 100);

            Map<String, String> eventMap = new HashMap<String, String>();
            eventMap.put("event_feed_click", getStatString(getClickIndex()));
            StatisticsManager.getInstance().reportEvent("event_feed_click", eventMap);

        } catch (Exception e) {

        }

    }

    /**
     * 拼接点击统计信息：itemId|alg|index|infoId
     */
    private String getStatString(int index) {
        // A null or empty infoId becomes "", so the last field is never "null". For example,
        // itemId "12", alg "a" at index 2 with no infoId gives "12|a|2|".
        return mBooks.get(index).itemId + "|" + mBooks.get(index).algInfo + "|" + index + "|" + (TextUtils.isEmpty(mBooks.get(index).infoId) ? "" : mBooks.get(index).infoId);
    }

    @Override
    public ArrayList<View> getViews() {
        return views;
    }
}
