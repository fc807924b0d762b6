/*
 * Wraps an ExternalAdvCard so it can sit among other list items. createView lets the card inflate
 * its own view, and bindView attaches the card to that view and shows the divider. setAdCard must
 * be called before createView or bindView, since both use adCard directly. parseData and
 * dispatchEvent do nothing.
 */
package com.qq.reader.module.bookstore.qnative.item;

import android.content.Context;
import android.view.View;

import com.oppo.book.R;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.adv.ExternalAdvCard;
import com.qq.reader.resource.ActivityHolder;

import org.json.JSONObject;

/**
 * 包装外部广告卡片的条目
 */
public class AdvCardItem extends CallbackItem
{
	private ExternalAdvCard adCard;

	private void showDivider(View convertView)
	{
		View divider = ViewHolderUtil.getView(convertView, R.id.localstore_adv_divider);
		// The layout may not contain a divider with this id, so a missing view is skipped.
		if (divider != null)
			divider.setVisibility(View.VISIBLE);
	}

	@Override
	public void parseData(JSONObject json)
	{

	}

	@Override
	public void dispatchEvent(ActivityHolder context)
	{
	}

	@Override
	public void bindView(View convertView, int itemStyle, String title)
	{
		adCard.attachView(convertView);
		showDivider(convertView);
	}

	public void setAdCard(ExternalAdvCard card)
	{
		adCard = card;
	}

	public View createView(Context context)
	{
		return adCard.inflateView(context);
	}
}
