/*
 * Book card that keeps BookDetailCardItem's parsing and binding unchanged.
 */
package com.qq.reader.module.bookstore.qnative.item;

import org.json.JSONObject;

public class DefaultBookItem extends BookDetailCardItem {
    public DefaultBookItem(){
        super();
    }
    @Override
    public void parseData(JSONObject object) {
        super.parseData(object);
    }
}
