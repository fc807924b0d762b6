package com.qq.reader.module.feed.data.impl;

import org.json.JSONObject;

/**
 * A command line a feed card shows (the "cmd" object of its JSON): the text it offers.
 */
public class FeedCommand {
    private final String text;

    public FeedCommand(String text) {
        this.text = text;
    }

    /** The command of a card's "cmd" object, or null when the card has none. */
    public static FeedCommand parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new FeedCommand(json.optString("text"));
    }

    public String getText() {
        return text;
    }
}
