package com.qq.reader.module.bookstore.qnative.card.impl;

import com.qq.reader.module.bookstore.qnative.card.BaseCard;

/**
 * Base of the cards of a topic's discussion (the comments of a topic vote): a card of the page
 * named by its id, drawn in the display style given.
 */
public abstract class BookClubTopicCard extends BaseCard {

    public BookClubTopicCard(String cardId, int displayType) {
        super(cardId);
        mDispaly = displayType;
    }
}
