/*
 * Static accessors over persisted preferences, built on BasePreference's section-based put and get
 * calls. Badge count, message, id and flags live in the "BADGE" section. getFirstStartInSettings
 * and setLaunchHandled use the "SETTING" section returned by getSectionName, so the same
 * is_first_start key holds two independent values. Each getter supplies its own default for a key
 * that was never written.
 */
package com.qq.reader.pref;

import com.qq.reader.core.utils.BasePreference;

public class BadgePrefs extends BasePreference {
    private static String badgeCount = "badge_count";
    private static String currentBadgeCount = "current_badge_count";
    private static String badgeMessage = "badge_message";
    private static String badgeId = "badge_id";
    private static String hasBadge = "has_badge";
    private static String needHandle = "need_handle";
    private static String isRunningBg = "is_running_bg";
    private static String isTouchuanMessage = "is_touchuan_message";
    private static String isFirstStart = "is_first_start";
    private static String firstStartDayTime = "FIRST_START_DAY_TIME";
    private static String firstStartDay = "FIRST_START_DAY";

    private static String getSectionName() {
        return "SETTING";
    }

    public static void setBadgeCount(int count) {
        putInt("BADGE", badgeCount, count);
    }

    public static int getBadgeCount() {
        return getInt("BADGE", badgeCount, 0);
    }

    public static void setCurrentBadgeCount(int count) {
        putInt("BADGE", currentBadgeCount, count);
    }

    public static int getCurrentBadgeCount() {
        // Defaults to -1 rather than 0, so a caller can tell a count that was never stored from a
        // stored zero.
        return getInt("BADGE", currentBadgeCount, -1);
    }

    public static void setBadgeMessage(String message) {
        putString("BADGE", badgeMessage, message);
    }

    public static String getBadgeMessage() {
        return getString("BADGE", badgeMessage, "");
    }

    public static void setBadgeId(int id) {
        putInt("BADGE", badgeId, id);
    }

    public static int getBadgeId() {
        return getInt("BADGE", badgeId, 0);
    }

    public static void setHasBadge(boolean value) {
        putBoolean("BADGE", hasBadge, value);
    }

    public static void setNeedHandle(boolean value) {
        putBoolean("BADGE", needHandle, value);
    }

    public static boolean getNeedHandle() {
        return getBoolean("BADGE", needHandle, true);
    }

    public static void setRunningInBg(boolean value) {
        putBoolean("BADGE", isRunningBg, value);
    }

    public static boolean getRunningInBg() {
        return getBoolean("BADGE", isRunningBg, true);
    }

    public static void setTouchuanMessage(boolean value) {
        putBoolean("BADGE", isTouchuanMessage, value);
    }

    public static boolean getTouchuanMessage() {
        return getBoolean("BADGE", isTouchuanMessage, true);
    }

    public static void setFirstStart(boolean value) {
        putBoolean("BADGE", isFirstStart, value);
    }

    public static boolean getFirstStart() {
        // Reads the "BADGE" copy of the flag, which defaults to true. The "SETTING" copy read
        // below defaults to false and is the one setLaunchHandled writes.
        return getBoolean("BADGE", isFirstStart, true);
    }

    public static boolean getFirstStartInSettings() {
        return getBoolean(getSectionName(), isFirstStart, false);
    }

    /**
     * Called when a launch has been handled: the first handled launch of a day sets the
     * first-start flag of the "SETTING" section, later ones that day clear it.
     */
    public static void setLaunchHandled(boolean handled) {
        if (!handled) {
            return;
        }
        // Days are compared as yyyy-MM-dd strings in the default time zone. Example: with no
        // stored day, the first call stores today and sets the flag true. A second call the same
        // day finds the same string and sets it false, and the first call on the next day sets it
        // true again.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        boolean firstToday = !today.equals(getString(getSectionName(), firstStartDay, ""));
        putString(getSectionName(), firstStartDay, today);
        putBoolean(getSectionName(), isFirstStart, firstToday);
    }
}
