/*
 * List card whose rows are DiscountAudioItem objects drawn with the single-book layout. It also
 * offers helpers that build click and exposure monitor events.
 */
package com.qq.reader.module.dicovery.card;

import com.oppo.book.R;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardCommon;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.dicovery.item.DiscountAudioItem;

public class ListSingleBookCard extends ListCardCommon
{
    public ListSingleBookCard(String cardId)
    {
        super(cardId);
    }
    @Override
    public  BaseItem createListItem(){
        return new DiscountAudioItem();
    }
    public void startBookClick(String pageName ,String blockId  ,String ext2){
        // The block id becomes the event's data type and ext2 its data id, and the builder's
        // defaults fill the remaining fields.
        new ClickEvent.ClickEventBuilder(pageName).setDataType(blockId).setDataId(ext2).withDefaults().build() ;
    }
    
    public void startBookExposure(String pageName,int realBookId){
        // Exposure uses the fixed data type "bid", with the numeric book id converted to text as
        // the data id.
        new ShownEvent.ShownEventBuilder(pageName).setDataType("bid").setDataId(String.valueOf(realBookId)).withDefaults().build() ;
    }
    
    

    @Override
    public int getCardItemLayoutId()
    {
        return R.layout.single_book_item_layout;
    }
}
