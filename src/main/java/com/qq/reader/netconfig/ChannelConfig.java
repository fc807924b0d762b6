/*
 * Reads and writes kept flags and values through two private SharedPreferences files. The outer
 * class's static methods open the "channel_config" file through prefs(), which goes through the
 * application object. The nested AppSettings opens "app_settings" through a context the caller
 * passes in, but its survey-record methods use the outer file through prefs(). Each setter writes
 * asynchronously with apply(). Each getter gives its own default for a missing key, so defaults
 * differ by key: true, false, 0, -1, Integer.MIN_VALUE, an empty string or "[]". Some keys add a
 * user or book id, so each user or book gets its own entry.
 */
package com.qq.reader.netconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.qq.reader.common.utils.AppVersion;
import com.qq.reader.core.BaseApplication;

import java.util.Calendar;

/**
 * The app's kept settings: channel and tab state, guides and tips, dialogs shown, chapter-list
 * position, data migration. AppSettings holds those that callers read with a context.
 */
public class ChannelConfig {

    /**
     * prefs() and setCategoryName both use this file name. If it changes, every getter reads a
     * new, empty file and falls back to its default.
     */
    private static final String PREFS = "channel_config";

    /**
     * This shared instance exists for setCategoryName, the only instance method; every other
     * member is static.
     */
    public static final ChannelConfig instance = new ChannelConfig();

    /**
     * Opens the file from BaseApplication.getInstance() on every call, so the static methods need
     * no context argument.
     */
    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Writes into the same channel_config file as prefs(), but opens it through the given context.
     */
    public void setCategoryName(Context context, String name) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("category_name", name).apply();
    }

    public static void setChannel(int channel) {
        prefs().edit().putInt("channel", channel).apply();
    }

    /**
     * The key is "version_" plus the caller's key, so each key keeps its own version code. It
     * returns 0 when nothing was saved under that key.
     */
    public static int getSavedVersion(String key) {
        return prefs().getInt("version_" + key, 0);
    }

    /**
     * Stores the running AppVersion.versionCode. A later getSavedVersion value below the current
     * code means an older build saved that key.
     */
    public static void saveVersion(String key) {
        prefs().edit().putInt("version_" + key, AppVersion.versionCode).apply();
    }

    public static boolean isMigrated() {
        return prefs().getBoolean("migrated", false);
    }

    public static void setMigrated(boolean migrated) {
        prefs().edit().putBoolean("migrated", migrated).apply();
    }

    /**
     * The default is true, so a fresh install reports the first rename as still needed until false
     * is stored.
     */
    public static boolean needRenameFirst() {
        return prefs().getBoolean("need_rename_first", true);
    }

    public static void setNeedRenameFirst(boolean need) {
        prefs().edit().putBoolean("need_rename_first", need).apply();
    }

    public static long getLastSplashTime() {
        return prefs().getLong("last_splash_time", 0L);
    }

    public static void setLastSplashTime(long time) {
        prefs().edit().putLong("last_splash_time", time).apply();
    }

    /**
     * This also defaults to true: with no stored value, the login counts as needed.
     */
    public static boolean isHeyTapLoginNeeded() {
        return prefs().getBoolean("heytap_login_needed", true);
    }

    public static void setHeyTapLoginNeeded(boolean needed) {
        prefs().edit().putBoolean("heytap_login_needed", needed).apply();
    }

    public static void setMonthPayState(boolean state) {
        prefs().edit().putBoolean("month_pay_state", state).apply();
    }

    /** Whether the new-user guide card is still to be shown; viewing it clears this. */
    public static boolean isGuideCardShown() {
        return prefs().getBoolean("guide_card_show", true);
    }

    /**
     * This stores the value it is given, so false marks the card as seen and true brings it back.
     */
    public static void setGuideCardViewed(boolean show) {
        prefs().edit().putBoolean("guide_card_show", show).apply();
    }

    public static int getGuideViewedCount() {
        return prefs().getInt("guide_viewed_count", 0);
    }

    public static void setGuideViewedCount(int count) {
        prefs().edit().putInt("guide_viewed_count", count).apply();
    }

    public static boolean isGuideTipShown() {
        return prefs().getBoolean("guide_tip_shown", false);
    }

    public static void setGuideTipShown(boolean shown) {
        prefs().edit().putBoolean("guide_tip_shown", shown).apply();
    }

    public static void markShown() {
        prefs().edit().putBoolean("float_view_shown", true).apply();
    }

    /** The bookstore's channel tabs, as the JSON the server sent (or the bundled copy). */
    public static String getChannelTabInfo() {
        return prefs().getString("channel_tab_info", "");
    }

    /**
     * Another name for getChannelTabInfo; both read the same key and give an empty string when it
     * is missing.
     */
    public static String getChannelTabJson() {
        return getChannelTabInfo();
    }

    public static void setChannelTabInfo(String json) {
        prefs().edit().putString("channel_tab_info", json).apply();
    }

    public static String getLastTabId() {
        return prefs().getString("last_tab_id", "");
    }

    public static void saveLastTabId(String id) {
        prefs().edit().putString("last_tab_id", id).apply();
    }

    public static boolean isForceShowTab() {
        return prefs().getBoolean("force_show_tab", false);
    }

    public static void setForceShowTab(boolean force) {
        prefs().edit().putBoolean("force_show_tab", force).apply();
    }

    /**
     * This writes the same "force_show_tab" flag as setForceShowTab, so each of the two setters
     * overwrites what the other stored.
     */
    public static void setNeedForceShowRecommend(boolean need) {
        setForceShowTab(need);
    }

    public static int getForceShowTabId() {
        // Integer.MIN_VALUE marks that no tab id was stored, which keeps it apart from a real
        // stored id such as 0.
        return prefs().getInt("force_show_tab_id", Integer.MIN_VALUE);
    }

    public static void setForceShowTabId(int id) {
        prefs().edit().putInt("force_show_tab_id", id).apply();
    }

    /**
     * Reads the period text that saveForceShowPeriod writes; it is empty until one is saved.
     */
    public static String getForceShowTimeKey() {
        return prefs().getString("force_show_period", "");
    }

    public static void saveForceShowPeriod(String period) {
        prefs().edit().putString("force_show_period", period).apply();
    }

    public static long getLastPushDialogTime() {
        return prefs().getLong("last_push_dialog_time", 0L);
    }

    public static void saveLastPushDialogTime() {
        // Records now as the last dialog time and sets the next time to now plus the stored
        // interval. With a 24-hour interval (86 400 000 ms) after a dialog at T, the next time is
        // T + 86 400 000. With no interval saved, the next time equals now.
        long now = System.currentTimeMillis();
        prefs().edit().putLong("last_push_dialog_time", now)
                .putLong("next_push_dialog_time", now + prefs().getLong("push_dialog_interval", 0L)).apply();
    }

    /** The hours to wait after a push-book dialog before the next one. */
    public static void savePushDialogInterval(long hours) {
        // Converts hours to milliseconds before storing, e.g. 6 hours gives 6*60*60*1000 = 21 600
        // 000. The long parameter makes the product a long, so it cannot overflow int.
        prefs().edit().putLong("push_dialog_interval", hours * 60 * 60 * 1000).apply();
    }

    public static long getNextPushDialogTime() {
        return prefs().getLong("next_push_dialog_time", 0L);
    }

    /**
     * Both tab "new" flags default to true until a setter stores false.
     */
    public static boolean isFirstTabNew() {
        return prefs().getBoolean("first_tab_new", true);
    }

    public static void setFirstTabNew(boolean isNew) {
        prefs().edit().putBoolean("first_tab_new", isNew).apply();
    }

    public static boolean isSecondTabNew() {
        return prefs().getBoolean("second_tab_new", true);
    }

    public static void setSecondTabNew(boolean isNew) {
        prefs().edit().putBoolean("second_tab_new", isNew).apply();
    }

    public static String getDefaultRecommendBookJson() {
        return prefs().getString("default_recommend_book", "");
    }

    public static void saveChapterListState(String bookName, int tab, int chapterPosition, int bookmarkPosition,
                                            int remarkPosition) {
        // One editor and one apply() write all five values together, so a reader never sees the
        // name from one save with positions from another.
        prefs().edit().putString("chapter_list_book", bookName).putInt("chapter_list_tab", tab)
                .putInt("chapter_list_chapter", chapterPosition).putInt("chapter_list_bookmark", bookmarkPosition)
                .putInt("chapter_list_remark", remarkPosition).apply();
    }

    /**
     * The stored name tells a caller which book the positions belong to. The name is empty and the
     * positions are 0 before the first save.
     */
    public static String getChapterListBookName() {
        return prefs().getString("chapter_list_book", "");
    }

    public static int getChapterListChapterPosition() {
        return prefs().getInt("chapter_list_chapter", 0);
    }

    public static int getChapterListBookmarkPosition() {
        return prefs().getInt("chapter_list_bookmark", 0);
    }

    /**
     * The patch version is held only in a static field, so it is lost when the process ends.
     */
    public static class HotFixState {
        public static int patchVersion;
    }

    /**
     * Most settings here sit in "app_settings", opened through the caller's context. The static
     * fields shouldShow, pickFrom, treeClosed and treeSwitchState are kept only in memory.
     */
    public static class AppSettings {

        private static final String SETTINGS = "app_settings";

        public static boolean shouldShow;
        /** Where the last coupon pick came from: 1 or 2, set by the coupon tree page. */
        public static int pickFrom;

        private static SharedPreferences settings(Context context) {
            return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        }

        /**
         * Picks the typed putter by the value's runtime class. Boolean, Integer and Long keep
         * their type; anything else, null included, is stored as String.valueOf(value), so null
         * becomes "null". Getters must read with the matching type, because SharedPreferences
         * throws ClassCastException on a mismatch.
         */
        private static void put(Context context, String key, Object value) {
            SharedPreferences.Editor e = settings(context).edit();
            if (value instanceof Boolean) {
                e.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                e.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                e.putLong(key, (Long) value);
            } else {
                e.putString(key, String.valueOf(value));
            }
            e.apply();
        }

        /**
         * Until when (milliseconds) the book is free to the user as a sign-in reward; 0 when it
         * is not.
         */
        public static long getSignLimitedBookTime(Context context, String guid, long bookId) {
            return settings(context).getLong("sign_limited_" + guid + "_" + bookId, 0);
        }

        /**
         * A missing key reads as true, so the first launch sees true until setFirstRun(false) is
         * stored.
         */
        public static boolean isFirstRun(Context context) {
            return settings(context).getBoolean("first_run", true);
        }

        public static void setFirstRun(Context context, boolean first) {
            put(context, "first_run", first);
        }

        /** The terms and privacy dialog: shown until the user agrees to it. */
        public static boolean needShowPrivacyDialog(Context context) {
            return settings(context).getBoolean("need_show_terms", true);
        }

        /**
         * This method and getShowDialogState both go to needShowPrivacyDialog, so all three read
         * the one "need_show_terms" key.
         */
        public static boolean needShowTermsDialog(Context context) {
            return needShowPrivacyDialog(context);
        }

        public static void setNeedShowTermsDialog(Context context, boolean need) {
            put(context, "need_show_terms", need);
        }

        public static boolean getShowDialogState(Context context) {
            return needShowTermsDialog(context);
        }

        public static boolean isNetAllowed(Context context) {
            // The network starts off: this returns false until setNetAllowed(true) is stored.
            return settings(context).getBoolean("net_allowed", false);
        }

        public static void setNetAllowed(Context context, boolean allowed) {
            put(context, "net_allowed", allowed);
        }

        public static boolean isFollowSystemNightMode(Context context) {
            return settings(context).getBoolean("follow_system_night", true);
        }

        public static void setFollowSystemNightMode(Context context, boolean follow) {
            put(context, "follow_system_night", follow);
        }

        public static String getChannelId(Context context) {
            // Falls back to the build's channel constant in AppBuildInfo when no channel id is
            // stored.
            return settings(context).getString("channel_id", AppBuildInfo.channel);
        }

        public static boolean isTabBarHidden(Context context) {
            return settings(context).getBoolean("tab_bar_hidden", false);
        }

        /**
         * The result is inverted: the tip is on while "discovery_tip_shown" is missing or false.
         * setDiscoveryTipShown stores only true, so once called, the tip stays off.
         */
        public static boolean isDiscoveryTipEnabled(Context context) {
            return !settings(context).getBoolean("discovery_tip_shown", false);
        }

        public static void setDiscoveryTipShown(Context context) {
            put(context, "discovery_tip_shown", true);
        }

        public static boolean isFeedTipShown(Context context) {
            return settings(context).getBoolean("feed_tip_shown", false);
        }

        public static String getFeedEntranceFetchDate(Context context) {
            return settings(context).getString("feed_entrance_date", "");
        }

        public static void setFeedEntranceFetchDate(Context context, String date) {
            put(context, "feed_entrance_date", date);
        }

        public static void setGiftFlag(Context context, boolean flag) {
            put(context, "gift_flag", flag);
        }

        /**
         * The long is boxed to Long and takes put's Long branch, so it has to be read back with
         * getLong.
         */
        public static void setLastNetTaskTime(Context context, long time) {
            put(context, "last_net_task_time", time);
        }

        public static int getPickCount(Context context) {
            return settings(context).getInt("pick_count", 0);
        }

        public static void setPickCount(Context context, int count) {
            put(context, "pick_count", count);
        }

        /**
         * These keys add the user id, so each account keeps its own claim flag, prize text,
         * contact flag and address flag.
         */
        public static boolean isRewardClaimed(Context context, String userId) {
            return settings(context).getBoolean("reward_claimed_" + userId, false);
        }

        public static void setRewardClaimed(Context context, boolean claimed, String userId) {
            put(context, "reward_claimed_" + userId, claimed);
        }

        public static String getPrizeInfo(Context context, String userId) {
            return settings(context).getString("prize_info_" + userId, "");
        }

        public static void setPrizeInfo(Context context, String info, String userId) {
            put(context, "prize_info_" + userId, info);
        }

        public static boolean isContactSubmitted(Context context, String userId) {
            return settings(context).getBoolean("contact_submitted_" + userId, false);
        }

        public static void setContactSubmitted(Context context, boolean submitted, String userId) {
            put(context, "contact_submitted_" + userId, submitted);
        }

        public static void setNeedAddress(Context context, boolean need, String userId) {
            put(context, "need_address_" + userId, need);
        }

        /**
         * Same as setLimitFreeBookExpiredTime, with the user id as the key's user part.
         */
        public static void addFreeBook(Context context, long bookId, long expireTime, String userId) {
            setLimitFreeBookExpiredTime(context, bookId, expireTime, userId);
        }

        public static void setLimitFreeBookExpiredTime(Context context, long bookId, long expireTime, String userKey) {
            // The key is "free_book_" + user key + "_" + book id; user "u1" and book 42 give
            // "free_book_u1_42". Another call for the same pair overwrites the expiry.
            put(context, "free_book_" + userKey + "_" + bookId, expireTime);
        }

        /** Tomorrow at 8 o'clock: when the daily reminder fires next. */
        public static Calendar getNextAlarmCalendar() {
            Calendar calendar = Calendar.getInstance();
            // Adding a day of the year rolls over month and year ends, so 31 December becomes 1
            // January of the next year.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 8);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            // Zeroing seconds and milliseconds gives exactly 08:00:00.000, so every call on the
            // same day returns the same instant.
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar;
        }

        /**
         * A missing key gives 0, a time that every current time is already past.
         */
        public static long getNextAdPullTime(Context context) {
            return settings(context).getLong("next_ad_pull_time", 0L);
        }

        public static void setNextAdPullTime(Context context, long time) {
            put(context, "next_ad_pull_time", time);
        }

        public static long getLastShelfUpdateTime(Context context) {
            // The three last-update getters default to -1, which keeps a missing time apart from
            // any stored time.
            return settings(context).getLong("last_shelf_update", -1L);
        }

        public static void setLastShelfUpdateTime(Context context, long time) {
            put(context, "last_shelf_update", time);
        }

        public static long getLastShelfCloudUpdateTime(Context context) {
            return settings(context).getLong("last_shelf_cloud_update", -1L);
        }

        public static void setLastShelfCloudUpdateTime(Context context, long time) {
            put(context, "last_shelf_cloud_update", time);
        }

        public static long getLastFeedUpdateTime(Context context) {
            return settings(context).getLong("last_feed_update", -1L);
        }

        public static void setLastFeedUpdateTime(Context context, long time) {
            put(context, "last_feed_update", time);
        }

        public static int getLastOpenDay(Context context) {
            return settings(context).getInt("last_open_day", 0);
        }

        public static void setLastOpenDay(Context context, int day) {
            put(context, "last_open_day", day);
        }

        public static String getHeadImageUrl(Context context) {
            return settings(context).getString("head_image_url", "");
        }

        /**
         * Writes the same per-user key that getSignState reads and updateSignState clears.
         */
        public static void setUserSignInFlag(Context context, boolean signed, String userId) {
            put(context, "sign_in_flag_" + userId, signed);
        }

        /** Whether the user signed in today, as setUserSignInFlag stored it. */
        public static boolean getSignState(Context context, String userId) {
            return settings(context).getBoolean("sign_in_flag_" + userId, false);
        }

        /** On the first call of a new day the stored sign-in flag of the user is cleared. */
        public static void updateSignState(Context context, String userId) {
            // Day of year runs 1 to 366, so the stored default of -1 never matches today. The
            // first call for a user always clears the flag and records today; later calls on the
            // same day change nothing.
            int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            if (settings(context).getInt("sign_in_flag_day_" + userId, -1) != today) {
                put(context, "sign_in_flag_" + userId, false);
                put(context, "sign_in_flag_day_" + userId, today);
            }
        }

        public static void setRequestSignDay(Context context, int day, String userId) {
            put(context, "request_sign_day_" + userId, day);
        }

        /**
         * Returns 0 when no day was stored for this user.
         */
        public static int getRequestSignDay(Context context, String userId) {
            return settings(context).getInt("request_sign_day_" + userId, 0);
        }

        /**
         * Each tag keeps its own cached JSON under "hot_words_" plus the tag.
         */
        public static void saveHotWords(Context context, String json, String tag) {
            put(context, "hot_words_" + tag, json);
        }

        public static String loadHotWords(Context context, String tag, String assetPath) {
            // A stored value, even an empty string, wins over the bundled asset; only a missing
            // key (null) goes on to the asset.
            String json = settings(context).getString("hot_words_" + tag, null);
            if (json != null) {
                return json;
            }
            // Reads the whole asset as UTF-8. The \A delimiter matches only the start of input, so
            // next() returns everything as one token. An empty asset gives "" because hasNext() is
            // false, and a read failure also gives "". Try-with-resources closes the scanner and
            // its stream.
            try (java.util.Scanner in = new java.util.Scanner(context.getAssets().open(assetPath), "UTF-8")) {
                return in.useDelimiter("\\A").hasNext() ? in.next() : "";
            } catch (Exception e) {
                return "";
            }
        }

        /** The push survey steps not yet reported, as a JSON array each. */
        public static String getSurveyStep0Records() {
            // These survey methods take no context and use the outer channel_config file through
            // prefs(), not app_settings. Each step defaults to the empty array "[]".
            return prefs().getString("survey_step0", "[]");
        }

        public static void setSurveyStep0Records(String records) {
            prefs().edit().putString("survey_step0", records).apply();
        }

        public static String getSurveyStep1Records() {
            return prefs().getString("survey_step1", "[]");
        }

        public static void setSurveyStep1Records(String records) {
            prefs().edit().putString("survey_step1", records).apply();
        }

        public static String getSurveyStep2Records() {
            return prefs().getString("survey_step2", "[]");
        }

        public static void setSurveyStep2Records(String records) {
            prefs().edit().putString("survey_step2", records).apply();
        }

        /** The coupon tree entrance: closed for this run, and its server switch (1 and 2 hide it). */
        public static boolean treeClosed;
        /**
         * Like treeClosed, this is held only in memory, so both start again at false and 0 in each
         * new process.
         */
        public static int treeSwitchState;

        /**
         * The count is 0 until setTreeCloseCount stores one.
         */
        public static int getTreeCloseCount(Context context) {
            return settings(context).getInt("tree_close_count", 0);
        }

        public static void setTreeCloseCount(Context context, int count) {
            put(context, "tree_close_count", count);
        }

        public static int getTreeLoginCount(Context context) {
            return settings(context).getInt("tree_login_count", 0);
        }

        /** Set while a guest's tree progress waits to be shown; the first showing clears it. */
        public static boolean isTreeGuestFlagSet(Context context) {
            // A missing key reads as true. resetTreeGuestFlag stores false, and nothing here sets
            // it back to true.
            return settings(context).getBoolean("tree_guest_flag", true);
        }

        public static void resetTreeGuestFlag(Context context) {
            put(context, "tree_guest_flag", false);
        }

        public static boolean shouldShowEntranceToast(Context context) {
            // Like the guest flag, this starts true, and clearEntranceToastFlag can only turn it
            // off.
            return settings(context).getBoolean("tree_entrance_toast", true);
        }

        public static void clearEntranceToastFlag(Context context) {
            put(context, "tree_entrance_toast", false);
        }
    }
}
