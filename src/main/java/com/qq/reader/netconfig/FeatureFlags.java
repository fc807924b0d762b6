/*
 * Process-wide boolean switches, each set once in the static initializer when the class is first
 * loaded.
 */
package com.qq.reader.netconfig;

public class FeatureFlags {

    public static boolean testEnvironment;
    public static boolean traceEnabled;
    public static boolean verboseLog;
    public static boolean crashReporting;
    public static boolean strictMode;
    public static boolean debugOverlay;
    private static boolean offlineMode;
    public static boolean forceUpdate;
    public static boolean showBanner;
    public static boolean cacheEnabled;
    public static boolean preloadEnabled;
    public static boolean analyticsEnabled;

    static {
        // Copied from HttpEnvironment.mode when this class loads, so a later change to mode does
        // not alter this value.
        testEnvironment = HttpEnvironment.isTestEnv();
        traceEnabled = false;
        verboseLog = false;
        crashReporting = true;
        strictMode = false;
        debugOverlay = false;
        offlineMode = true;
        forceUpdate = false;
        showBanner = false;
        cacheEnabled = true;
        preloadEnabled = false;
        analyticsEnabled = true;
    }
}
