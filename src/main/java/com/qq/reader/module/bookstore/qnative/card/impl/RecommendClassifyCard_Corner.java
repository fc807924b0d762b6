/*
 * Turns the first four entries of a "gylCategoryList" JSON array into category beans and shows
 * them in four fixed slots, with a title and a "more" link, while reporting exposure and click
 * statistics. parseData fills the bean list. attachView reads the page key to pick end-book or
 * pay-month statistic ids, then looks up the views, wires listeners and binds text and icons, in
 * that order. A slot click opens a category detail page and "more" opens a zone page, both only
 * for the "monthVipZoneClassify" or "Finish" card types. Exposure is sent from attachView when the
 * card is already displayed, and again from setPageSelect on a rotated reselection after attach.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.ActivityJumper;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.qurl.QurlJumper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendClassifyCard_Corner extends BaseCard {

    /**
     * After a successful parse this holds four beans, and slot i of getViews shows bean i.
     */
    private List<CategoryBean> mRecommendBeanList = new ArrayList();
    private View mRecommendLayout1;
    private View mRecommendLayout2;
    private View mRecommendLayout3;
    private View mRecommendLayout4;
    private View mMoreView;
    private TextView tvMore;
    private ImageView ivArrow;
    private boolean isPayMonthCard;
    private boolean isEndBookCard;
    /**
     * Set by attachView and cleared by any setPageSelect call that does not re-send exposure.
     */
    private boolean mAttached = false;
    /**
     * Last selection state passed to setPageSelect, so attachView sends exposure only while the
     * card is visible.
     */
    private boolean mCurDisplay = false;

    public RecommendClassifyCard_Corner(String statId) {
        super(statId);
    }

    @Override
    protected boolean parseData(JSONObject jSONObject) throws Exception {
        Log.d("mimi","RecommendClassifyCard_C-parseData  jsonObj"+jSONObject.toString());
        JSONArray jSONArray = jSONObject.optJSONArray("gylCategoryList");
        // With no array or fewer than four entries the parse returns false; entries past the
        // fourth are ignored, so a list of six yields four beans.
        if (jSONArray != null && jSONArray.length() >= 4 ){
            for (int i = 0; i < 4; i++) {
                CategoryBean bean = parseBean(jSONArray.optJSONObject(i));
                this.mRecommendBeanList.add(bean);
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the name, book count and action id, and derives the icon from the first book id in the
     * comma-separated "bids" text. For "bids" of "123,456" the icon URL comes from book 123, while
     * an empty value or the literal text "null" leaves iconUrl unset. A first id that is not a
     * number makes Long.valueOf throw, which leaves parseData through its throws clause.
     */
    private CategoryBean parseBean(JSONObject jSONObject) {
        CategoryBean bean = new CategoryBean();
        bean.categoryName = jSONObject.optString("categoryName");
        bean.bookCount = jSONObject.optInt("bookCount");
        String s = jSONObject.optString("bids");
        if (!TextUtils.isEmpty(s)&&!"null".equalsIgnoreCase(s)){
            String[] bidList = s.split(",");
            if (bidList.length > 0 && !TextUtils.isEmpty(bidList[0])) {
                bean.iconUrl = CommonUtility.getMatchIconUrlByBid(Long.valueOf(bidList[0]));
            }
        }
        bean.actionId = jSONObject.optInt("actionId");
        return bean;
    }

    @Override
    public void attachView() {
        mAttached = true;
        // Binding and click handling below index the bean list up to 3, so a card without four
        // beans stays unbound, though mAttached is already set.
        if (mRecommendBeanList.size()<4){
            return;
        }
        // The page key prefix chooses the statistic ids used by clicks and exposures; a key
        // matching neither prefix leaves both flags false and every id empty.
        if (getPageInfo()!=null&&getPageInfo().getPageKey()!=null&&getPageInfo().getPageKey().startsWith("PayMonth_")){
            isPayMonthCard = true;
        }
        if (getPageInfo()!=null&&getPageInfo().getPageKey()!=null&&getPageInfo().getPageKey().startsWith("End_Book_")){
            isEndBookCard = true;
        }
        setColumnDis(System.currentTimeMillis());
        // Views must be looked up before the listener and binding steps, which read these fields.
        findAllColumView();
        findOtherView();
        setColsClickListener();
        setViewMoreClickListener();
        setAllViews();
        if (mCurDisplay) {
            sendStat();
        }
    }

    private void findAllColumView() {
        this.mRecommendLayout1 = ViewHolderUtil.getView(getRootView(), R.id.cl_content1);
        this.mRecommendLayout2 = ViewHolderUtil.getView(getRootView(), R.id.cl_content2);
        this.mRecommendLayout3 = ViewHolderUtil.getView(getRootView(), R.id.cl_content3);
        this.mRecommendLayout4 = ViewHolderUtil.getView(getRootView(), R.id.cl_content4);
    }

    private void findOtherView() {
        mMoreView = ViewHolderUtil.getView(getRootView(), R.id.more_view);
        tvMore = (TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_more);
        ivArrow = (ImageView) ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_arrow);
        // In the arrow style the arrow icon is revealed and the label is set to the "more" string;
        // otherwise both keep their layout defaults.
        if (RomUtils.isArrowMoreStyle()) {
            ivArrow.setVisibility(View.VISIBLE);
            tvMore.setText(R.string.more);
        }
    }

    private void setAllViews() {
        // The group style also reveals a separate "more" group and image.
        if (RomUtils.isGroupMoreStyle()) {
            View group_more = ViewHolderUtil.getView(getRootView(), R.id.group_more);
            group_more.setVisibility(View.VISIBLE);
            View img_more = ViewHolderUtil.getView(getRootView(), R.id.img_more);
            img_more.setVisibility(View.VISIBLE);
        }
        ((TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_title)).setText(mShowTitle);
        int size = this.mRecommendBeanList.size();
        ArrayList views = getViews();
        // Walks the four slot views and takes the bean at the same index, relying on attachView
        // having checked that four beans exist. The count line fills the bookstore_book_count
        // format with bookCount, so a bean with 120 books shows 120 in the slot's content text.
        for (int i = 0; i < views.size(); i++) {
            CategoryBean bean = (CategoryBean) this.mRecommendBeanList.get(i);
            View titleView = ViewHolderUtil.getView((View) views.get(i), R.id.tv_title);
            TextView contentView = (TextView) ViewHolderUtil.getView((View) views.get(i), R.id.tv_content);
            ImageView imageView = (ImageView) ViewHolderUtil.getView((View) views.get(i), R.id.iv_cover);
            ((TextView) titleView).setText(bean.categoryName);
            contentView.setText(String.format(ReaderApplication.getInstance().getString(R.string.bookstore_book_count), new Object[]{Integer.valueOf(bean.bookCount)}));
            setImage(imageView, bean.iconUrl, null);
        }
    }

    /**
     * All three "more" views share one listener, so a tap on any of them does the same jump and
     * click report.
     */
    private void setViewMoreClickListener() {
        this.mMoreView.setOnClickListener(viewMoreClickListener);
        this.tvMore.setOnClickListener(this.viewMoreClickListener);
        this.ivArrow.setOnClickListener(this.viewMoreClickListener);
    }

    private View.OnClickListener viewMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            goBookStoreZone();
            String st = "";
            // The jump happens first; end-book ids take precedence over pay-month ids, and a page
            // of neither kind reports the click with an empty id.
            if (isEndBookCard){
                st = "J_131";
            }else {
                if (isPayMonthCard){
                    st = "J_078";
                }
            }
            statClick(st,"more",null);
        }
    };

    /**
     * Reports one exposure per slot keyed by "categoryId" with the bean's action id and slot
     * position, then the "more" and column exposures. Pay-month pages use an empty "more" id, and
     * pages of neither kind send every exposure with empty ids.
     */
    private void sendStat() {
        int size = getViews().size();
        for (int i = 0; i < size; i++) {
            String slotStatId = "";
            if (isEndBookCard){
                slotStatId = "J_128";
            }else {
                if (isPayMonthCard){
                    slotStatId = "J_076";
                }
            }
            statExposure(slotStatId, "categoryId", this.mRecommendBeanList.get(i).actionId, i);

        }
        String moreStatId = "";
        String columnStatId = "";
        if (isEndBookCard){
             moreStatId = "J_130";
             columnStatId = "J_127";
        }else {
            if (isPayMonthCard){
                moreStatId = "";
                columnStatId = "J_075";
            }
        }
        statExposure(moreStatId, "more", null);
        statColoumExposure(columnStatId);
    }

    /**
     * The order of this list fixes the mapping from slot to bean index used by binding, clicks and
     * exposure.
     */
    protected ArrayList<View> getViews() {
        ArrayList<View> viewList = new ArrayList<View>();
        viewList.add(this.mRecommendLayout1);
        viewList.add(this.mRecommendLayout2);
        viewList.add(this.mRecommendLayout3);
        viewList.add(this.mRecommendLayout4);
        return viewList;
    }

    /**
     * Every slot gets the same handler, which tells the slots apart by view id.
     */
    private void setColsClickListener() {
        ArrayList<View> allViews = getViews();
        if (allViews == null) {
            return;
        }
        for (int i = 0; i < allViews.size(); i++) {
            ((View) allViews.get(i)).setOnClickListener(view -> doClick(view));
        }
    }

    /**
     * Maps the clicked slot id to bean index 0 to 3, opens that bean's category detail and reports
     * the click with the action id and index. The size guard keeps taps that come before a full
     * parse from indexing past the list.
     */
    private void doClick(View view) {
        if (this.mRecommendBeanList.size()<4){
            return;
        }
        String st = "";
        if (isEndBookCard){
            st = "J_129";
        }else {
            if (isPayMonthCard){
                st = "J_077";
            }
        }
        if (view != null) {
            switch (view.getId()) {
                case R.id.cl_content1:
                    goClassify_Detail(String.valueOf(this.mRecommendBeanList.get(0).actionId));
                    statClick(st,"categoryId",this.mRecommendBeanList.get(0).actionId,0);
                    break;
                case R.id.cl_content2:
                    goClassify_Detail(String.valueOf(this.mRecommendBeanList.get(1).actionId));
                    statClick(st,"categoryId",this.mRecommendBeanList.get(1).actionId,1);
                    break;
                case R.id.cl_content3:
                    goClassify_Detail(String.valueOf(this.mRecommendBeanList.get(2).actionId));
                    statClick(st,"categoryId",this.mRecommendBeanList.get(2).actionId,2);
                    break;
                case R.id.cl_content4:
                    goClassify_Detail(String.valueOf(this.mRecommendBeanList.get(3).actionId));
                    statClick(st,"categoryId",this.mRecommendBeanList.get(3).actionId,3);
                    break;
            }
        }
    }

    /**
     * Chooses the source tag and filter string by card type, with a different filter string in the
     * arrow style; any other type leaves cfrom empty, and the tap opens nothing.
     */
    private void goClassify_Detail(String id) {
        String cfrom = "";
        String gid = "";
        if ("monthVipZoneClassify".equalsIgnoreCase(this.mType)) {
            cfrom = "classify_from_month";
            gid = RomUtils.isArrowMoreStyle() ? ",-1,1,-1,-1,6" : ",-1,1,-1,-1,-1";
        } else if ("Finish".equalsIgnoreCase(this.mType)) {
            cfrom = "classify_from_end_ book";
            gid = RomUtils.isArrowMoreStyle() ? ",1,-1,-1,-1,6" : ",1,-1,-1,-1,-1";
        }
        if (!TextUtils.isEmpty(cfrom)) {
            QurlJumper.openClassifyDetail(getEvnetListener().getFromActivity(), gid, id, cfrom, null);
        }
    }

    /**
     * Opens the month VIP or finished-book zone using mValue as an integer; a value that is not a
     * number makes Integer.valueOf throw, and any other card type does nothing.
     */
    private void goBookStoreZone() {
        if ("monthVipZoneClassify".equalsIgnoreCase(this.mType)) {
            ActivityJumper.gotoMonthVipZone(getEvnetListener().getFromActivity(), Integer.valueOf(this.mValue).intValue(), null);
        } else if ("Finish".equalsIgnoreCase(this.mType)) {
            ActivityJumper.gotoFinishBookZone(getEvnetListener().getFromActivity(), Integer.valueOf(this.mValue).intValue(), null);
        }
    }

    /**
     * Records visibility for attachView, then re-sends exposure only when the card is selected
     * with rotation after an attach. The "more" exposure needs a non-null mMoreAction, and item
     * exposures here use the "bid" key rather than sendStat's "categoryId". Any other combination,
     * including selected without rotation, clears mAttached, so exposure resumes only after
     * attachView runs again.
     */
    @Override
    public void setPageSelect(boolean selected, boolean rotation) {
        mCurDisplay = selected;
        super.setPageSelect(selected);
        if (selected && mAttached && rotation) {
            String moreStatId = "";
            String columnStatId = "";
            if (isEndBookCard){
                moreStatId = "J_130";
                columnStatId = "J_127";
            }else {
                if (isPayMonthCard){
                    moreStatId = "";
                    columnStatId = "J_075";
                }
            }
            if (this.mMoreAction!=null){
                statExposure(moreStatId, "more", null);
            }
            statColoumExposure(columnStatId);
            if (mRecommendBeanList != null) {
                String st = "";
                if (isEndBookCard){
                    st = "J_128";
                }else {
                    if (isPayMonthCard){
                        st = "J_076";
                    }
                }
                for (int i = 0; i < mRecommendBeanList.size(); i++) {
                    statExposure(st, "bid", mRecommendBeanList.get(i).actionId, i);
                }
            }
        } else {
            mAttached = false;
        }
    }

    /**
     * One parsed category; actionId serves both as the category id passed to the detail page and
     * as the statistic value.
     */
    public static class CategoryBean {
        int actionId;
        int bookCount;
        String iconUrl;
        String categoryName;
    }

    @Override
    public String getColumnId() {
        return "103709";
    }

    @Override
    public int getResLayoutId() {
        return R.layout.localstore_recommend_corner;
    }
}
