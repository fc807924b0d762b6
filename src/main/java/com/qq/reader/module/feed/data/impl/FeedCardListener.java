package com.qq.reader.module.feed.data.impl;

import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.feed.model.FeedBaseModel;

/**
 * A view of a feed card that shows one entry (a model) of the card: it is given the entry, and
 * the card it is shown in reports its exposure through it.
 */
public interface FeedCardListener {
    void onCardSelected(FeedBaseModel feedBaseModel);

    void onCardExposure(BaseCard baseCard);
}
