/*
 * Category hot-books card: the inherited ListCardCommon parsing fills it with BookScoreCardItem
 * entries, each drawn with the shared localstore_listcard_item layout, the same one
 * ListCard4BookRecommond uses.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.BookScoreCardItem;

public class ListCard4CategoryHotBooks extends ListCardCommon
{
    public ListCard4CategoryHotBooks(String cardId)
    {
        super(cardId);
    }

    @Override
    public BaseItem createListItem()
    {
        return new BookScoreCardItem();
    }

	@Override
	public int getCardItemLayoutId()
	{
		
		return com.oppo.book.R.layout.localstore_listcard_item;
	}
}
