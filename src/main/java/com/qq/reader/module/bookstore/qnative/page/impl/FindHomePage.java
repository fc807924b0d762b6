/*
 * Shows one card filled with the whole response, and points its jump URL at a fixed discover index
 * address. fillData passes non-empty content straight to that card. For null or empty content it
 * gives the card an empty object instead, but only when the card is a FindHomePageCard.
 */
package com.qq.reader.module.bookstore.qnative.page.impl;

import android.os.Bundle;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.card.impl.FindHomePageCard;
import com.qq.reader.module.bookstore.qnative.page.NativePage;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;

import java.util.List;

import org.json.JSONObject;

public class FindHomePage extends NativePage {
	
    /**
     * The one card name fillData looks up in cardMap.
     */
    private final String pageName = "FindHomePageInfo";
	
    public FindHomePage(Bundle bundle, String statParams) {
		pageArguments = bundle;
		this.statParams = statParams;
	}
	
    @Override
    public void copyFrom(NativePage2 page) {
    	super.copyFrom(page);
    }
    
    @Override
    public int hashKey() {
        // Throws NullPointerException if statParams is null.
        return statParams.hashCode();
    }
    
	@Override
    public void fillData(JSONObject content) {
		 String[] names = new String[] { pageName };
		 for (String name : names) {
		  	// A null object and an empty object, with length 0, both take the else branch.
		  	if(content != null && content.length() > 0){
				BaseCard card = cardMap.get(name);
				if(card != null)
					card.fillData(content);
		  	}else{
			    BaseCard card = cardMap.get(name);
			    if (null != card && card instanceof FindHomePageCard) {
					card.fillData(new JSONObject());
			    }
			}
		}
	}
	

	@Override
	public String[] buildJumpUrls(List<BaseCard> cards) {
		// The address does not depend on the page's arguments or statParams.
		return new String[] { ServerUrls.BASE_URL + "nativepage/discover/index" };
	}
}
