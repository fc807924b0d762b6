package com.qq.reader.common.monitor;

import java.util.HashMap;

/** Reports a user event with its parameters. */
public class StatisticsReporter {
    public static void onEvent(String event, HashMap<String, String> params) {
        UserActionReporter.onUserAction(event, params);
    }
}
