/*
 * Shows one comment as a card: parseData builds a single CommentItem from the JSON, and attachView
 * draws it with the inherited showComment and then replaces the avatar mask image.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.widget.ImageView;

import com.oppo.book.R;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.item.CommentItem;

import org.json.JSONObject;

public class SingleCommentCard extends CommentCard_1{
	private CommentItem item;

	public SingleCommentCard(String cardRootName) {
		super(cardRootName);
	}
	
	@Override
	public boolean parseData(JSONObject jSONObject) throws Exception {
		item = new CommentItem();
		item.parseData(jSONObject);
		return true;
	}
	
	@Override
	public void attachView() {
		showComment(getRootView(), item);
		// Runs after showComment, so the translucent drawable is the mask image that stays.
		ImageView iv = (ImageView) ViewHolderUtil.getView(getRootView(), R.id.img_avatar_mask);
		iv.setImageResource(R.drawable.translucent);
	}

	@Override
	public int getResLayoutId() {
		return R.layout.comment_card_1_item;
	}

	@Override
	public boolean isDataReady() {
		return true;
	}
}
