/*
 * Shows one reply as a card: parseData builds a CommentItem from the JSON, and attachView renders
 * it with the inherited showReply.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qnative.item.CommentItem;

import org.json.JSONObject;

public class SingleReplyCard extends CommentCard_1 {

	private CommentItem item;

	public SingleReplyCard(String cardRootName) {
		super(cardRootName);
		// Enables exchange support at construction, before any data is parsed.
		setIsSupportExchange(true);
	}

	@Override
	public boolean parseData(JSONObject jSONObject) throws Exception {
		item = new CommentItem();
		item.parseData(jSONObject);
		return true;
	}

	@Override
	public void attachView() {
		showReply(getRootView(), item);
	}

	@Override
	public int getResLayoutId() {
		return R.layout.message_interaction_layout;
	}

	@Override
	public boolean isDataReady() {
		return true;
	}
}
