/*
 * A ranked audio book list card. The page sets the column id, page name, unit, title and slogan
 * through setters, and parseData copies those values into every entry of "data" before a
 * RankBookListItem parses it. attachView binds a PinnedSectionAdapter, sharing mAlphaIndexer with
 * it, to a PinnedHeaderListView and also uses the adapter as the scroll listener.
 */
package com.qq.reader.module.bookstore.qnative.card.impl.bean;

import android.view.View;
import android.widget.AbsListView;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qnative.adapter.PinnedSectionAdapter;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardCommon;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.RankBookListItem;
import com.qq.reader.widget.PinnedHeaderListView;
import com.tencent.mars.xlog.Log;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AudioRankBookListCard extends ListCardCommon {
    public static final String TAG = "AudioRankBookListCard";
    private String cid;
    private String pageName;
    private String unit;
    private String rank_title;
    private String frequency;
    private String slogon;
    private int mYear;
    /**
     * Handed to the adapter in attachView. LinkedHashMap keeps the entries in insertion order.
     */
    public LinkedHashMap<Integer, Integer> mAlphaIndexer = new LinkedHashMap<Integer, Integer>(); //字母栏


    public AudioRankBookListCard(String url) {
        super(url);
    }

    @Override
    public BaseItem createListItem() {
        return new RankBookListItem();
    }

    @Override
    protected boolean parseData(JSONObject jsonObj) throws Exception {
        // getJSONArray throws JSONException when "data" is missing or not an array, so the null
        // check below does not cover that case.
        JSONArray jsonArray = jsonObj.getJSONArray("data");
        if (jsonArray != null) {
            int length = jsonArray.length();
            // An empty array falls through to the parent's parseData.
            if (length > 0) {
                JSONObject object;
                BaseItem item;
                for (int i = 0; i < length; i++) {
                    object = jsonArray.getJSONObject(i);
                    item = createListItem();
                    // Only the first entry is marked isFirst.
                    if (i == 0) {
                        object.putOpt("isFirst", true);
                    }
                    // putOpt skips null values, so fields whose setter was never called are simply
                    // absent from the item JSON.
                    object.putOpt("rank_title", rank_title);
                    object.putOpt("slogon", slogon);
                    object.putOpt("columnId", getCid());
                    object.putOpt("pageName", getPageName());
                    object.putOpt("unit", getUnit());
                    item.parseData(object);
                    addItem(item);
                }
                return true;
            }
        }
        return super.parseData(jsonObj);
    }

    @Override
    public void statOnPageSelect(boolean isOnScroll) {
        // Selecting the page only refreshes the adapter.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void attachView(View view) {
        // Any exception, including a view that is not a PinnedHeaderListView, is logged and leaves
        // the list without this adapter.
        try {
            PinnedHeaderListView listView = (PinnedHeaderListView) view;
            mAdapter = new PinnedSectionAdapter(getEvnetListener().getFromActivity(), this, mFromJump, mAlphaIndexer);
            ((PinnedSectionAdapter) mAdapter).setListener(getEvnetListener());
            listView.setAdapter(mAdapter);
            listView.setOnScrollListener((AbsListView.OnScrollListener) mAdapter);
        } catch (Exception e) {
            Log.e("AudioRankBookListCard_list", "Exception:" + e);
        }
    }

    @Override
    public int getCardItemLayoutId() {
        return R.layout.card_rank_audio_book_list;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }

    public String getPageName() {
        return pageName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setPageName(String pageName) {
        // "4" maps to "rank_listen" and any other value maps to an empty string.
        if (pageName.equals("4")) {
            this.pageName = "rank_listen";
        } else {
            this.pageName = "";
        }
    }

    public String getUnit() {
        return unit;
    }

    public void setRank_title(String rank_title) {
        this.rank_title = rank_title;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;

    }

    public String getFrequency() {
        return frequency;
    }

    public void setSlogon(String slogon) {
        this.slogon = slogon;
    }
}
