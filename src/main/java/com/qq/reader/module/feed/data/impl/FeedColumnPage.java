/*
 * Server-backed page that requests a feed column for the user's web preference id and turns the
 * JSON reply into feed cards. buildUrl supplies the request address. fillCards replaces the held
 * cards with the newly parsed set, and getCardList hands out a copy of that set for display.
 */
package com.qq.reader.module.feed.data.impl;

import android.os.Bundle;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.page.impl.NativeServerPage;
import com.qq.reader.module.feed.card.FeedColumnSetGeneCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedColumnPage extends NativeServerPage {
	private List<FeedBaseCard> cards = new ArrayList<FeedBaseCard>();

	public FeedColumnPage(Bundle bind) {
		super(bind);
	}

	/**
	 * 获取请求的url
	 * 
	 * @return url
	 */
	@Override
	public String buildUrl(Bundle bundle) {
		// The stored preference id is the only value formatted into the FEED_COLUMN_URL template.
		final int id = CommonConfig.getWebUserLike();
		return String.format(ServerUrls.FEED_COLUMN_URL, id);
	}

	/**
	 * 解析Card
	 */
	@Override
	public void fillCards(JSONObject jsonObject) {
		// The parse runs before the old cards are cleared, and the old cards are cleared whatever
		// it returns; a null result leaves the page with no cards.
		ArrayList<FeedBaseCard> cards = CardParser.parseCards(null, jsonObject,
				getEventListener());
		if (this.cards.size() > 0) {
			this.cards.clear();
		}
		if (cards != null) {
			this.cards.addAll(cards);
		}
	}

	/**
	 * 频道筛选卡片
	 */
	public FeedBaseCard createSetGeneCard() {
		// The card is built on demand and is not added to cards, so getCardList does not include
		// it.
		FeedColumnSetGeneCard card = new FeedColumnSetGeneCard(this, "setgen");
		card.setEventListener(getEventListener());
		return card;
	}

	/**
	 * 卡片显示列表
	 */
	@Override
	public List<BaseCard> getCardList() {
		// A new list is built on each call, so callers can change it without touching the page's
		// own cards.
		List<BaseCard> list = new ArrayList<BaseCard>();
		list.addAll(cards);
		return list;
	}

	public boolean isPersonalized() {
		return true;
	}
}
