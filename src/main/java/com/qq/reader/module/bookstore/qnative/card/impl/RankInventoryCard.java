/*
 * Turns each element of the response's "data" array into a NewRankItem list entry, and shows those
 * entries in an XListView through a CardItemAdapter. Before an element's item parses it, the card
 * writes its own values into that element's JSON: rank title, column title and intro, slogon,
 * frequency, column id and page name. Because of this, the setters and setPageName must run before
 * parseData, or the items get no value for those keys.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.view.View;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qnative.adapter.CardItemAdapter;
import com.qq.reader.module.bookstore.qnative.item.NewRankItem;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.view.pullupdownlist.XListView;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankInventoryCard extends ListCardCommon {
    public static final String TAG = "RankInventoryCard";
    private String columnIntro;
    private String columnTitle;
    private String frequency;
    private String rank_title;
    private String slogon;

    public RankInventoryCard(String cardId) {
        super(cardId);
    }

    @Override
    public BaseItem createListItem() {
        return new NewRankItem();
    }

    @Override
    protected boolean parseData(JSONObject jsonObject) throws Exception {
        JSONArray dataArray = jsonObject.optJSONArray("data");
        // When there is no "data" array, or it is empty, no items are added and the result comes
        // only from the superclass parse.
        if (dataArray != null) {
            int length = dataArray.length();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    JSONObject dataItem = dataArray.optJSONObject(i);
                    BaseItem item = createListItem();
                    // Only the element at index 0 gets the isFirst flag, so exactly one item is
                    // marked as the head of the list.
                    if (i == 0) {
                        dataItem.putOpt("isFirst", true);
                    }
                    // JSONObject.putOpt writes nothing when the value is null, so a field whose
                    // setter was never called leaves its key out of the element.
                    dataItem.putOpt("rank_title", this.rank_title);
                    dataItem.putOpt("NEW_RANK_ACTION_COLUMNTITLE", this.columnTitle);
                    dataItem.putOpt("NEW_RANK_ACTION_COLUMNINTRO", this.columnIntro);
                    dataItem.putOpt("slogon", this.slogon);
                    dataItem.putOpt("frequency", this.frequency);
                    dataItem.putOpt("columnId", getColumnId());
                    dataItem.putOpt("pageName", getPageName());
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
            // The adapter is built from this card and the event listener's activity. Any exception
            // here, including a view that is not an XListView, is logged and leaves the list
            // without a new adapter.
            this.mAdapter = new CardItemAdapter(getEvnetListener().getFromActivity(), this, this.mFromJump);
            ((CardItemAdapter) this.mAdapter).setListener(getEvnetListener());
            listView.setAdapter(this.mAdapter);
        } catch (Exception e) {
            Log.e("RankInventoryCard_list", "Exception:" + e);
        }
    }

    @Override
    public int getCardItemLayoutId() {
        return R.layout.card_rank_inventory;
    }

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

    private String pageName;

    public void setPageName(String id) {
        // The id must be non-null. Ids "1", "2" and "3" map to rank_boy, rank_girl and
        // rank_publish, and any other id maps to an empty string.
        if (id.equals("1")) {
            pageName = "rank_boy";
        } else if (id.equals("2")) {
            pageName = "rank_girl";
        } else if (id.equals("3")) {
            pageName = "rank_publish";
        } else {
            pageName = "";
        }
    }

    /**
     * Returns null until setPageName has been called.
     */
    public String getPageName() {
        return pageName;
    }
}
