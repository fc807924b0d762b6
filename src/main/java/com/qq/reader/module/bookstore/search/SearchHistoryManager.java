/*
 * Keeps each search screen's history as a JSON array string in the "search_history" shared
 * preferences, under the key the caller passes. saveHistory reads the current list through
 * loadHistory, drops entries with the same keyword, puts the new entry first and writes back at
 * most MAX_COUNT entries. clearHistory removes the key entirely. All three methods are
 * synchronized on the one instance, so one save's read and write can't interleave with another's.
 */
package com.qq.reader.module.bookstore.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The search histories of the search screens, each under its own key (searchhistory,
 * freebooksearchhistory, ...): the latest search first, one entry a keyword, at most MAX_COUNT.
 */
public class SearchHistoryManager {
    private static final String TAG = "SearchHistoryManager";
    private static final int MAX_COUNT = 10;
    /**
     * Volatile for the double-checked locking below: a thread that skips the lock still sees a
     * fully built instance.
     */
    private static volatile SearchHistoryManager instance;
    private final SharedPreferences prefs;

    private SearchHistoryManager(Context context) {
        prefs = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    public static SearchHistoryManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SearchHistoryManager.class) {
                if (instance == null) {
                    // The application context is kept, so the singleton holds no activity.
                    instance = new SearchHistoryManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public synchronized ArrayList<SearchHistory> loadHistory(String key) {
        ArrayList<SearchHistory> list = new ArrayList<>();
        String json = prefs.getString(key, null);
        // No stored string, or an empty one, gives an empty list, never null.
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(SearchHistory.fromJson(item));
                }
            }
        } catch (Exception e) {
            // A stored string that isn't a JSON array is logged and gives an empty list.
            Log.printErrStackTrace(TAG, e, null, null);
        }
        return list;
    }

    /** Puts the search first; an earlier search for the same keyword goes. */
    public synchronized void saveHistory(SearchHistory history, String key) {
        if (history == null || TextUtils.isEmpty(history.getKeyWord())) {
            return;
        }
        ArrayList<SearchHistory> list = loadHistory(key);
        // Walks backwards so a removal doesn't shift entries not yet checked; the match is exact
        // and case-sensitive.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getKeyWord().equals(history.getKeyWord())) {
                list.remove(i);
            }
        }
        list.add(0, history);
        JSONArray array = new JSONArray();
        try {
            // Only the first MAX_COUNT are written: with 10 stored and a new keyword, the oldest,
            // now eleventh, is dropped.
            for (int i = 0; i < list.size() && i < MAX_COUNT; i++) {
                array.put(list.get(i).toJson());
            }
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
            // If any entry fails to serialize, nothing is written and the stored history stays as
            // it was.
            return;
        }
        prefs.edit().putString(key, array.toString()).apply();
    }

    public synchronized void clearHistory(String key) {
        prefs.edit().remove(key).apply();
    }
}
