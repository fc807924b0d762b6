package com.qq.reader.module.bookstore.qnative.page.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.qq.reader.common.monitor.v1.MonitorEvent;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardCommon;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qnative.page.NativeBaseServerPage;
import com.qq.reader.resource.UrlBuilder;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page whose cards come from the server's answer: buildUrl gives the address from the page's
 * parameters, fillCards makes the cards from the JSON: one list card (createCard), or the cards
 * the JSON names.
 */
public class NativeServerPage extends NativeBaseServerPage {

    private static final String TAG = "NativeServerPage";
    private static final String CARD_PACKAGE = "com.qq.reader.module.bookstore.qnative.card.impl.";

    public NativeServerPage(Bundle bundle) {
        if (bundle != null) {
            pageArguments = bundle;
        }
    }

    /** The key of the page's data in the cache: its kind and its parameters. */
    @Override
    public String getPageKey() {
        if (pageKey == null) {
            pageKey = getClass().getName() + "_" + hashKey();
        }
        return super.getPageKey();
    }

    /** The address of the page's data: the native page of the page's name, with its parameters. */
    public String buildUrl(Bundle bundle) {
        return new UrlBuilder(bundle).buildNativeUrl(new StringBuffer(getPageName()).append('?'));
    }

    @Override
    public String getRequestUrl() {
        return buildUrl(pageArguments);
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        if (json.has("expireTime")) {
            setExpireTime(System.currentTimeMillis() + json.optLong("expireTime") * 1000);
        }
        if (isPageable()) {
            pageStamp = json.optLong("pagestamp", pageStamp);
        }
        fillCards(json);
    }

    /**
     * Makes the page's cards from the server's JSON: the list card of a one-list page (createCard)
     * from the array its id names, else a card for each entry of "cards", of the card class its
     * "type" names.
     */
    public void fillCards(JSONObject json) {
        ListCardCommon card = createCard();
        if (card != null) {
            JSONArray list = json.optJSONArray(card.getCardId());
            if (list != null) {
                addCard(card, null);
                card.fillData(list);
            }
            return;
        }
        JSONArray array = json.optJSONArray("cards");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject cardJson = array.optJSONObject(i);
            if (cardJson == null) {
                continue;
            }
            String id = cardJson.optString("id", cardJson.optString("type") + "_" + i);
            BaseCard made = createCard(cardJson.optString("type"), id);
            if (made != null) {
                addCard(made, cardJson);
            }
        }
    }

    private void addCard(BaseCard card, JSONObject data) {
        card.setEventListener(getEventListener());
        card.setPageInfo(new MonitorEvent.StatPageInfo(getPageName()));
        if (data != null && !card.fillData(data)) {
            return;
        }
        cards.add(card);
        cardMap.put(card.getCardId(), card);
    }

    /** A card of the class of card.impl that type names, or null. */
    protected BaseCard createCard(String type, String id) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        try {
            Class<?> c = Class.forName(CARD_PACKAGE + type);
            if (BaseCard.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())) {
                return (BaseCard) c.getConstructor(String.class).newInstance(id);
            }
        } catch (Exception e) {
            Log.e(TAG, "no card of type " + type + ": " + e);
        }
        return null;
    }

    /** The list card of a page that is one list, or null. */
    public ListCardCommon createCard() {
        return null;
    }

    /** Whether the page is a list loaded a page at a time (KEY_PAGEINDEX). */
    public boolean isPageable() {
        return false;
    }

    /** A paged list has more while the server gives the mark of a next page. */
    @Override
    public boolean hasMore() {
        return isPageable() && pageStamp > 0;
    }

    /** Whether the reader may pull the page to load it again. */
    public boolean isSupportRefresh() {
        return true;
    }

    /** The fragment that shows the page. */
    public Class getFragmentClass() {
        return BaseListFragment.class;
    }
}
