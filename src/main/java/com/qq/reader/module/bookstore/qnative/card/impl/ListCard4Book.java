/*
 * Book list card that creates BookDetailCardItem entries and sends a click statistic for a book;
 * its parsing is inherited from ListCardCommon.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.BookDetailCardItem;

public class ListCard4Book extends ListCardCommon
{
    public ListCard4Book(String cardId)
    {
        super(cardId);
    }

    @Override
    public BaseItem createListItem()
    {
        return new BookDetailCardItem();
    }

    /**
     * Builds a click event for the given page and adds a "time" extra holding the current epoch
     * milliseconds as a string; the built event is not kept.
     */
    public void startBookClick(String pageName, String extra, String dataType, String dataId)
    {
        (new com.qq.reader.common.monitor.v1.ClickEvent.ClickEventBuilder(pageName)).setExtra(extra).setDataType(dataType).setDataId(dataId).putExtra("time", String.valueOf(System.currentTimeMillis())).withDefaults().build();
    }

	@Override
	public int getCardItemLayoutId()
	{
		
		return com.oppo.book.R.layout.common_localstore_listcard_item;
	}
}
