/*
 * Turns each element of the response's "data" array into a RankInventoryDetailItem and shows them
 * in an XListView through a CardItemAdapter. Before an item parses its element, the card writes
 * its own values into that element's JSON: rank title, column title and intro, slogon, frequency
 * and column id. The setters must therefore run before parseData for those values to reach the
 * items.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.view.View;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qnative.adapter.CardItemAdapter;
import com.qq.reader.module.bookstore.qnative.item.RankInventoryDetailItem;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.view.pullupdownlist.XListView;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankMoreInventoryDetailCard extends ListCardCommon {
    public static final String TAG = "RankMoreInventoryDetailCard";
    private String columnIntro;
    private String columnTitle;
    private String frequency;
    private String rank_title;
    private String slogon;

    public RankMoreInventoryDetailCard(String cardId) {
        super(cardId);
    }

    @Override
    public BaseItem createListItem() {
        return new RankInventoryDetailItem();
    }

    @Override
    protected boolean parseData(JSONObject jsonObject) throws Exception {
        JSONArray dataArray = jsonObject.optJSONArray("data");
        // A missing or empty "data" array adds no items, and the result then comes only from the
        // superclass parse.
        if (dataArray != null) {
            int length = dataArray.length();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    JSONObject dataItem = dataArray.optJSONObject(i);
                    BaseItem item = createListItem();
                    // Only the first element is flagged isFirst, which marks one item as the start
                    // of the list.
                    if (i == 0) {
                        dataItem.putOpt("isFirst", true);
                    }
                    // putOpt skips null values, so a field whose setter was never called leaves
                    // its key absent rather than set to null.
                    dataItem.putOpt("rank_title", this.rank_title);
                    dataItem.putOpt("NEW_RANK_ACTION_COLUMNTITLE", this.columnTitle);
                    dataItem.putOpt("NEW_RANK_ACTION_COLUMNINTRO", this.columnIntro);
                    dataItem.putOpt("slogon", this.slogon);
                    dataItem.putOpt("frequency", this.frequency);
                    // The column id is copied into every element, so each item can read it without
                    // a reference back to the card.
                    dataItem.putOpt("columnId", getColumnId());
                    item.parseData(dataItem);
                    addItem(item);
                }
            }
        }
        // Items added above stay in the list whatever the superclass parse returns.
        return super.parseData(jsonObject);
    }

    @Override
    public void attachView(View view) {
        try {
            XListView listView = (XListView) view;
            // Any exception while wiring the adapter, including a view that is not an XListView,
            // is logged and leaves the list without a new adapter.
            this.mAdapter = new CardItemAdapter(getEvnetListener().getFromActivity(), this, this.mFromJump);
            ((CardItemAdapter) this.mAdapter).setListener(getEvnetListener());
            listView.setAdapter(this.mAdapter);
        } catch (Exception e) {
            Log.e("RankMoreInventoryDetailCard_list", "Exception:" + e);
        }
    }

    @Override
    public int getCardItemLayoutId() {
        return R.layout.card_more_inventory_detail;
    }

    /**
     * The value is copied into the items only at parse time, so calling this setter after
     * parseData changes nothing in existing items.
     */
    public void setRank_title(String rank_title) {
        this.rank_title = rank_title;
    }

    public void setSlogon(String slogon) {
        this.slogon = slogon;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setColumnTitle(String columnTitle) {
        this.columnTitle = columnTitle;
    }

    public void setColumnIntro(String columnIntro) {
        this.columnIntro = columnIntro;
    }
}
