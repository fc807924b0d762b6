/*
 * Builds the rank overview page. The constructor reports a shown event, and buildUrl marks the
 * arguments with "rank_list" and picks the request path by ROM. fillCards wraps the reply's
 * "groups" array in a single RankMoreInventoryCard, adding nothing when the array is missing or
 * empty.
 */
package com.qq.reader.module.bookstore.qnative.page;

import android.os.Bundle;

import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.module.bookstore.qnative.BookStoreConfig;
import com.qq.reader.module.bookstore.qnative.card.impl.RankMoreInventoryCard;
import com.qq.reader.module.bookstore.qnative.page.impl.NativeServerPage;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankMoreInventoryPage extends NativeServerPage
{

    public RankMoreInventoryPage(Bundle bundle)
    {
        super(bundle);
        // The shown event is reported once per page object, when it is constructed, not per load.
        new ShownEvent.ShownEventBuilder("").setExtra("").build().report();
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
            JSONArray jsonArray = result.optJSONArray("groups");
            if (jsonArray != null)
            {
                RankMoreInventoryCard card = new RankMoreInventoryCard(
                        "RankMoreInventoryCard");
                // The card is built before the length check, but only a non-empty array gets it
                // filled and registered.
                if (jsonArray.length() > 0)
                {
                    card.fillData(jsonArray);
                    card.setEventListener(this.getEventListener());
                    cards.add(card);
                    cardMap.put(card.getCardId(), card);
                }
            }
        }
    }

    @Override
    public String buildUrl(Bundle arguments)
    {
        // The flag has to be in pageArguments before BookStoreConfig is created from them.
        pageArguments.putString("NEW_RANK_URL_FLAG", "rank_list");
        BookStoreConfig config = new BookStoreConfig(pageArguments);
        StringBuffer sb;
        // On an Oppo ROM the request goes to "rank/preferRank?"; on any other ROM it goes to
        // "rank?".
        if (RomUtils.isOppo())
        {
            sb = new StringBuffer();
            sb.append("rank/preferRank?");
        }
        else
        {
            sb = new StringBuffer();
            sb.append("rank?");
        }
        return config.buildUrl(sb.toString());
    }

}
