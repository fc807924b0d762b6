package com.qq.reader.module.bookstore.qnative.card.impl;

import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.item.ReplyItem;

import org.json.JSONObject;

/** Base of the cards of one reply of a book club discussion: the reply is the card's first item. */
public abstract class BookClubReplyCard extends BaseCard {

    public BookClubReplyCard(String cardId) {
        super(cardId);
    }

    @Override
    protected boolean parseData(JSONObject json) {
        ReplyItem item = new ReplyItem();
        item.parseData(json);
        mItemList.clear();
        addItem(item);
        return true;
    }
}
