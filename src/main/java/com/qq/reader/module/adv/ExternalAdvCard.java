/*
 * A card that shows an ad view handed in from outside rather than one built from parsed JSON.
 * setAdLayout stores the view and sets the inherited data state; attachView later moves that view
 * into the card's root container. parseData accepts any input without reading it, so the card's
 * content comes only from setAdLayout.
 */
package com.qq.reader.module.adv;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;

import org.json.JSONObject;

public class ExternalAdvCard extends BaseCard
{
    
    public final static int EXTERNAL_AD_INDEX = 3;
    
    private View adLayout;
    
    public ExternalAdvCard(String cardRootName)
    {
        super(cardRootName);
    }
    
    public void setAdLayout(View view) {
         adLayout = view;
         mDataState = 1001;
     }
    
    @Override
    public void attachView()
    {
         // Returns early when there is no root reference, or when it no longer holds a ViewGroup
         // that can take children.
         if (this.weakRootView == null
                || !(this.weakRootView.get() instanceof ViewGroup))
        {
            return;
       }
        ViewGroup container = (ViewGroup)this.weakRootView.get();
        // The container is emptied first, so repeated attachView calls leave only the ad view
        // inside it.
        if (container.getChildCount() > 0)
        {
            container.removeAllViews();
       }
        
        if (adLayout != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            adLayout.setLayoutParams(lp);
            // A View can have only one parent, so the ad is detached from any earlier container
            // first; without this, addView would throw IllegalStateException.
            ViewParent parent = adLayout.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(adLayout);
            }
            container.addView(adLayout);
            
        }
    }

    @Override
    public int getResLayoutId()
    {
        return R.layout.card_external_ad;
    }

    @Override
    public boolean isAddAble()
    {
        return true;
    }
    
    @Override
    protected boolean parseData(JSONObject jsonObject) throws Exception {
        return true;
    }

}
