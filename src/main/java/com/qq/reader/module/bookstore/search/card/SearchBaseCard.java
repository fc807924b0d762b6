package com.qq.reader.module.bookstore.search.card;

import com.qq.reader.module.bookstore.qnative.card.BaseCard;

/**
 * A row of a search's results: it knows the page of results it came with (the page bar under the
 * results shows it) and what a tap on it does.
 */
public abstract class SearchBaseCard extends BaseCard {
    private final int pageNo;

    public SearchBaseCard(String cardId, int pageNo) {
        super(cardId);
        this.pageNo = pageNo;
    }

    /** The page of results the row came with (0: the first). */
    public int getPageNo() {
        return pageNo;
    }

    /** The row was tapped. */
    public abstract void doClickedCard();
}
