package com.qq.reader.module.bookstore.qnative.item;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * One entry of a card (a book, a rank, a category, ...), parsed from its JSON object. The item's
 * statistics parameters ("stat_params": alg, itemid, ...) travel with the page it opens.
 */
public abstract class BaseItem {
    private String alg = "";
    private long statId;
    private String statParams;

    public abstract void parseData(JSONObject jsonObject);

    /**
     * Keeps the item's "stat_params" and hands them, as text, to the bundle of the page it opens.
     */
    protected void setStatisic(JSONObject json, Bundle bundle) {
        if (json == null) {
            return;
        }
        JSONObject stat = json.optJSONObject("stat_params");
        if (stat == null) {
            return;
        }
        alg = stat.optString("alg");
        statId = stat.optLong("itemid");
        statParams = stat.toString();
        if (bundle != null) {
            bundle.putString("stat_params", statParams);
        }
    }

    public String getAlg() {
        return alg;
    }

    public long getStatId() {
        return statId;
    }

    public String getStatParams() {
        return statParams;
    }
}
