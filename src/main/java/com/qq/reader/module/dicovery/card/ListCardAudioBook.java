/*
 * List card whose rows are AudioItem objects drawn with the audio row layout, with an optional
 * action id passed to each item.
 */
package com.qq.reader.module.dicovery.card;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardCommon;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.dicovery.item.AudioItem;

import org.json.JSONObject;

public class ListCardAudioBook extends ListCardCommon
{
    /**
     * Handed to every AudioItem this card creates; it stays null when the one-argument constructor
     * is used.
     */
    public String mActionId;
    public ListCardAudioBook(String cardId)
    {
        super(cardId);
    }
    public ListCardAudioBook(String cardId,String actionId)
    {
        super(cardId);
        mActionId=actionId;
    }
    @Override
    public  BaseItem createListItem(){
        return new AudioItem(mActionId);
    }
    @Override
    protected boolean parseData(JSONObject json) throws Exception
    {
        // Overrides the parser only to delegate unchanged to ListCardCommon.
        return super.parseData(json);
    }
    

    @Override
    public int getCardItemLayoutId()
    {
        return R.layout.localstore_card_audio_right;
    }
}
