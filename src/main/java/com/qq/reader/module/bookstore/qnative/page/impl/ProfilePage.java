package com.qq.reader.module.bookstore.qnative.page.impl;

import android.net.Uri;
import android.os.Bundle;

import com.qq.reader.module.bookstore.qnative.card.impl.UserCenterEmptyCard;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.resource.UrlBuilder;

import org.json.JSONObject;

/**
 * A user's page in the user center (UserCenterNewActivity): the user ("user": nickname, avatar and
 * the counts of their shelf and writings) and the cards the server gives for them; a user with
 * nothing to show gets the empty card (UserCenterEmptyCard).
 */
public class ProfilePage extends NativeServerPage {

    /** The user's avatar and the title of the screen's header (the user's nickname). */
    public String avatarUrl;
    public String headerTitle;

    public ProfilePage(Bundle bundle) {
        super(bundle);
    }

    /** The user's page: ProfilePage?userId=... under the native pages' address. */
    @Override
    public String buildUrl(Bundle bundle) {
        StringBuffer path = new StringBuffer("ProfilePage?userId=")
                .append(Uri.encode(bundle.getString("userId", "")));
        return new UrlBuilder(bundle).buildNativeUrl(path);
    }

    @Override
    public void fillCards(JSONObject json) {
        super.fillCards(json);
        JSONObject user = json.optJSONObject("user");
        if (user == null) {
            return;
        }
        avatarUrl = user.optString("icon");
        headerTitle = user.optString("nickname");
        UserCenterEmptyCard empty = new UserCenterEmptyCard("UserCenterEmpty");
        empty.setEventListener(getEventListener());
        if (empty.fillData(user)) {
            cards.add(empty);
            cardMap.put(empty.getCardId(), empty);
        }
    }

    @Override
    public void onPageLoaded(NativePage2 page) {
        if (page instanceof ProfilePage) {
            avatarUrl = ((ProfilePage) page).avatarUrl;
            headerTitle = ((ProfilePage) page).headerTitle;
        }
    }
}
