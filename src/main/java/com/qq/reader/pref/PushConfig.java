/*
 * Holds process-wide push settings as public static fields that any code can read or overwrite;
 * the static block sets their starting values.
 */
package com.qq.reader.pref;

public class PushConfig {
    public static int defaultTokenVersion = -999;
    public static int tokenVersion = 0;
    public static int invalidVersion = -1;
    public static int currentTokenVersion;
    public static boolean pushRegistered;
    public static boolean pushReported;
    public static String pushTokenAction;
    public static String pushTokenKey;
    public static boolean pushEnabled;

    static {
        // The token version starts at the -999 default, distinct from both tokenVersion 0 and
        // invalidVersion -1.
        currentTokenVersion = defaultTokenVersion;
        pushRegistered = false;
        pushReported = false;
        pushTokenAction = "com.qq.reader.upload.pushToken";
        pushTokenKey = "push_token";
        pushEnabled = true;
    }
}
