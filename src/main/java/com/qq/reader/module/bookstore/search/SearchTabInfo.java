package com.qq.reader.module.bookstore.search;

import android.text.TextUtils;

import com.qq.reader.core.utils.FileUtils2;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter tabs over a search's results: groups of tabs (a tab of the bar each), a group's items
 * (the rows of its panel) and an item's options. An item's id names the field of the search's
 * filter (the actionTag, see OppoSearchTabView.formatSelectedData) its chosen option goes to.
 * It comes with the search's answer ("tabInfo") or, where the answer has none, from the screen's
 * asset (search/default_search_tab_info.json, ...), both in the form parse reads.
 */
public class SearchTabInfo {
    private static final String TAG = "SearchTabInfo";

    public List<TabGroup> tabGroups = new ArrayList<>();

    /** A tab of the bar: type 0 no panel, 1 a list of one item's options, 2 a panel of items to pick in. */
    public static class TabGroup {
        public int type;
        public String name;
        public boolean defaultSelected;
        public List<TabItem> items = new ArrayList<>();
    }

    /** A row of a tab's panel, with the option chosen when nothing else is. */
    public static class TabItem {
        public int id;
        public String name;
        public int defaultOptionId;
        public List<TabOption> options = new ArrayList<>();
    }

    /** An option of a row: its id is the value sent for the row. */
    public static class TabOption {
        public int id;
        public String name;
    }

    /**
     * Options a screen picks before the panel shows: in the row whose id is selectedSubId, the
     * options selectedItemIds; itemShouldInvisible hides that row.
     */
    public static class SearchActionTagLv3InitialDataModel {
        public int selectedSubId;
        public int[] selectedItemIds;
        public boolean itemShouldInvisible;
    }

    /** The tab info of the search's answer, or (json null) the one of the asset; null if neither has any. */
    public static SearchTabInfo load(JSONObject json, String assetPath) {
        try {
            if (json == null && !TextUtils.isEmpty(assetPath)) {
                String text = FileUtils2.readAssetFile(assetPath);
                if (!TextUtils.isEmpty(text)) {
                    json = new JSONObject(text);
                }
            }
            return json == null ? null : parse(json);
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
            return null;
        }
    }

    public static SearchTabInfo parse(JSONObject json) {
        SearchTabInfo info = new SearchTabInfo();
        JSONArray groups = json.optJSONArray("groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject g = groups.optJSONObject(i);
            if (g == null) {
                continue;
            }
            TabGroup group = new TabGroup();
            group.type = g.optInt("type");
            group.name = g.optString("name");
            group.defaultSelected = g.optBoolean("defaultSelected");
            JSONArray items = g.optJSONArray("items");
            for (int j = 0; items != null && j < items.length(); j++) {
                JSONObject it = items.optJSONObject(j);
                if (it == null) {
                    continue;
                }
                TabItem item = new TabItem();
                item.id = it.optInt("id");
                item.name = it.optString("name");
                item.defaultOptionId = it.optInt("defaultOptionId", -1);
                JSONArray options = it.optJSONArray("options");
                for (int k = 0; options != null && k < options.length(); k++) {
                    JSONObject o = options.optJSONObject(k);
                    if (o != null) {
                        TabOption option = new TabOption();
                        option.id = o.optInt("id");
                        option.name = o.optString("name");
                        item.options.add(option);
                    }
                }
                group.items.add(item);
            }
            info.tabGroups.add(group);
        }
        return info;
    }
}
