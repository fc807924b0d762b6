package com.qq.reader.resource;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.qq.reader.common.monitor.StatisticsManager;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.qurl.QurlJumper;
import com.tencent.mars.xlog.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A native page request: the page's parameters (KEY_JUMP_PAGENAME, KEY_ACTIONID, ... in a Bundle),
 * from which it builds the server address of the page's data, and which it opens as a screen
 * (execute / doJump). A card's "more" link and an item's click carry one.
 */
public class UrlBuilder {
    private static final String TAG = "UrlBuilder";

    /** Bundle keys and the query parameters they travel as. */
    private static final Map<String, String> QUERY_KEYS = new LinkedHashMap<>();

    static {
        QUERY_KEYS.put("KEY_ACTION", "action");
        QUERY_KEYS.put("KEY_ACTIONID", "actionId");
        QUERY_KEYS.put("KEY_ACTIONTAG", "actionTag");
        QUERY_KEYS.put("KEY_PAGEINDEX", "pagestamp");
        QUERY_KEYS.put("URL_BUILD_PERE_BOOK_ID", "bid");
        QUERY_KEYS.put("URL_BUILD_PAGE_TOPIC_VOTE_ID", "topicId");
        QUERY_KEYS.put("searchkey", "key");
        QUERY_KEYS.put("search_type", "searchType");
        QUERY_KEYS.put("sex", "sex");
        QUERY_KEYS.put("authorId", "authorId");
        QUERY_KEYS.put("URL_BUILD_PERE_CATEGORY", "categoryFlag");
        QUERY_KEYS.put("URL_BUILD_PERE_AUDIO_CATEGORY", "audioCategory");
    }

    protected Bundle bundle;

    /** The title shown for the link (a card's "more"). */
    public String title;

    public UrlBuilder(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /** Drops the parameters, to fill the builder again. */
    public void reset() {
        bundle.clear();
    }

    /** Readies the builder for a request of its own (the parameters the page set stay). */
    public void prepare() {
        if (bundle == null) {
            bundle = new Bundle();
        }
    }

    /** A path under the server's main address, with the parameters. */
    public String wrap(String path) {
        return appendParams(ServerUrls.SERVER_URL + path);
    }

    /**
     * The address of path under the server's main (versioned) address, with the parameters; a path
     * that is an address already keeps its host.
     */
    public String buildUrl(String path) {
        return appendParams(path.startsWith("http") ? path : ServerUrls.SERVER_URL + path);
    }

    public String build(String path) {
        return buildUrl(path);
    }

    public String build(String base, String path) {
        return appendParams(base + path);
    }

    /** A path under the server's api address (no version in it). */
    public String buildUrlWithoutVersion(String path) {
        return appendParams(ServerUrls.BASE_URL + path);
    }

    /** A path under the native pages' address. */
    public String buildNativeUrl(StringBuffer path) {
        return appendParams(ServerUrls.COMMENT_SERVER_URL + path);
    }

    private String appendParams(String url) {
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> key : QUERY_KEYS.entrySet()) {
            Object value = bundle.get(key.getKey());
            if (value == null || TextUtils.isEmpty(String.valueOf(value))) {
                continue;
            }
            char last = sb.charAt(sb.length() - 1);
            if (last != '?' && last != '&') {
                sb.append(sb.indexOf("?") >= 0 ? '&' : '?');
            }
            sb.append(key.getValue()).append('=').append(android.net.Uri.encode(String.valueOf(value)));
        }
        return sb.toString();
    }

    /** Opens the page the parameters name: a book's detail, else a second-level native page. */
    public void execute(ActivityHolder holder) {
        Activity activity = holder == null ? null : holder.getHostActivity();
        String pageName = bundle.getString("KEY_JUMP_PAGENAME");
        Log.d(TAG, "execute " + pageName);
        if ("DetailPage".equals(pageName)) {
            QurlJumper.openBookDetail(activity, String.valueOf(bundle.getLong("URL_BUILD_PERE_BOOK_ID")),
                    bundle.getString("stat_params"), null, null);
        } else if (!TextUtils.isEmpty(pageName)) {
            QurlJumper.openListWithBundle(activity, new Bundle(bundle), null);
        }
    }

    public void doJump(ActivityHolder holder) {
        execute(holder);
    }

    /** The statistics node of a page opened with these parameters. */
    public static StatisticsManager.Node buildNode(Bundle extras) {
        StatisticsManager.Node node = new StatisticsManager.Node();
        if (extras != null) {
            long bid = extras.getLong("URL_BUILD_PERE_BOOK_ID", 0);
            if (bid > 0) {
                node.setBid(String.valueOf(bid));
            }
            String statParams = extras.getString("stat_params");
            if (statParams != null) {
                node.setStatParamString(statParams);
            }
        }
        return node;
    }
}
