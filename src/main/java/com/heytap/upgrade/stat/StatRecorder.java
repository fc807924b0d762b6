package com.heytap.upgrade.stat;

import java.util.Map;

/**
 * Where upgrade statistics go; returns whether the event was taken.
 */
public interface StatRecorder {
    boolean report(String category, String name, long duration, Map<String, String> params);
}
