/*
 * Card for exclusive book recommendations that parses ExclusiveBookItem entries from the "data"
 * array and binds them to an XListView through its own CardItemAdapter. An optional gradient
 * drawable, stored by setOldGradientDrawable, is handed to the adapter when the view is attached.
 * It must therefore be set before attachView to take effect.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.qq.reader.module.bookstore.qnative.adapter.CardItemAdapter;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.ExclusiveBookItem;
import com.qq.reader.view.pullupdownlist.XListView;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListCardBookExclusiveRecommend extends ListCardCommon
{
	
	/**
	 * Null until setOldGradientDrawable is called, and read only in attachView.
	 */
	private Drawable mGradientBackgroundDrawable;
	
    public ListCardBookExclusiveRecommend(String cardId)
    {
        super(cardId);
    }

    @Override
    public BaseItem createListItem()
    {
        return new ExclusiveBookItem();
    }

    @Override
    protected boolean parseData(JSONObject jsonObject)
        throws Exception
    {
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        if(jsonArray != null)
        {
            int length = jsonArray.length();
            // A missing "data" array keeps the old items, while an empty one clears them and
            // returns false.
            getItemList().clear();
            if(length > 0)
            {
                int i = 0;
                while(i < length) 
                {
                    JSONObject itemJson = jsonArray.getJSONObject(i);
                    BaseItem item = createListItem();
                    item.parseData(itemJson);
                    addItem(item);
                    i++;
                }
                return true;
            }
        }
        return false;
    }
    
    /**
     * 链接数据与View
     */
    @Override
    public void attachView(View view){
    	
    	Log.d("listbook", "attachView " + System.currentTimeMillis());
    	// Any failure, such as a view that is not an XListView raising a ClassCastException, is
    	// logged and swallowed, and the list is left without the new adapter.
    	try{
        	XListView listView = (XListView)view;
    		// A new adapter is built on every attach and replaces the inherited mAdapter. Its
    		// listener and activity come from getEvnetListener, which must be non-null here.
    		mAdapter = new CardItemAdapter(getEvnetListener().getFromActivity(),this,mFromJump);
    		((CardItemAdapter)mAdapter).setListener(getEvnetListener());
    		if(mGradientBackgroundDrawable!=null){
    			((CardItemAdapter)mAdapter).setGradientBackground(mGradientBackgroundDrawable);
    		}
    		listView.setAdapter(mAdapter);
    	}catch (Exception e) {
    		Log.printErrStackTrace("ListCardCommon", e, null, null);
			Log.d("listbook", "Exception " + e);
		}
    }

    public void setOldGradientDrawable(Drawable drawable){
    	mGradientBackgroundDrawable = drawable;
    }
    
	@Override
	public int getCardItemLayoutId()
	{
		
		return com.oppo.book.R.layout.common_localstore_listcard_item;
	}
}
