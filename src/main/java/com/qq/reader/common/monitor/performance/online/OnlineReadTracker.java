package com.qq.reader.common.monitor.performance.online;

import android.os.SystemClock;

import com.qq.reader.common.monitor.UserActionReporter;

import java.util.HashMap;

/** Times one online chapter request, from start to its end (success or failure). */
public class OnlineReadTracker {
    private static volatile OnlineReadTracker instance;
    private long start;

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
        start = SystemClock.elapsedRealtime();
    }

    public synchronized void end(String result) {
        if (start == 0) {
            return;
        }
        long cost = SystemClock.elapsedRealtime() - start;
        start = 0;
        HashMap<String, String> params = new HashMap<>();
        params.put("result", result);
        UserActionReporter.onUserAction("event_online_read_time", "success".equals(result), cost, cost, params);
    }
}
