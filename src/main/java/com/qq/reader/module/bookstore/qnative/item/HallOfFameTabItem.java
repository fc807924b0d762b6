package com.qq.reader.module.bookstore.qnative.item;

import org.json.JSONObject;

/**
 * A tab of the hall of fame (HallOfFameTabItemView): its title.
 */
public class HallOfFameTabItem extends BaseItem {
    private String title;

    @Override
    public void parseData(JSONObject jsonObject) {
        title = jsonObject.optString("title");
    }

    public String getTitle() {
        return title;
    }
}
