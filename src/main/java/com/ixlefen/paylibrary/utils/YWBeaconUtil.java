package com.ixlefen.paylibrary.utils;

import com.tencent.beacon.event.UserAction;

import java.util.HashMap;
import java.util.Map;

/** The pay library's events for Beacon: how a request went, with its answer and what was sent. */
public class YWBeaconUtil {
    public static void onUserAction(String event, boolean success, long startTime, String result, String request) {
        Map<String, String> params = new HashMap<>();
        params.put("result", result);
        params.put("request", request);
        UserAction.onUserAction(event, success, System.currentTimeMillis() - startTime,
                result == null ? 0 : result.length(), params, false);
    }
}
