/*
 * Loads one page of feed cards from the server. buildUrl picks the endpoint and query from the
 * request Bundle. The response JSON goes to fillCards, which parses it with CardParser into the
 * page's card list. getCards hands that list out as a new list.
 */
package com.qq.reader.module.feed.data.impl;

import android.os.Bundle;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.module.bookstore.qnative.page.impl.NativeServerPage;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedPage extends NativeServerPage {
    /**
     * Holds the cards from the most recent non-empty parse; callers read them through getCards.
     */
    private List<FeedBaseCard> cards = new ArrayList();

    public FeedPage(Bundle bundle) {
        super(bundle);
    }

    @Override
    public String buildUrl(Bundle bundle) {
        String url;
        int webUserLike = CommonConfig.getWebUserLike();
        // A null bundle gives an empty URL; absent keys read as 0, so the last pull time defaults
        // to 0.
        if (bundle != null) {
            int onlyTodayRead = bundle.getInt("PARA_TYPE_IS_ONLY_TODAY_READ", 0);
            long lastPullTime = bundle.getLong("PARA_TYPE_GET_PREMIUM_CONTENT_TIME", 0);
            // Any positive today-only flag selects the today-only endpoint, which, unlike the
            // other branch, carries no manual parameter.
            if (onlyTodayRead > 0) {
                url = ServerUrls.FEED_ONLY_TODAY_URL + "?sex=" + webUserLike + "&lastpullarticleTime=" + lastPullTime;
                Log.d("testSelect", "firstPageUrl " + url);
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(ServerUrls.FEED_PAGE_URL + "?sex=" + webUserLike + "&lastpullarticleTime" + "=" + lastPullTime);
                sb.append("&manual=");
                sb.append(bundle.getInt("PARA_TYPE_IS_MANUAL", 0));
                url = sb.toString();
                Log.d("testSelect", "firstPageUrl " + url);
            }
        } else {
            url = "";
        }
        return url;
    }

    @Override
    public boolean shouldLoad() {
        // Always returns true, whatever the page's state.
        return true;
    }

    @Override
    public void fillCards(JSONObject json) {
        ArrayList<FeedBaseCard> parsedCards = CardParser.parseCards(null, json, getEventListener());
        // Old cards are dropped only when the new parse yields at least one card, so a null or
        // empty result leaves the previous cards in place instead of blanking the page.
        if (parsedCards != null && parsedCards.size() > 0 && this.cards.size() > 0) {
            this.cards.clear();
        }
        if (parsedCards != null) {
            this.cards.addAll(parsedCards);
        }
    }

    public List<FeedBaseCard> getCards() {
        // A fresh list on each call lets callers add or remove entries without touching this
        // page's list; the card objects themselves are shared.
        ArrayList<FeedBaseCard> cardsCopy = new ArrayList<>();
        cardsCopy.addAll(this.cards);
        return cardsCopy;
    }
}
