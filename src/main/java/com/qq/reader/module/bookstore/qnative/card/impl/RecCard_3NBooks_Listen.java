/*
 * Renders a three-tile audio-book card, where each tile shows an audio cover, title and anchor
 * name. A tile opens the audio player, or the book detail page when its item has no audio id.
 * parseData loads the "bookList" array, the column id and the push name, then at once draws a
 * random set of positions into mRefreshIndex. refresh draws a new set, and attachView binds
 * whichever set is current. Tile containers are found by building the names "cl_book1" onward and
 * reading their ids through reflection, and every attach and audio click sends column-id
 * user-action events.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.ReaderAttrs;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.BookItem;
import com.qq.reader.module.bookstore.qnative.item.ListBookItem;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecCard_3NBooks_Listen extends BaseCard
{
    protected static final String JSON_KEY_TITLE = "title";
    protected static final String JSON_KEY_CID = "cid";
    protected static final String JSON_KEY_PUSHNAME = "pushName";
    /**
     * Description text shown under the card title, read from "pushName".
     */
    private String mPushName;
    //列表上报需求专用
    private int mColumeId = 0;
    private static final String TAG = "RecCard_3NBooks_Listen";
    /**
     * Positions of the items to show, one per tile; each initRandomItem call replaces the whole
     * array.
     */
    private int[] mRefreshIndex;
    public RecCard_3NBooks_Listen(String cardId)
    {
        super(cardId);
    }
    @Override
    public void attachView()
    {
        TextView mTitle = (TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_title);
        if (mTitle != null) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(this.mShowTitle);
        }
        final TextView mPushNameView = (TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_desc);
        if (mPushNameView != null) {
            mPushNameView.setText(mPushName);
        }
        List<BookItem> items = new ArrayList<>();
        // The pick is used when it holds one position per tile; otherwise the first mDispaly items
        // are shown.
        if (mRefreshIndex != null && mDispaly == mRefreshIndex.length) {
            for (int i = 0; i < Math.min(mDispaly, getItemList().size()); i++) {
                items.add((BookItem)getItemList().get(mRefreshIndex[i]));
            }
        } else {
            for (int i = 0; i < mDispaly; i++) {
                items.add((BookItem)getItemList().get(i));
            }
        }
        // Too few items hides the whole root view instead of binding partial tiles.
        if(items.size() >= mDispaly) {
            for(int i = 0 ; i< mDispaly ; ++i) {
                final  BookItem h1 = items.get(i);
                // Tile containers are looked up by name through ReaderAttrs.Ids: "cl_book1" for i
                // 0, "cl_book2" for i 1, and so on. getResIdByString returns -1 for a name it
                // cannot resolve.
                ViewGroup mContaimer = (ViewGroup) ViewHolderUtil.getView(getRootView(), getResIdByString("cl_book"+(i+1), ReaderAttrs.Ids.class));

                ImageView mBookImage = (ImageView) ViewHolderUtil.getView(mContaimer, R.id.iv_cover);
                TextView mTitle = (TextView) ViewHolderUtil.getView(mContaimer, R.id.tv_title);
                TextView mAuthor = (TextView) ViewHolderUtil.getView(mContaimer, R.id.tv_text1);
                ImageView mListenIv = (ImageView) ViewHolderUtil.getView(mContaimer, R.id.img_tag3);


                mBookImage.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                mAuthor.setVisibility(View.VISIBLE);
                mListenIv.setVisibility(View.VISIBLE);

                mAuthor.setText(h1.getAnchor());
                mTitle.setText(h1.getAudioTitle());
                ImageLoaderUtil
                        .loadImage(ReaderApplication.getReaderApplication().getApplicationContext(), h1.getAudioCoverUrl(),
                                mBookImage, ImageLoaderUtil.getBookCoverOptions());
                // Items with a positive audio book id send the click events and open the audio
                // player, while others open the book detail. Either way the click is reported with
                // the bid at position 0, and nothing happens without an event listener.
                mContaimer.setOnClickListener(v -> {
                    if (getEvnetListener() != null) {
                        if(h1.getAudioBookId() > 0){
                            clickStatics();
                            h1.jumpToAudio(getEvnetListener());
                        }else{
                            h1.openDetail(getEvnetListener());
                        }
                        statClick("bid", h1.getBookId(), 0);
                    }
                });
            }

            ViewGroup mButtonView = (ViewGroup) ViewHolderUtil.getView(getRootView(), R.id.moreView);
            TextView mMoreTv = (TextView) ViewHolderUtil.getView(getRootView(), R.id.concept_more_button);

            if (mButtonView != null) {
                if (mMoreAction != null){
                    mButtonView.setVisibility(View.VISIBLE);
                    // The listener checks mMoreAction again at click time and adds the page-name
                    // and title extras to its bundle right before executing.
                    mButtonView.setOnClickListener(v -> {
                        if (mMoreAction != null) {
                            mMoreAction.getUrlBuilder().getBundle().putString("KEY_JUMP_PAGENAME","listen_zone_more");
                            mMoreAction.getUrlBuilder().getBundle().putString("LOCAL_STORE_IN_TITLE", mShowTitle);
                            mMoreAction.execute(getEvnetListener());
                        }
                    });
                    mMoreTv.setText(mMoreAction.displayText);
                }else{
                    mButtonView.setVisibility(View.GONE);
                }
            }
        } else {
            getRootView().setVisibility(View.GONE);
        }
        // The display events go out on every attach, including one that has just hidden the card.
        showStatics();
    }
    @Override
    public boolean parseData(JSONObject mJsonObject) throws Exception
    {
        Log.d("ListenZoneAct", "RecCard_3NBooks_Listen parseData execute jsonObj=" + mJsonObject.toString());
        mServerTitle = mJsonObject.optString(JSON_KEY_TITLE);
        mColumeId = mJsonObject.optInt(JSON_KEY_CID);
        final JSONArray mJsonArray = mJsonObject.optJSONArray("bookList");
        mPushName = mJsonObject.optString(JSON_KEY_PUSHNAME);
        // mDispaly is not reset here, so the minimum list length is the card's current tile count;
        // a shorter list returns false and keeps the old items.
        if ((mJsonArray == null) || (mJsonArray.length() < mDispaly)) {
            return false;
        }
        if(getItemList() != null) {
            getItemList().clear();
        }
        for (int i = 0, len = mJsonArray.length(); i < len; i++) {
            JSONObject dataJson = mJsonArray.getJSONObject(i);
            BaseItem itemData = new ListBookItem();
            itemData.parseData(dataJson);
            addItem(itemData);
        }
        // Picking right after loading gives attachView a selection to show from the first bind.
        initRandomItem(true);
        Log.d("ListenZoneAct", "RecCard_3NBooks_Listen mRefreshIndex=" + Arrays.toString(mRefreshIndex));
        return true;
    }
    @Override
    public void refresh() {
        initRandomItem(false);
    }
    /**
     * Each call draws a fresh set over the whole list without excluding the books on screen.
     * mDispaly is first lowered to the item count, so with 2 items and 3 tiles it becomes 2.
     */
    private void initRandomItem(boolean isFirst) {
        int count = getItemList().size();
        if (count == 0) {
            return;
        }
        if (count < mDispaly) {
            mDispaly = count;
        }
        mRefreshIndex = getRandomListIndex(mDispaly, count, (isFirst && isExpired()) ? true : false);
    }
    private boolean contains(int[] targetArray, int target) {
        for (int item : targetArray) {
            if (target == item){
                return true;
            }
        }
        return false;
    }
    /**
     * 展示时上报
     */
    private void showStatics(){
        // Both display events carry the same single-entry map, holding the column id under
        // "columnid".
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("columnid", String.valueOf(mColumeId));
        UserActionReporter.onUserAction("event_XF017", params);
        UserActionReporter.onUserAction("event_XF079", params);
    }
    /**
     * 点击时上报
     */
    private void clickStatics(){
        // Sent only from the audio branch of a tile click, with the same "columnid" map as the
        // display events.
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("columnid", String.valueOf(this.mColumeId));
        UserActionReporter.onUserAction("event_XF018", params);
        UserActionReporter.onUserAction("event_XF080", params);
    }
    /**
     * Reads a static int field by name from cls through reflection, so "cl_book2" returns the
     * value of the field with that name. For a static field the object passed to getInt is
     * ignored. Any failure, such as an unknown name, is logged and gives -1.
     */
    public static int getResIdByString(String strId, Class<?> cls) {
        try {
            Field idField = cls.getDeclaredField(strId);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("FreeCard_3NBooks", "strId 转换出错");
            return -1;
        }
    }
    @Override
    public int getResLayoutId()
    {
        return R.layout.localstore_card_listen3books_horizontal;
    }
    @Override
    public boolean supportExchange() {
        return true;
    }
}
