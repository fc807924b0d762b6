/*
 * Rank-inventory page that builds at most one RankInventoryCard per parse from the "books" array
 * of the server JSON. The card gets the rank title, slogan and frequency from the JSON and the
 * column details and page name from pageArguments. Whether books came back is kept in hasContent,
 * which hasMore reports, and buildUrl requests the "rank/book?" path through NewRankDetailAction.
 */
package com.qq.reader.module.bookstore.qnative.page;

import android.os.Bundle;

import com.qq.reader.module.bookstore.qnative.NewRankDetailAction;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardCommon;
import com.qq.reader.module.bookstore.qnative.card.impl.RankInventoryCard;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.page.impl.NativeServerPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankInventoryPage extends NativeServerPage
{
	public RankInventoryPage(Bundle args){
		super(args);
	}
	
	private String slogon;
	
	private boolean hasContent = true;

	private List<BaseItem> inventoryItems = new ArrayList<BaseItem>();

	@Override
	public void copyFrom(NativePage2 orig)
	{
		super.copyFrom(orig);
	}

	@Override
	public void parseJson(JSONObject json)
	{
		// The base parse is not called, so earlier cards stay and each call with books appends
		// another card; null JSON or a missing books array returns with hasContent unchanged.
		if(json==null)
			return;
		String rank_title = json.optString("title");
		String frequency = json.optString("frequency");
		slogon = json.optString("slogon");
		JSONArray books_json = json.optJSONArray("books");
		if(books_json == null)
		{
			return;
		}
		ListCardCommon card = null;
			card = new RankInventoryCard("RankInventoryCard");

			int length = books_json.length();

			if (length > 0)
			{
				((RankInventoryCard) card).setRank_title(rank_title);
				((RankInventoryCard) card).setSlogon(slogon);
				((RankInventoryCard) card).setFrequency(frequency);
				String cid = pageArguments.getString("NEW_RANK_ACTION_COLUMN_ID");
				String columnTitle = pageArguments.getString("NEW_RANK_ACTION_COLUMNTITLE");
				String columnIntro = pageArguments.getString("NEW_RANK_ACTION_COLUMNINTRO");
				String pageName = pageArguments.getString("NEW_RANK_FLAG");
				
				((RankInventoryCard) card).setColumnId(cid);
				((RankInventoryCard) card).setColumnTitle(columnTitle);
				((RankInventoryCard) card).setColumnIntro(columnIntro);
				card.setPageName(pageName);
				card.fillData(books_json);
				card.setEventListener(getEventListener());
				this.cards.add(card);
				this.cardMap.put(card.getCardId(), card);
				hasContent = true;
			}
			else {
				// An empty books array adds no card and makes hasMore false.
				hasContent = false;
			}
	}
	
	@Override
	public boolean hasMore()
	{
		return hasContent;
	}

	@Override
	public String buildUrl(Bundle bundle)
	{
		// Without pageArguments the base URL is used; otherwise the bundle passed in is not read.
		if (pageArguments == null)
		{
			return super.buildUrl(bundle);
		}

		pageArguments.putString("NEW_RANK_URL_FLAG", "book_list");
		NewRankDetailAction urlBuilder = new NewRankDetailAction(pageArguments);
		StringBuffer sbBuffer = new StringBuffer(
				"rank/book?");
		return urlBuilder.buildUrl(sbBuffer.toString());
	}
}
