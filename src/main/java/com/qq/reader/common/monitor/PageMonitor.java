package com.qq.reader.common.monitor;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Load time of web pages: from the start of a page to its end (or its error), logged and reported
 * like the launch time (PerformanceMonitor), with the page's address and kind.
 */
public class PageMonitor {
    private static final String TAG = "PageMonitor";

    private static volatile PageMonitor instance;

    private String url;
    private int type;
    private long startTime;
    private int progress;

    public static PageMonitor getInstance() {
        if (instance == null) {
            synchronized (PageMonitor.class) {
                if (instance == null) {
                    instance = new PageMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * @param type the kind of page (2: a page of the web page screens)
     */
    public synchronized void onPageStarted(int type, String url, Context context) {
        this.type = type;
        this.url = url;
        this.progress = 0;
        this.startTime = SystemClock.elapsedRealtime();
    }

    public synchronized void onProgress(int progress, Context context) {
        this.progress = progress;
    }

    public synchronized void onPageFinished(String url) {
        if (startTime == 0 || !TextUtils.equals(url, this.url)) {
            return;
        }
        report("event_web_page_load", url, null);
    }

    public synchronized void onError(String url, int errorCode, String description) {
        if (startTime == 0) {
            return;
        }
        report("event_web_page_error", url, errorCode + " " + description);
    }

    private void report(String event, String page, String error) {
        long cost = SystemClock.elapsedRealtime() - startTime;
        startTime = 0;
        Log.i(TAG, event + " " + page + " " + cost + "ms" + (error == null ? "" : " " + error));
        Map<String, String> params = new HashMap<String, String>();
        params.put("url", String.valueOf(page));
        params.put("type", String.valueOf(type));
        params.put("progress", String.valueOf(progress));
        if (error != null) {
            params.put("error", error);
        }
        UserActionReporter.onUserAction(event, error == null, cost, cost, params);
    }
}
