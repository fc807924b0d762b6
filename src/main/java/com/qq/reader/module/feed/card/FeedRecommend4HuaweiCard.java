/*
 * A feed card that shows up to three recommended books, a title, one recommendation line and a
 * "more" link, all filled from a JSON payload. parseData must run first: it turns the payload into
 * the title, list URL, book list and recommendation lines, and it arms a one-time algorithm
 * exposure flag. attachView then hides every area and shows only the slots that have a book. It
 * also attaches click listeners and reports card, book, "more" and algorithm exposure. Clicks go
 * through doClick, which either opens a book's detail page or builds a list URL from the base URL,
 * the title and the books' bids.
 */
package com.qq.reader.module.feed.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.monitor.StatisticsManager;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.card.impl.bean.FeedEditorRecommend4GirlCardBean;
import com.qq.reader.module.bookstore.qnative.item.BookBean;
import com.qq.reader.module.bookstore.qnative.listener.ItemClickListener;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.qurl.UrlRouter;
import com.tencent.mars.xlog.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FeedRecommend4HuaweiCard extends FeedMultiClickBaseCard {

    protected static final String JSON_KEY_TITLE = "title";
    protected static final String JSON_KEY_PROMOTION_NAME = "pushName";
    /**
     * Set to true by every parseData call and cleared by statAlgExposure, so algorithm exposure is
     * reported at most once per parsed payload, however often the card is attached.
     */
    public boolean mIsNeedStatAlg = false; // 是否需要统计算法
    /**
     * card 内各区域的view id集合，展示前先全部隐藏
     */
    private int[] areaResIds = {R.id.cl_book1, R.id.cl_book2, R.id.cl_book3, R.id.tv_subtitle_more};
    /**
     * Views that getViews returns, so they get click listeners in setOnClickListener and lose them
     * in clearOnclickListener; each id must have a matching case in doClick.
     */
    private int[] clickableAreaResIds = {R.id.cl_book1, R.id.cl_book2, R.id.cl_book3, R.id.tv_subtitle_more};
    /**
     * Slot views; slot i shows the book at list position coverIndexs[i].
     */
    private int[] sectionResIds = {R.id.cl_book1, R.id.cl_book2, R.id.cl_book3};
    /**
     * Base URL of the "more" list; when it is empty, clicking "more" does nothing and reports no
     * click.
     */
    private String mQurl;
    private String mTitle;

    private ArrayList<BookBean> mBookItems = new ArrayList<>();
    /**
     * Recommendation lines from the payload; attachView shows only the one at mCurPushNameIndex as
     * the subtitle.
     */
    private ArrayList<String> mPushNames = new ArrayList<>();

    /**
     * List positions shown in slots one to three; with 0, 1 and 2, slot n shows the nth book of
     * the payload.
     */
    private int coverIndex1 = 0;
    private int coverIndex2 = 1;
    private int coverIndex3 = 2;
    /**
     * Filled from the three fields when the object is built, so the array keeps those starting
     * values.
     */
    private int[] coverIndexs = {coverIndex1, coverIndex2, coverIndex3};
    /**
     * Read by attachView as an index into mPushNames, so it must stay below mPushNames.size()
     * whenever that list is non-empty.
     */
    private int mCurPushNameIndex = 0;
    /**
     * Count of recommendation lines from the last parse, or 0 when the payload had none.
     */
    private int mTotalPushNameIndex;
    private boolean mAttached = false;

    public FeedRecommend4HuaweiCard(NativePage2 bindPage2, String evId) {
        super(bindPage2, evId);
    }

    @Override
    protected void doClick(View v) {
        Log.d("devSelect", "doClick  "+v.getId());
        // The three book slots map to fixed list positions; "more" builds the list URL instead.
        switch (v.getId()) {
            case R.id.cl_book1:
                jumpBookDetail(coverIndex1);
                break;
            case R.id.cl_book2:
                jumpBookDetail(coverIndex2);
                break;
            case R.id.cl_book3:
                jumpBookDetail(coverIndex3);
                break;
            case R.id.tv_subtitle_more:
                Log.d("devSelect", "tv_subtitle_more "+mQurl);
                if (TextUtils.isEmpty(mQurl)) return;
                try {
                    // Example: a base URL of "list?id=5", a title of "Top" and five books with
                    // bids 11 to 55 give
                    // "list?id=5&LOCAL_STORE_IN_TITLE=Top&FROM_TITLE=<label>&bids=11,22,33,44,55".
                    // The parameters are joined with "&", so the base URL is expected to carry a
                    // query already.
                    StringBuilder urlBuilder = new StringBuilder();
                    urlBuilder.append(mQurl);
                    urlBuilder.append("&");
                    urlBuilder.append("LOCAL_STORE_IN_TITLE");
                    urlBuilder.append("=");
                    // String.valueOf turns a null title into the text "null" before it is
                    // URL-encoded; the FROM_TITLE label on the next line is appended without
                    // encoding.
                    urlBuilder.append(URLEncoder.encode(String.valueOf(mTitle), "utf-8"));
                    urlBuilder.append("&");
                    urlBuilder.append("FROM_TITLE");
                    urlBuilder.append("=");
                    urlBuilder.append(getEvnetListener().getFromActivity().getString(R.string.bookrecommend));

                    urlBuilder.append("&");
                    urlBuilder.append("bids");
                    urlBuilder.append("=");
                    // Caps the shown bids at three and at the list size; positions outside that
                    // range and null entries are skipped.
                    int len = Math.min(coverIndexs.length, mBookItems.size());
                    for (int i = 0; i < len; i++) {
                        final int index = coverIndexs[i];
                        if (index >= len || index < 0) {
                            continue;
                        }
                        if (mBookItems.get(index) == null) {
                            continue;
                        }
                        if (i != 0) {
                            urlBuilder.append(",");
                        }
                        urlBuilder.append(mBookItems.get(index).getBid());
                    }
                    // 其它部分书籍也作为bid进行传递
                    if (mBookItems.size() > 3){
                        // Only when there are more than three books, the rest are appended in list
                        // order, skipping the positions already used by the slots.
                        for (int i = 0; i < mBookItems.size(); i++){
                            if (i != coverIndex1 && i != coverIndex2 && i != coverIndex3){
                                urlBuilder.append(",");
                                urlBuilder.append(mBookItems.get(i).getBid());
                            }
                        }
                    }

                    Log.d("devSelect", "excuteURL "+urlBuilder.toString());
                    // The "more" click is reported only after routing returns; any exception,
                    // including a failed encoding or a missing activity, is logged, and then
                    // neither routing nor the stat happens.
                    UrlRouter.route(getEvnetListener().getFromActivity(), urlBuilder.toString(), null);
                    statClick("more", null);
                } catch (Exception e) {
                    Log.e("FeedRecommendCard", e.toString());
                }
                break;
        }
    }

    @Override
    protected ArrayList<View> getViews() {
        // Views come back in the order of clickableAreaResIds, one per id.
        ArrayList<View> viewList = new ArrayList<>();
        for (int i = 0; i < clickableAreaResIds.length; i++) {
            View view = ViewHolderUtil.getView(getRootView(), clickableAreaResIds[i]);
            viewList.add(view);
        }
        return viewList;
    }

    @Override
    public void attachView() {
        // initAllViews must run before fillGridBookInfo so that slots without a book stay hidden,
        // and setMoreView then shows the "more" link again.
        setColumnDis(System.currentTimeMillis());

        mAttached = true;

        TextView tvTitle = ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_title);
        TextView tvSubTitle = ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_desc);
        // With no recommendation lines, the subtitle view is left with whatever text it already
        // had.
        if (mPushNames.size() > 0) {
            tvTitle.setText(mTitle);
            tvSubTitle.setText(mPushNames.get(mCurPushNameIndex));
        }else {
            tvTitle.setText(mTitle);
        }

        initAllViews();

        fillGridBookInfo();
        setMoreView();
        setOnClickListener();
        // Card-level exposure is reported on every attach; algorithm exposure is reported only the
        // first time after a parse.
        statExposure(null, null);
        statAlgExposure();
    }

    @Override
    protected boolean parseData(JSONObject json) throws Exception {
        Log.d("devSelect", "parseData "+json.toString());
        // Always returns true. If the payload has no content, the lists are still emptied but the
        // title and URL keep their previous values.
        FeedEditorRecommend4GirlCardBean bean = GsonUtils.fromJson(json.toString(), FeedEditorRecommend4GirlCardBean.class);
        mIsNeedStatAlg = true;
        // Clearing first makes a second parse replace the data instead of adding to it.
        if (mBookItems.size() > 0) mBookItems.clear();
        if (mPushNames.size() > 0) mPushNames.clear();
        FeedEditorRecommend4GirlCardBean.ContentEntity content = bean.getContent();
        if (content != null) {
            mTitle = content.getTitle();
            mQurl = content.getQurl();
            List<BookBean> books = content.getBookList();
            // A null book list leaves mBookItems empty; null entries are copied as they are.
            for (int i = 0; books != null && i < books.size(); i++) {
                mBookItems.add(books.get(i)); // 获取书籍
            }
            // 获取传送过来的推荐语
            List<String> pushNames = content.getPushName();
            if (pushNames != null && pushNames.size() > 0) {
                for (int i = 0; i < pushNames.size(); i++) {
                    mPushNames.add(pushNames.get(i));
                }
                mTotalPushNameIndex = pushNames.size();
            } else {
                mTotalPushNameIndex = 0;
            }
        }
        return true;
    }

    private void setMoreView() {
        // Runs on every attach, so the "more" exposure is reported each time, not once per parse.
        TextView tvMore = ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_more);
        tvMore.setVisibility(View.VISIBLE);
        tvMore.setText(R.string.more);
        View ivMore = ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_arrow);
        ivMore.setVisibility(View.VISIBLE);
        statExposure("more", null);
    }

    @Override
    public void setDisplay(int dispaly) {
        // Only stores the display mode in the inherited field; nothing is redrawn here.
        this.mDispaly = dispaly;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.feed_recommend_huawei;
    }


    private void initAllViews() {
        for (int i = 0; i < areaResIds.length; i++) {
            View view = ViewHolderUtil.getView(getRootView(), areaResIds[i]);
            // INVISIBLE rather than GONE, so hidden slots keep their space in the layout.
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 填充书籍信息
     */
    private void fillGridBookInfo() {
        if (mBookItems == null) return;
        int count = mBookItems.size();
        // The count checks keep get(coverIndexN) in range only because the indexes are 0, 1 and 2;
        // a fourth or later book is never shown.
        if (count > 0) {
            View view = ViewHolderUtil.getView(getRootView(), sectionResIds[0]);
            BookBean bookItem = mBookItems.get(coverIndex1);
            fillSingleGridBookInfo(view, bookItem, 0);
        }
        if (count > 1) {
            View view = ViewHolderUtil.getView(getRootView(), sectionResIds[1]);
            BookBean bookItem = mBookItems.get(coverIndex2);
            fillSingleGridBookInfo(view, bookItem, 1);
        }
        if (count > 2) {
            View view = ViewHolderUtil.getView(getRootView(), sectionResIds[2]);
            BookBean bookItem = mBookItems.get(coverIndex3);
            fillSingleGridBookInfo(view, bookItem, 2);
        }
    }

    private void fillSingleGridBookInfo(View view, BookBean bookItem, int index) {
        ImageView iconView = ViewHolderUtil.getView(view, R.id.iv_cover);

        // The cover URL is derived from the bid alone. The index is the slot position, reported as
        // a 1-based exposure position, so slot 0 reports position 1.
        String imgUrl = CommonUtility.getMatchIconUrlByBid(bookItem.getBid());
        ImageLoaderUtil.loadImage(ReaderApplication.getInstance().getApplicationContext(), imgUrl, iconView, ImageLoaderUtil.getBookCoverOptions());
        TextView name = ViewHolderUtil.getView(view, R.id.tv_title);
        name.setText(bookItem.getTitle());

        TextView attr = ViewHolderUtil.getView(view, R.id.tv_text1);
        attr.setText(bookItem.getAuthor());
        attr.setVisibility(View.VISIBLE);
        TextView discount = ViewHolderUtil.getView(view, R.id.tv_tag_top);
        bookItem.showDisplayDiscount(null, discount);
        statExposure("bid", String.valueOf(bookItem.getBid()), index + 1);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * index is a list position, sent to statClick as is (0-based), while exposure reports 1-based
     * slots. A null entry or a position past the end is ignored, with no stat and no navigation.
     */
    private void jumpBookDetail(final int index) {
        if (mBookItems != null && index < mBookItems.size()) {
            BookBean item = mBookItems.get(index);
            if (item != null) {
                statClick("bid", item.getBid(), index);
                clickAlgStat(index);
                goToDetail(item);
            }
        }
    }

    private String getFeedStatString() {
        // No books yields an empty string, and statAlgExposure then reports nothing.
        if (mBookItems == null || mBookItems.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Loops over at most the first three slots. Example: books 11 with alg "a" and 22 with alg
        // "b" give "11:1|a|,22:1|b|".
        for (int i = 0; i < 3 && i <= mBookItems.size() - 1; i++) {
            // 分别获取3本书籍，并拼接进统计串
            BookBean bookBean;
            if (i == 0) {
                bookBean = mBookItems.get(coverIndex1);
            } else if (i == 1) {
                bookBean = mBookItems.get(coverIndex2);
            } else {
                bookBean = mBookItems.get(coverIndex3);
            }
            // A null book adds nothing to the string, and the loop goes on to the next slot.
            if (bookBean != null) {
                long bid = bookBean.getBid();
                String alg = bookBean.getStat_params().getAlg();
                if (i == 0) {
                    sb.append(bid);
                    sb.append(":");
                } else {
                    sb.append(",");
                    sb.append(bid);
                    sb.append(":");
                }
                sb.append(1);
                sb.append("|");
                sb.append(alg);
                sb.append("|");
            }
        }
        return sb.toString();
    }

    private void statAlgExposure() {
        // The flag is cleared even when nothing is reported, so an empty book list also uses up
        // the one-time exposure.
        if (!mIsNeedStatAlg) {
            return;
        }
        String statString = getFeedStatString();
        if (!TextUtils.isEmpty(statString)) {
            Map<String, String> map = new HashMap<>();
            map.put("event_feed_exposure", statString);
            StatisticsManager.getInstance().reportEvent("event_feed_exposure", map);
        }
        mIsNeedStatAlg = false;
    }

    private void clickAlgStat(int item_index) {
        // An empty string, which comes from a position past the end, means no click event is sent.
        String clickStatString = getClickStatString(item_index);
        if (!TextUtils.isEmpty(clickStatString)) {
            Map<String, String> map = new HashMap<>();
            map.put("event_feed_click", clickStatString);
            StatisticsManager.getInstance().reportEvent("event_feed_click", map);
        }
    }

    private String getClickStatString(int position) {
        // Example: bid 22 with alg "b" at position 1 gives "22|b|1|".
        if (mBookItems == null || position >= mBookItems.size()) {
            return "";
        }
        BookBean bookBean = mBookItems.get(position);
        StringBuilder sb = new StringBuilder();
        sb.append(bookBean.getBid());
        sb.append("|");
        sb.append(bookBean.getStat_params().getAlg());
        sb.append("|");
        sb.append(position);
        sb.append("|");
        return sb.toString();
    }

    private void clearOnclickListener() {
        // Each view is handled inside its own try, so one failing view is logged and the rest
        // still lose their listeners.
        ArrayList<View> viewList = getViews();
        for (int i = 0; viewList != null && i < viewList.size(); i++) {
            try {
                View view = viewList.get(i);
                view.setOnClickListener(null);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }
        }
    }

    private void setOnClickListener() {
        // Each attach sets a new listener that sends the click to doClick and replaces the old one
        // on that view.
        ArrayList<View> viewList = getViews();
        for (int i = 0; viewList != null && i < viewList.size(); i++) {
            try {
                View view = viewList.get(i);
                view.setOnClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(View v) {
                        FeedRecommend4HuaweiCard.this.doClick(v);
                    }
                });
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }
        }
    }

    public void change() {
        // Only writes a debug log; no state changes.
        Log.d("devSelect","必读 change");
    }

    private void goToDetail(BookBean item) {
        // Builds a book detail deep link with bid, alg and itemid, plus statInfo, which is the
        // URL-encoded JSON of ext_info_id, itemid and alg. Example: bid 22 with alg "b" gives
        // bid=22&alg=b&itemid=22&statInfo=<encoded JSON>.
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("unitehnreader://nativepage/book/detail?");
        urlBuilder.append("bid=");
        urlBuilder.append(item.getBid());
        urlBuilder.append("&alg=");
        urlBuilder.append(item.getStat_params().getAlg());
        urlBuilder.append("&itemid=");
        urlBuilder.append(item.getBid());
        // Any exception from building the JSON, encoding it or routing is swallowed, and no
        // navigation happens.
        try {
            JSONObject statObj = new JSONObject();
            statObj.put("ext_info_id", item.getBid());
            statObj.put("itemid", item.getBid());
            statObj.put("alg", item.getStat_params().getAlg());
            urlBuilder.append("&statInfo=");
            String uft8Str = URLEncoder.encode(statObj.toString(), "utf-8");
            urlBuilder.append(uft8Str);
            UrlRouter.route(getEvnetListener().getFromActivity(), urlBuilder.toString(), null);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean swipeEnable() {
        // Returns false for this card in every case.
        return false;
    }
}
