package com.qq.reader.common.monitor.performance.online;

import android.os.SystemClock;

import com.qq.reader.common.monitor.UserActionReporter;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Online reading time: from the start of a chapter request to its result ("success" or
 * "failed"), logged and reported once per request.
 */
public class OnlineReadTracker {

    private static final String TAG = "OnlineReadTracker";

    private static volatile OnlineReadTracker instance;

    private long startTime;

    public static OnlineReadTracker getInstance() {
        if (instance == null) {
            synchronized (OnlineReadTracker.class) {
                if (instance == null) {
                    instance = new OnlineReadTracker();
                }
            }
        }
        return instance;
    }

    public synchronized void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    /** Reports the request begun by start(); without one it does nothing. */
    public synchronized void end(String result) {
        if (startTime == 0) {
            return;
        }
        long cost = SystemClock.elapsedRealtime() - startTime;
        startTime = 0;
        Log.i(TAG, "online read " + result + " " + cost + "ms");
        Map<String, String> params = new HashMap<String, String>();
        params.put("result", result);
        UserActionReporter.onUserAction("event_online_read_time", "success".equals(result), cost, cost, params);
    }
}
