/*
 * Book card for the classification page. Its item type depends on whether the card was built for
 * the free book store, and it reports statistics for the classify page. After the inherited
 * parsing fills the list, each DefaultBookItem gets a shown event with column "D_008", and clicks
 * are reported with column "D_009". Both events carry "datafrom" "2" for the free store and "0"
 * otherwise.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.view.View;

import com.qq.reader.common.monitor.v1.MonitorEvent;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.DefaultBookItem;
import com.qq.reader.module.bookstore.qnative.item.FreeStoreClassifyBookItem;

import java.util.Iterator;

import org.json.JSONObject;

public class ListCardClassifyBook extends ListCardCommon
{
    /**
     * False unless the two-argument constructor sets it; it selects both the item type and the
     * datafrom value.
     */
    private boolean isFromFreeBookStore;

    public ListCardClassifyBook(String cardId)
    {
        super(cardId);
    }

    public ListCardClassifyBook(String cardId, boolean fromFreeBookStore)
    {
        super(cardId);
        isFromFreeBookStore = fromFreeBookStore;
    }

    @Override
    public BaseItem createListItem()
    {
        if(isFromFreeBookStore)
            return new FreeStoreClassifyBookItem();
        else
            return new DefaultBookItem();
    }

    @Override
    protected boolean parseData(JSONObject jsonObject)
        throws Exception
    {
        // The parent fills mItemList first, and exposure events are sent whether or not it
        // reported success.
        boolean result = super.parseData(jsonObject);
        Iterator iterator = mItemList.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            BaseItem item = (BaseItem)iterator.next();
            // Entries that are null or not DefaultBookItem are skipped and produce no shown event.
            if(item != null && (item instanceof DefaultBookItem))
            {
                String dataFrom = "0";
                if(isFromFreeBookStore)
                    dataFrom = "2";
                (new com.qq.reader.common.monitor.v1.ShownEvent.ShownEventBuilder("classify")).putExtra("actionid", getClassifyActionId()).setDataType("bid").setDataId(String.valueOf(((DefaultBookItem)item).getBookId())).putExtra("datafrom", dataFrom).setColumnId("D_008").withDefaults().build();
            }
        } while(true);
        return result;
    }

    @Override
    public void attachView(View view)
    {
        super.attachView(view);
    }

    /**
     * Left empty, like statClassifyExposure, so no per-position exposure is sent from here.
     */
    public void statClassifyBookExposure(String dataType, String dataId, int position)
    {
    }

    @Override
    public void statClassifyClick(String dataType, String dataId, int position)
    {
        // The position argument is not included in the click event.
        String dataFrom = "0";
        if(isFromFreeBookStore)
            dataFrom = "2";
        (new com.qq.reader.common.monitor.v1.ClickEvent.ClickEventBuilder(new MonitorEvent.StatPageInfo("classify"))).putExtra("actionid", getClassifyActionId()).setDataType(dataType).setDataId(dataId).putExtra("datafrom", dataFrom).setColumnId("D_009").withDefaults().build();
    }

    @Override
    public void statClassifyExposure(String dataType, String dataId, int position)
    {
    }

	@Override
	public int getCardItemLayoutId()
	{
		
		return com.oppo.book.R.layout.common_localstore_listcard_item;
	}
}
