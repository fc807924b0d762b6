/*
 * Refreshes the "clouds" and "conditions" cards from one JSON response and builds the single jump
 * URL for the find-book page. The cards are not created here; they must already be in cardMap.
 */
package com.qq.reader.module.bookstore.qnative.page.impl;

import android.os.Bundle;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.page.NativePage;
import com.qq.reader.resource.UrlBuilder;

import java.util.List;

import org.json.JSONObject;

public class FindBookPage extends NativePage {
    public FindBookPage(Bundle arguments, String statParams) {
        pageArguments = arguments;
        this.statParams = statParams;
    }

    @Override
    public void fillData(JSONObject jsonObject) {
        // Both cards receive the same whole object. A key missing from cardMap is skipped rather
        // than created.
        for (String s : new String[]{"clouds", "conditions"}) {
            BaseCard card = cardMap.get(s);
            if (card != null) {
                card.fillData(jsonObject);
            }
        }
    }

    @Override
    public String[] buildJumpUrls(List<BaseCard> visibleCards) {
        UrlBuilder builder = new UrlBuilder(null);
        // prepare() is called before wrap() so the builder is set up before it wraps the path.
        builder.prepare();
        StringBuffer sb = new StringBuffer();
        // The query string is the user-preference value from CommonConfig, appended after the
        // path.
        sb.append("nativepage/findbook/index?").append("" + CommonConfig.getWebUserLike());
        String url = builder.wrap(sb.toString());
        return new String[]{url};
    }
}
