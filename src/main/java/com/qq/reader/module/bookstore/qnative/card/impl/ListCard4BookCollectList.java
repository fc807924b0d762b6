/*
 * Card for book-collection lists: its items are BookCollectItem objects, and two helpers send
 * click and exposure statistics for one entry, identified by column id, data id and position.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.BookCollectItem;

public class ListCard4BookCollectList extends ListCardCommon
{
    public ListCard4BookCollectList(String cardId)
    {
        super(cardId);
    }

    @Override
    public BaseItem createListItem()
    {
        return new BookCollectItem();
    }

    /**
     * The int position is sent as its decimal string, so 3 becomes "3"; the caller supplies the
     * data type.
     */
    public void startBookClick(String colId, String pageName, String dataType, String dataId, int position)
    {
        (new com.qq.reader.common.monitor.v1.ClickEvent.ClickEventBuilder(pageName)).setDataType(dataType).setDataId(dataId).setColumnId(colId).setPositionId(String.valueOf(position)).withDefaults().build();
    }

    /**
     * Exposure event for a collection; unlike the click helper, the data type is fixed to
     * "booklist" and is not supplied by the caller.
     */
    public void startPackageExposure(String colId, String pageName, String dataId, int position)
    {
        (new com.qq.reader.common.monitor.v1.ShownEvent.ShownEventBuilder(pageName)).setColumnId(colId).setDataType("booklist").setDataId(dataId).setPositionId(String.valueOf(position)).withDefaults().build();
    }

	@Override
	public int getCardItemLayoutId()
	{
		
		return com.oppo.book.R.layout.nativestore_bookcollectlist_item;
	}
}
