package com.qq.reader.module.bookstore.qnative.card.impl;

import android.view.View;
import android.widget.ListView;

import com.qq.reader.module.bookstore.qnative.adapter.CardItemAdapter;
import com.qq.reader.module.bookstore.qnative.card.BaseListCard;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A list card of one kind of item: each element of its JSON array becomes an item
 * (createListItem), shown in a row of getCardItemLayoutId through a CardItemAdapter.
 */
public abstract class ListCardCommon extends BaseListCard {
    private static final String TAG = "ListCardCommon";

    public ListCardCommon(String cardId) {
        super(cardId);
    }

    public abstract BaseItem createListItem();

    public abstract int getCardItemLayoutId();

    /** The items from a JSON array (the page hands the card its list). */
    public boolean fillData(JSONArray array) {
        JSONObject json = new JSONObject();
        try {
            // the list cards read a page's array as "list" (ListCardCommon) or "data" (the rank and
            // recommendation cards)
            json.put("list", array == null ? new JSONArray() : array);
            json.put("data", json.get("list"));
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
        return fillData(json);
    }

    /** The items of the card's JSON object: its "list" array. */
    @Override
    protected boolean parseData(JSONObject json) throws Exception {
        JSONArray array = json.optJSONArray("list");
        getItemList().clear();
        if (array == null) {
            return false;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject itemJson = array.optJSONObject(i);
            if (itemJson != null) {
                BaseItem item = createListItem();
                item.parseData(itemJson);
                addItem(item);
            }
        }
        return getItemList().size() > 0;
    }

    /** The view is the page's list: its adapter shows the card's items. */
    @Override
    public void attachView(View view) {
        try {
            ListView listView = (ListView) view;
            CardItemAdapter adapter = new CardItemAdapter(view.getContext(), this, mFromJump);
            adapter.setListener(getEvnetListener());
            mAdapter = adapter;
            listView.setAdapter(adapter);
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
    }

    /** Exposure of the items shown when the page is selected. */
    public void statOnPageSelect(boolean select) {
        if (select) {
            statColoumExposure();
        }
    }

    public void statClassifyExposure(String dataType, String dataId, int position) {
        statExposure(dataType, dataId, position);
    }

    public void statClassifyClick(String dataType, String dataId, int position) {
        statClick(dataType, dataId, position);
    }

    /** The id of the category whose books the card lists, which its statistics carry. */
    public String getClassifyActionId() {
        return getColumnId();
    }

    public void statAuthorExposure(String dataType, String dataId, String name, int position) {
        statExposure(dataType, dataId, position);
    }
}
