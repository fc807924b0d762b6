/*
 * Fills a card with ListenTopicItem entries parsed from the "adList" array of the card's JSON and
 * shows them with the listen-topic layout. parseData returns true only when at least one entry was
 * read.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.ListenTopicItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListCard4ListenTopicList extends ListCardCommon
{
    public ListCard4ListenTopicList(String cardId)
    {
        super(cardId);
    }

    @Override
    public BaseItem createListItem()
    {
        return new ListenTopicItem();
    }

    @Override
    protected boolean parseData(JSONObject jsonObject)
        throws Exception
    {
        JSONArray jsonArray = jsonObject.optJSONArray("adList");
        if(jsonArray != null)
        {
            int length = jsonArray.length();
            // The list is cleared only when "adList" exists. If the key is missing, the earlier
            // items stay and false is returned; an empty array clears them.
            getItemList().clear();
            if(length > 0)
            {
                int i = 0;
                while(i < length) 
                {
                    JSONObject itemJson = jsonArray.getJSONObject(i);
                    BaseItem item = createListItem();
                    item.parseData(itemJson);
                    addItem(item);
                    i++;
                }
                return true;
            }
        }
        return false;
    }

	@Override
	public int getCardItemLayoutId()
	{
		
		return com.oppo.book.R.layout.nativestore_listentopiclist_item;
	}
}
