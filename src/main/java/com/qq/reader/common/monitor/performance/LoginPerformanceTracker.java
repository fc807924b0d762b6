package com.qq.reader.common.monitor.performance;

import android.os.SystemClock;

import com.qq.reader.common.monitor.UserActionReporter;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Login time: from the start of a login attempt to its result ("success" or "failed"), logged and
 * reported once per attempt.
 */
public class LoginPerformanceTracker {

    private static final String TAG = "LoginPerformanceTracker";

    public static final Companion Companion = new Companion();

    private static volatile LoginPerformanceTracker instance;

    private long startTime;

    public static final class Companion {
        private Companion() {
        }

        public LoginPerformanceTracker getInstance() {
            if (instance == null) {
                synchronized (LoginPerformanceTracker.class) {
                    if (instance == null) {
                        instance = new LoginPerformanceTracker();
                    }
                }
            }
            return instance;
        }
    }

    public synchronized void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    /** Reports the attempt begun by start(); without one it does nothing. */
    public synchronized void finish(String result) {
        if (startTime == 0) {
            return;
        }
        long cost = SystemClock.elapsedRealtime() - startTime;
        startTime = 0;
        Log.i(TAG, "event_login " + result + " " + cost + "ms");
        Map<String, String> params = new HashMap<String, String>();
        params.put("result", result);
        params.put("cost", String.valueOf(cost));
        UserActionReporter.onUserAction("event_login", "success".equals(result), cost, cost, params);
    }
}
