/*
 * Builds the book list for one rank. buildUrl tags the page arguments with a "book_list" flag and
 * has BookStoreConfig turn them into a "rank/book?" request. fillCards turns the server's JSON
 * reply into at most one RankMoreInventoryDetailCard. The card takes its title and slogan from the
 * reply, and its column id, title and intro from the page arguments.
 */
package com.qq.reader.module.bookstore.qnative.page;

import android.os.Bundle;

import com.qq.reader.module.bookstore.qnative.BookStoreConfig;
import com.qq.reader.module.bookstore.qnative.card.impl.RankMoreInventoryDetailCard;
import com.qq.reader.module.bookstore.qnative.page.impl.NativeServerPage;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankMoreInventoryDetailPage extends NativeServerPage
{

    public RankMoreInventoryDetailPage(Bundle bundle)
    {
        super(bundle);

    }

    @Override
    public void bindContext(NativePage2 prePage)
    {
        super.bindContext(prePage);
    }

    @Override
    public void fillCards(JSONObject result)
    {
        if (result != null)
        {
            String title = result.optString("title");
            String slogon = result.optString("slogon");
            // A card is registered only when "books" is present and is a non-empty array;
            // otherwise the page ends up with no cards.
            if (result.has("books"))
            {
                JSONArray json_books = result.optJSONArray("books");
                if (json_books != null)
                {
                    RankMoreInventoryDetailCard card = new RankMoreInventoryDetailCard(
                            "RankMoreInventoryDetailCard");
                    if (json_books.length() > 0)
                    {
                        card.setRank_title(title);
                        card.setSlogon(slogon);
                        // Bundle.getString yields null for a missing key, so an absent column key
                        // reaches the card as null.
                        card.setColumnId(pageArguments
                                .getString("NEW_RANK_ACTION_COLUMN_ID"));
                        card.setColumnTitle(pageArguments
                                .getString("NEW_RANK_ACTION_COLUMNTITLE"));
                        card.setColumnIntro(pageArguments
                                .getString("NEW_RANK_ACTION_COLUMNINTRO"));
                        card.fillData(json_books);
                        card.setEventListener(this.getEventListener());
                        // The card goes into both the ordered cards list and cardMap, keyed by its
                        // own card id.
                        cards.add(card);
                        cardMap.put(card.getCardId(), card);
                    }
                }
            }
        }
    }

    @Override
    public String buildUrl(Bundle arguments)
    {
        if (pageArguments == null)
        {
            // Without page arguments there is nothing to put the flag into, so the parent's URL is
            // used.
            return super.buildUrl(arguments);
        }
        // The flag is written into pageArguments itself, so it stays there and is read by the
        // BookStoreConfig built on the next line.
        pageArguments.putString("NEW_RANK_URL_FLAG", "book_list");
        BookStoreConfig config = new BookStoreConfig(pageArguments);
        StringBuffer sb = new StringBuffer();
        sb.append("rank/book?");
        return config.buildUrl(sb.toString());
    }

}
