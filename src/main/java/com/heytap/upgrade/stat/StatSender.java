/*
 * Sends one statistics event; the boolean tells whether it was accepted.
 */
package com.heytap.upgrade.stat;

import java.util.Map;

public interface StatSender {
    boolean report(String category, String name, int logType, long duration, Map<String, String> data);
}
