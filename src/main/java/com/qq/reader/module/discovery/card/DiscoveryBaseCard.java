package com.qq.reader.module.discovery.card;

import android.content.Intent;

import com.qq.reader.module.bookstore.qnative.card.BaseCard;

/**
 * A card of the discovery feed: a native card (BaseCard) that also knows its row in the feed
 * database (DiscoveryDbManager), whether it is the first or the last card of the feed, and the id
 * (mCardId) by which a screen it opened hands a result back to it (refreshCard).
 */
public abstract class DiscoveryBaseCard extends BaseCard {

    /** The id a result intent names the card by ("operation_comment_id"). */
    public String mCardId;

    private long dbIndex = -1;
    private int dataStatus;
    private boolean lastCard;

    public DiscoveryBaseCard(String cardId) {
        super(cardId);
        mCardId = cardId;
    }

    /** The id of the card's row in the feed database. */
    public void setDBIndex(long index) {
        dbIndex = index;
    }

    public long getDBIndex() {
        return dbIndex;
    }

    /** 1001: the card has data to show. */
    public void setDataStatus(int status) {
        dataStatus = status;
        mDataState = status;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    /** Only one card of the feed is its first card (the one that carries the section header). */
    public void setFirstCard(boolean firstCard) {
    }

    public boolean isFirstCard() {
        return false;
    }

    public void setLastCard(boolean last) {
        lastCard = last;
    }

    public boolean isLastCard() {
        return lastCard;
    }

    /** A screen the card opened has given back a result about it. */
    public void refreshCard(Intent data) {
    }

    /** The card's view leaves the screen for good: receivers it registered go. */
    public void onCardShouldDestroy() {
    }
}
