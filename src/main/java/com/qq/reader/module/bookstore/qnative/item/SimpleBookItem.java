/*
 * Book detail card item that adds nothing: parsing defers entirely to the parent class.
 */
package com.qq.reader.module.bookstore.qnative.item;

import org.json.JSONObject;

public class SimpleBookItem extends BookDetailCardItem {

    @Override
    public void parseData(JSONObject jSONObject) {
        super.parseData(jSONObject);
    }


}
