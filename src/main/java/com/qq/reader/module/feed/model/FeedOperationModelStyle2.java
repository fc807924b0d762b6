package com.qq.reader.module.feed.model;

import org.json.JSONObject;

import java.util.ArrayList;

/** A rank column (ui style 2): the rank's id, name, description and its top books' ids. */
public class FeedOperationModelStyle2 extends FeedBaseModel {
    private long rankId;
    private ArrayList<String> bookIds = new ArrayList<>();

    public FeedOperationModelStyle2() {
        super(2);
    }

    @Override
    protected boolean parseContent(JSONObject json) {
        rankId = json.optLong("rankId");
        bookIds = parseBookIds(json);
        return rankId > 0 && !bookIds.isEmpty();
    }

    public long getRankId() {
        return rankId;
    }

    public ArrayList<String> getBookIds() {
        return bookIds;
    }

    @Override
    protected String getStatType() {
        return "rankId";
    }
}
