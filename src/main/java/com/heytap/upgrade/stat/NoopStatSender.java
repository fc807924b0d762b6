/*
 * Implements StatSender by discarding each report and always returning false.
 */
package com.heytap.upgrade.stat;

import java.util.Map;

public class NoopStatSender implements StatSender {
    public NoopStatSender() {
    }

    @Override
    public boolean report(String category, String name, int logType, long duration, Map<String, String> data) {
        return false;
    }
}
