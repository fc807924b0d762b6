/*
 * A list card of audio books within one category. ListCardCommon parses the items, then parseData
 * reports a shown event for each AudioBookItem. statAudioClassifyClick reports taps, and the card
 * supplies its own item layout.
 */
package com.qq.reader.module.bookstore.qnative.card.impl.bean;

import android.view.View;

import com.oppo.book.R;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardCommon;
import com.qq.reader.module.bookstore.qnative.item.AudioBookItem;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;

import org.json.JSONObject;

public class ListCardAudioClassifyBook extends ListCardCommon {

    public ListCardAudioClassifyBook(String cardId) {
        super(cardId);
    }

    @Override
    public BaseItem createListItem() {
        return new AudioBookItem();
    }

    @Override
    protected boolean parseData(JSONObject jsonObj) throws Exception {
        // The parent's result is returned unchanged. The exposure loop runs after it on every
        // parse, whatever that result is.
        boolean ret = super.parseData(jsonObj);
        for (BaseItem item : mItemList) {
            // Null entries and items that are not AudioBookItem are skipped without any report.
            if (item == null) {
                continue;
            }
            if (item instanceof AudioBookItem) {
                AudioBookItem bookItem = (AudioBookItem) item;
                // Each shown event uses the classify action id as the column, the book id as data,
                // a fixed position "1" and blockcode D_008.
                new ShownEvent.ShownEventBuilder("classify")
                        .setColumnId(this.getClassifyActionId())
                        .setDataType("bid")
                        .setDataId(String.valueOf(bookItem.getBookId()))
                        .setPositionId("1")
                        .putExtra("blockcode", "D_008")
                        .withDefaults()
                        .build()
                        .report();
            }
        }
        return ret;
    }

    /**
     * Overridden with an empty body, so calls to this method report nothing for this card.
     */
    @Override
    public void statClassifyExposure(String pageName, String dst, int count) {
    }

    /** A tap on an audio book of the category (blockcode D_009). */
    public void statAudioClassifyClick(String dataType, String dataId, int position) {
        // Unlike the shown event above, this builder skips withDefaults. The position is sent as
        // its decimal string, so 3 becomes "3".
        new ClickEvent.ClickEventBuilder("classify")
                .setColumnId(getClassifyActionId())
                .setDataType(dataType)
                .setDataId(dataId)
                .setPositionId(String.valueOf(position))
                .putExtra("blockcode", "D_009")
                .build()
                .report();
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
    }

    @Override
    public int getCardItemLayoutId() {
        return R.layout.audio_classify_book_listcard;
    }
}
