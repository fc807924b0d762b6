/*
 * Turns stored discovery section items into card objects. Each item's name holds JSON text whose
 * "type" field picks the card class. Each accepted card gets status 1001, a database index and one
 * shared "discovery" page-info object. It also builds the fixed "no more" and "last viewed" cards
 * with the same status and page info.
 */
package com.qq.reader.module.discovery;

import android.text.TextUtils;

import com.qq.reader.common.monitor.v1.MonitorEvent;
import com.qq.reader.module.discovery.card.DiscoveryBaseCard;
import com.qq.reader.module.discovery.card.DiscoveryBookCommentCard;
import com.qq.reader.module.discovery.card.DiscoveryFriendCard;
import com.qq.reader.module.discovery.card.DiscoveryLastViewCard;
import com.qq.reader.module.discovery.card.DiscoveryNoMoreCard;
import com.qq.reader.module.discovery.card.TopicVotePkCard;
import com.qq.reader.module.discovery.card.TopicVotePkSelectCard;
import com.qq.reader.module.discovery.data.DiscoverySectionItem;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryCardBuilder {
	
	/**
	 * One static page-info instance is shared by every card this class builds.
	 */
	private static MonitorEvent.StatPageInfo pageInfo = new MonitorEvent.StatPageInfo("discovery");
	
    public static List<DiscoveryBaseCard> buildCards(List<DiscoverySectionItem> sectionItemList, boolean isPrivate) {
    	// Null or empty input returns null, not an empty list, so callers must check for null.
    	if (sectionItemList == null || sectionItemList.size() <= 0) {
            return null;
        }
    	List<DiscoveryBaseCard> cardList = new ArrayList<DiscoveryBaseCard>();
    	DiscoveryBaseCard card = null;
        try {
            for (int i = 0; i < sectionItemList.size(); i++) {
                // Entries whose name is empty or the literal text "null" are skipped.
                if (TextUtils.isEmpty(sectionItemList.get(i).name) || sectionItemList.get(i).name.equalsIgnoreCase("null")) {
                    continue;
                }
                long id = sectionItemList.get(i).id;
                // A name that is not valid JSON throws a JSONException, which is caught outside
                // the loop. Processing stops there, and the cards built so far are still returned.
                JSONObject item = new JSONObject(sectionItemList.get(i).name);
                // Type 1 is a book comment card built from the section item, type 3 is a friend
                // card, and any other type builds no card. Type 2 picks a vote card by option
                // count: 3 options give TopicVotePkSelectCard, and 2 give TopicVotePkCard.
                switch(item.optInt("type")) {
                case 1:
                	card = new DiscoveryBookCommentCard(sectionItemList.get(i));
                	break;
                case 2:
                	// getJSONArray throws when "optionList" is missing, which ends the whole loop
                	// in the same way as invalid JSON.
                	if(item.getJSONArray("optionList").length() > 2){
                		card = new TopicVotePkSelectCard("0", isPrivate);
                	}else{
                		card = new TopicVotePkCard("0", isPrivate);
                	}
                	break;
                case 3:
                	card = new DiscoveryFriendCard();
                	break;
                default:
                	card = null;
                	break;
                }
                if(card != null) {
                	// The status is set before fillData runs.
                	card.setDataStatus(1001);
	                // Only cards whose fillData returns true are kept, and each is tagged with the
	                // section item's id.
	                if (card.fillData(item)) {
	                	card.setDBIndex(id);
	                	card.setPageInfo(pageInfo);
	                    cardList.add(card);
	                }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        Log.d("DiscoveryCardBuilder", "builder cardList " + cardList.size());
        
        return cardList;
    }
    
    public static DiscoveryBaseCard buildNoMoreCard() {
    	DiscoveryBaseCard card = new DiscoveryNoMoreCard();
    	card.setDataStatus(1001);
    	card.setPageInfo(pageInfo);
    	return card;
    }
    
    public static DiscoveryLastViewCard buildLastViewCard() {
    	DiscoveryLastViewCard card = new DiscoveryLastViewCard();
    	card.setDataStatus(1001);
    	card.setPageInfo(pageInfo);
    	return card;
    }
}
