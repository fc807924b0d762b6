/*
 * Builds a list card whose items are BigBookItem objects parsed from the "list" array of a JSON
 * response and drawn with the big-book layout. parseData rebuilds the whole item list on each call
 * and returns true only when at least one item was read.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.BigBookItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListCard4BigBook extends ListCardCommon
{
    public ListCard4BigBook(String cardId)
    {
        super(cardId);
    }

    @Override
    public BaseItem createListItem()
    {
        return new BigBookItem();
    }

    @Override
    protected boolean parseData(JSONObject jsonObject)
        throws Exception
    {
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        // Clearing before the null check means a response without a "list" array still empties the
        // card and returns false.
        getItemList().clear();
        if(jsonArray != null)
        {
            int length = jsonArray.length();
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
		
		return com.oppo.book.R.layout.localstore_card_big_bookinfo;
	}
}
