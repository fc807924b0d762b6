// Stand-in for Tencent Beacon's UserAction (statistics upload SDK, not served by Maven Central):
// the members the tree calls. Events are logged, not uploaded.
package com.tencent.beacon.event;

import java.util.Map;

public class UserAction {
    private static String qq;

    public static void setQQ(String qqNumber) {
        qq = qqNumber;
    }

    public static boolean onUserAction(String eventName, boolean isSuccess, long elapse, long size,
                                       Map<String, String> params, boolean isRealTime) {
        android.util.Log.d("UserAction", eventName + " success=" + isSuccess + " " + params);
        return true;
    }

    /** The SDK assigns no device id here: callers fall back to their own. */
    public static String getQIMEI() {
        return "";
    }
}
