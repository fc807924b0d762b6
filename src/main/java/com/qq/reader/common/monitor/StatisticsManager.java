/*
 * Callers get a Node from setType, fill it with chained setters and commit it. report then appends
 * the node's JSON to an array kept as a string in the stat_nodes preferences under its type
 * number, and sends it as event_stat_<type> with its fields flattened into string params.
 * queryNodes reads such an array back. startPage and endPage time one page at a time and report
 * event_page.
 */
package com.qq.reader.common.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.qq.reader.core.BaseApplication;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The app's own statistics: events, page visits and nodes (a type with values such as a book id
 * and read time). Nodes are also kept on the device by type, so totals (the read time of type
 * 101) can be counted later. Nothing is sent while paused (the network is not allowed yet).
 */
public class StatisticsManager {

    private static final String TAG = "StatisticsManager";
    private static final String PREFS = "stat_nodes";

    private static volatile StatisticsManager instance;

    /**
     * volatile so that a pause set on one thread is seen at once by threads that report.
     */
    private volatile boolean paused;
    /**
     * Only one page is timed at a time; a second startPage before endPage replaces the first page
     * and its start time.
     */
    private String currentPage;
    private long pageStart;

    /** One statistics record: its type, the book, the stat params and further values. */
    public static class Node {
        private int type;
        private String bid;
        private String statParams;
        private String pageUrl;
        /**
         * Public, so callers may fill it directly; fromJson replaces it with the stored object
         * when one exists.
         */
        public JSONObject other = new JSONObject();

        public Node setType(int type) {
            this.type = type;
            return this;
        }

        public int getType() {
            return type;
        }

        public Node setBid(String bid) {
            this.bid = bid;
            return this;
        }

        public Node setStatParamString(String statParams) {
            this.statParams = statParams;
            return this;
        }

        public Node setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
            return this;
        }

        /**
         * JSONObject.put throws for a null key or a non-finite number; the error is only logged
         * and the chain goes on with the node unchanged.
         */
        public Node setKV(String key, Object value) {
            try {
                other.put(key, value);
            } catch (Exception e) {
                Log.e(TAG, "setKV " + key + ": " + e);
            }
            return this;
        }

        public Node addParam(String key, String value) {
            return setKV(key, value);
        }

        /** Reports this node. */
        public void commit() {
            StatisticsManager.getInstance().report(this, 0);
        }

        /**
         * org.json drops a key whose value is null, so a node with no bid is stored without "bid",
         * and fromJson reads it back as null.
         */
        JSONObject toJson() throws Exception {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("bid", bid);
            json.put("stat_params", statParams);
            json.put("page", pageUrl);
            json.put("other", other);
            return json;
        }

        static Node fromJson(JSONObject json) {
            Node node = new Node();
            node.type = json.optInt("type");
            // The null fallback keeps absent fields null rather than turning them into empty
            // strings, so toParams still leaves them out.
            node.bid = json.optString("bid", null);
            node.statParams = json.optString("stat_params", null);
            node.pageUrl = json.optString("page", null);
            JSONObject other = json.optJSONObject("other");
            if (other != null) {
                node.other = other;
            }
            return node;
        }

        /**
         * Keys from other are put after the base fields, so an other key such as "bid" overwrites
         * the node's own bid in the result.
         */
        Map<String, String> toParams() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("type", String.valueOf(type));
            if (bid != null) {
                params.put("bid", bid);
            }
            if (statParams != null) {
                params.put("stat_params", statParams);
            }
            if (pageUrl != null) {
                params.put("page", pageUrl);
            }
            Iterator<String> keys = other.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString gives the string form of any value, e.g. a stored 120 becomes "120".
                params.put(key, other.optString(key));
            }
            return params;
        }
    }

    public static StatisticsManager getInstance() {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void reportEvent(String event, Map<String, String> params) {
        reportEvent(event, params, 0);
    }

    /** @param flag how the event is sent; 2 sends it at once */
    public void reportEvent(String event, Map<String, String> params, int flag) {
        // Events arriving while paused are dropped, not queued for later.
        if (paused) {
            return;
        }
        // Only flag 2 turns on the last argument; every other flag behaves like 0.
        UserActionReporter.onUserAction(event, true, 0, 0, params, false, flag == 2);
    }

    public void startPage(String page) {
        currentPage = page;
        pageStart = SystemClock.elapsedRealtime();
    }

    public void endPage() {
        // A call without startPage, or a second endPage, reports nothing, because currentPage is
        // cleared after each report.
        if (currentPage == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", currentPage);
        // elapsedRealtime keeps counting through deep sleep; e.g. a start at 10000 and an end at
        // 12500 give time "2500".
        params.put("time", String.valueOf(SystemClock.elapsedRealtime() - pageStart));
        currentPage = null;
        reportEvent("event_page", params);
    }

    /** A node of the given type, to fill and commit. */
    public Node setType(int type) {
        return new Node().setType(type);
    }

    public void recordClick(int type) {
        report(new Node().setType(type), 0);
    }

    /** Keeps the node under its type and sends it. */
    public void report(Node node, int flag) {
        // keep runs before the pause check in reportEvent, so a node is stored even while sending
        // is paused and still counts in queryNodes.
        keep(node);
        reportEvent("event_stat_" + node.getType(), node.toParams(), flag);
    }

    /** The kept nodes of one type, oldest first. */
    public synchronized List<Node> queryNodes(int type) {
        List<Node> nodes = new ArrayList<Node>();
        try {
            // A type with nothing stored yields an empty list; a malformed entry stops the loop,
            // and the nodes read so far are returned.
            JSONArray array = new JSONArray(prefs().getString(String.valueOf(type), "[]"));
            for (int i = 0; i < array.length(); i++) {
                nodes.add(Node.fromJson(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            Log.e(TAG, "queryNodes: " + e);
        }
        return nodes;
    }

    /**
     * Synchronized with queryNodes so that two appends cannot read the same array and lose one
     * node; apply updates the in-memory preferences at once and writes to disk later.
     */
    private synchronized void keep(Node node) {
        try {
            String key = String.valueOf(node.getType());
            JSONArray array = new JSONArray(prefs().getString(key, "[]"));
            array.put(node.toJson());
            prefs().edit().putString(key, array.toString()).apply();
        } catch (Exception e) {
            Log.e(TAG, "keep: " + e);
        }
    }
}
