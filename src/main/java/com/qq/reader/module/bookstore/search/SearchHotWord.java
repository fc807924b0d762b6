package com.qq.reader.module.bookstore.search;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

/** A word people search for now (the hot words under the search box), with the link it may open. */
public class SearchHotWord {
    private final String keyword;
    private final String qurl;
    /** 0: a hot word shown highlighted. */
    private final int style;

    public SearchHotWord(String keyword, String qurl, int style) {
        this.keyword = keyword;
        this.qurl = qurl;
        this.style = style;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getQurl() {
        return qurl;
    }

    public int getStyle() {
        return style;
    }

    /** The hot words of the server's answer {"hotkeys": [{"keyword", "qurl", "style"}]}, in order. */
    public static Set<SearchHotWord> parse(String json) throws Exception {
        Set<SearchHotWord> words = new LinkedHashSet<>();
        JSONArray array = new JSONObject(json).optJSONArray("hotkeys");
        if (array == null) {
            return words;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && item.optString("keyword").length() > 0) {
                words.add(new SearchHotWord(item.optString("keyword"), item.optString("qurl"), item.optInt("style", 1)));
            }
        }
        return words;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SearchHotWord && keyword.equals(((SearchHotWord) o).keyword);
    }

    @Override
    public int hashCode() {
        return keyword.hashCode();
    }
}
