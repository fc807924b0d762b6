/*
 * Requests the listDispatch endpoint and turns the response's books array into one recommendation
 * list card, which is added to both the page's card list and its card map; the page reports itself
 * as cacheable.
 */
package com.qq.reader.module.bookstore.qnative.page.impl;

import android.os.Bundle;

import com.qq.reader.module.bookstore.qnative.card.impl.ListCard4BookRecommond;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardCommon;
import com.qq.reader.resource.UrlBuilder;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Native page that shows a list of recommended books.
 */
public class BookRecommendPage extends NativeServerPage {

    public  BookRecommendPage(Bundle params) {
        super(params);
    }

    @Override
    public String buildUrl(Bundle params) {
        return new UrlBuilder(params).build("listDispatch?");
    }

    @Override
    public void parseJson(JSONObject json) {
        try {
            JSONArray books = json.optJSONArray("books");

            // Without a books array, no card is added.
            if (books != null) {
                ListCardCommon cardCommon = new ListCard4BookRecommond("bookList");
                cardCommon.setEventListener(getEventListener());
                cardCommon.fillData(books);

                cards.add(cardCommon);
                // The map keys the same card instance by its card id.
                cardMap.put(cardCommon.getCardId(), cardCommon);
            }
        } catch (Exception e) {
            // Parse errors are logged and swallowed; if fillData throws, the card is never added.
            Log.printErrStackTrace("NativeServerPage", e, null, null);
            e.printStackTrace();
        }
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
