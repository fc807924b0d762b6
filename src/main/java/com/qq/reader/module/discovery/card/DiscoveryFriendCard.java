package com.qq.reader.module.discovery.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import com.oppo.book.R;
import com.qq.reader.qurl.UrlRouter;

/**
 * A feed card of type 3: what the reader's friends are reading or saying (a title and a line of
 * text); tapping it opens its link ("qurl") when the card has one.
 */
public class DiscoveryFriendCard extends DiscoveryBaseCard {
    private String title;
    private String content;
    private String qurl;

    public DiscoveryFriendCard() {
        super("DiscoveryFriendCard");
    }

    @Override
    protected boolean parseData(JSONObject json) throws Exception {
        JSONObject info = json.optJSONObject("friendInfo");
        if (info == null) {
            info = json;
        }
        title = info.optString("title");
        content = info.optString("content");
        qurl = info.optString("qurl");
        return !TextUtils.isEmpty(title) || !TextUtils.isEmpty(content);
    }

    @Override
    public int getResLayoutId() {
        return R.layout.discovery_card_friend;
    }

    @Override
    public void attachView() {
        View root = getRootView();
        if (root == null) {
            return;
        }
        ((TextView) root.findViewById(R.id.discovery_friend_title)).setText(title);
        ((TextView) root.findViewById(R.id.discovery_friend_content)).setText(content);
        root.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(qurl) && getEvnetListener() != null) {
                UrlRouter.route(getEvnetListener().getFromActivity(), qurl);
            }
        });
    }
}
