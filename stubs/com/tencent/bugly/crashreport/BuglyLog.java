// Stand-in for Tencent Bugly's BuglyLog (log lines attached to crash reports): prints to
// android.util.Log.
package com.tencent.bugly.crashreport;

public class BuglyLog {
    public static void i(String tag, String msg) {
        android.util.Log.i(String.valueOf(tag), String.valueOf(msg));
    }
}
