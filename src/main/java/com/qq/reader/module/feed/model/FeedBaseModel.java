package com.qq.reader.module.feed.model;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.reader.module.feed.data.impl.FeedBaseCard;
import com.qq.reader.qurl.UrlRouter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One entry of a feed column card (an editor's choice, a rank, the reader's own column): its ui
 * style (type, which view shows it), id, title, description and link, read from the server's
 * JSON by parse. A tap on the entry opens its link (handleClick).
 */
public abstract class FeedBaseModel {
    /** The ui style: 1 editor's choice, 2 rank, 3 and 4 the reader's column (new, old reader), 6 rank with books. */
    public int type;
    public String id = "";
    protected String title = "";
    protected String desc = "";
    protected String qurl = "";

    protected FeedBaseModel(int type) {
        this.type = type;
    }

    /** Reads the entry from json; null when json holds no entry of this kind. */
    public FeedBaseModel parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        type = json.optInt("uistyle", type);
        id = json.optString("id", id);
        title = json.optString("title", title);
        desc = json.optString("desc", desc);
        qurl = json.optString("qurl", qurl);
        return parseContent(json) ? this : null;
    }

    /** The entry's own fields; false when they are not there. */
    protected abstract boolean parseContent(JSONObject json);

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The entry a card shows after its "change": an entry holds one batch, so it is the entry
     * itself; a kind that holds several batches gives the next one.
     */
    public FeedBaseModel getNextModel(FeedBaseModel current) {
        return current == null ? this : current;
    }

    /** The entry was tapped in card at position: it is counted and its link opens. */
    public void handleClick(FeedBaseCard card, int position) {
        card.statClick(getStatType(), id, position);
        if (card.getEvnetListener() == null || TextUtils.isEmpty(qurl)) {
            return;
        }
        Activity activity = card.getEvnetListener().getFromActivity();
        if (activity != null) {
            UrlRouter.route(activity, qurl);
        }
    }

    /** The data type of the entry's statistics. */
    protected String getStatType() {
        return "column";
    }

    /** The book ids of json's "bids" (numbers or strings). */
    protected static ArrayList<String> parseBookIds(JSONObject json) {
        ArrayList<String> ids = new ArrayList<>();
        JSONArray array = json.optJSONArray("bids");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String bid = array.optString(i);
                if (!TextUtils.isEmpty(bid) && TextUtils.isDigitsOnly(bid)) {
                    ids.add(bid);
                }
            }
        }
        return ids;
    }
}
