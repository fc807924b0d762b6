/*
 * Reads a monthly VIP book pack from its JSON object: its id, title, intro text and the ids of its
 * books. It also builds the callback bundle that opens the pack on the "column" page, with the
 * pack id as action id and the title as the screen title. bindView fills a row with the title and
 * text, and handleClick passes a tap on to the inherited dispatchEvent.
 */
package com.qq.reader.module.bookstore.qnative.item;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.resource.ActivityHolder;
import com.qq.reader.resource.UrlBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A book pack of the monthly VIP: its title, its text, the books in it (their covers show) and the
 * page that shows the pack.
 */
public class BagVipItem extends CallbackItem {
    private String id = "";
    private String title = "";
    private String content = "";
    private long[] bookIds = new long[0];

    @Override
    public void parseData(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        content = json.optString("intro");
        // When "bookIds" is missing or is not an array, the earlier array is kept. That is the
        // empty array on a first parse.
        JSONArray books = json.optJSONArray("bookIds");
        if (books != null) {
            bookIds = new long[books.length()];
            for (int i = 0; i < books.length(); i++) {
                // optLong turns numeric strings into numbers and anything else into 0. For
                // example, [101, "102", "x"] becomes {101, 102, 0}.
                bookIds[i] = books.optLong(i);
            }
        }
        // A new callback is made on every parse, so parsing again replaces the previous target
        // instead of adding to it.
        callback = new UrlBuilder(null);
        Bundle bundle = callback.getBundle();
        bundle.putString("KEY_JUMP_PAGENAME", "column");
        bundle.putString("KEY_ACTIONID", id);
        bundle.putString("LOCAL_STORE_IN_TITLE", title);
        // The stat params are put into the same bundle, so they go with the jump to the pack's
        // page.
        setStatisic(json, bundle);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long[] getBookIds() {
        return bookIds;
    }

    public int getBookCount() {
        return bookIds.length;
    }

    /** Opens the pack. */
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
