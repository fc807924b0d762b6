/*
 * Callback pair told which card was added or which card was removed.
 */
package com.qq.reader.module.feed.data.impl;

import com.qq.reader.module.bookstore.qnative.card.BaseCard;

public interface CardActionListener {
	void onCardAdded(BaseCard card);

	void onCardRemoved(BaseCard card);
}
