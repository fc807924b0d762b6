package com.qq.reader.module.feed.model;

import org.json.JSONObject;

/** The reader's own column for a reader the app knows no taste of yet (ui style 3): an invitation. */
public class FeedNewUserConceptModel extends FeedBaseModel {
    private String subtitle = "";

    public FeedNewUserConceptModel() {
        super(3);
    }

    @Override
    protected boolean parseContent(JSONObject json) {
        subtitle = json.optString("subtitle", subtitle);
        return true;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
