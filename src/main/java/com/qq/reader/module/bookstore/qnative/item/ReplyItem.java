package com.qq.reader.module.bookstore.qnative.item;

import org.json.JSONObject;

/** One reply of a discussion; its value is the reply's floor ("index"), by which the list finds it. */
public class ReplyItem extends BaseItem {
    private int value;

    @Override
    public void parseData(JSONObject json) {
        value = json.optInt("index");
    }

    public int getValue() {
        return value;
    }
}
