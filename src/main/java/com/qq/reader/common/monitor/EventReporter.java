package com.qq.reader.common.monitor;

import java.util.HashMap;

/** Reports a named event with its parameters to the statistics. */
public class EventReporter {
    public static void report(String event, HashMap<String, String> params) {
        StatisticsManager.getInstance().reportEvent(event, params);
    }
}
