/*
 * Builds the boutique list request URL from the switcher Bundle's action id and page index, and
 * turns each server response that carries a "list" array into a single list card. The page stamp
 * from the same response is kept alongside the card, and the page reports itself as pageable, so
 * later pages are requested with a growing page index. Its contents are hosted by
 * BoutiquePageFragment.
 */
package com.qq.reader.module.bookstore.qnative.page.impl;

import android.os.Bundle;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCard4BigBook;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardCommon;
import com.qq.reader.module.bookstore.qnative.fragment.BoutiquePageFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class BigBookListPage extends NativeServerPage {

    public BigBookListPage(Bundle switcher) {
        super(switcher);
    }

    @Override
    public void fillCards(JSONObject jsonObject) {
        super.fillCards(jsonObject);
        JSONArray books = jsonObject.optJSONArray("list");

        if (books != null) {
            // The page stamp is updated only when the response has a list, so a response without
            // one leaves the previous stamp in place.
            this.pageStamp = jsonObject.optLong("pagestamp");
            ListCardCommon categoryCard = new ListCard4BigBook("bookList");
            categoryCard.setEventListener(getEventListener());
            // The card is given the whole response object, not just the "list" array.
            categoryCard.fillData(jsonObject);
            cards.add(categoryCard);
            // Registering the card by its id lets it be looked up later through cardMap.
            cardMap.put(categoryCard.getCardId(), categoryCard);
        }
    }

    @Override
    public String buildUrl(Bundle switcher) {
        StringBuilder sb = new StringBuilder(ServerUrls.NATIVEPAGE_BOUTIQUE);
        String actionId = switcher.getString("KEY_ACTIONID");
        // A null or empty action id leaves the actionId parameter out of the URL entirely.
        if (actionId != null && actionId.length() > 0) {
            sb.append("&actionId=");
            sb.append(actionId);
        }
        // Defaults to 1 when the key is absent, giving "&nextpage=1". A zero or negative index
        // omits the parameter.
        long nextpage = switcher.getLong("KEY_PAGEINDEX", 1);
        if (nextpage > 0) {
            sb.append("&nextpage=");
            sb.append(nextpage);
        }
        return sb.toString();
    }

    @Override
    public Class getFragmentClass() {
        return BoutiquePageFragment.class;
    }

    @Override
    public boolean isPageable() {
        return true;
    }
}
