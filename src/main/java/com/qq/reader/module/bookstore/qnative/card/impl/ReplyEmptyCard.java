/*
 * Placeholder card for an empty reply list: it parses nothing and binds nothing, only supplying
 * its layout, with its card id set to the given name and a fixed data state.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;

import org.json.JSONObject;

public class ReplyEmptyCard extends BaseCard {
    public ReplyEmptyCard(String name) {
        super(name);
        setCardId(name);
        mDataState = 1001;
    }

    @Override
    protected boolean parseData(JSONObject jSONObject) throws Exception {
        return false;
    }

    @Override
    public void attachView() {
    }

    @Override
    public int getResLayoutId() {
        return R.layout.reply_empty_card_layout;
    }
}
