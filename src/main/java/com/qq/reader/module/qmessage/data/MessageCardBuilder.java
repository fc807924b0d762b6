/*
 * Turns message JSON from the server into card objects. buildCards walks an array and hands each
 * element to buildCard, which picks a card class from the numeric "type" field and then fills it.
 * Both methods are static synchronized, so concurrent builds run one at a time.
 */
package com.qq.reader.module.qmessage.data;

import com.qq.reader.module.qmessage.data.impl.MessageBaseCard;
import com.qq.reader.module.qmessage.data.impl.MessageInteractionCard;
import com.qq.reader.module.qmessage.data.impl.MessageNotificationCard;
import com.qq.reader.resource.ActivityHolder;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCardBuilder {
    public synchronized static List<MessageBaseCard> buildCards(JSONArray messageArr, ActivityHolder listener) {
        // The capacity is only a hint: elements with an unknown type are skipped, so the list can
        // be shorter than the array.
        List<MessageBaseCard> cards = new ArrayList<MessageBaseCard>(messageArr.length());
        try {
            for (int i = 0; i < messageArr.length(); i++) {
                JSONObject messageObj = messageArr.getJSONObject(i);
                MessageBaseCard card = buildCard(messageObj, listener);
                if (card != null) {
                    cards.add(card);
                }
            }
        } catch (JSONException e) {
            Log.printErrStackTrace("MessageCardBuilder", e, null, null);
            e.printStackTrace();
        }
        return cards;
        
    }

    public synchronized static MessageBaseCard buildCard(JSONObject messageObj, ActivityHolder listener) {
        MessageBaseCard card = null;
        // optInt yields 0 when the field is absent or not numeric. That falls to the default
        // branch, and the method returns null.
        int type = messageObj.optInt("type");
        int subType = messageObj.optInt("subtype");
        switch (type) {
        case 1:
            card = new MessageNotificationCard();
            break;
        case 2:
            card = new MessageInteractionCard();
            break;
        default:
            break;
        }
        if (card != null) {
            // The listener, type and subtype are set before fillData runs, so they are already in
            // place while the card reads its JSON.
            card.setEventListener(listener);
            card.setMessageType(type);
            card.setMessageSubType(subType);
            card.fillData(messageObj);
            return card;
        }
        return null;
    }
}
