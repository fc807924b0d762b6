/*
 * Parses recommended books from the "data" array into BookRecommendItem entries and reorders them
 * by read percent, largest first, before display. The item list is rebuilt from scratch whenever
 * the array is present. A missing array leaves the previous items untouched and returns false.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.BookRecommendItem;

import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListCard4BookRecommond extends ListCardCommon
{
    public ListCard4BookRecommond(String cardId)
    {
        super(cardId);
    }

    @Override
    protected boolean parseData(JSONObject jsonObject)
        throws Exception
    {
        JSONArray jsonArray = jsonObject.optJSONArray("data");
    
        if(jsonArray != null)
        {
            int length = jsonArray.length();
            // Clearing happens only when "data" exists. An absent array keeps the old items, while
            // an empty array clears them and returns false.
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
                
                // Sort by read percent, highest first
                Collections.sort(mItemList, new Comparator() {

					@Override
					public int compare(Object lhs, Object rhs)
					{
						return compareByRating((BaseItem)lhs, (BaseItem)rhs);
					}
					
					public int compareByRating(BaseItem lhs, BaseItem rhs)
					{
						// Items of any other type compare as equal to everything; Collections.sort
						// is stable, so such ties keep their parsed order.
						if((!(lhs instanceof BookRecommendItem)) || (!(rhs instanceof BookRecommendItem)))
						{
							return 0;
						}
						
						BookRecommendItem lbook = (BookRecommendItem)lhs;
						BookRecommendItem rbook = (BookRecommendItem)rhs;
						
						// Negating the ascending result gives descending order: for read percents
						// 0.2 (lhs) and 0.7 (rhs), Double.compare gives -1, negated to 1, so 0.7
						// is placed first.
						return Double.compare(lbook.getReadPercent(), rbook.getReadPercent()) * -1;
					}
                	
				});
                return true;
            }
        }
        return false;
    }

    @Override
    public BaseItem createListItem()
    {
        return new BookRecommendItem();
    }

	@Override
	public int getCardItemLayoutId()
	{
		
		return com.oppo.book.R.layout.localstore_listcard_item;
	}
}
