/*
 * Holds one lazily created shared reporter. report writes the exception's stack to the log and
 * sends a failed event_sqlite_error action carrying the exception's simple class name and message.
 */
package com.qq.reader.common.monitor;

import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the database errors that the application's exception listener passes on.
 */
public class SQLiteErrorReporter {

    private static volatile SQLiteErrorReporter instance;

    public static SQLiteErrorReporter getInstance() {
        if (instance == null) {
            synchronized (SQLiteErrorReporter.class) {
                if (instance == null) {
                    instance = new SQLiteErrorReporter();
                }
            }
        }
        return instance;
    }

    public void report(Exception e) {
        Log.printErrStackTrace("SQLiteErrorReporter", e, null, null);
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", e.getClass().getSimpleName());
        // String.valueOf turns a null message into the text "null", so the map never holds a null
        // value.
        params.put("message", String.valueOf(e.getMessage()));
        UserActionReporter.onUserAction("event_sqlite_error", false, 0, 0, params);
    }
}
