package com.qq.reader.module.bookstore.search;

import org.json.JSONObject;

/** A suggestion for the keyword being typed, as the suggest server names it. */
public class SearchData extends AbsSearchWords {

    /** A suggestion from the server's answer: {"keyword", "qurl", "type"}. */
    public static SearchData parse(JSONObject json) {
        SearchData data = new SearchData();
        data.setKeyWord(json.optString("keyword"));
        data.setQurl(json.optString("qurl"));
        data.type = json.optInt("type");
        // a suggestion with a link opens it; one without searches for its keyword
        data.mType = data.qurl.length() > 0 ? 1 : 0;
        return data;
    }
}
