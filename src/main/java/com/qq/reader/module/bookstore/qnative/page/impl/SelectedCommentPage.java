/*
 * Loads a topic's selected comments from the native address comment/selected, using the topic id
 * read from the page's bundle. fillCards keeps the topic's book id and share text in fields and
 * adds a SingleCommentCard for each comment object. copyFrom carries those fields over to the page
 * that takes a loaded page's data.
 */
package com.qq.reader.module.bookstore.qnative.page.impl;

import android.os.Bundle;

import com.qq.reader.module.bookstore.qnative.card.impl.SingleCommentCard;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.resource.UrlBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The selected comments of a topic (NativeBookStoreSelectedCommentActivity): the topic's book and
 * what a share of it says ("topic"), and its comments, a card each ("commentList").
 */
public class SelectedCommentPage extends NativeServerPage {
    public String topicId;
    public long bookId;
    public String shareTitle;
    public String shareSummary;

    public SelectedCommentPage(Bundle bundle) {
        super(bundle);
        // The id is read once here, and buildUrl and copyFrom use this field rather than the
        // bundle's "topicId".
        topicId = pageArguments.getString("topicId", "");
    }

    @Override
    public String buildUrl(Bundle bundle) {
        // An empty topicId gives "topicId=" with no value. The ctype parameter is added only when
        // the bundle has CTYPE.
        StringBuffer path = new StringBuffer("comment/selected?topicId=").append(topicId);
        String type = bundle.getString("CTYPE");
        if (type != null) {
            path.append("&ctype=").append(type);
        }
        return new UrlBuilder(bundle).buildNativeUrl(path);
    }

    @Override
    public void fillCards(JSONObject json) {
        // Without "topic", the book id and share text keep whatever they held before.
        JSONObject topic = json.optJSONObject("topic");
        if (topic != null) {
            bookId = topic.optLong("bid");
            shareTitle = topic.optString("title");
            shareSummary = topic.optString("summary");
        }
        JSONArray comments = json.optJSONArray("commentList");
        for (int i = 0; comments != null && i < comments.length(); i++) {
            JSONObject comment = comments.optJSONObject(i);
            if (comment == null) {
                continue;
            }
            // Ids follow each entry's place in "commentList", so if entry 1 is null the cards are
            // comment_0 and comment_2. A card whose fillData fails is left out.
            SingleCommentCard card = new SingleCommentCard("comment_" + i);
            card.setEventListener(getEventListener());
            if (card.fillData(comment)) {
                cards.add(card);
                cardMap.put(card.getCardId(), card);
            }
        }
    }

    @Override
    public void copyFrom(NativePage2 page) {
        super.copyFrom(page);
        if (page instanceof SelectedCommentPage) {
            SelectedCommentPage that = (SelectedCommentPage) page;
            topicId = that.topicId;
            bookId = that.bookId;
            shareTitle = that.shareTitle;
            shareSummary = that.shareSummary;
        }
    }
}
