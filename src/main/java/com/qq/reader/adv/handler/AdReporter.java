package com.qq.reader.adv.handler;

import com.qq.reader.common.monitor.UserActionReporter;

/**
 * Reports an ad event (shown, clicked, closed, ...) under its event id, as the app's other user
 * actions are reported.
 */
public class AdReporter {

    public static void report(String eventId) {
        if (eventId == null || eventId.length() == 0) {
            return;
        }
        UserActionReporter.onUserAction(eventId, null);
    }
}
