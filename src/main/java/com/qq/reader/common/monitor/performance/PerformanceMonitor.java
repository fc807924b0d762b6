package com.qq.reader.common.monitor.performance;

import android.os.SystemClock;

import com.qq.reader.common.monitor.UserActionReporter;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Launch time: from the application's start to the first time the splash screen is resumed (and
 * to the splash ad, if one shows), logged and reported once per process; and the time a book takes
 * to open in the reader (local, or online from the chapter request to its text).
 */
public class PerformanceMonitor {

    private static final String TAG = "PerformanceMonitor";

    public static final Companion Companion = new Companion();

    private static volatile PerformanceMonitor instance;

    private long startTime;
    private boolean splashReported;
    private boolean adReported;

    public static final class Companion {
        private Companion() {
        }

        public PerformanceMonitor getInstance() {
            return PerformanceMonitor.getInstance();
        }
    }

    public static PerformanceMonitor getInstance() {
        if (instance == null) {
            synchronized (PerformanceMonitor.class) {
                if (instance == null) {
                    instance = new PerformanceMonitor();
                }
            }
        }
        return instance;
    }

    public synchronized void start() {
        startTime = SystemClock.elapsedRealtime();
        splashReported = false;
        adReported = false;
    }

    public synchronized void onSplashResumed() {
        if (startTime == 0 || splashReported) {
            return;
        }
        splashReported = true;
        report("event_launch_splash", SystemClock.elapsedRealtime() - startTime);
    }

    public synchronized void markSplashAdShow() {
        if (startTime == 0 || adReported) {
            return;
        }
        adReported = true;
        report("event_launch_splash_ad", SystemClock.elapsedRealtime() - startTime);
    }

    private long loadStart;
    private long fetchStart;

    /** The reader starts loading an online chapter. */
    public synchronized void recordLoadStart() {
        loadStart = SystemClock.elapsedRealtime();
    }

    /** The chapter request is sent. */
    public synchronized void recordFetchStart() {
        fetchStart = SystemClock.elapsedRealtime();
    }

    /** The server answered the chapter request. */
    public synchronized void onResponseReceived() {
        if (fetchStart > 0) {
            report("event_read_online_response", SystemClock.elapsedRealtime() - fetchStart);
        }
    }

    /** The chapter is there: the whole load is reported. */
    public synchronized void endRecord() {
        if (loadStart > 0) {
            report("event_read_online_load", SystemClock.elapsedRealtime() - loadStart);
            loadStart = 0;
        }
    }

    public synchronized void onOnlineBookOpened() {
        endRecord();
    }

    public synchronized void onLocalBookOpened() {
        if (loadStart > 0) {
            report("event_read_local_open", SystemClock.elapsedRealtime() - loadStart);
            loadStart = 0;
        }
    }

    private void report(String event, long cost) {
        Log.i(TAG, event + " " + cost + "ms");
        Map<String, String> params = new HashMap<String, String>();
        params.put("cost", String.valueOf(cost));
        UserActionReporter.onUserAction(event, true, cost, cost, params);
    }
}
