package com.qq.reader.module.bookstore.qnative.card.impl;

import com.qq.reader.module.bookstore.qnative.card.BaseCard;

/**
 * Base of the cards of a topic's discussion (the comments of a topic vote): a card of the page
 * named by its id, showing up to the given number of items.
 */
public abstract class BookClubTopicCard extends BaseCard {

    public BookClubTopicCard(String cardId, int displayCount) {
        super(cardId);
        mDispaly = displayCount;
    }
}
