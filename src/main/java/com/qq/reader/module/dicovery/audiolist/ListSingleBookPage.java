/*
 * Builds a list page of single books: it requests listDispatch with only the page arguments and
 * wraps the response's "bookList" array in one ListSingleBookCard.
 */
package com.qq.reader.module.dicovery.audiolist;

import android.os.Bundle;

import com.qq.reader.module.bookstore.qnative.card.impl.ListCardCommon;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.bookstore.qnative.page.impl.NativeServerPage;
import com.qq.reader.module.dicovery.card.ListSingleBookCard;
import com.qq.reader.resource.UrlBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListSingleBookPage extends NativeServerPage
{
    public ListSingleBookPage(Bundle bundle)
    {
        super(bundle);
    }

    /*
     * 得的要请求的访问
     */
    @Override
    public String buildUrl(Bundle bundle)
    {
        StringBuffer sb = new StringBuffer("listDispatch?");

        // Unlike the audio list page, no action parameter is added, so every query parameter comes
        // from pageArguments through UrlBuilder.
        return new UrlBuilder(pageArguments).build(sb.toString());
    }

    @Override
    public void onPageLoaded(NativePage2 page)
    {
        super.onPageLoaded(page);
    }

    @Override
    public void parseJson(JSONObject json)
    {
        super.parseJson(json);
        // Old cards and their id lookups are cleared so that each parse rebuilds the page from
        // this response alone.
        cards.clear();
        cardMap.clear();
        JSONArray bookListArray = json.optJSONArray("bookList");
        if (bookListArray != null)
        {
            // The card id "bookList" is also its key in cardMap.
            ListCardCommon card = new ListSingleBookCard("bookList");
            card.setEventListener(getEventListener());
            card.fillData(bookListArray);
            cards.add(card);
            cardMap.put(card.getCardId(), card);
        }
    }
}
