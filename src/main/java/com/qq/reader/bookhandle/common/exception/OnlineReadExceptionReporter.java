package com.qq.reader.bookhandle.common.exception;

import com.qq.reader.common.monitor.UserActionReporter;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;

/** Logs and reports failures of online reading. */
public class OnlineReadExceptionReporter {
    private static volatile OnlineReadExceptionReporter instance;

    public static OnlineReadExceptionReporter getInstance() {
        if (instance == null) {
            synchronized (OnlineReadExceptionReporter.class) {
                if (instance == null) {
                    instance = new OnlineReadExceptionReporter();
                }
            }
        }
        return instance;
    }

    public void report(OnlineReadException e) {
        Log.e("OnlineReadException", e.toString());
        HashMap<String, String> params = new HashMap<>();
        params.put("detail", e.toString());
        UserActionReporter.onUserAction("event_online_read_error", params);
    }
}
