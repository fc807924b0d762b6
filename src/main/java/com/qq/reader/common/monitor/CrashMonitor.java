/*
 * Holds one lazily created shared monitor (double-checked locking). init installs it as the
 * default uncaught-exception handler and remembers the handler that was there before. Each
 * uncaught exception is then logged with its thread's name and stack and passed on to that earlier
 * handler. Nothing is caught until init has run.
 */
package com.qq.reader.common.monitor;

import android.content.Context;

import com.tencent.mars.xlog.Log;

/**
 * Logs every uncaught exception with its thread before the previous handler (the system's or the
 * crash reporter's) takes it over.
 */
public class CrashMonitor implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashMonitor";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CrashMonitor instance;

    private Thread.UncaughtExceptionHandler previousHandler;
    private boolean initialized;

    public static CrashMonitor getInstance() {
        if (instance == null) {
            synchronized (CrashMonitor.class) {
                if (instance == null) {
                    instance = new CrashMonitor();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // Without this guard, a second init would save this monitor as previousHandler, and
        // uncaughtException would call itself endlessly.
        if (initialized) {
            return;
        }
        initialized = true;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        Log.i(TAG, "init in " + context.getPackageName());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // A failure while logging is swallowed so that the hand-off below still happens.
        try {
            Log.e(TAG, "uncaught exception in thread " + thread.getName());
            Log.printErrStackTrace(TAG, throwable, null, null);
        } catch (Throwable ignored) {
        }
        // This is null when no default handler existed at init; the exception is then only logged.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
