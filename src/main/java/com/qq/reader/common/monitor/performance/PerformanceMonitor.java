package com.qq.reader.common.monitor.performance;

import android.os.SystemClock;

import com.qq.reader.common.monitor.UserActionReporter;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Launch time: from the application's start to the first time the splash screen is resumed (and
 * to the splash ad, if one shows), logged and reported once per process.
 * Also the load time of an online chapter, from the reader's request to the chapter on screen.
 */
public class PerformanceMonitor {

    private static final String TAG = "PerformanceMonitor";

    public static final Companion Companion = new Companion();

    private static volatile PerformanceMonitor instance;

    private long startTime;
    private long loadStart;
    private long fetchStart;
    private long responseTime;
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

    /** An online chapter starts loading (the reader asked for it). */
    public synchronized void recordLoadStart() {
        loadStart = SystemClock.elapsedRealtime();
        responseTime = 0;
    }

    /** The request for the chapter goes out. */
    public synchronized void recordFetchStart() {
        fetchStart = SystemClock.elapsedRealtime();
    }

    /** The server's answer for the chapter has arrived. */
    public synchronized void onResponseReceived() {
        responseTime = SystemClock.elapsedRealtime();
    }

    /** The chapter is on screen: reports the load time (and the server's part of it) once. */
    public synchronized void endRecord() {
        if (loadStart == 0) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        report("event_online_chapter_load", now - loadStart);
        if (fetchStart != 0 && responseTime >= fetchStart) {
            report("event_online_chapter_fetch", responseTime - fetchStart);
        }
        loadStart = 0;
        fetchStart = 0;
    }

    private void report(String event, long cost) {
        Log.i(TAG, event + " " + cost + "ms");
        Map<String, String> params = new HashMap<String, String>();
        params.put("cost", String.valueOf(cost));
        UserActionReporter.onUserAction(event, true, cost, cost, params);
    }
}
