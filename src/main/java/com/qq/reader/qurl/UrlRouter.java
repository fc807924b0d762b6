/*
 * Turns a link string into the screen it names and reports whether anything was opened. Every
 * route overload ends in the three-argument route, which checks the scheme: qurls go to routeQurl,
 * and http(s) links go to the web page screen, or to a UrlJumpAction when the jump parameter
 * carries push data. routeQurl sends webpage links to the web screen and book links to routeBook.
 * Any other server name goes to createServer, and the UrlServer it returns gets the push url and
 * jump parameter before isSupported and handle run. parseParams serves isQurl's callers and the
 * book route alike, and the class keeps no state beyond its constants.
 */
package com.qq.reader.qurl;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.qurl.action.AudioBookDetailAction;
import com.qq.reader.qurl.action.ChannelUrl;
import com.qq.reader.qurl.action.DefaultUrl;
import com.qq.reader.qurl.action.IndexUrl;
import com.qq.reader.qurl.action.KeyLookupUrl;
import com.qq.reader.qurl.action.KeyUrl;
import com.qq.reader.qurl.action.KeywordSearchUrl;
import com.qq.reader.qurl.action.MainTabAction;
import com.qq.reader.qurl.action.PayOrFreeUrl;
import com.qq.reader.qurl.action.PlainUrlAction;
import com.qq.reader.qurl.action.PrivilegeJumpAction;
import com.qq.reader.qurl.action.RankListUrl;
import com.qq.reader.qurl.action.ReadZoneUrl;
import com.qq.reader.qurl.action.RechargeAction;
import com.qq.reader.qurl.action.RightsUrl;
import com.qq.reader.qurl.action.SearchJumpAction;
import com.qq.reader.qurl.action.SecondLevelAction;
import com.qq.reader.qurl.action.StoreTabAction;
import com.qq.reader.qurl.action.TopicJumpAction;
import com.qq.reader.qurl.action.UrlJumpAction;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.List;

/**
 * Routes the app's in-app links. A qurl is scheme://nativepage/server/key?params: the server
 * (first path segment) picks the UrlServer that handles it and the key (last segment, or the
 * server name when there is one segment) the page. scheme://webpage/page?params opens a page of
 * the app's web content. http(s) links open in the web browser screen.
 */
public class UrlRouter {
    /**
     * Tag for the Log calls in route and routeQurl.
     */
    private static final String TAG = "UrlRouter";

    public static final String mainScheme = "uniteqqreader";
    public static final String extraScheme = "uniteoppobook";
    private static final String huaweiScheme = "unitehnreader";

    /**
     * True for a link in one of the app's qurl schemes.
     */
    public static boolean isQurl(String url) {
        // A null or empty url is never a qurl, so route falls through to its other checks.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // end is 0 for "://x" and -1 when there is no "://", and both cases return false before
        // substring could produce an empty scheme.
        int end = url.indexOf("://");
        if (end <= 0) {
            return false;
        }
        String scheme = url.substring(0, end);
        return mainScheme.equalsIgnoreCase(scheme) || extraScheme.equalsIgnoreCase(scheme)
                || huaweiScheme.equalsIgnoreCase(scheme);
    }

    /**
     * The query parameters of a link, decoded, or null when it has none.
     */
    public static HashMap<String, String> parseParams(String url) {
        // Both the null case and the no-query case return null, never an empty map, so callers
        // must null-check the result, as routeQurl and routeBook do.
        if (url == null) {
            return null;
        }
        int start = url.indexOf('?');
        // A url ending in '?', such as "a?", has nothing after the mark and gives null.
        if (start < 0 || start == url.length() - 1) {
            return null;
        }
        String query = url.substring(start + 1);
        // The fragment is cut off first, so "a?x=1#top" yields x mapped to "1" rather than
        // "1#top".
        int fragment = query.indexOf('#');
        if (fragment >= 0) {
            query = query.substring(0, fragment);
        }
        HashMap<String, String> params = new HashMap<>();
        // Empty pairs, such as those from "a&&b", are skipped. A repeated key keeps its last
        // value, because put overwrites the earlier one.
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            // Only the first '=' splits a pair, so "k=a=b" maps k to "a=b", and a bare "flag" maps
            // to the empty string.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(Uri.decode(pair), "");
            } else {
                params.put(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    /**
     * Routes the link with no jump parameter; routeQurl later creates one if it needs it.
     */
    public static boolean route(Activity activity, String url) {
        return route(activity, url, null);
    }

    /**
     * Opens the screen a link names. Returns false when the link is empty or no handler takes it.
     */
    public static boolean route(Activity activity, String url, JumpActivityParameter p) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            // The qurl test runs first, so links in the app's schemes never reach the http branch.
            if (isQurl(url)) {
                return routeQurl(activity, url, p);
            }
            // The lower-cased copy is used only for the prefix test; the url passed on keeps its
            // original case.
            String lower = url.toLowerCase();
            if (lower.startsWith("http://") || lower.startsWith("https://")) {
                if (p != null && p.getData() != null) {
                    // A web link from a push message, which may ask for a newer app version.
                    UrlJumpAction action = new UrlJumpAction(activity, null, url);
                    action.setPushUrl(url);
                    action.setJumpParameter(p);
                    // When UrlJumpAction reports that it does not support the link, handle is
                    // skipped and route returns false.
                    return action.isSupported() && action.handle();
                }
                // A plain web link is always reported as handled once openWebPage returns without
                // throwing.
                QurlJumper.openWebPage(activity, url, p);
                return true;
            }
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
        return false;
    }

    /**
     * Routes a link and, when it opened something, reports the statistics event.
     */
    public static boolean route(Activity activity, String url, String statEvent, JumpActivityParameter p) {
        boolean handled = route(activity, url, p);
        // The event is reported only after a successful route, so links that fail to open are not
        // counted.
        if (handled && !TextUtils.isEmpty(statEvent)) {
            UserActionReporter.onUserAction(statEvent, null);
        }
        return handled;
    }

    /**
     * Routes a link with the title of the page it comes from (FROM_TITLE) and extra data for the
     * target (URL_DATA_EXT).
     */
    public static boolean route(Activity activity, String url, String fromTitle, String ext,
                                JumpActivityParameter p) {
        // A missing parameter is created, and an existing bundle is reused, so the two keys are
        // added alongside whatever it already holds. A null title or ext leaves any earlier value
        // under that key in place.
        if (p == null) {
            p = new JumpActivityParameter();
        }
        Bundle bundle = p.getBundle() == null ? new Bundle() : p.getBundle();
        if (fromTitle != null) {
            bundle.putString("FROM_TITLE", fromTitle);
        }
        if (ext != null) {
            bundle.putString("URL_DATA_EXT", ext);
        }
        return route(activity, url, p.setBundle(bundle));
    }

    private static boolean routeQurl(Activity activity, String url, JumpActivityParameter p) throws Exception {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (p == null) {
            p = new JumpActivityParameter();
        }
        // An already-recorded push url is kept, so the original push link survives when one link
        // routes to another.
        if (p.getPushUrl() == null) {
            p.setPushUrl(url);
        }
        if ("webpage".equalsIgnoreCase(host)) {
            String page = uri.getEncodedPath();
            if (TextUtils.isEmpty(page) || "/".equals(page)) {
                return false;
            }
            String query = uri.getEncodedQuery();
            QurlJumper.openWebPage(activity, query == null ? page : page + "?" + query, p);
            return true;
        }
        // For "nativepage/book/detail" the segments are [book, detail], giving server "book" and
        // key "detail". For "nativepage/maintab" the single segment is both the server and the
        // key.
        List<String> segments = uri.getPathSegments();
        // Only the server is lower-cased for the switch; the key reaches handlers in its original
        // case.
        String server = segments.isEmpty() ? "" : segments.get(0).toLowerCase();
        String key = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        // Book links bypass createServer and the push handling below.
        if ("book".equals(server)) {
            return routeBook(activity, key, parseParams(url), p);
        }
        // An empty or unknown server still gets a DefaultUrl, so handler is never null here.
        UrlServer handler = createServer(activity, server, key, url);
        // Both setters run before dispatchPushMessage and isSupported, so those calls already see
        // the push url and the parameter.
        handler.setPushUrl(url);
        handler.setJumpParameter(p);
        HashMap<String, String> params = parseParams(url);
        // The push message is dispatched whenever push_id is present, even when the handler then
        // turns out not to support the link.
        if (params != null && params.containsKey("push_id")) {
            handler.dispatchPushMessage();
        }
        if (!handler.isSupported()) {
            Log.d(TAG, "no handler for " + url);
            return false;
        }
        return handler.handle();
    }

    private static UrlServer createServer(Activity activity, String server, String key, String url) {
        // server arrives lower-cased and non-null, so these labels must stay lower-case; "authors"
        // and "maintab" both build a MainTabAction.
        switch (server) {
            case "audiobook":
                return new AudioBookDetailAction(activity, key, url);
            case "coin":
                return new RechargeAction(activity, key, url);
            case "authors":
            case "maintab":
                return new MainTabAction(activity, key, url);
            case "channel":
                return new ChannelUrl(activity, key, url);
            case "index":
                return new IndexUrl(activity, key, url);
            case "key":
                return new KeyUrl(activity, key, url);
            case "keyword":
                return new KeywordSearchUrl(activity, key, url);
            case "lookup":
                return new KeyLookupUrl(activity, key, url);
            case "payorfree":
                return new PayOrFreeUrl(activity, key, url);
            case "plain":
                return new PlainUrlAction(activity, key, url);
            case "privilege":
                return new PrivilegeJumpAction(activity, key, url);
            case "rank":
                return new RankListUrl(activity, key, url);
            case "readzone":
                return new ReadZoneUrl(activity, key, url);
            case "rights":
                return new RightsUrl(activity, key, url);
            case "search":
                return new SearchJumpAction(activity, key, url);
            case "secondlevel":
                return new SecondLevelAction(activity, key, url);
            case "store":
                return new StoreTabAction(activity, key, url);
            case "topic":
                return new TopicJumpAction(activity, key, url);
            default:
                return new DefaultUrl(activity, key, url);
        }
    }

    /**
     * nativepage/book/detail?bid= opens the book's detail page, nativepage/book/read?bid= reads it.
     */
    private static boolean routeBook(Activity activity, String key, HashMap<String, String> params,
                                     JumpActivityParameter p) {
        // Without a non-empty bid nothing opens and the result is false, whatever the key.
        if (params == null || TextUtils.isEmpty(params.get("bid"))) {
            return false;
        }
        String bid = params.get("bid");
        if ("detail".equalsIgnoreCase(key)) {
            // statInfo is passed as null when the link has no such parameter.
            QurlJumper.openBookDetail(activity, bid, params.get("statInfo"), null, p);
            return true;
        }
        if ("read".equalsIgnoreCase(key)) {
            // parseInt throws for a missing or non-numeric chapterId, which leaves -1.
            // "chapterId=12" gives 12, and "chapterId=abc" gives -1.
            int chapter = -1;
            try {
                chapter = Integer.parseInt(params.get("chapterId"));
            } catch (Exception e) {
                // no chapter: the saved position
            }
            QurlJumper.openReader(activity, bid, chapter, -1, p);
            return true;
        }
        // Book keys other than detail and read are not handled.
        return false;
    }
}
