/*
 * Shows one author news entry as a card: parseData turns the card JSON into one AuthorNewsItem,
 * which attachView hands to the inherited fillItemUI, so parsing must come first.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import com.oppo.book.R;

import org.json.JSONObject;

public class SingleAuthorNewsCard extends AuthorNewsCard{
    AuthorNewsCard.AuthorNewsItem item;
    public SingleAuthorNewsCard(String cardRootName) {
        super(cardRootName);
    }

    @Override
    protected boolean parseData(JSONObject jSONObject) throws Exception {
        item = new AuthorNewsCard.AuthorNewsItem();
        item.parseData(jSONObject);
        return true;
    }

    @Override
    public void attachView() {
        fillItemUI(getRootView(), item);
    }

    @Override
    public int getResLayoutId() {
        return R.layout.base_card_event_style3;
    }
}
