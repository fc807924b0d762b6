/*
 * Reads a book list (a topic of collected books) from its JSON object and builds the callback that
 * opens it on TopicVotePage. The topic id goes under URL_BUILD_PAGE_TOPIC_VOTE_ID, which the
 * native page fragment later reads as the vote that replies are sent to. bindView shows the title
 * and text, and handleClick passes a tap on to the inherited dispatchEvent.
 */
package com.qq.reader.module.bookstore.qnative.item;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.resource.ActivityHolder;
import com.qq.reader.resource.UrlBuilder;

import org.json.JSONObject;

/**
 * A book list (a topic of books collected by a reader or an editor): its title, its text, how many
 * books it holds and the page that shows it.
 */
public class BookCollectItem extends CallbackItem {
    private long id;
    private String topicId = "";
    private String title = "";
    private String content = "";
    private int bookCount;

    @Override
    public void parseData(JSONObject json) {
        id = json.optLong("id");
        // Without a "topicId" key, the numeric id is used as text. For example, {"id": 42} gives
        // "42", and a JSON object with neither key gives "0".
        topicId = json.optString("topicId", String.valueOf(id));
        title = json.optString("title");
        content = json.optString("intro");
        // The count is 0 when "bookCount" is absent.
        bookCount = json.optInt("bookCount");
        callback = new UrlBuilder(null);
        Bundle bundle = callback.getBundle();
        bundle.putString("KEY_JUMP_PAGENAME", "TopicVotePage");
        bundle.putString("URL_BUILD_PAGE_TOPIC_VOTE_ID", topicId);
        bundle.putString("LOCAL_STORE_IN_TITLE", title);
        // The stat params are added after the page keys, into the same bundle that opens the list.
        setStatisic(json, bundle);
    }

    public long getId() {
        return id;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getBookCount() {
        return bookCount;
    }

    /** Opens the book list. */
    public void handleClick(ActivityHolder holder) {
        dispatchEvent(holder);
    }

    @Override
    public void bindView(View view, int position, String statPage) {
        TextView titleView = view.findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        TextView contentView = view.findViewById(R.id.tv_content);
        if (contentView != null) {
            contentView.setText(content);
        }
    }
}
