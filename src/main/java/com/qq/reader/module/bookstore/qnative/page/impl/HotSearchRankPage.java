/*
 * Hot search ranking page that makes each card a hot search rank list card carrying the jump page
 * name from the opening bundle.
 */
package com.qq.reader.module.bookstore.qnative.page.impl;

import android.os.Bundle;

import com.qq.reader.module.bookstore.qnative.card.impl.ListCardCommon;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardHotSearchRank;

/**
 * 热搜榜页面
 * 
 */

public class HotSearchRankPage extends NativeServerPage {
	private String jumpPageName = "";

	public HotSearchRankPage(Bundle bundle) {
		super(bundle);
		// An absent key gives null, not the empty default.
		jumpPageName = bundle.getString("KEY_JUMP_PAGENAME");
	}

	/**
	 * 获取每一个card的instance
	 * 
	 * @return card
	 */
	@Override
	public ListCardCommon createCard() {
		ListCardHotSearchRank card = new ListCardHotSearchRank("bookList",
				jumpPageName);
		return card;
	}

	
}
