package com.qq.reader.common.monitor;

import java.util.HashMap;

/** Reports that the reader turned past the last page of a book. */
public class ReadEndReporter {
    public static void onReachEnd(long bookId, boolean completed) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", String.valueOf(bookId));
        params.put("completed", completed ? "1" : "0");
        UserActionReporter.onUserAction("event_reach_end", params);
    }
}
