/*
 * Holds one audio category parsed from JSON: its name, a bids string and the action id that
 * MultiTabFragment passes to each category's list fragment.
 */
package com.qq.reader.module.dicovery.item;

import com.qq.reader.module.bookstore.qnative.item.BaseItem;

import org.json.JSONObject;

public class AudioCategory2 extends BaseItem {
    private String categoryName;
    private String bids;
    private String actionId;

    @Override
    public void parseData(JSONObject json) {
        this.categoryName = json.optString("categoryName");
        this.bids = json.optString("bids");
        this.actionId = json.optString("actionId");
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public String getActionId() {
        return this.actionId;
    }
}
