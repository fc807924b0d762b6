/*
 * Lists a monthly VIP's book packs: ListCardCommon turns each element of the card's array into a
 * BagVipItem shown in a collection-list row, and the two report methods send click and exposure
 * events for one pack.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.module.bookstore.qnative.item.BagVipItem;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;

/**
 * Card of the monthly VIP's book packs, with click and exposure reporting per pack.
 */
public class ListCard4BagVip extends ListCardCommon {
    public ListCard4BagVip(String cardId) {
        super(cardId);
    }

    @Override
    public BaseItem createListItem() {
        return new BagVipItem();
    }

    /**
     * Both reports tag the event with data type "package" and the given page, column and pack id;
     * this one reports a click, the one below an exposure.
     */
    public void startBookClick(String colId, String pageName, String dataId) {
        new ClickEvent.ClickEventBuilder(pageName).setColumnId(colId).setDataType("package").setDataId(dataId)
                .buildEvent().report();
    }

    public void startPackageExposure(String colId, String pageName, String dataId) {
        new ShownEvent.ShownEventBuilder(pageName).setColumnId(colId).setDataType("package").setDataId(dataId)
                .buildEvent().report();
    }

    @Override
    public int getCardItemLayoutId() {
        return com.oppo.book.R.layout.nativestore_bookcollectlist_item;
    }
}
