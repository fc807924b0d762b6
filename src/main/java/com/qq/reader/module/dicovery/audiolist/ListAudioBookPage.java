/*
 * Builds a list page of audio books: it requests listDispatch with action=audiocategory and wraps
 * the response's "bookList" array in a single ListCardAudioBook card.
 */
package com.qq.reader.module.dicovery.audiolist;

import android.os.Bundle;

import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.bookstore.qnative.page.impl.NativeServerPage;
import com.qq.reader.module.dicovery.card.ListCardAudioBook;
import com.qq.reader.resource.UrlBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListAudioBookPage extends NativeServerPage
{
    public ListAudioBookPage(Bundle bundle)
    {
        super(bundle);
    }

    /*
     * 得的要请求的访问
     */
    @Override
    public String buildUrl(Bundle bundle)
    {
        // The request always carries action=audiocategory; extra parameters come from pageArguments
        // through UrlBuilder.
        StringBuffer sb = new StringBuffer("listDispatch?");
        sb.append("action=audiocategory");
        // The URL is built from pageArguments, not from the bundle parameter.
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
        // Both the card list and the id map are emptied first, so a response without "bookList"
        // leaves the page with no cards.
        cards.clear();
        cardMap.clear();
        JSONArray bookListArray = json.optJSONArray("bookList");
        if (bookListArray != null)
        {
            // The action id from pageArguments is handed to the card, which passes it to every
            // AudioItem it creates.
            ListCardAudioBook card = new ListCardAudioBook("bookList", pageArguments.getString("KEY_ACTIONID"));
            card.setEventListener(getEventListener());
            card.fillData(bookListArray);
            cards.add(card);
            cardMap.put(card.getCardId(), card);
        }
    }
}
