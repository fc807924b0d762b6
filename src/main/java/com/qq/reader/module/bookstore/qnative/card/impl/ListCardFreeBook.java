/*
 * Free-book card that reuses ListCard4Book's layout and click helper, but creates FreeBookItem
 * entries and reports clicks under the page name given at construction.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import com.qq.reader.common.monitor.v1.MonitorEvent;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.FreeBookItem;

public class ListCardFreeBook extends ListCard4Book
{

    private String mPageName;

    public ListCardFreeBook(String cardId, String pageName)
    {
        super(cardId);
        // The empty default is overwritten at once, so mPageName holds whatever pageName was
        // passed, null included.
        mPageName = "";
        mPageName = pageName;
    }

    @Override
    public BaseItem createListItem()
    {
        return new FreeBookItem();
    }

    public void statFreeBookClick(String dataType, String dataId)
    {
        (new com.qq.reader.common.monitor.v1.ClickEvent.ClickEventBuilder(new MonitorEvent.StatPageInfo(mPageName))).setDataType(dataType).setDataId(dataId).withDefaults().build();
    }
}
