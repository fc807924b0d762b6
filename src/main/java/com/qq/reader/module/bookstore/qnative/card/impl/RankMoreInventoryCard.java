/*
 * Builds a list of RankMoreInventoryItem entries from the response's "data" array and binds them
 * to an XListView through a CardItemAdapter. Only an element whose "id" is "3" contributes rows:
 * each object in its "ranks" array becomes one item, tagged with that element's id and title.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.view.View;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qnative.adapter.CardItemAdapter;
import com.qq.reader.module.bookstore.qnative.item.RankMoreInventoryItem;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.view.pullupdownlist.XListView;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankMoreInventoryCard extends ListCardCommon {
    public static final String TAG = "RankMoreInventoryCard";
    private String rank_id;
    private String rank_title;

    public RankMoreInventoryCard(String cardId) {
        super(cardId);
    }

    @Override
    public BaseItem createListItem() {
        return new RankMoreInventoryItem();
    }

    @Override
    protected boolean parseData(JSONObject jsonObject) throws Exception {
        JSONArray dataArray = jsonObject.optJSONArray("data");
        if (dataArray != null) {
            int length = dataArray.length();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    JSONObject dataItem = dataArray.optJSONObject(i);
                    // Both fields are overwritten for every element, so after the loop they hold
                    // the last element's values. optString returns "" for a missing key, so the
                    // equals check below cannot meet null.
                    this.rank_id = dataItem.optString("id");
                    this.rank_title = dataItem.optString("title");
                    // Elements with any other id add no items.
                    if (this.rank_id.equals("3")) {
                        JSONArray data = dataItem.optJSONArray("ranks");
                        int citys = data.length();
                        if (citys > 0) {
                            for (int j = 0; j < citys; j++) {
                                JSONObject dataitem = data.optJSONObject(j);
                                BaseItem item = createListItem();
                                dataitem.putOpt("rank_id", this.rank_id);
                                dataitem.putOpt("rank_title", this.rank_title);
                                item.parseData(dataitem);
                                addItem(item);
                            }
                        }
                    }
                }
                // Any non-empty "data" array returns true and skips the superclass parse, even if
                // no element had id "3".
                return true;
            }
        }
        // Reached only when "data" is missing or empty.
        return super.parseData(jsonObject);
    }

    @Override
    public void attachView(View view) {
        try {
            XListView listView = (XListView) view;
            // The adapter is built from this card and the event listener's activity. Any failure,
            // including a view that is not an XListView, is only logged.
            this.mAdapter = new CardItemAdapter(getEvnetListener().getFromActivity(), this, this.mFromJump);
            ((CardItemAdapter) this.mAdapter).setListener(getEvnetListener());
            listView.setAdapter(this.mAdapter);
        } catch (Exception e) {
            Log.e("RankMoreInventoryCard_list", "Exception:" + e);
        }
    }

    @Override
    public int getCardItemLayoutId() {
        return R.layout.card_rank_more_inventory;
    }
}
