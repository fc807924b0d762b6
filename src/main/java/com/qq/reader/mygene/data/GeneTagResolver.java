package com.qq.reader.mygene.data;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The reading-gene tags the server knows (the gene list: {"code":0, "version":..., "genes":
 * [{"type":1, "tags":[{"id":"101","name":"..."}]}]}), kept in memory once cached: each tag by its
 * id, and how many tags each type has.
 */
public class GeneTagResolver {
    private static final String TAG = "GeneTagResolver";

    /** Tag count of each gene type, in the order of the list. */
    public static final Map<Integer, Integer> typeCounts = new LinkedHashMap<>();

    private static final Map<String, GeneItem> tags = new LinkedHashMap<>();

    /** The tags to pick from (one list, type after type as typeCounts orders them), each marked selected or not. */
    private final List<GeneItem> items = new ArrayList<>();

    /** A tag of the gene list. */
    public static class GeneItem {
        public String id;
        public String name;
        /** The text a tag shows where it can be picked. */
        public String label;
        public int type;
        public boolean selected;
    }

    /** Whether json is a gene list with tags in it. */
    public static boolean isValid(String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSONArray genes = object.optJSONArray("genes");
            return object.optInt("code", -1) == 0 && genes != null && genes.length() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** Keeps the tags of a gene list; a list that is not valid leaves the tags as they were. */
    public static synchronized void cacheTags(String json) {
        if (TextUtils.isEmpty(json) || !isValid(json)) {
            return;
        }
        try {
            JSONArray genes = new JSONObject(json).getJSONArray("genes");
            tags.clear();
            typeCounts.clear();
            for (int i = 0; i < genes.length(); i++) {
                JSONObject gene = genes.getJSONObject(i);
                int type = gene.optInt("type");
                JSONArray items = gene.optJSONArray("tags");
                int count = items == null ? 0 : items.length();
                typeCounts.put(type, count);
                for (int j = 0; j < count; j++) {
                    JSONObject tag = items.getJSONObject(j);
                    GeneItem item = new GeneItem();
                    item.id = tag.optString("id");
                    item.name = tag.optString("name");
                    item.label = item.name;
                    item.type = type;
                    tags.put(item.id, item);
                }
            }
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
    }

    /** The tag of an id; null when the list has no such tag. */
    public static synchronized GeneItem findTag(String id) {
        return tags.get(id);
    }

    /** The tags of a type, in the order of the list. */
    public static synchronized List<GeneItem> getTags(int type) {
        List<GeneItem> result = new ArrayList<>();
        for (GeneItem item : tags.values()) {
            if (item.type == type) {
                result.add(item);
            }
        }
        return result;
    }

    /** The tags of the cached gene list to pick from; those in ids (the user's gene tags) are selected. */
    public GeneTagResolver(Context context, List<Long> ids) {
        updateIds(ids);
    }

    /** Builds the pick list again from the cached tags, with the tags in ids selected. */
    public synchronized void updateIds(List<Long> ids) {
        items.clear();
        synchronized (GeneTagResolver.class) {
            for (Integer type : typeCounts.keySet()) {
                for (GeneItem tag : getTags(type)) {
                    GeneItem item = new GeneItem();
                    item.id = tag.id;
                    item.name = tag.name;
                    item.label = tag.label;
                    item.type = tag.type;
                    item.selected = ids != null && ids.contains(parseId(tag.id));
                    items.add(item);
                }
            }
        }
    }

    private static Long parseId(String id) {
        try {
            return Long.valueOf(id);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public int size() {
        return items.size();
    }

    /** The tag at position; null past the end. */
    public GeneItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public int selectedCount() {
        int count = 0;
        for (GeneItem item : items) {
            if (item.selected) {
                count++;
            }
        }
        return count;
    }

    public ArrayList<String> selectedIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (GeneItem item : items) {
            if (item.selected) {
                ids.add(item.id);
            }
        }
        return ids;
    }

    public ArrayList<String> selectedNames() {
        ArrayList<String> names = new ArrayList<>();
        for (GeneItem item : items) {
            if (item.selected) {
                names.add(item.name);
            }
        }
        return names;
    }
}
