/*
 * Classic-book card that parses ClassicalPageItem entries from the "data" array; createListItem
 * narrows its return type to ClassicalPageItem.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.ClassicalPageItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListCardClassicBook extends ListCardCommon
{
    public ListCardClassicBook(String cardId)
    {
        super(cardId);
    }

    @Override
    public ClassicalPageItem createListItem()
    {
        return new ClassicalPageItem();
    }

    @Override
    protected boolean parseData(JSONObject jsonObject)
        throws Exception
    {
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        // Clearing before the null check means every call empties the list, even when "data" is
        // absent.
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
            }
            // Unlike the sibling cards, an empty array still returns true with an empty list; only
            // a missing "data" key returns false.
            return true;
        }
        return false;
    }

	@Override
	public int getCardItemLayoutId()
	{
		
		return com.oppo.book.R.layout.classic_book_item;
	}
}
