/*
 * Wraps a BookDetailCardItem as a result row: parseData fills the item from the row's JSON,
 * attachView has the item bind the inflated row with the card's page number and the "search"
 * source, and a tap hands the card's listener to the item.
 */
package com.qq.reader.module.bookstore.search.card;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qnative.item.BookDetailCardItem;

import org.json.JSONObject;

/** A book found by a search, as a row of the results (a tap opens the book). */
public class SearchBookCard extends SearchBaseCard {
    private final BookDetailCardItem book = new BookDetailCardItem();

    public SearchBookCard(String cardId, int pageNo) {
        super(cardId, pageNo);
    }

    @Override
    protected boolean parseData(JSONObject json) throws Exception {
        book.parseData(json);
        return true;
    }

    public BookDetailCardItem getBook() {
        return book;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.common_localstore_listcard_item;
    }

    @Override
    public void attachView() {
        // Binding waits for the row's view, so nothing happens before the row is inflated.
        if (getRootView() != null) {
            book.bindView(getRootView(), getPageNo(), "search");
        }
    }

    @Override
    public void doClickedCard() {
        if (getEvnetListener() != null) {
            book.dispatchEvent(getEvnetListener());
        }
    }
}
