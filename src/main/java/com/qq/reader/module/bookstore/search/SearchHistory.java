/*
 * Holds one saved search and turns it to and from the JSON object that SearchHistoryManager
 * stores, with the keys id, time, key, type and qurl.
 */
package com.qq.reader.module.bookstore.search;

import org.json.JSONException;
import org.json.JSONObject;

/** A search of the history: its keyword, when it was made, its kind and the link it opened. */
public class SearchHistory extends AbsSearchWords {
    private long id;
    private final long time;

    public SearchHistory(long time, String keyWord, int type) {
        this.time = time;
        // The id starts out equal to the time; fromJson may replace it with a stored id.
        this.id = time;
        setKeyWord(keyWord);
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("id", id).put("time", time).put("key", keyWord).put("type", type).put("qurl", qurl);
    }

    static SearchHistory fromJson(JSONObject json) {
        SearchHistory history = new SearchHistory(json.optLong("time"), json.optString("key"), json.optInt("type"));
        // An entry saved without an "id" keeps its time as its id, so {"time": 5, "key": "a"}
        // gives id 5.
        history.setId(json.optLong("id", history.getTime()));
        history.setQurl(json.optString("qurl"));
        return history;
    }
}
