/*
 * Rank page that handles two response shapes. A "years" array becomes one RankBookListCard plus a
 * list of year strings, and a "books" array becomes one book list card of the audio or plain kind.
 * buildUrl chooses between the ten-year path and the book path, and on the book path it records
 * from the bundle whether the rank is audio. parseJson reads that flag, so buildUrl must run on
 * the same instance first for audio cards to appear. The page never reports more to load.
 */
package com.qq.reader.module.bookstore.qnative.page;

import android.os.Bundle;
import android.util.Log;

import com.qq.reader.module.bookstore.qnative.NewRankDetailAction;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardCommon;
import com.qq.reader.module.bookstore.qnative.card.impl.RankBookListCard;
import com.qq.reader.module.bookstore.qnative.card.impl.bean.AudioRankBookListCard;
import com.qq.reader.module.bookstore.qnative.page.impl.NativeServerPage;
import com.qq.reader.module.bookstore.qnative.storage.AudioRankAction;
import com.qq.reader.resource.UrlBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankYearPage extends NativeServerPage
{
	/**
	 * Appended to on every years parse and never cleared, so parsing twice lists each year twice.
	 */
	private ArrayList<String> years = new ArrayList<String>();
	private String frequency;
	private boolean isAudio;
	private String slogon;

	@Override
	public void copyFrom(NativePage2 orig)
	{
		super.copyFrom(orig);
	}

	public RankYearPage(Bundle args)
	{
		super(args);
	}

	@Override
	public void parseJson(JSONObject json)
	{
		if (json == null) return;
		super.parseJson(json);
		// Clears again after the base parse so only the card built below remains.
		this.cards.clear();
		this.cardMap.clear();

		String rank_title = json.optString("title");
		frequency = json.optString("frequency");
		slogon = json.optString("slogon");
		String unit = json.optString("unit");

		// years is checked first, so a response holding both arrays is parsed only as years.
		if (json.has("years"))// 按年
		{
			JSONArray years_json = json.optJSONArray("years");

			if (null == years_json)
			{
				return;
			}
			ListCardCommon card = new RankBookListCard("RankBookListCard");

			int length = years_json.length();

			if (length > 0)
			{
				((RankBookListCard) card).setRank_title(rank_title);
				((RankBookListCard) card).setSlogon(slogon);
				((RankBookListCard) card).setFrequency(frequency);
				((RankBookListCard) card).setUnit(unit);
				String cid = pageArguments
						.getString("NEW_RANK_ACTION_COLUMN_ID");
				String pageName = pageArguments
						.getString("NEW_RANK_FLAG");
				card.setCid(cid);
				card.setPageName(pageName);
				card.fillData(years_json);
				card.setEventListener(getEventListener());
				this.cards.add(card);
				this.cardMap.put(card.getCardId(), card);
			}

			for (int i = 0; i < length; i++)
			{
				// Each years entry must be an object; its "year" text is taken, or an empty string
				// when absent.
				years.add(years_json.optJSONObject(i).optString("year"));
			}

		}
		else if (json.has("books"))
		{

			JSONArray books_json = json.optJSONArray("books");

			// An empty books array adds no card, leaving the page with no cards after the clear
			// above.
			if (null == books_json || books_json.length() <= 0)
			{
				return;
			}
			Log.d("ISAUDIOBOOK", "isAudioBook: "+isAudio);
			// isAudio keeps its default false until buildUrl has read is_audio from a bundle.
			if (isAudio)
			{
				ListCardCommon card = new AudioRankBookListCard(
						"AudioRankBookListCard");

				((AudioRankBookListCard) card).setRank_title(rank_title);
				((AudioRankBookListCard) card).setSlogon(slogon);
				((AudioRankBookListCard) card).setFrequency(frequency);
				((AudioRankBookListCard) card).setUnit(unit);
				String cid = pageArguments
						.getString("NEW_RANK_ACTION_COLUMN_ID");
				String pageName = pageArguments
						.getString("NEW_RANK_FLAG");
				card.setCid(cid);
				card.setPageName(pageName);
				card.fillData(books_json);
				card.setEventListener(getEventListener());
				this.cards.add(card);
				this.cardMap.put(card.getCardId(), card);
			}
			else
			{
				ListCardCommon card = new RankBookListCard(
						"RankBookListCard");

				((RankBookListCard) card).setRank_title(rank_title);
				((RankBookListCard) card).setSlogon(slogon);
				((RankBookListCard) card).setFrequency(frequency);
				((RankBookListCard) card).setUnit(unit);
				String cid = pageArguments
						.getString("NEW_RANK_ACTION_COLUMN_ID");
				String pageName = pageArguments
						.getString("NEW_RANK_FLAG");
				card.setCid(cid);
				card.setPageName(pageName);
				card.fillData(books_json);
				card.setEventListener(getEventListener());
				this.cards.add(card);
				this.cardMap.put(card.getCardId(), card);
			}

		}
	}

	@Override
	public String buildUrl(Bundle bundle)
	{
		if (pageArguments == null)
		{
			return super.buildUrl(bundle);
		}
		UrlBuilder urlBuilder = null;
		// Example: with NEW_RANK_ACTION_TEN_YEAR true the request uses the "tenyear_list" flag,
		// NewRankDetailAction and "rank/tenYears?"; with it false and is_audio true it uses
		// AudioRankAction, "book_list" and "rank/book?", and isAudio stays true for the next
		// parse.
		if(isTenYear())
		{
			pageArguments.putString("NEW_RANK_URL_FLAG",
					"tenyear_list");
			urlBuilder = new NewRankDetailAction(pageArguments);
		}
		else
		{
			isAudio = bundle.getBoolean("is_audio", false);
			urlBuilder = (isAudio ? new AudioRankAction(pageArguments)
					: new NewRankDetailAction(pageArguments));
			pageArguments.putString("NEW_RANK_URL_FLAG",
					"book_list");
		}
        StringBuffer sbBuffer = (isTenYear() ? new StringBuffer(
				"rank/tenYears?") : new StringBuffer(
				"rank/book?"));
		return urlBuilder.buildUrl(sbBuffer.toString());
	}
	
	public boolean isTenYear()
	{
		// Throws if pageArguments is null; buildUrl checks for that first, other callers do not.
		return this.pageArguments.getBoolean(
				"NEW_RANK_ACTION_TEN_YEAR", false);	
	}
	
	public ArrayList<String> getYears()
	{
		return this.years;
	}
	public String getFrequency(){
		// optString never returns null, so null here only means nothing has been parsed yet;
		// callers get an empty string either way.
		return frequency==null?"":frequency;
	}
	
	public String getSlogon(){
		return slogon==null?"":slogon;
	}
	
	@Override
	public boolean hasMore(){
		// Always false, so no page is loaded after this one.
		return false;
	}
}
