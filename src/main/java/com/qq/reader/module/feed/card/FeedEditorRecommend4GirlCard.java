/*
 * Shows a feed card with one book in a SingleBookInfo view on the left and up to four grid
 * sections on the right, plus a subtitle and a "more" area, from a payload of style 4 or 8.
 * parseData copies the book list and push names into the card's lists and resets five cover
 * positions. attachView then hides every area and reveals only the slots that have a book.
 * change() rotates the five positions through the list when there are more than five books and
 * advances the push name, refilling the slots only after the card has been attached. Clicks route
 * to a book detail page or to a list page that carries the bids in on-screen order, and exposure
 * and click events go to the statistics manager.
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
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.card.impl.SingleBookInfo;
import com.qq.reader.module.bookstore.qnative.card.impl.bean.FeedEditorRecommend4GirlCardBean;
import com.qq.reader.module.bookstore.qnative.item.BookBean;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.qurl.UrlRouter;
import com.tencent.mars.xlog.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FeedEditorRecommend4GirlCard extends FeedMultiClickBaseCard {

    protected static final String JSON_KEY_TITLE = "title";
    protected static final String JSON_KEY_PROMOTION_NAME = "pushName";
    /**
     * Gates statAlgExposure. parseData and change() set it, and the report clears it, so one
     * algorithm exposure event goes out per new data set or rotation, however often attachView
     * runs.
     */
    public boolean mIsNeedStatAlg = false;
    /**
     * Title and routing URL come from the payload content. An empty mQurl makes a click on the
     * more area do nothing.
     */
    private String mTitle;
    private String mQurl;
    /**
     * Areas hidden by initAllViews before the fill methods reveal the ones that have a book.
     */
    private int[] areaResIds = new int[]{
            R.id.single_book_info, //左侧  bid 起始index 0
            R.id.cl_book1,//右侧1 index 1
            R.id.cl_book2,//右侧2 index 2
            R.id.cl_book3,//右侧3 index 3
            R.id.cl_book4,//右侧4 index 4
            R.id.group_more//更多 index 5
    };

    /**
     * Views that getViews returns, in this order, for attaching click listeners; doClick maps each
     * id to a cover position.
     */
    private int[] clickableAreaResIds = new int[]{
            R.id.single_book_info, //左侧 index 0
            R.id.cl_book1,//右侧1 index 1
            R.id.cl_book2,//右侧2 index 2
            R.id.cl_book3,//右侧3 index 3
            R.id.cl_book4,//右侧4 index 4
            R.id.group_more//更多 index 5
    };

    /**
     * The four right-hand grid slots, used in order for the books at coverIndex2 to coverIndex5.
     */
    private int[] sectionResIds = new int[]{
            R.id.cl_book1,//右侧1 index 1
            R.id.cl_book2,//右侧2 index 2
            R.id.cl_book3,//右侧3 index 3
            R.id.cl_book4,//右侧4 index 4
    };

    private ArrayList<BookBean> mBookItems = new ArrayList<>();
    /**
     * Subtitle lines from the payload's push names; attachView shows the one at mCurPushNameIndex.
     */
    private ArrayList<String> mPushNames = new ArrayList<>();
    /**
     * Positions into mBookItems for the five visible slots. They start at 0 to 4, are reset by
     * parseData and moved by change(), which keeps each one below the book count.
     */
    private int coverIndex1 = 0;
    private int coverIndex2 = 1;
    private int coverIndex3 = 2;
    private int coverIndex4 = 3;
    private int coverIndex5 = 4;

    /**
     * Count of push names, cached by parseData; change() only cycles the subtitle when it is above
     * one.
     */
    private int mTotalPushNameIndex;
    private int mCurPushNameIndex = 0;
    /**
     * Set when attachView runs, so change() refills the slots only once the views have been
     * filled.
     */
    private boolean mAttached = false;


    public FeedEditorRecommend4GirlCard(NativePage2 bindPage, String dataSetName) {
        super(bindPage, dataSetName);
    }

    @Override
    protected void doClick(View v) {
        Log.d("devSelect","doClick  "+v.getId());
        // Each book area opens the book at the cover position it currently shows, so after
        // change() the same area opens a different list entry.
        switch (v.getId()) {
            case R.id.single_book_info: {
                jumpBookDetail(coverIndex1);
            }
            break;
            case R.id.cl_book1: {
                jumpBookDetail(coverIndex2);
            }
            break;
            case R.id.cl_book2: {
                jumpBookDetail(coverIndex3);
            }
            break;
            case R.id.cl_book3: {
                jumpBookDetail(coverIndex4);
            }
            break;
            case R.id.cl_book4: {
                jumpBookDetail(coverIndex5);
            }
            break;
            case R.id.group_more: {
                Log.d("devSelect","concept_more_button ");
                // Without a routing URL the more area is ignored, and no stat is sent.
                if(TextUtils.isEmpty(mQurl)){
                    return;
                }
                try{
                    // The result has the form qurl&LOCAL_STORE_IN_TITLE=<encoded
                    // title>&FROM_TITLE=<bookrecommend string>&bids=<list>; String.valueOf turns a
                    // null title into the text null.
                    StringBuilder urlBuilder = new StringBuilder();
                    // mTitle is URL-encoded in UTF-8 before it is appended.
                    urlBuilder.append(mQurl).append("&")
                            .append("LOCAL_STORE_IN_TITLE").append("=").append(URLEncoder.encode(String.valueOf(mTitle), "utf-8")).append("&")
                            .append("FROM_TITLE").append("=").append(getEvnetListener().getFromActivity().getString(R.string.bookrecommend)).append("&")
                            .append("bids").append("=");
                    // coverIndexs is built from the current coverIndex fields, so this loop adds
                    // the books on screen first. For example, with 3 books it adds bid0,bid1,bid2.
                    int[] coverIndexs = {coverIndex1,coverIndex2,coverIndex3,coverIndex4,coverIndex5};
                    // Caps the loop at the book count, so a list of three books reads only the
                    // first three cover positions, which are 0, 1 and 2 because change() moves
                    // them only past five books.
                    int min = Math.min(coverIndexs.length,mBookItems.size());
                    for(int i = 0;i < min; i++){
                        int coverIndex = coverIndexs[i];
                        if(coverIndex < mBookItems.size() && coverIndex>=0){
                            BookBean bookBean = mBookItems.get(coverIndex);
                            if(bookBean != null){
                                // The first bid gets no leading comma.
                                if(i == 0){

                                }else{
                                    urlBuilder.append(",");
                                }
                                urlBuilder.append(mBookItems.get(coverIndex).getBid());
                            }
                        }
                    }
                    // Adds every book outside the five current coverIndex positions. For example,
                    // with 7 books and covers {5,6,0,1,2}, the result is 5,6,0,1,2,3,4.
                    if(mBookItems.size() > 5){
                        for(int i=0;i<mBookItems.size();i++){
                            if( i != coverIndex1 && i != coverIndex2 && i != coverIndex3&& i != coverIndex4 && i != coverIndex5){
                                urlBuilder.append(",");
                                urlBuilder.append(mBookItems.get(i).getBid());
                            }
                        }
                    }
                    Log.d("devSelect","excuteURL "+urlBuilder.toString());
                    // Routing runs inside the try, so an encoding or routing exception is logged
                    // and the more click stat is not sent.
                    UrlRouter.route(getEvnetListener().getFromActivity(), urlBuilder.toString(), null);
                    statClick("more",null);

                }catch (Exception e){
                    Log.e("FeedRecommendCard",e.toString());
                }
            }
            break;
        }

    }


    @Override
    protected ArrayList<View> getViews() {
        ArrayList<View> views = new ArrayList<>();
        // Builds a new list on each call, from clickableAreaResIds in order.
        for (int i = 0; i < clickableAreaResIds.length; i++) {
            views.add(ViewHolderUtil.getView(getRootView(), clickableAreaResIds[i]));
        }
        return views;

    }

    /**
     * Fills the card in a fixed order: subtitle text, hide every area, reveal the left book and
     * the grid slots that have data, show the more area, then bind listeners and send exposure
     * stats.
     */
    @Override
    public void attachView() {
        setColumnDis(System.currentTimeMillis());
        mAttached = true;
        // With no push names only the title is set and the description view keeps its text.
        if(mPushNames.size()>0){
            TextView titleTv1 = ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_title);
            TextView descTv = ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_desc);
            titleTv1.setText(mTitle);
            descTv.setText(mPushNames.get(mCurPushNameIndex));
        }else{
            TextView titleTv1 = ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_title);
            titleTv1.setText(mTitle);
        }
        // Hiding first leaves slots without a book INVISIBLE, which keeps their space in the
        // layout, while the fill calls below switch the used ones back on.
        initAllViews();
        fillSingleBookInfo();
        fillGridBookInfo();
        setMoreView();
        setOnClickListener();
        statExposure(null, null);
        // Sends the algorithm exposure only if new data or a rotation set mIsNeedStatAlg since the
        // last report.
        statAlgExposure();
    }

    @Override
    protected boolean parseData(JSONObject object) throws Exception {
        // Accepts only styles 8 and 4. Any other style returns false before the card's lists are
        // touched, though mIsNeedStatAlg is already set.
        FeedEditorRecommend4GirlCardBean cardInfo = GsonUtils.fromJson(object.toString(),FeedEditorRecommend4GirlCardBean.class);
        mIsNeedStatAlg = true;
        if(cardInfo.getStyle() != 8 && cardInfo.getStyle() != 4){
            return false;
        }

        // Clearing the lists and resetting the positions to 0 through 4 lets the same card take
        // new data; positions left from an earlier rotation could point past a shorter new list.
        if(mBookItems.size()>0){
            mBookItems.clear();
        }
        if(mPushNames.size()>0){
            mPushNames.clear();
        }
        coverIndex1 = 0;
        coverIndex2 = 1;
        coverIndex3 = 2;
        coverIndex4 = 3;
        coverIndex5 = 4;
        mCurPushNameIndex = 0;

        FeedEditorRecommend4GirlCardBean.ContentEntity content = cardInfo.getContent();
        // With no content the lists stay empty, so attachView shows no books, and the method still
        // returns true.
        if(content != null){
            mTitle = content.getTitle();
            mQurl = content.getQurl();
            List<BookBean> bookList = content.getBookList();
            int bookListSize = 0;
            if (bookList != null){
                bookListSize = bookList.size();
            }
            for(int i=0; i<bookListSize; i++){
                mBookItems.add(bookList.get(i));
            }

            List<String> pushName = content.getPushName();
            if(pushName != null && pushName.size()>0){
                for(int i=0; i<pushName.size(); i++){
                    mPushNames.add(pushName.get(i));
                }
                mTotalPushNameIndex =  pushName.size();
            }else {
                mTotalPushNameIndex = 0;
            }
        }
        return true;
    }

    private void setMoreView() {
        // On a Huawei ROM the concept_more_button text view is shown with the footer hint text;
        // otherwise the group_more area, hidden by initAllViews, is made visible. The more
        // exposure is reported on both paths.
        if (RomUtils.isHuawei()){
            TextView groupView = ViewHolderUtil.getView(getRootView(), R.id.concept_more_button);
            groupView.setVisibility(View.VISIBLE);
            groupView.setText(R.string.xlistview_footer_hint_normal);
        }else{
            ViewHolderUtil.getView(getRootView(), R.id.group_more).setVisibility(View.VISIBLE);
        }
        statExposure("more", null);
    }

    @Override
    public void setDisplay(int displayMode) {
        mDispaly = displayMode;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.feed_editor_recommend_girl;
    }




    private void initAllViews() {
        for (int i = 0; i < areaResIds.length; i++) {
            ViewHolderUtil.getView(getRootView(), areaResIds[i]).setVisibility(View.INVISIBLE);
        }
    }

    private void fillSingleBookInfo() {
        if (mBookItems == null || mBookItems.size() <= 0){
            return;
        }
        SingleBookInfo singleBook = ViewHolderUtil.getView(getRootView(), R.id.single_book_info);
        // coverIndex1 is in range here: it is 0 unless change() moved it, and change() only moves
        // it with more than five books and keeps it below the count.
        BookBean book = mBookItems.get(coverIndex1);
        singleBook.setBookInfoCategoryLv2(book);
        singleBook.setVisibility(View.VISIBLE);
        // Exposure position 0 is the left slot; the grid slots report 1 to 4 as index + 1.
        statExposure("bid", String.valueOf(book.getBid()), 0);
    }

    private void fillGridBookInfo() {
        if (mBookItems == null){
            return;
        }
        int size = mBookItems.size();
        // Each section needs one more book than its number. For example, with three books sections
        // 0 and 1 show books 1 and 2, and the last two stay invisible. With at most five books the
        // positions are still 1 to 4, so each get is in range.
        if (size > 1){
            View section1 = ViewHolderUtil.getView(getRootView(), sectionResIds[0]);
            fillSingleGridBookInfo(section1, mBookItems.get(coverIndex2), 0);
        }
        if (size > 2){
            View section2 = ViewHolderUtil.getView(getRootView(), sectionResIds[1]);
            fillSingleGridBookInfo(section2, mBookItems.get(coverIndex3), 1);
        }
        if (size > 3){
            View section3 = ViewHolderUtil.getView(getRootView(), sectionResIds[2]);
            fillSingleGridBookInfo(section3, mBookItems.get(coverIndex4), 2);
        }
        if (size > 4){
            View section4 = ViewHolderUtil.getView(getRootView(), sectionResIds[3]);
            fillSingleGridBookInfo(section4, mBookItems.get(coverIndex5), 3);
        }

    }

    private void fillSingleGridBookInfo(View gridBookSection, BookBean bookItem, int index) {
        ImageView coverIv = ViewHolderUtil.getView(gridBookSection, R.id.iv_cover);
        ImageLoaderUtil.loadImage(ReaderApplication.getInstance().getApplicationContext(), CommonUtility.getMatchIconUrlByBid(bookItem.getBid()), coverIv, ImageLoaderUtil.getCoverOptionsNoCache());
        TextView title = ViewHolderUtil.getView(gridBookSection, R.id.tv_title);
        String titleStr = bookItem.getTitle();
        // An empty title leaves the view's text unchanged. Titles longer than six characters
        // become their first five plus an ellipsis: ABCDEFG shows as ABCDE..., while a
        // six-character title is shown whole.
        if (!TextUtils.isEmpty(titleStr)) {
            // 标题过长时截断显示
            title.setText(titleStr.length() > 6 ? titleStr.substring(0, 5) + "..." : titleStr);
        }
        TextView tv1 = ViewHolderUtil.getView(gridBookSection, R.id.tv_text1);
        String authorStr = bookItem.getAuthor();
        tv1.setText(authorStr);
        View displayArea = ViewHolderUtil.getView(gridBookSection, R.id.book_cover_tag);
        bookItem.showDisplayDiscount(displayArea, null);
        statExposure("bid", String.valueOf(bookItem.getBid()), index + 1);
        gridBookSection.setVisibility(View.VISIBLE);
    }




    private void jumpBookDetail(int index) {

        // A negative index is not checked. The callers only pass coverIndex values, which are never
        // negative.
        if (mBookItems == null || index >= mBookItems.size()){
            return;
        }
        BookBean book = mBookItems.get(index);
        if (book != null){
            // Stat position is the list index, not the on-screen slot.
            statClick("bid", book.getBid(), index);
            // clickAlgStat gets the same list index, so the event_feed_click string carries it as
            // its position.
            clickAlgStat(index);
            goToDetail(book);
        }

    }

    private void clearOnclickListener() {
        ArrayList<View> viewArrayList = getViews();
        if (null == viewArrayList){
            return;
        }
        // Each view is handled in its own try, so one failure is logged and the remaining views
        // are still cleared.
        for (int i = 0; i < viewArrayList.size(); i++) {
            try {
                viewArrayList.get(i).setOnClickListener(null);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }

        }
    }

    private String getFeedStatString(){
        // With fewer than five books this returns an empty string, so statAlgExposure reports
        // nothing for such cards and still clears its flag.
        if(mBookItems == null || mBookItems.size() < 5){
           return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Walks the five slots in screen order, left book first. Each entry is bid:1|alg|, joined
        // by commas; for example, bids 101 and 102 with algs a and b start as 101:1|a|,102:1|b|.
        for(int i=0;i<5&& i<= mBookItems.size()-1;i++){
            BookBean book1 = null;
            if(i==0){
                book1 = mBookItems.get(coverIndex1);
            }
            if(i==1){
                book1 = mBookItems.get(coverIndex2);
            }
            if(i==2){
                book1 = mBookItems.get(coverIndex3);
            }
            if(i==3){
                book1 = mBookItems.get(coverIndex4);
            }
            if(i==4){
                book1 = mBookItems.get(coverIndex5);
            }
            if(book1 != null){
                long bid = book1.getBid();
                String alg = book1.getStat_params().getAlg();
                StringBuilder sBuilder = new StringBuilder();
                if(i == 0){

                }else{
                    sBuilder.append(",");
                }
                sBuilder.append(bid);
                sBuilder.append(":");
                sBuilder.append(1);
                sBuilder.append("|").append(alg).append("|");
                stringBuilder.append(sBuilder);
            }
        }
        return stringBuilder.toString();
    }

    private void statAlgExposure(){
        if(!mIsNeedStatAlg){
            return;
        }

        String statString = getFeedStatString();
        if(!TextUtils.isEmpty(statString)){
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("event_feed_exposure", statString);
            StatisticsManager.getInstance().reportEvent("event_feed_exposure",map);
        }
        mIsNeedStatAlg = false;
    }

    private void clickAlgStat(int v){
        String clickStats = getClickStatString(v);
        if(!TextUtils.isEmpty(clickStats)){
            Map<String, String> map = new HashMap<>();
            map.put("event_feed_click", clickStats);
            StatisticsManager.getInstance().reportEvent("event_feed_click", map);
        }
    }
    private String getClickStatString(int v){
        // Gives bid|alg|index| for the list entry, so bid 101, alg x and index 6 give 101|x|6|. An
        // index past the list gives an empty string, and clickAlgStat then sends nothing.
        if(mBookItems == null || v >= mBookItems.size()){
            return "";
        }
        BookBean bookBean = mBookItems.get(v);
        return bookBean.getBid()+"|"+bookBean.getStat_params().getAlg()+"|"+v+"|";

    }

    private void setOnClickListener() {
        ArrayList<View> viewArrayList = getViews();
        if (null == viewArrayList){
            return;
        }
        for (int i = 0; i < viewArrayList.size(); i++) {
            try {
                // Every area, including the more area, goes through doClick, which picks the
                // action by view id.
                viewArrayList.get(i).setOnClickListener(new com.qq.reader.module.bookstore.qnative.listener.ItemClickListener() {
                    @Override
                    public void onItemClick(View v) {
                       doClick(v);
                    }
                });
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }
        }
    }



    @Override
    public boolean swipeEnable() {
        return false;
    }

    /**
     * Moves to the next set of books and the next subtitle line. mIsNeedStatAlg is set even when
     * nothing moves, so the next attachView reports exposure again.
     */
    public void change() {

        Log.d("devSelect","必读 change");
        mIsNeedStatAlg = true;
        int bookSize = mBookItems.size();
        // The new left position follows the old last one and the next four follow it, each
        // wrapping to 0 at the count. With seven books, {0,1,2,3,4} becomes {5,6,0,1,2}, then
        // {3,4,5,6,0}. Because the count is above five, the five positions stay distinct.
        if(bookSize > 5){
            coverIndex1 = coverIndex5 + 1;
            // Each position is at most one past a value below the count, so an equality test is
            // enough to wrap.
            if(coverIndex1 == bookSize){
                coverIndex1 = 0;
            }
            coverIndex2 = coverIndex1 + 1;
            if(coverIndex2 == bookSize){
                coverIndex2 = 0;
            }
            coverIndex3 = coverIndex2 + 1;

            if(coverIndex3 == bookSize){
                coverIndex3 = 0;
            }
            coverIndex4 = coverIndex3 + 1;
            if(coverIndex4 == bookSize){
                coverIndex4 = 0;
            }
            coverIndex5 = coverIndex4 + 1;
            if(coverIndex5 == bookSize){
                coverIndex5 = 0;
            }
            // Before attach, only the positions change and attachView fills them later. The
            // subtitle description is written only by attachView.
            if(mAttached){
                fillSingleBookInfo();
                fillGridBookInfo();
            }
        }

        // With zero or one push name the index stays 0; with three names it goes 0, 1, 2, 0.
        if(mTotalPushNameIndex > 1){
            mCurPushNameIndex ++;
            if(mCurPushNameIndex == mTotalPushNameIndex){
                mCurPushNameIndex = 0;
            }
        }

    }


    private void goToDetail(BookBean book) {
        // Builds a book detail URI with bid, alg and itemid, where itemid repeats the bid, then
        // appends the same values as URL-encoded JSON in statInfo.
        StringBuilder statInfoBuilder = new StringBuilder("uniteqqreader://nativepage/book/detail?")
                .append("bid=")
                .append(book.getBid())
                .append("&alg=")
                .append(book.getStat_params().getAlg())
                .append("&itemid=")
                .append(book.getBid());
        // Any exception from building the JSON, encoding or routing is caught without logging.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ext_info_id", book.getBid());//书籍id
            jsonObject.put("itemid", book.getBid());
            jsonObject.put("alg", book.getStat_params().getAlg());//推荐算法
            statInfoBuilder.append("&statInfo=")
                    .append(URLEncoder.encode(jsonObject.toString(), "utf-8"));
            UrlRouter.route(getEvnetListener().getFromActivity(), statInfoBuilder.toString(), null);
        } catch (Exception e) {
        }
    }

}
