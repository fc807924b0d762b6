package com.oppo.statistics.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The statistics SDK's settings and running state, in one preferences file: the page-visit
 * session (current page, start and end times, routes), started timed events, and the upload
 * strategy the server configures (period, delay, strategy, filters, pause timeout).
 */
public class PreferenceHandler {
    private static final String PREF_NAME = "com.android.statistics.pref";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static long getLongValue(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    private static String getStringValue(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static int getIntValue(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** When a page last paused; -1 before any pause. */
    public static long getActivityEndTime(Context context) {
        return getLongValue(context, "activity_end_time", -1L);
    }

    public static void setActivityEndTime(Context context, long time) {
        putLong(context, "activity_end_time", time);
    }

    /** When a page last resumed; -1 before any resume. */
    public static long getActivityStartTime(Context context) {
        return getLongValue(context, "activity_start_time", -1L);
    }

    public static void setActivityStartTime(Context context, long time) {
        putLong(context, "activity_start_time", time);
    }

    public static String getCurrentActivity(Context context) {
        return getStringValue(context, "current_activity", "");
    }

    public static void setCurrentActivity(Context context, String name) {
        putString(context, "current_activity", name);
    }

    /** Seconds of the session's page visits so far. */
    public static int getPageVisitDuration(Context context) {
        return getIntValue(context, "page_visit_duration", 0);
    }

    public static void setPageVisitDuration(Context context, int seconds) {
        putInt(context, "page_visit_duration", seconds);
    }

    /** The session's page visits, a JSON array of [page, seconds] pairs; "" when none. */
    public static String getPageVisitRoutes(Context context) {
        return getStringValue(context, "page_visit_routes", "");
    }

    public static void setPageVisitRoutes(Context context, String routes) {
        putString(context, "page_visit_routes", routes);
    }

    public static long getPageVisitStartTime(Context context) {
        return getLongValue(context, "page_visit_start_time", 0L);
    }

    public static void setPageVisitStartTime(Context context, long time) {
        putLong(context, "page_visit_start_time", time);
    }

    /** The start of a timed general event; 0 when none is started. */
    public static long getEventStart(Context context, String category, String name) {
        return getLongValue(context, "event_start_" + category + "_" + name, 0L);
    }

    public static void setEventStart(Context context, String category, String name, long time) {
        putLong(context, "event_start_" + category + "_" + name, time);
    }

    /** The snapshot of a started KV event, under its unique id; "" when none is started. */
    public static String getKVEventStart(Context context, String category, String uniqueId) {
        return getStringValue(context, "kv_event_start_" + category + "_" + uniqueId, "");
    }

    public static void setKVEventStart(Context context, String category, String event, String uniqueId) {
        putString(context, "kv_event_start_" + category + "_" + uniqueId, event);
    }

    public static String getConfigMd5(Context context) {
        return getStringValue(context, "config_md5", "");
    }

    public static void setConfigMd5(Context context, String md5) {
        putString(context, "config_md5", md5);
    }

    /** App codes whose records are not kept, '#'-separated. */
    public static String getNeedlessApp(Context context) {
        return getStringValue(context, "needless_app", "");
    }

    public static void setNeedlessApp(Context context, String appCodes) {
        putString(context, "needless_app", appCodes);
    }

    /** Regions whose records are not kept, '#'-separated. */
    public static String getRegionFilter(Context context) {
        return getStringValue(context, "region_filter", "");
    }

    public static void setRegionFilter(Context context, String regions) {
        putString(context, "region_filter", regions);
    }

    /** Seconds in the background after which the next resume starts a new session; 30 by default. */
    public static int getAppPauseTimeout(Context context) {
        return getIntValue(context, "app_pause_timeout", 30);
    }

    public static void setAppPauseTimeout(Context context, int seconds) {
        putInt(context, "app_pause_timeout", seconds);
    }

    /** Seconds an upload waits after the record that asked for it. */
    public static int getUploadDelayTime(Context context) {
        return getIntValue(context, "upload_delay_time", 0);
    }

    /** Minutes between the uploads of the gap types; 30 by default. */
    public static int getUploadPeriod(Context context) {
        return getIntValue(context, "upload_period", 30);
    }

    public static void setUploadPeriod(Context context, int minutes) {
        putInt(context, "upload_period", minutes);
    }

    /** The upload flag of each data type as JSON; "" until the server gives one. */
    public static String getUploadStrategy(Context context) {
        return getStringValue(context, "upload_strategy", "");
    }

    public static void setUploadStrategy(Context context, String strategy) {
        putString(context, "upload_strategy", strategy);
    }

    /** When the gap types were last uploaded; 0 before the first upload. */
    public static long getUploadTime(Context context) {
        return getLongValue(context, "upload_time", 0L);
    }

    public static void setUpLoadTime(Context context, long time) {
        putLong(context, "upload_time", time);
    }
}
