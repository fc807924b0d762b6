/*
 * Builds one topic card for each key named in the page arguments, in the order the keys are listed
 * there. Each card is filled from the sub-object stored under its key in the response. If the
 * response has no key object, no cards are added.
 */
package com.qq.reader.module.bookstore.qnative.page.impl;

import android.os.Bundle;

import com.qq.reader.module.bookstore.qnative.card.impl.ListCard4ListenTopicList;

import org.json.JSONObject;

public class ListenTopicListPage extends NativeServerPage {

    public ListenTopicListPage(Bundle arguments) {
        super(arguments);
    }

    @Override
    public void fillCards(JSONObject jsonObject) {
        JSONObject keyList = jsonObject.optJSONObject("");
        if (keyList != null) {
            // The comma-separated argument decides which topics appear and their order. For
            // example, "a,,b" splits into "a", "" and "b", and the empty key is skipped.
            String topics = pageArguments.getString("URL_BUILD_PERE_ADVS");
            String[] keys = topics.split(",");
            for (String key : keys) {
                if (key != null && key.length() > 0) {
                    JSONObject keyCards = keyList.optJSONObject(key);
                    // A key with no matching object in the response produces no card.
                    if (keyCards != null) {
                        ListCard4ListenTopicList topicCard = new ListCard4ListenTopicList(key);
                        topicCard.setEventListener(getEventListener());
                        topicCard.fillData(keyCards);
                        cards.add(topicCard);
                        cardMap.put(topicCard.getCardId(), topicCard);
                    }
                }
            }
        }
    }
}
