/*
 * Turns a feed answer into the list of cards the feed shows, all through static methods with no
 * shared state. parseCards walks the "cards" array in order. createCard maps each entry's "type"
 * string to a card instance. The card then gets the page's listener and fills itself from the
 * entry, and only a card that accepts its data is kept. The result keeps the server's order, minus
 * the skipped entries.
 */
package com.qq.reader.module.feed.data.impl;

import com.qq.reader.module.bookstore.qnative.listener.PageDataListener;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.feed.card.Feed3BookRankCard;
import com.qq.reader.module.feed.card.Feed3HorManaulCard;
import com.qq.reader.module.feed.card.Feed4HorManaulCard;
import com.qq.reader.module.feed.card.FeedColumnPersonalOne4HuaweiCard;
import com.qq.reader.module.feed.card.FeedColumnPersonalOneCard;
import com.qq.reader.module.feed.card.FeedColumnSetGeneCard;
import com.qq.reader.module.feed.card.FeedColumnTopicVoteCard;
import com.qq.reader.module.feed.card.FeedEditorRecommend4GirlCard;
import com.qq.reader.module.feed.card.FeedEditorRecommendCard;
import com.qq.reader.module.feed.card.FeedManualTopicCard;
import com.qq.reader.module.feed.card.FeedMultiRankCard;
import com.qq.reader.module.feed.card.FeedMultiTopicCard;
import com.qq.reader.module.feed.card.FeedNewUserGuideCard;
import com.qq.reader.module.feed.card.FeedOperationColumnCard;
import com.qq.reader.module.feed.card.FeedOperationColumnScrollCard;
import com.qq.reader.module.feed.card.FeedOperationRandCard;
import com.qq.reader.module.feed.card.FeedPremiumContentCard;
import com.qq.reader.module.feed.card.FeedRecommend4HuaweiCard;
import com.qq.reader.module.feed.card.FeedVerManualBooksCard;
import com.qq.reader.module.feed.card.FeedVirtualRecommendHuaweiCard;
import com.qq.reader.module.profile.MineFavouriteCard;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Makes the feed's cards from a feed answer: each entry of its "cards" array names its card by
 * "type" (the card class's simple name) and carries the card's data; an entry of an unknown type,
 * or whose data the card refuses, is left out.
 */
public class CardParser {
    private static final String TAG = "CardParser";

    public static ArrayList<FeedBaseCard> parseCards(NativePage2 page, JSONObject json, PageDataListener listener) {
        ArrayList<FeedBaseCard> cards = new ArrayList<>();
        // A null answer, or one with no "cards" array, yields an empty list, never null, so
        // callers can iterate without checks.
        JSONArray array = json == null ? null : json.optJSONArray("cards");
        if (array == null) {
            return cards;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject cardJson = array.optJSONObject(i);
            // An entry that is not a JSON object is skipped, but its index still counts toward the
            // default ids of the later entries.
            if (cardJson == null) {
                continue;
            }
            String type = cardJson.optString("type");
            // Without an "id", the card's id is its type plus the entry's index: for example, the
            // entry at i = 2 of type "FeedOperationRandCard" becomes "FeedOperationRandCard_2". A
            // missing "type" reads as "", which matches no case and is logged below.
            FeedBaseCard card = createCard(page, type, cardJson.optString("id", type + "_" + i));
            if (card == null) {
                Log.e(TAG, "no feed card of type " + type);
                continue;
            }
            // The listener is what FeedBaseCard and FeedBaseModel ask for the activity that a
            // tapped link opens in, so every kept card needs it.
            card.setEventListener(listener);
            // A card whose fillData returns false is dropped without a log line, unlike an unknown
            // type.
            if (card.fillData(cardJson)) {
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * Returns null for any type without a case, so a new card class shows up in the feed only
     * after its exact, case-sensitive simple name is added here. Some cards are built with the
     * page and others without it; two also take a second argument of 1.
     */
    private static FeedBaseCard createCard(NativePage2 page, String type, String id) {
        // type is never null here, because optString gives "" for a missing key, so the string
        // switch does not throw.
        switch (type) {
            case "Feed3BookRankCard":
                return new Feed3BookRankCard(id);
            case "Feed3HorManaulCard":
                return new Feed3HorManaulCard(id);
            case "Feed4HorManaulCard":
                return new Feed4HorManaulCard(id);
            case "FeedColumnPersonalOneCard":
                return new FeedColumnPersonalOneCard(page, id);
            case "FeedColumnPersonalOne4HuaweiCard":
                return new FeedColumnPersonalOne4HuaweiCard(page, id);
            case "FeedColumnSetGeneCard":
                return new FeedColumnSetGeneCard(page, id);
            case "FeedColumnTopicVoteCard":
                return new FeedColumnTopicVoteCard(page, id);
            case "FeedEditorRecommend4GirlCard":
                return new FeedEditorRecommend4GirlCard(page, id);
            case "FeedEditorRecommendCard":
                return new FeedEditorRecommendCard(id);
            case "FeedManualTopicCard":
                return new FeedManualTopicCard(id, 1);
            case "FeedMultiTopicCard":
                return new FeedMultiTopicCard(page, id);
            case "FeedMultiRankCard":
                return new FeedMultiRankCard(page, id);
            case "FeedNewUserGuideCard":
                return new FeedNewUserGuideCard(id);
            case "FeedOperationColumnCard":
                return new FeedOperationColumnCard(page, id);
            case "FeedOperationColumnScrollCard":
                return new FeedOperationColumnScrollCard(page, id);
            case "FeedOperationRandCard":
                return new FeedOperationRandCard(id);
            case "FeedPremiumContentCard":
                return new FeedPremiumContentCard(id);
            case "FeedRecommend4HuaweiCard":
                return new FeedRecommend4HuaweiCard(page, id);
            case "FeedVerManualBooksCard":
                return new FeedVerManualBooksCard(id);
            case "FeedVirtualRecommendHuaweiCard":
                return new FeedVirtualRecommendHuaweiCard(page, id);
            case "MineFavouriteCard":
                return new MineFavouriteCard(id, 1);
            default:
                return null;
        }
    }
}
