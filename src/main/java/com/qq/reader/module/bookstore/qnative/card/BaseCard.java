package com.qq.reader.module.bookstore.qnative.card;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.MonitorEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.listener.PageDataListener;
import com.qq.reader.resource.ActivityHolder;
import com.qq.reader.resource.UrlBuilder;
import com.tencent.mars.xlog.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * One card of a native page: built from its part of the page's server JSON (fillData: the common
 * fields in build, the card's own in parseData), shown in the view of its layout (attachView), with
 * its items, its title and its "more" link. Its clicks go to the page's listener.
 */
public abstract class BaseCard {
    private static final String TAG = "BaseCard";

    /** A card's data is thought fresh this long after it was filled, unless the server says. */
    private static final long DEFAULT_EXPIRE = 5 * 60 * 1000L;

    public List<BaseItem> mItemList = new ArrayList<>();

    private String mCardId;
    private PageDataListener mEventListener;
    private boolean mDataReady;
    private long mExpiredTime;
    private long mColumnDis;
    private boolean mPageSelected;
    private boolean mSupportExchange;
    private String mColumnId;
    private String mCid;
    private MonitorEvent.StatPageInfo mPageInfo;

    /** The card's view (held weakly: a view list recycles its rows). */
    protected WeakReference<View> weakRootView;
    private int position = -1;

    /** The card each view was last bound to. */
    private static final Map<View, WeakReference<BaseCard>> sViewOwners = new WeakHashMap<>();

    /** The title the server gave, and the title shown (the server's, or the card's own). */
    public String mServerTitle = "";
    public String mShowTitle = "";
    /** The card's "more" link, when the server gives one. */
    public MoreAction mMoreAction;
    /** How many of the items the card shows. */
    public int mDispaly;
    /** The card's type and value from the server ("type", "value"). */
    public String mType;
    public String mValue;
    /** The page name that statistics of this card carry. */
    public String mPageName = "";
    /** The book whose page the card is on (book detail), and the page the card came from. */
    public long mFromBid;
    public String mFromJump;
    /** The reader's sex (1 boy, 2 girl, 3 publish) that the page was asked for. */
    public int mSex;
    /** 0: data ready; other values: a state the card shows instead (empty, failed, ...). */
    public int mDataState;

    /**
     * Where the card sits in a group of cards drawn as one block: none, its top, its bottom, or in
     * between (sides only).
     */
    public static final int TYPE_CORNERS_NULL = 0;
    public static final int TYPE_CORNERS_TOP = 1;
    public static final int TYPE_CORNERS_BOTTOM = 2;
    public static final int TYPE_CORNERS_NO_CORNERS_BORDER = 3;
    private int mCornersType = TYPE_CORNERS_NULL;
    /** Whether the card is the last of its page. */
    private boolean mBottomItem;

    public int getCornersType() {
        return mCornersType;
    }

    public void setCornersType(int cornersType) {
        mCornersType = cornersType;
    }

    public void setBottomItem(boolean bottomItem) {
        mBottomItem = bottomItem;
    }

    public BaseCard(String cardId) {
        mCardId = cardId;
    }

    // ---------------------------------------------------------------- data

    /**
     * Fills the card from its JSON: the fields every card has, then the card's own.
     *
     * @return whether the card has data to show
     */
    public boolean fillData(JSONObject json) {
        if (json == null) {
            mDataReady = false;
            return false;
        }
        try {
            build(json);
            mDataReady = parseData(json);
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
            mDataReady = false;
        }
        return mDataReady;
    }

    /** The fields every card has: title, type and value, "more" link and expiry. */
    public void build(JSONObject json) {
        mServerTitle = json.optString("title", mServerTitle);
        if (!TextUtils.isEmpty(mServerTitle)) {
            mShowTitle = mServerTitle;
        }
        if (json.has("type")) {
            mType = json.optString("type");
        }
        if (json.has("value")) {
            mValue = json.optString("value");
        }
        if (json.has("sex")) {
            mSex = json.optInt("sex");
        }
        JSONObject more = json.optJSONObject("more");
        if (more != null) {
            mMoreAction = new MoreAction(more);
        }
        long expire = json.optLong("expireTime", 0) * 1000;
        mExpiredTime = System.currentTimeMillis() + (expire > 0 ? expire : DEFAULT_EXPIRE);
    }

    protected abstract boolean parseData(JSONObject json) throws Exception;

    public boolean isDataReady() {
        return mDataReady;
    }

    public void setInvalidData() {
        mDataReady = false;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > mExpiredTime;
    }

    public void setExpiredTime(long time) {
        mExpiredTime = time;
    }

    public long getExpiredTime() {
        return mExpiredTime;
    }

    public List<BaseItem> getItemList() {
        return mItemList;
    }

    public void addItem(BaseItem item) {
        if (item != null) {
            mItemList.add(item);
        }
    }

    // ---------------------------------------------------------------- view

    public abstract int getResLayoutId();

    /** Binds the card's data to its view (getRootView). */
    public abstract void attachView();

    public void attachView(View view) {
        weakRootView = new WeakReference<>(view);
        if (view != null) {
            sViewOwners.put(view, new WeakReference<>(this));
        }
        attachView();
    }

    private boolean ownsView(View view) {
        WeakReference<BaseCard> owner = sViewOwners.get(view);
        return owner == null || owner.get() == this;
    }

    /** The card's view, made from its layout and bound (a card shown on its own). */
    public View inflateView(Context context) {
        View view = LayoutInflater.from(context).inflate(getResLayoutId(), null);
        attachView(view);
        return view;
    }

    public View getRootView() {
        return weakRootView == null ? null : weakRootView.get();
    }

    /** The card's row in the list that shows it (set as the row is bound; -1 before). */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** A string of the app's resources, for the card's texts. */
    protected String getResourceString(int resId) {
        return CommonUtility.getStringById(resId);
    }

    /** Draws the card again in its view after its data changed. */
    public void refresh() {
        View root = getRootView();
        if (root != null && ownsView(root)) {
            attachView();
        }
    }

    /** Whether the card goes into the page's list once it has data. */
    public boolean isAddAble() {
        return true;
    }

    public void setPageSelect(boolean selected) {
        mPageSelected = selected;
    }

    public void setPageSelect(boolean selected, boolean rotation) {
        setPageSelect(selected);
    }

    public boolean isPageSelected() {
        return mPageSelected;
    }

    /** Whether the card offers "another batch" of its items. */
    public boolean supportExchange() {
        return mSupportExchange;
    }

    public void setIsSupportExchange(boolean support) {
        mSupportExchange = support;
    }

    protected void setImage(ImageView imageView, String url, Object options) {
        if (imageView != null) {
            ImageLoaderUtil.loadImage(imageView.getContext(), url, imageView);
        }
    }

    /**
     * count different indices below total, random ones when random is set, else the first ones.
     */
    protected int[] getRandomListIndex(int count, int total, boolean random) {
        count = Math.max(0, Math.min(count, total));
        int[] result = new int[count];
        if (!random) {
            for (int i = 0; i < count; i++) {
                result[i] = i;
            }
            return result;
        }
        List<Integer> all = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            all.add(i);
        }
        Random r = new Random();
        for (int i = 0; i < count; i++) {
            result[i] = all.remove(r.nextInt(all.size()));
        }
        return result;
    }

    // ---------------------------------------------------------------- identity and listener

    public String getCardId() {
        return mCardId;
    }

    public void setCardId(String cardId) {
        mCardId = cardId;
    }

    /** The kind of the card, its class name. */
    public String getType() {
        return getClass().getSimpleName();
    }

    public PageDataListener getEvnetListener() {
        return mEventListener;
    }

    public void setEventListener(PageDataListener listener) {
        mEventListener = listener;
    }

    public MonitorEvent.StatPageInfo getPageInfo() {
        return mPageInfo;
    }

    public void setPageInfo(MonitorEvent.StatPageInfo pageInfo) {
        mPageInfo = pageInfo;
        if (pageInfo != null && pageInfo.getPageName() != null) {
            mPageName = pageInfo.getPageName();
        }
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    public String getColumnId() {
        return mColumnId;
    }

    public void setColumnId(String columnId) {
        mColumnId = columnId;
    }

    public void setCid(String cid) {
        mCid = cid;
    }

    public String getCid() {
        return mCid;
    }

    /** When the card was last shown (its column's display time). */
    public void setColumnDis(long time) {
        mColumnDis = time;
    }

    public long getColumnDis() {
        return mColumnDis;
    }

    // ---------------------------------------------------------------- statistics

    private MonitorEvent.MonitorEventBuilder stat(MonitorEvent.MonitorEventBuilder builder, String dataType,
                                                  String dataId, int position) {
        builder.setColumnId(mColumnId).setDataType(dataType).setDataId(dataId);
        if (position >= 0) {
            builder.setPositionId(String.valueOf(position));
        }
        return builder;
    }

    private String page(String page) {
        return page != null ? page : mPageName;
    }

    public void statColoumExposure() {
        statColoumExposure(null);
    }

    public void statColoumExposure(String page) {
        stat(new ShownEvent.ShownEventBuilder(page(page)), "column", mColumnId, -1).buildEvent().report();
    }

    public void statExposure(String dataType, String dataId) {
        statExposure(null, dataType, dataId, -1);
    }

    public void statExposure(String dataType, long dataId) {
        statExposure(null, dataType, String.valueOf(dataId), -1);
    }

    public void statExposure(String dataType, String dataId, int position) {
        statExposure(null, dataType, dataId, position);
    }

    public void statExposure(String dataType, long dataId, int position) {
        statExposure(null, dataType, String.valueOf(dataId), position);
    }

    public void statExposure(String page, String dataType, String dataId) {
        statExposure(page, dataType, dataId, -1);
    }

    public void statExposure(String page, String dataType, long dataId, int position) {
        statExposure(page, dataType, String.valueOf(dataId), position);
    }

    public void statExposure(String page, String dataType, String dataId, int position) {
        stat(new ShownEvent.ShownEventBuilder(page(page)), dataType, dataId, position).buildEvent().report();
    }

    public void statClick(String dataType, String dataId) {
        statClick(null, dataType, dataId, -1);
    }

    public void statClick(String dataType, long dataId) {
        statClick(null, dataType, String.valueOf(dataId), -1);
    }

    public void statClick(String dataType, String dataId, int position) {
        statClick(null, dataType, dataId, position);
    }

    public void statClick(String dataType, long dataId, int position) {
        statClick(null, dataType, String.valueOf(dataId), position);
    }

    public void statClick(String page, String dataType, String dataId) {
        statClick(page, dataType, dataId, -1);
    }

    public void statClick(String page, String dataType, long dataId, int position) {
        statClick(page, dataType, String.valueOf(dataId), position);
    }

    public void statClick(String page, String dataType, String dataId, int position) {
        stat(new ClickEvent.ClickEventBuilder(page(page)), dataType, dataId, position).buildEvent().report();
    }

    /**
     * A card's "more" link: its title and the page it opens.
     */
    public static class MoreAction {
        public String title;
        private final UrlBuilder urlBuilder;

        public MoreAction(JSONObject json) {
            title = json.optString("title");
            Bundle bundle = new Bundle();
            bundle.putString("KEY_JUMP_PAGENAME", json.optString("pagename"));
            bundle.putString("KEY_ACTIONID", json.optString("actionId"));
            bundle.putString("KEY_ACTIONTAG", json.optString("actionTag"));
            bundle.putString("LOCAL_STORE_IN_TITLE", json.optString("title"));
            urlBuilder = new UrlBuilder(bundle);
            urlBuilder.title = title;
        }

        public UrlBuilder getUrlBuilder() {
            return urlBuilder;
        }

        public void execute(ActivityHolder holder) {
            urlBuilder.execute(holder);
        }
    }
}
