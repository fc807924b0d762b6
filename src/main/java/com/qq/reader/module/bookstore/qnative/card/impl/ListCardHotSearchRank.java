/*
 * Hot-search ranking card built on ListCard4Book that creates SimpleBookItem entries and sends
 * click and exposure statistics. Both statistic helpers report under the fixed page name
 * "search_top".
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.SimpleBookItem;

public class ListCardHotSearchRank extends ListCard4Book
{

    private String mPageName;

    public ListCardHotSearchRank(String cardId, String pageName)
    {
        super(cardId);
        mPageName = "";
        // Overwrites the empty default, so a null pageName is stored as null.
        mPageName = pageName;
    }

    @Override
    public BaseItem createListItem()
    {
        return new SimpleBookItem();
    }

    public void statHotBookClick(String dataType, String dataId)
    {
        (new com.qq.reader.common.monitor.v1.ClickEvent.ClickEventBuilder("search_top")).setDataType(dataType).setDataId(dataId).withDefaults().build();
    }

    public void statHotBookExposure(String dataType, String dataId)
    {
        (new com.qq.reader.common.monitor.v1.ShownEvent.ShownEventBuilder("search_top")).setDataType(dataType).setDataId(dataId).withDefaults().build();
    }
}
