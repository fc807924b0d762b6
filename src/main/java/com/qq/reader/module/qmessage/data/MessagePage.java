/*
 * Holds one list of message cards, kept newest first, along with the oldest and newest message
 * times it has seen. Cards arrive as a whole JSON payload through loadFromJson, as single JSON
 * strings through addCardsFromJson, or as already-built lists through addCards and insertCards.
 * Only the JSON paths sort the list and update the time range. Set the listener before loading,
 * because it is passed to every card that gets built.
 */
package com.qq.reader.module.qmessage.data;

import com.qq.reader.module.qmessage.data.impl.MessageBaseCard;
import com.qq.reader.resource.ActivityHolder;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagePage {
    private List<MessageBaseCard> cards = new ArrayList<MessageBaseCard>();
    /**
     * 0 means unset. While either bound is 0, updateTimeRange overwrites both bounds with the next
     * card's time.
     */
    private long minTime = 0;
    private long maxTime = 0;

    /**
     * Sorts by message time descending, so a card with time 200 comes before one with time 100.
     * Null cards compare as equal.
     */
    public static final Comparator<MessageBaseCard> NEWEST_FIRST = new Comparator() {
        @Override
        public int compare(Object first, Object second) {
            return compareCards((MessageBaseCard) first, (MessageBaseCard) second);
        }

        public int compareCards(MessageBaseCard c1, MessageBaseCard c2) {
            if (c1 == null || c2 == null) {
                return 0;
            }
            long secondTime = c2.getMessageTime();
            long firstTime = c1.getMessageTime();
            // Returning the sign directly avoids casting a long difference to int, which could
            // overflow.
            if (secondTime == firstTime) {
                return 0;
            } else if (secondTime > firstTime) {
                return 1;
            } else {
                return -1;
            }
        }
    };
    private boolean loaded = false;
    private ActivityHolder listener = null;

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setListener(ActivityHolder listener) {
        this.listener = listener;
    }

    public ActivityHolder getListener() {
        return listener;
    }

    public void loadFromJson(String jsonStr) {
        if (jsonStr == null) {
            return;
        }
        // Loads only into an empty page. Later payloads are ignored while any cards are present.
        if (cards != null && cards.size() > 0)
            return;
        if (jsonStr.length() > 0) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // getJSONArray throws if "messages" is missing. The catch below then leaves the
                // page unchanged.
                JSONArray messageArr = jsonObj.getJSONArray("messages");
                cards = MessageCardBuilder.buildCards(messageArr, getListener());
                Collections.sort(cards, NEWEST_FIRST);
                updateTimeRange(cards);
            } catch (JSONException e) {
                Log.printErrStackTrace("MessagePage", e, null, null);
                e.printStackTrace();
            }

        }
    }

    private void updateTimeRange(List<MessageBaseCard> newCards) {
        if (newCards != null) {
            for (MessageBaseCard card : newCards) {
                long time = card.getMessageTime();
                // Example: times 300 then 100 give min = max = 300 after the first card, then min
                // 100 and max 300.
                if (minTime == 0 || maxTime == 0) {
                    minTime = time;
                    maxTime = time;
                } else {
                    minTime = minTime < time ? minTime : time;
                    maxTime = maxTime > time ? maxTime : time;
                }
            }
        }
    }

    public void addCards(List<MessageBaseCard> newCards) {
        insertCards(newCards, false);
    }

    public void insertCards(List<MessageBaseCard> newCards, boolean isBackward) {
        // Prepending from the last card to the first keeps the new cards in their own order. For
        // example, [A,B] inserted before [C] gives [A,B,C]. Neither branch sorts or updates
        // minTime and maxTime.
        if (isBackward) {
            for (int i = newCards.size() - 1; i >= 0; i--) {
                MessageBaseCard card = newCards.get(i);
                cards.add(0, card);
            }
        } else {
            cards.addAll(newCards);
        }
    }

    public long getMaxTime() {
        return maxTime;
    }

    public long getMinTime() {
        return minTime;
    }

    public void addCardsFromJson(ArrayList<String> res) {
        if (res == null)
            return;
        try {
            for (String string : res) {
                JSONObject jsonObj = new JSONObject(string);
                MessageBaseCard card = MessageCardBuilder.buildCard(jsonObj, getListener());
                if (card != null) {
                    cards.add(card);
                }
            }
            // The whole list is re-sorted and rescanned. Rescanning cards already counted leaves
            // min and max as they were.
            Collections.sort(cards, NEWEST_FIRST);
            updateTimeRange(cards);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<MessageBaseCard> getCards() {
        // Guards against cards being null, so callers always get a list to read or add to.
        if (cards == null) {
            cards = new ArrayList<MessageBaseCard>();
        }
        return cards;
    }
	
}
