package com.qq.reader.mygene.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's reading gene as the server sends it: the reading stats ("stats"), the gene
 * categories with their share of the reading ("categories": tag, tagName, percent), the latest
 * reading actions ("actions") and what a share of the gene says ("share"). toString() gives the
 * JSON again, with the categories as they are now.
 */
public class ReadingGeneData {
    private final JSONObject source;

    public StatsSummary statsSummary;
    public List<GeneCategory> geneCategories = new ArrayList<>();
    public List<ActionRecord> actionRecords = new ArrayList<>();
    public ShareInfo shareInfo;

    public ReadingGeneData(JSONObject json) {
        source = json;
        JSONObject stats = json.optJSONObject("stats");
        if (stats != null) {
            statsSummary = new StatsSummary(stats);
        }
        JSONArray categories = json.optJSONArray("categories");
        for (int i = 0; categories != null && i < categories.length(); i++) {
            JSONObject category = categories.optJSONObject(i);
            if (category != null) {
                geneCategories.add(new GeneCategory(category));
            }
        }
        JSONArray actions = json.optJSONArray("actions");
        for (int i = 0; actions != null && i < actions.length(); i++) {
            JSONObject action = actions.optJSONObject(i);
            if (action != null) {
                actionRecords.add(new ActionRecord(action));
            }
        }
        JSONObject share = json.optJSONObject("share");
        if (share != null) {
            shareInfo = new ShareInfo(share);
        }
    }

    @Override
    public String toString() {
        try {
            JSONArray categories = new JSONArray();
            for (GeneCategory category : geneCategories) {
                categories.put(category.toJson());
            }
            source.put("categories", categories);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return source.toString();
    }

    /** Books read, days read, words read in all and a day, as the server words them. */
    public static class StatsSummary {
        public String bookCount;
        public String dayCount;
        public String totalWordCount;
        public String dayWordCount;

        StatsSummary(JSONObject json) {
            bookCount = json.optString("bookCount");
            dayCount = json.optString("dayCount");
            totalWordCount = json.optString("totalWords");
            dayWordCount = json.optString("dayWords");
        }
    }

    /** A gene category: its tag id, its name and its share of the reading in percent. */
    public static class GeneCategory {
        public long categoryId;
        public String name;
        public int percent;

        public GeneCategory(JSONObject json) {
            categoryId = json.optLong("tag");
            name = json.optString("tagName");
            percent = json.optInt("percent");
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("tag", categoryId).put("tagName", name).put("percent", percent);
        }
    }

    /** A reading action: the book, when, what was done, in which category, and its trend (0 down). */
    public static class ActionRecord {
        public String bookName;
        public String dateTime;
        public String actionText;
        public String categoryName;
        public int trend;

        ActionRecord(JSONObject json) {
            bookName = json.optString("bookName");
            dateTime = json.optString("time");
            actionText = json.optString("actionText");
            categoryName = json.optString("categoryName");
            trend = json.optInt("trend");
        }
    }

    /** What a share of the gene page says. */
    public static class ShareInfo {
        public String title;
        public String content;
        public String wxCircleContent;
        public String qqId;

        ShareInfo(JSONObject json) {
            title = json.optString("title");
            content = json.optString("content");
            wxCircleContent = json.optString("wxCircleContent");
            qqId = json.optString("qqId");
        }
    }
}
