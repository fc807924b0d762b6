/*
 * Builds a tag list page: the request asks listDispatch for action tagV2, and the response's
 * bookList array becomes a single list card. Each fill replaces the earlier cards and card map,
 * and picks an audio card variant when the KEY_ACTION argument is audioCat. Huawei devices get a
 * different fragment class.
 */
package com.qq.reader.module.bookstore.qnative.page.impl;

import android.os.Bundle;

import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.module.bookstore.dataprovider.fragment.TagDataFragment;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardClassifyBook;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardCommon;
import com.qq.reader.module.bookstore.qnative.card.impl.bean.ListCardAudioClassifyBook;
import com.qq.reader.module.bookstore.qnative.fragment.NativePageFragmentforLabel;
import com.qq.reader.resource.UrlBuilder;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class LabelPage extends NativeServerClassifyPage{
    public LabelPage(Bundle bundle) {
        super(bundle);
    }

    @Override
    public void fillCards(JSONObject jsonObject) {
        Log.i(TAG, "NativeServerPageOfLabel pageJson = " + jsonObject);
        // Page data is stored before the null check, so it is passed even a null JSON.
        super.setPageData(jsonObject);
        if (jsonObject != null) {
            // Clearing both collections makes each fill replace rather than append. A non-null
            // JSON without bookList leaves the page with no cards.
            cards.clear();
            cardMap.clear();
            String labelAction = getArguments().getString("KEY_ACTION") ;
            //标签页列表
            JSONArray apiList = jsonObject.optJSONArray("bookList");
            if (apiList != null) {
                ListCardCommon card;
                // Putting the constant first lets a missing KEY_ACTION argument fall through to
                // the classify card without an exception.
                if("audioCat".equals(labelAction)){
                    card = new ListCardAudioClassifyBook("bookList");
                }else{
                    card = new ListCardClassifyBook("bookList");
                }
                card.setEventListener(this.getEventListener());
                card.fillData(apiList);
                cards.add(card);
                // The card is registered under its id, so it can be found in cardMap as well as in
                // cards.
                cardMap.put(card.getCardId(), card);
            }
        }
    }

    @Override
    public String buildUrl(Bundle bundle) {
        UrlBuilder builder = new UrlBuilder(bundle);
        StringBuffer sb = new StringBuffer("listDispatch?");
        sb.append("action=tagV2");
        String url = builder.buildUrl(sb.toString());
        return url;
    }

    @Override
    public Class getFragmentClass() {
        // On Huawei devices the page is shown by TagDataFragment instead of the label fragment.
        if(RomUtils.isHuawei())
            return TagDataFragment.class;
        return NativePageFragmentforLabel.class;
    }
}
