package com.qq.reader.module.feed.model;

import org.json.JSONObject;

import java.util.ArrayList;

/** The editor's choice column (ui style 1): a slogan and the books' ids. */
public class FeedEditorRecommendModel extends FeedBaseModel {
    private ArrayList<String> bookIds = new ArrayList<>();

    public FeedEditorRecommendModel() {
        super(1);
    }

    @Override
    protected boolean parseContent(JSONObject json) {
        bookIds = parseBookIds(json);
        return !bookIds.isEmpty();
    }

    public ArrayList<String> getBookIds() {
        return bookIds;
    }
}
