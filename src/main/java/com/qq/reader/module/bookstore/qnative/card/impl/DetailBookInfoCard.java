package com.qq.reader.module.bookstore.qnative.card.impl;

import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.item.BookDetailItem;

import org.json.JSONObject;

/**
 * A card of a book's detail page that shows the book itself: it keeps the book's data as the page
 * gathered them (getBookInfo, from which the book goes on the shelf) in a BookDetailItem.
 */
public abstract class DetailBookInfoCard extends BaseCard {
    private JSONObject bookInfo;

    public DetailBookInfoCard(String cardId) {
        super(cardId);
    }

    @Override
    protected boolean parseData(JSONObject json) throws Exception {
        BookDetailItem item = new BookDetailItem();
        item.parseData(json);
        getItemList().clear();
        if (item.getBookId() <= 0) {
            bookInfo = null;
            return false;
        }
        addItem(item);
        bookInfo = json;
        return true;
    }

    /** The book's data, or null before the page was filled. */
    public JSONObject getBookInfo() {
        return bookInfo;
    }

    public BookDetailItem getBookDetail() {
        return getItemList().isEmpty() ? null : (BookDetailItem) getItemList().get(0);
    }
}
