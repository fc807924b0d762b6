/*
 * A bookstore page that fetches a category's book list from the server and shows it as one list
 * card. buildUrl chooses one of three endpoints from the arguments and records the free-bookstore
 * flag, which fillCards later passes to the classify-book card. fillCards lets the base page parse
 * first, then throws away its cards and builds a single card from body.bookList.
 * getClassifyBarInfo parses jsonData again to return body.info for the category bar.
 */
package com.qq.reader.module.bookstore.qnative.page.impl;

import android.os.Bundle;

import com.qq.reader.module.bookstore.dataprovider.fragment.TagDataFragment;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardClassifyBook;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardCommon;
import com.qq.reader.module.bookstore.qnative.card.impl.bean.ListCardAudioClassifyBook;
import com.qq.reader.resource.UrlBuilder;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeServerClassifyPage extends NativeServerPage
{
    public static final String TAG = "ae";
    private String fromSource;
    private boolean fromFreeBookStore;

    public NativeServerClassifyPage(Bundle bundle)
    {
        super(bundle);
        // buildUrl reads this flag again from its own arguments, so fillCards uses whichever value
        // was set last.
        fromFreeBookStore = bundle.getBoolean("IS_FROM_FREE_BOOK_STORE");
    }

    @Override
    public void fillCards(JSONObject pageJson)
    {
        Log.i(TAG, "NativeServerPageOfClassify pageJson = " + pageJson);
        // The base fill runs first; the clearing below then removes the cards it made, so only the
        // book list card remains.
        super.fillCards(pageJson);
        if (pageJson != null)
        {
            // cards and cardMap are cleared together so the list and the id lookup stay in step.
            cards.clear();
            cardMap.clear();
            String action = getArguments().getString("KEY_ACTION");
            ListCardCommon listCardCommon = null;
            // A non-null pageJson without a "body" object is treated as having no bookList,
            // so no card is built.
            JSONObject body = pageJson.optJSONObject("body");
            JSONArray data = body != null ? body.optJSONArray("bookList") : null;
            if (data != null)
            {
                // The audio card takes no free-bookstore flag, so that flag has no effect on audio
                // categories.
                if ("audioCat".equals(action))
                {
                    listCardCommon = new ListCardAudioClassifyBook("bookList");
                } else
                {
                    listCardCommon = new ListCardClassifyBook("bookList", fromFreeBookStore);
                }
                listCardCommon.setEventListener(getEventListener());
                listCardCommon.fillData(data);
                cards.add(listCardCommon);
                // Registering the card under its id lets the page find it again by id.
                cardMap.put(listCardCommon.getCardId(), listCardCommon);
            }
        }
    }

    @Override
    public String buildUrl(Bundle arguments)
    {
        fromFreeBookStore = arguments.getBoolean("IS_FROM_FREE_BOOK_STORE");
        fromSource = arguments.getString("from");
        if ("audioCat".equals(arguments.getString("KEY_ACTION")))
        {
            // The action is checked before the flag, so "audioCat" with IS_FROM_FREE_BOOK_STORE
            // true still uses the audio endpoint.
            return (new UrlBuilder(arguments)).buildUrlWithoutVersion((new StringBuffer("audio-category/books/get?")).toString());
        } else {
            if (fromFreeBookStore)
            {
                return (new UrlBuilder(arguments)).buildUrlWithoutVersion((new StringBuffer("category/cooperate/freebooks/get?")).toString());
            } else
            {
                UrlBuilder urlBuilder = new UrlBuilder(arguments);
                StringBuffer sb = (new StringBuffer("category/cooperate/books/get?"));
                Log.i(TAG, "NativeServerPageOfClassify action.buildUrlWithoutVersion(sb.toString() = " + urlBuilder.buildUrlWithoutVersion(sb.toString()));
                return urlBuilder.buildUrlWithoutVersion(sb.toString());
            }
        }
    }

    @Override
    public Class getFragmentClass()
    {
        return TagDataFragment.class;
    }

    public JSONObject getClassifyBarInfo()
    {
        JSONObject jsonObject = null;
        try
        {

            jsonObject = new JSONObject(jsonData);
        } catch (JSONException e)
        {
            // On a parse error jsonObject stays null, so the method returns null.
            Log.printErrStackTrace("NativeServerPageOfClassify", e, null, null);
            e.printStackTrace();
        }
        if (jsonObject != null && jsonObject.optJSONObject("body") != null)
        {
            Log.i(TAG, "NativeServerPageOfClassify getClassifyBarInfo = " + jsonObject.optJSONObject("body").optJSONObject("info"));
            // This is also null when body has no "info" object.
            return jsonObject.optJSONObject("body").optJSONObject("info");
        } else
        {
            return null;
        }
    }

    @Override
    public String getPageName()
    {
        return super.getPageName();
    }

    // Fills only the base page data, without rebuilding the book list card
    protected void setPageData(JSONObject json)
    {
        // A null json changes nothing, so the current cards stay as they are.
        if (json == null)
        {
            return;
        } else
        {
            super.fillCards(json);
            return;
        }
    }
}
