// Stand-in for Tencent Bugly's CrashReport (crash reporting SDK, not served by Maven Central):
// the members the tree calls. Nothing is reported; set-up values are only kept.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the init flag, user id and user data in static fields; closeBugly clears only the flag and
 * leaves the id and data in place.
 */
public class CrashReport {
    private static final Map<String, String> userData = new HashMap<>();
    private static String userId;
    private static boolean initialized;

    public static class UserStrategy {
        private final Context context;
        private String appChannel;
        private String appVersion;
        private String appPackageName;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public UserStrategy setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public UserStrategy setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
            return this;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        initialized = true;
    }

    public static void closeBugly() {
        initialized = false;
    }

    public static synchronized void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static synchronized void setUserId(Context context, String id) {
        userId = id;
    }
}
