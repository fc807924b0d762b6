package com.qq.reader.module.feed.data.impl;

import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.feed.model.FeedBaseModel;

/**
 * Receives feed selection events, either as a card or as its model.
 */
public interface FeedCardListener {
    void onCardSelected(BaseCard baseCard);

    void onModelSelected(FeedBaseModel feedBaseModel);
}
