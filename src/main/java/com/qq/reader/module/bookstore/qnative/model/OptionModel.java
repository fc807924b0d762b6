package com.qq.reader.module.bookstore.qnative.model;

import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The options of a search option screen (SearchOptionFragment), read from the option file the
 * server gave: its groups ("groups": key, title, how many options may be chosen (count) and the
 * options, each a name and the option ids it stands for). The grid shows the options of all
 * groups in a row, each group under its header.
 */
public class OptionModel {
    private static final String TAG = "OptionModel";

    /** The options of all groups, in order; each knows its group (category: the group's index). */
    public ArrayList<OptionItem> items = new ArrayList<>();
    /** The groups' keys and how many options of each may be chosen. */
    public Groups groups = new Groups();
    /** The headers: one entry per option (its group's index and title), and the number of groups. */
    public Headers headers = new Headers();

    /** Reads the option file; a missing or broken file leaves the model empty. */
    public void load(String fileName) {
        items.clear();
        groups.keys.clear();
        groups.counts.clear();
        headers.items.clear();
        headers.count = 0;
        if (fileName == null || !new File(fileName).isFile()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(fileName).toPath()),
                    StandardCharsets.UTF_8));
            JSONArray groupArray = json.optJSONArray("groups");
            for (int i = 0; groupArray != null && i < groupArray.length(); i++) {
                JSONObject group = groupArray.getJSONObject(i);
                int category = groups.keys.size();
                groups.keys.add(group.optString("key"));
                groups.counts.add(group.optInt("count", 1));
                String title = group.optString("title");
                JSONArray options = group.optJSONArray("options");
                for (int j = 0; options != null && j < options.length(); j++) {
                    JSONObject option = options.getJSONObject(j);
                    OptionItem item = new OptionItem();
                    item.category = category;
                    item.name = option.optString("name");
                    JSONArray values = option.optJSONArray("values");
                    for (int k = 0; values != null && k < values.length(); k++) {
                        item.values.add(values.getString(k));
                    }
                    items.add(item);
                    Header header = new Header();
                    header.id = category;
                    header.title = title;
                    headers.items.add(header);
                }
            }
            headers.count = groups.keys.size();
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
    }

    /** An option: its name and the option ids it stands for, in the group of index category. */
    public static class OptionItem {
        public int category;
        public String name;
        public ArrayList<String> values = new ArrayList<>();
    }

    public static class Groups {
        public ArrayList<String> keys = new ArrayList<>();
        public ArrayList<Integer> counts = new ArrayList<>();
    }

    public static class Headers {
        public int count;
        public ArrayList<Header> items = new ArrayList<>();
    }

    public static class Header {
        public int id;
        public String title;
    }
}
