/*
 * Two flags gate session timing. init stores the date store and sets ready. setEnabled also copies
 * its flag into UserActionReporter. onAppResume and onAppPause call start and stop only while both
 * flags are set. start records the wall-clock time, and stop logs the elapsed milliseconds once.
 */
package com.qq.reader.common.monitor;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.tencent.beacon.upload.InitHandleListener;
import com.tencent.mars.xlog.Log;

/**
 * Statistics of the app: set up once per process, then a session from each activity resume to
 * its pause while reporting is enabled.
 */
public abstract class StatisticsBase {

    private static final String TAG = "StatisticsBase";

    /** The device maker, reported with each action of the com.heytap.book package. */
    public static final String MANUFACTURER = Build.MANUFACTURER;

    private volatile boolean ready;
    /**
     * Reporting starts out enabled, so sessions are timed after init even if setEnabled is never
     * called.
     */
    private volatile boolean enabled = true;
    private ReportDateStore reportDateStore;
    private long sessionStart;

    /**
     * Delegates with a new ReportDateStore; the listener is only passed along.
     */
    public void init(Application application, InitHandleListener initHandleListener) {
        init(application, new ReportDateStore(), initHandleListener);
    }

    public void init(Application application, ReportDateStore reportDateStore, InitHandleListener initHandleListener) {
        this.reportDateStore = reportDateStore;
        ready = true;
        Log.i(TAG, "init " + application.getPackageName());
    }

    public boolean isReady() {
        return ready;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        UserActionReporter.enabled = enabled;
    }

    public void start(Context context) {
        sessionStart = System.currentTimeMillis();
        Log.d(TAG, "session start");
    }

    public void stop(Context context) {
        // sessionStart is 0 before any start and after each stop, so a stop without a matching
        // start logs nothing.
        if (sessionStart > 0) {
            Log.d(TAG, "session " + (System.currentTimeMillis() - sessionStart) + "ms");
            sessionStart = 0;
        }
    }

    public void onAppResume(Context context) {
        if (ready && enabled) {
            start(context);
        }
    }

    public void onAppPause(Context context) {
        if (ready && enabled) {
            stop(context);
        }
    }
}
