/*
 * Holds one left-list tab; parseData fills the title and category id from a JSON object's title
 * and id, while the category screen sets only the title.
 */
package com.qq.reader.module.bookstore.dataprovider.fragment;

import com.qq.reader.module.bookstore.qnative.item.BaseItem;

import org.json.JSONObject;

public class CategoryTabInfo extends BaseItem {

    private String title;
    private String categoryId;

    @Override
    public void parseData(final JSONObject object) {
        categoryId = object.optString("id");
        title = object.optString("title");
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
