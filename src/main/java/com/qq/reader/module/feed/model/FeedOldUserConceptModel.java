package com.qq.reader.module.feed.model;

import org.json.JSONObject;

import java.util.ArrayList;

/** The reader's own column for a known reader (ui style 4): the day's books for them. */
public class FeedOldUserConceptModel extends FeedBaseModel {
    private ArrayList<String> bookIds = new ArrayList<>();
    private long time;

    public FeedOldUserConceptModel() {
        super(4);
    }

    @Override
    protected boolean parseContent(JSONObject json) {
        bookIds = parseBookIds(json);
        time = json.optLong("time", System.currentTimeMillis());
        return !bookIds.isEmpty();
    }

    public ArrayList<String> getBookIds() {
        return bookIds;
    }

    /** The day the books were picked (ms). */
    public long getTime() {
        return time;
    }
}
