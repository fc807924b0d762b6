package com.qq.reader.common.monitor;

import java.util.HashMap;

/** Reports that the end of a book was reached (finished or waiting for more chapters). */
public class MonitorReporter {
    public static void report(long bookId, boolean finished) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", String.valueOf(bookId));
        params.put("finished", finished ? "1" : "0");
        UserActionReporter.onUserAction("event_read_end", params);
    }
}
