/*
 * Stores the app's settings as typed key/value pairs through static getters and setters that call
 * the inherited BasePreferenceConfig helpers. Most keys go to the "SETTING" store; theme keys go
 * to the "theme" store and the upgrade-remind date to "update_remind". Each getter passes its own
 * default, so an unset key reads as that default. A few methods do more than pass values through:
 * getTextSize migrates a legacy size and caches it in CommonConstant, getStyle moves a style
 * stored under the login uin to a basePath-prefixed key, and several setters drop values outside
 * an allowed set. Some state also lives in public static fields, which getBrightness and the
 * web-user-like and font setters read or refresh alongside the stored keys.
 */
package com.qq.reader.common.utils;

import android.content.Context;

import com.qq.reader.common.ResourceIds;
import com.qq.reader.common.livedata.WebUserLikeData;
import com.qq.reader.common.login.model.BaseLoginManager;
import com.qq.reader.common.login.model.UserAccount;
import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.utils.BasePreferenceConfig;
import com.tencent.mars.xlog.Log;

import java.util.Calendar;

/**
 * Every member is static, so there is no instance state; each setting is a key name plus a
 * default, paired with a getter and a setter.
 */
public class CommonConfig extends BasePreferenceConfig {
    /**
     * Stored under FilePaths.basePath plus this name rather than the bare name, so the value is
     * scoped to the current base path.
     */
    public static final String ACTIVATE_SHELF_LOCKED_TIME = "ACTIVATE_SHELF_LOCKED_TIME";
    /**
     * The four ActivityArea keys hold three independent boolean flags and one timestamp; their
     * getters near the end of the class default to false and 0L.
     */
    public static final String ACTIVITYAREAREDDOTITEM = "ActivityAreaReddotItem";
    public static final String ACTIVITYAREAREDDOTNEWEST = "ActivityAreaReddotNewest";
    public static final String ACTIVITYAREAREDDOTNEWUSER = "ActivityAreaReddotNewUser";
    public static final String ACTIVITYAREAREDDOTTIME = "ActivityAreaReddotTime";
    private static final String ACTIVITY_START_TIME = "ACTIVITY_START_TIME";
    public static final String ADV_NEW_TIP_CONFIG = "ADV_NEW_TIP_CONFIG";
    public static final String ADV_NEXT_PULL_TIME = "ADV_NEXT_PULL_TIME";
    private static final String ANIM_MODE = "ANIM_MODE";
    /**
     * Not final, and its value differs from its name; setAppChannelFlag and getAppSubChannelFlag
     * both read and write the key held here, so reassigning the field moves both to another key.
     */
    private static String APP_CHANNEL_TYPE = "APP_SUB_CHANNEL_FLAG";
    private static final String APP_STARTOVER_TIME = "APP_STARTOVER_TIME";
    /**
     * The stored key is the literal "AUTO_PAY", which is what setAutoPayState and getAutoPayState
     * use; renaming the constant keeps existing data only if the string stays the same.
     */
    private static final String AUDIO_BOOK_AUTO_PAY_SWITCH = "AUTO_PAY";
    private static final String AUTO_MODE = "AUTO_MODE";
    private static final String AUTO_SPEED_OVERLAP = "AUTO_SPEED_OVERLAP";
    private static final String AUTO_SPEED_SCROLL = "AUTO_SPEED_SCROLL";
    private static final String BOOKIDS_ON_SHELF = "BOOKIDS_ON_SHELF";
    public static final String BOOKNEWS_LAST_ID = "NEWS_ID";
    public static final String BOOKNEWS_LAST_PUBLIC_TIME = "PUBLIC_TIME";
    private static final String BOOKNOTICES_SWITCH = "BOOKNOTICES_SWITCH";
    private static final String BOOKSHELF_ONLINE_TAB_SORT = "BOOKSHELF_SORT";
    private static final String BOOKSTORE_STYLE = "BOOKSTORE_STYLE";
    /**
     * Same values as the literal defaults in getDayModeBrightness (100) and getNightModeBrightness
     * (30); those getters use the literals, so changing these constants does not change the
     * defaults.
     */
    private static final int BRIGHTNESS_DAY = 100;
    private static final String BRIGHTNESS_DAY_TYPE = "BRIGHTNESS_DAY_TYPE";
    private static final int BRIGHTNESS_NIGHT = 30;
    private static final String BRIGHTNESS_NIGHT_TYPE = "BRIGHTNESS_NIGHT_TYPE";
    private static final String CHANNEL_ID = "ChannelId";
    public static final String CHECKED_UPGRADE = "CHECKED_UPGRADE";
    public static final String CHECK_MESSAGE_RED_DOT_START_TIME = "check_message_red_dot_start_time";
    public static final String CLOSE_ADV_DATE = "CLOSE_ADV_DATE";
    public static final String CLOSE_ADV_TIME_LONG = "CLOSE_ADV_TIME_LONG";
    public static final String CLOUD_FAIL_BOOKIDS = "CLOUD_FAIL_BOOKIDS";
    public static final String DATE_CHECK_UPDATE = "check_update_date";
    /**
     * Milliseconds in one day, 24 * 60 * 60 * 1000; shouldUpdate divides an elapsed time by it to
     * get whole days.
     */
    public static final long DAY_UNIT = 86400000;
    private static final boolean DEFAULT_NIGHT_MODE = false;
    public static final String FIRST_IN_MESSAGE = "first_in_message";
    private static final String FOLLOW_SYS_BRIGHTNESS = "follow_system_brightness";
    private static final String FONT_LINE_SPACE = "FONT_LINE_SPACE";
    private static final String FONT_USED_ID = "FONT_USED_ID";
    private static final String FONT_USED_STR = "FONT_USED_STR";
    private static final String GIFT_REDDOT_ID = "gift_reddot_id";
    private static final String GIFT_USED_ID = "gift_used_id";
    public static final String HWPUSH_TOKEN = "huawei_push_token";
    private static final String IMPORT_BOOKSNUM_LEVEL = "IMPORT_BOOKS_NUM_LEVEL";
    public static final String INTERNAL_BOOKS_ID = "INTERNAL_BOOKS_ID";
    /**
     * Joins and splits the book ids kept under INTERNAL_BOOKS_ID; a book id that itself contains a
     * comma would be split into two ids.
     */
    public static final String INTERNAL_BOOKS_ID_SEPARATOR = ",";
    public static final String ISNEWUSER = "is_new_user";
    private static final String IS_BRIGHTNESS = "BRIGHTNESS";
    public static final String IS_SHOW_RANK_RED_DOT = "is_show_rank_red_dot";
    public static final String JSON_RED_PACKET_OBTAIN_SUCCESS = "red_packet_success";
    public static final String KEY_PENDING_THEME = "pending_theme_root";
    public static final String KEY_PENDING_THEME_RESOURCES_IS_COMPLIED = "pending_theme_resources_complied";
    public static final String KEY_RESOURCES_IS_COMPLIED = "complied";
    public static final String KEY_THEME = "theme_root";
    public static final String LAST_LOGIN_UIN = "last_login_uin";
    public static final String LOADFIRSTPAGESUCCESS = "load_firstpage_success";
    public static final String LOGIN_TYPE = "login_type";
    public static final String LOGIN_UIN = "login_uin";
    public static final String MYTABREDDOT = "MyTabReddot";
    public static final String NEEDCOLDDATA = "need_colddata";
    /**
     * The NEW_* values are distinct powers of two, so several can be OR-ed into one int and tested
     * with a bitwise AND; NEW_BASE, being 0, sets no bit.
     */
    public static final int NEW_APP_RECOMMENDATION = 64;
    public static final int NEW_BASE = 0;
    public static final int NEW_BOOK_HISTORY = 1024;
    public static final String NEW_FEATURES = "NEW_FEATURES";
    public static final int NEW_FLIP_LEFT = 128;
    public static final int NEW_IMPORT_FROMREADERZONE = 4096;
    public static final int NEW_PLUGIN = 16;
    public static final int NEW_PROFILE_BUY = 2;
    public static final int NEW_PROFILE_NOTE = 1;
    public static final int NEW_QQDISK = 8;
    public static final int NEW_RECHARGE = 4;
    public static final int NEW_TAB_MORE = 2048;
    public static final int NEW_TAB_PERSONAL = 32;
    private static final String NEW_USER_REWARD = "new_user_reward";
    private static final String NEW_USER_REWARD_BILLS = "new_user_reward_BILLS";
    private static final String NIGHT_MODE = "NIGHT_MODE";
    public static final String OBTAIN_GIFT_URL = "OBTAIN_GIFT_URL";
    /**
     * The legacy text-size key, whose stored value is the string "NEW_TEXT_SIZE"; getTextSize
     * reads it once, moves any value to TEXT_SIZE and then writes -1 here so the move is not
     * repeated.
     */
    private static final String OLD_TEXT_SIZE = "NEW_TEXT_SIZE";
    public static final String OPUSH_TOKEN = "oppo_push_token";
    public static final String PDF_ORICATION_TYPE = "PDF_ORICATION_TYPE";
    public static final String PLUGIN_CLIENT_SERIES = "PLUGIN_CLIENT_SERIES";
    public static final String PLUGIN_CLIENT_VERSION_SETTING = "PLUGIN_CLIENT_VERSION_SETTING";
    public static final String PLUGIN_DEFAULT_SERIES = "PLUGIN_DEFAULT_SERIES";
    public static final String PLUGIN_SERVER_SERIES = "PLUGIN_SERVER_SERIES";
    public static final String PLUGIN_SERVER_VERSION_SETTING = "PLUGIN_SERVER_VERSION_SETTING";
    public static final String PREFERENCE_FROM_NET = "PREFERENCE_FROM_NET";
    /**
     * Used as the store name rather than a key: all theme getters and setters pass it as the file,
     * keeping theme data apart from the "SETTING" store.
     */
    public static final String PREFERENCE_NAME = "theme";
    public static final String RANK_BOY_INFO = "RANK_BOY_INFO";
    public static final String RANK_GIRL_INFO = "RANK_GIRL_INFO";
    public static final String RANK_PUBLISH_INFO = "RANK_PUBLISH_INFO";
    public static final String RANK_UPDATE_TIME = "RANK_UPDATE_TIME";
    private static final String READING_STYLE = "READING_STYLE";
    private static final String READ_FULLSCREEN = "READFULLSCREEN";
    public static final String READ_SHOWNAVIGATION = "READSHOWNAVIGATION";
    private static final String READ_TURN_PAGE_PRESS_LEFT = "PRESSLEFT";
    private static final String READ_TURN_PAGE_VOLUME_KEY = "VOLUMETURNPAGE";
    public static final String RECORDING_ARTICLE_COUNT = "RECORDING_ARTICLE_COUNT";
    private static final String RECORDING_ARTICLE_VERSION_CODE = "RECORDING_ARTICLE_VERSION_CODE";
    public static final String RED_DOT_INTERACTION_MESSAGE = "message_interaction_red_dot";
    public static final String RED_DOT_NOTIFICATION_MESSAGE = "message_notification_red_dot";
    /**
     * getScreenProtectTime and setScreenProtectTime use the literal "SCREEN_PROTECT", which equals
     * this value; a change to the key must be made in both places.
     */
    private static final String SCREEN_PROTECT_TIME = "SCREEN_PROTECT";
    public static final String SEARCH_RELATE_RET_LIST = "search_relate_ret_list";
    public static final String SETTING_REDDOT = "SETTING_REDDOT";
    public static final String SHOW_ACCOUNT_REDDOT = "show_account_reddot";
    public static final String SHOW_APPUPDATE_REDDOT = "SHOW_APPUPDATE_REDDOT";
    public static final String SHOW_DISCOVERY_RED_DOT_FOR_RANK = "show_discover_red_dot_for_rank";
    private static final String SP_KEY_PREMIUM_CONTENT_LASTTIME = "SP_KEY_PREMIUM_CONTENT_LASTTIME";
    /**
     * Defaults for the font getters: getFontUsedId falls back to SystemFont and getFontUsedStr to
     * SystemFontStr; these fields are not final, so reassigning them changes what an unset font
     * key reads as.
     */
    public static String SystemFont = "SystemFont";
    public static String SystemFontImage = "file:///android_asset/systemfont.png";
    public static String SystemFontStr = "系统字体";
    /**
     * Holds the reading text size in dp; setTextSize converts from pixels before writing, and
     * getTextSize converts back to pixels after reading.
     */
    private static final String TEXT_SIZE = "NEW_TEXT_SIZE_NEW";
    private static final String TEXT_SIZE_CHANGE = "NEW_TEXT_SIZE_CHANGE";
    /**
     * shouldUpdate compares against the literal 3 rather than this constant, so the two must be
     * kept equal by hand.
     */
    public static final long TIME_LIMIT = 3;
    public static final String UPDATE_CODE = "UPDATE_CODE";
    public static final String UPDATE_DATE = "UPDATE_DATE";
    public static final String UPDATE_INFO = "UPDATE_INFO";
    private static final String UPDATE_REMIND = "update_remind";
    private static final String UPDATE_REMIND_DATE = "UPDATE_REMIND_DATE";
    public static final String UPDATE_URL = "UPDATE_URL";
    public static final String UPDATE_VERSION = "UPDATE_VERSION";
    public static final String USER_ACTIVE_DAYS = "user_active_days";
    private static final String VERSION = "VERSION";
    private static final String VERSION_CODE = "versionCode";
    private static final String WEBUSER_GSELECT = "WEBUSER_GSELECT";
    private static final String WEBUSER_GTYPE = "WEBUSER_GTYPE";
    public static final String WEB_PAGE_TITLE = "WEB_PAGE_TITLE";
    private static final String WEB_USER_LIKE_RECORD = "WEB_USER_LIKE_RECORD";
    private static final String WIDGET_USED = "widget_used";
    public static int brightneesOfSys = 100;
    /**
     * In-memory brightness levels that getBrightness chooses between; their starting values match
     * the day and night defaults, and this class does not load or save them.
     */
    public static int brightnessOfDay = 100;
    public static int brightnessOfNight = 30;
    /**
     * Volatile so a flip made on one thread is seen by getBrightness on another; setNightMode only
     * writes the stored key and does not touch this field.
     */
    public static volatile boolean isNightMode = false;
    public static boolean isShowMessageIconRedDot = true;
    public static boolean isShowNewPluginTip = false;
    /**
     * Updated only by setFontUsedId; getFontUsedId reads the store instead, so this field stays ""
     * until a font is set in this process.
     */
    public static String mUsedFontId = "";
    public static String update_apk_size;
    public static int update_code;
    /**
     * Serves as the default for getUpdateDate when no UPDATE_DATE is stored; left unset it is 0,
     * which makes shouldUpdate treat the last update as long past.
     */
    public static long update_date;
    public static String update_info;
    public static String update_url;
    public static String update_version;
    /**
     * Cache of the last stored web-user-like value, with -1 meaning nothing stored; every
     * getWebUserLike or getWebUserLikeSafety call overwrites it with the raw stored value, -1
     * included.
     */
    private static int user_like = -1;

    /**
     * Returns "" when no channel id has been stored.
     */
    public static String getChannelId() {
        return BasePreferenceConfig.getString(getConfigFileName(), CHANNEL_ID, "");
    }

    public static void setChannelId(String value) {
        BasePreferenceConfig.putString(getConfigFileName(), CHANNEL_ID, value);
    }

    /**
     * Falls back to "1.0" when setVersion has never run; setVersion takes no argument and always
     * records AppVersion.versionTag.
     */
    public static String getVersion() {
        return BasePreferenceConfig.getString(getConfigFileName(), VERSION, "1.0");
    }

    public static void setVersion() {
        BasePreferenceConfig.putString(getConfigFileName(), VERSION, AppVersion.versionTag);
    }

    /**
     * 0 means no version code was ever recorded; setVersionCode always writes the running build's
     * AppVersion.getVersionCode(), so comparing the two tells whether the stored code came from an
     * earlier build.
     */
    public static int getVersionCode() {
        return BasePreferenceConfig.getInt(getConfigFileName(), VERSION_CODE, 0);
    }

    public static void setVersionCode() {
        BasePreferenceConfig.putInt(getConfigFileName(), VERSION_CODE, AppVersion.getVersionCode());
    }

    /**
     * Kept under its own key, separate from VERSION_CODE, so one can be refreshed without the
     * other.
     */
    public static void setPremiumVersionCode() {
        BasePreferenceConfig.putInt(getConfigFileName(), RECORDING_ARTICLE_VERSION_CODE, AppVersion.getVersionCode());
    }

    public static int getPremiumVersionCode() {
        return BasePreferenceConfig.getInt(getConfigFileName(), RECORDING_ARTICLE_VERSION_CODE, 0);
    }

    /**
     * Only 1 and 2 are stored; 0, negatives and anything above 2 return early and leave the
     * previous value in place.
     */
    public static void setGselect(int value) {
        if (value <= 0 || value > 2) {
            return;
        }
        BasePreferenceConfig.putInt(getConfigFileName(), WEBUSER_GSELECT, value);
    }

    /**
     * Since the setter never stores 0, a result of 0 here means no value has been set.
     */
    public static int getGselect() {
        return BasePreferenceConfig.getInt(getConfigFileName(), WEBUSER_GSELECT, 0);
    }

    /**
     * The counter starts at 1, not 0, when nothing is stored, matching the reset value in
     * ClearAppStartoverTime.
     */
    public static int getAppStartoverTime() {
        return BasePreferenceConfig.getInt(getConfigFileName(), APP_STARTOVER_TIME, 1);
    }

    /**
     * Read, add one, write: two threads calling this at once can both read the same count and
     * store the same result.
     */
    public static void addAppStartoverTime() {
        BasePreferenceConfig.putInt(getConfigFileName(), APP_STARTOVER_TIME, getAppStartoverTime() + 1);
    }

    public static void ClearAppStartoverTime() {
        BasePreferenceConfig.putInt(getConfigFileName(), APP_STARTOVER_TIME, 1);
    }

    /**
     * Returns -1L when no start time has been stored.
     */
    public static long getActivityStartTime() {
        return BasePreferenceConfig.getLong(getConfigFileName(), ACTIVITY_START_TIME, -1L);
    }

    public static void setActivityStartTime(long value) {
        BasePreferenceConfig.putLong(getConfigFileName(), ACTIVITY_START_TIME, value);
    }

    public static int getBookStoreStyle() {
        return BasePreferenceConfig.getInt(getConfigFileName(), BOOKSTORE_STYLE, 0);
    }

    public static void setBookStoreStyle(int value) {
        BasePreferenceConfig.putInt(getConfigFileName(), BOOKSTORE_STYLE, value);
    }

    /**
     * Refreshes user_like from the store and maps the unset marker -1 to 0; only a stored 1, 2 or
     * 3 is logged and returned as is.
     */
    public static int getWebUserLike() {
        user_like = BasePreferenceConfig.getInt(getConfigFileName(), WEB_USER_LIKE_RECORD, -1);
        if (user_like == -1) {
            return 0;
        }
        Log.i("gtype", "getWebUserlike ========================= " + user_like);
        return user_like;
    }

    /**
     * Tests only whether the key exists, so it tells "never set" apart from any stored value
     * without reading it.
     */
    public static boolean hasWebUserLike() {
        return BasePreferenceConfig.contains(getConfigFileName(), WEB_USER_LIKE_RECORD);
    }

    /**
     * Only 1, 2 and 3 are accepted; any other value is logged and then ignored. With dispatch true
     * the accepted value is also passed to WebUserLikeData.getInstance().setValue after it is
     * stored and cached.
     */
    public static void setWebUserLike(int i, boolean dispatch) {
        Log.i("gtype", "setWebUserLike " + i);
        if (i == 1 || i == 2 || i == 3) {
            BasePreferenceConfig.putInt(getConfigFileName(), WEB_USER_LIKE_RECORD, i);
            user_like = i;
            if (dispatch) {
                WebUserLikeData.getInstance().setValue(i);
            }
        }
    }

    /**
     * Same range check and storage as the two-argument form, but never passes the value to
     * WebUserLikeData.
     */
    @Deprecated
    public static void setWebUserLike(int value) {
        Log.i("gtype", "setWebUserLike " + value);
        if (value == 1 || value == 2 || value == 3) {
            BasePreferenceConfig.putInt(getConfigFileName(), WEB_USER_LIKE_RECORD, value);
            user_like = value;
        }
    }

    /**
     * Like getWebUserLike but maps the unset marker to 1 rather than 0; with nothing stored,
     * getWebUserLike returns 0 and this returns 1.
     */
    public static int getWebUserLikeSafety() {
        user_like = BasePreferenceConfig.getInt(getConfigFileName(), WEB_USER_LIKE_RECORD, -1);
        return user_like == -1 ? 1 : user_like;
    }

    public static void setFontUsedLineSpace(int value) {
        BasePreferenceConfig.putInt(getConfigFileName(), FONT_LINE_SPACE, value);
    }

    /**
     * The default is resolved from a dimension resource in pixels on every call, so it follows the
     * current resources whenever no line space has been stored.
     */
    public static int getFontUsedLineSpace() {
        return BasePreferenceConfig.getInt(getConfigFileName(), FONT_LINE_SPACE, BaseApplication.Companion.getInstance().getResources().getDimensionPixelSize(ResourceIds.DimenIds.line_space_small));
    }

    /**
     * Defaults to true, so brightness follows the system until false is stored.
     */
    public static boolean iSFollowSysBrightness() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), FOLLOW_SYS_BRIGHTNESS, true);
    }

    public static void setFollowSysBrightness(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), FOLLOW_SYS_BRIGHTNESS, value);
    }

    public static void setBookShelfSortBy(int value) {
        BasePreferenceConfig.putInt(getConfigFileName(), BOOKSHELF_ONLINE_TAB_SORT, value);
    }

    public static int getBookShelfSortBy() {
        return BasePreferenceConfig.getInt(getConfigFileName(), BOOKSHELF_ONLINE_TAB_SORT, 0);
    }

    public static void setBookNoticeState(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), BOOKNOTICES_SWITCH, value);
    }

    public static boolean getBookNoticeState() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), BOOKNOTICES_SWITCH, true);
    }

    public static void setAutoPayState(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), AUDIO_BOOK_AUTO_PAY_SWITCH, value);
    }

    public static boolean getAutoPayState() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), AUDIO_BOOK_AUTO_PAY_SWITCH, false);
    }

    /**
     * Writes only the stored NIGHT_MODE flag; the static isNightMode field that getBrightness
     * reads is left unchanged.
     */
    public static void setNightMode(Context context, boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), NIGHT_MODE, value);
    }

    public static boolean getNightMode(Context context) {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), NIGHT_MODE, false);
    }

    /**
     * Reads the static fields, not the stored keys: with isNightMode true and the starting values
     * it returns 30, otherwise 100.
     */
    public static int getBrightness() {
        return isNightMode ? brightnessOfNight : brightnessOfDay;
    }

    public static boolean getWidgetUsed() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), WIDGET_USED, false);
    }

    public static void setWidgetUsed(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), WIDGET_USED, value);
    }

    public static int getAutoMode() {
        return BasePreferenceConfig.getInt(getConfigFileName(), AUTO_MODE, 1);
    }

    public static void setAutoMode(int value) {
        BasePreferenceConfig.putInt(getConfigFileName(), AUTO_MODE, value);
    }

    /**
     * Reads the reading style, first moving a value kept under the login uin's key to the
     * basePath-prefixed key when the prefixed key is absent.
     */
    public static int getStyle() {
        String packageName = BaseApplication.Companion.getInstance().getApplicationInfo().packageName;
        // Two specific package names get default style 0; every other package gets 2.
        int defaultStyle = packageName.equals("com.heytap.book") || packageName.equals("com.oppo.book") ? 0 : 2;
        // Once the prefixed key exists it is the only one consulted and the uin key is never read
        // again.
        if (BasePreferenceConfig.contains(getConfigFileName(), FilePaths.basePath + READING_STYLE)) {
            return BasePreferenceConfig.getInt(getConfigFileName(), FilePaths.basePath + READING_STYLE, defaultStyle);
        }
        // Migrate a style that was stored under the user's uin key
        UserAccount user = BaseLoginManager.Companion.getLoginUser();
        // Copies the uin-keyed style to the prefixed key through setStyle; the uin key is left in
        // place, and getLoginUser is dereferenced here without a null check.
        if (BasePreferenceConfig.contains(getConfigFileName(), user.getUin() + READING_STYLE)) {
            setStyle(BasePreferenceConfig.getInt(getConfigFileName(), user.getUin() + READING_STYLE, defaultStyle));
        }
        // Re-reads the prefixed key, which yields the style just copied or defaultStyle when
        // neither key was present.
        return BasePreferenceConfig.getInt(getConfigFileName(), FilePaths.basePath + READING_STYLE, defaultStyle);
    }

    public static void setStyle(int value) {
        BasePreferenceConfig.putInt(getConfigFileName(), FilePaths.basePath + READING_STYLE, value);
    }

    /**
     * Checks only the prefixed key, so a style still held under the uin key reports false until
     * getStyle has moved it.
     */
    public static boolean containsStyle() {
        return BasePreferenceConfig.contains(getConfigFileName(), FilePaths.basePath + READING_STYLE);
    }

    /**
     * Defaults to 5 when no screen-protect time has been stored.
     */
    public static int getScreenProtectTime() {
        return BasePreferenceConfig.getInt(getConfigFileName(), "SCREEN_PROTECT", 5);
    }

    public static void setScreenProtectTime(int value) {
        BasePreferenceConfig.putInt(getConfigFileName(), "SCREEN_PROTECT", value);
    }

    /**
     * Defaults to true when nothing is stored.
     */
    public static boolean getIsBrightness() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), IS_BRIGHTNESS, true);
    }

    public static void setBrightness(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), IS_BRIGHTNESS, value);
    }

    /**
     * Defaults to false; volume-key turning and full screen below default to true.
     */
    public static boolean getPressLeftTurnPage() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), READ_TURN_PAGE_PRESS_LEFT, false);
    }

    public static void setPressLeftTurnPage(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), READ_TURN_PAGE_PRESS_LEFT, value);
    }

    public static boolean getVolumeKeyTurnPage() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), READ_TURN_PAGE_VOLUME_KEY, true);
    }

    public static void setVolumeKeyTurnPage(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), READ_TURN_PAGE_VOLUME_KEY, value);
    }

    public static boolean getReadFullScreen() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), READ_FULLSCREEN, true);
    }

    public static void setReadFullScreen(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), READ_FULLSCREEN, value);
    }

    /**
     * Defaults to animation mode 1.
     */
    public static int getAnimMode() {
        return BasePreferenceConfig.getInt(getConfigFileName(), ANIM_MODE, 1);
    }

    public static void setAnimMode(int value) {
        BasePreferenceConfig.putInt(getConfigFileName(), ANIM_MODE, value);
    }

    /**
     * Scroll auto speed defaults to 2.0f, while the overlap speed further down defaults to 7.0f;
     * the two are stored independently.
     */
    public static float getScrollAutoSpeed() {
        return BasePreferenceConfig.getFloat(getConfigFileName(), AUTO_SPEED_SCROLL, 2.0f);
    }

    public static void setScrollAutoSpeed(float value) {
        BasePreferenceConfig.putFloat(getConfigFileName(), AUTO_SPEED_SCROLL, value);
    }

    /**
     * Writes the id to the store and also sets mUsedFontId, so the static field mirrors the most
     * recent setting made in this process.
     */
    public static void setFontUsedId(String value) {
        BasePreferenceConfig.putString(getConfigFileName(), FONT_USED_ID, value);
        mUsedFontId = value;
    }

    /**
     * Reads the store, not mUsedFontId, and falls back to SystemFont.
     */
    public static String getFontUsedId() {
        return BasePreferenceConfig.getString(getConfigFileName(), FONT_USED_ID, SystemFont);
    }

    public static void setFontUsedStr(String value) {
        BasePreferenceConfig.putString(getConfigFileName(), FONT_USED_STR, value);
    }

    public static String getFontUsedStr() {
        return BasePreferenceConfig.getString(getConfigFileName(), FONT_USED_STR, SystemFontStr);
    }

    public static float getOverlapAutoSpeed() {
        return BasePreferenceConfig.getFloat(getConfigFileName(), AUTO_SPEED_OVERLAP, 7.0f);
    }

    public static void setOverlapAutoSpeed(float value) {
        BasePreferenceConfig.putFloat(getConfigFileName(), AUTO_SPEED_OVERLAP, value);
    }

    /**
     * Stores a bucket rather than the count: 1 to 5 gives 0, 6 to 10 gives 1, 11 to 20 gives 2 and
     * 21 or more gives 3; for example 12 stores 2. Zero or negative counts return without writing.
     */
    public static void setImportBooksNumLevel(int value) {
        if (value <= 0) {
            return;
        }
        BasePreferenceConfig.putInt(getConfigFileName(), IMPORT_BOOKSNUM_LEVEL, value <= 5 ? 0 : value <= 10 ? 1 : value <= 20 ? 2 : 3);
    }

    /**
     * -1 means no import count has been stored yet, since the setter only writes buckets 0 to 3.
     */
    public static int getImportBooksNumLevel() {
        return BasePreferenceConfig.getInt(getConfigFileName(), IMPORT_BOOKSNUM_LEVEL, -1);
    }

    /**
     * Night brightness defaults to 30 and day brightness to 100, the same values as the static
     * brightness fields.
     */
    public static int getNightModeBrightness() {
        return BasePreferenceConfig.getInt(getConfigFileName(), BRIGHTNESS_NIGHT_TYPE, 30);
    }

    public static void setNightModeBrightness(int value) {
        BasePreferenceConfig.putInt(getConfigFileName(), BRIGHTNESS_NIGHT_TYPE, value);
    }

    public static int getDayModeBrightness() {
        return BasePreferenceConfig.getInt(getConfigFileName(), BRIGHTNESS_DAY_TYPE, 100);
    }

    public static void setDayModeBrightness(int value) {
        BasePreferenceConfig.putInt(getConfigFileName(), BRIGHTNESS_DAY_TYPE, value);
    }

    /**
     * Only ever writes true; no method here clears the flag, so once set the Huawei font-scale
     * override in getTextSize stays off.
     */
    public static void setTextSizeChange() {
        BasePreferenceConfig.putBoolean(getConfigFileName(), TEXT_SIZE_CHANGE, true);
    }

    public static boolean getTextSizeChange() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), TEXT_SIZE_CHANGE, false);
    }

    /**
     * Maps the system font scale to a pixel text size by exact float comparison: 0.85 gives 16dp,
     * 1.0 gives 18dp, 1.15 gives 20dp, 1.3 gives 22dp, and anything above 1.3 gives 24dp, each
     * converted to pixels.
     */
    public static int getHuaWeiFontScaleTextSize() {
        float scale = BaseApplication.Companion.getInstance().getResources().getConfiguration().fontScale;
        int i;
        if (scale == 0.85f) {
            i = DisplayUtils.dpToPx(BaseApplication.Companion.getInstance(), 16.0f);
        } else if (scale == 1.0f) {
            i = DisplayUtils.dpToPx(BaseApplication.Companion.getInstance(), 18.0f);
        } else if (scale == 1.15f) {
            i = DisplayUtils.dpToPx(BaseApplication.Companion.getInstance(), 20.0f);
        } else if (scale == 1.3f) {
            i = DisplayUtils.dpToPx(BaseApplication.Companion.getInstance(), 22.0f);
        } else {
            // Any scale that is not one of the exact values and is not above 1.3, such as 0.9 or
            // 1.1, returns 0.
            if (!(scale > 1.3f)) {
                return 0;
            }
            i = DisplayUtils.dpToPx(BaseApplication.Companion.getInstance(), 24.0f);
        }
        return i;
    }

    /**
     * Returns the reading text size in pixels, using
     * CommonConstant.TEXT_NORMAL_SCREEN_DEFAULT_SIZE as a cache in which -1 means not yet loaded.
     */
    public static float getTextSize() {
        float size;
        // The stored-value path runs only while the cache holds -1; after any call has set the
        // cache, later calls skip straight to the Huawei check.
        if (CommonConstant.TEXT_NORMAL_SCREEN_DEFAULT_SIZE == -1.0f) {
            float oldTextSize = BasePreferenceConfig.getFloat(getConfigFileName(), OLD_TEXT_SIZE, -1.0f);
            boolean hasOldSize = false;
            if (oldTextSize != -1.0f) {
                // setTextSize treats the legacy value as pixels, stores it as dp under TEXT_SIZE
                // and caches it; the legacy key is then set to -1 so the move happens once.
                setTextSize(oldTextSize);
                setOldTextSize(-1.0f);
                hasOldSize = true;
            }
            // Read after any migration, so it sees the dp value just written; 0.0f means nothing
            // has ever been stored.
            float textSize = BasePreferenceConfig.getFloat(getConfigFileName(), TEXT_SIZE, 0.0f);
            // On Huawei, a migrated size other than 18dp marks the size as user-changed, which
            // switches off the font-scale override below.
            if (RomUtils.isHuawei() && hasOldSize && textSize != 18.0f) {
                setTextSizeChange();
            }
            // With nothing stored, the default pixel size comes from a dimension resource and is
            // saved through setTextSize, so later calls take the else branch.
            if (textSize == 0.0f) {
                textSize = BaseApplication.Companion.getInstance().getResources().getDimensionPixelSize(ResourceIds.DimenIds.screen_default_font_size);
                setTextSize(textSize);
            } else {
                // Stored sizes are in dp and are converted to pixels for the cache.
                textSize = DisplayUtils.dpToPx(BaseApplication.Companion.getInstance(), textSize);
            }
            CommonConstant.TEXT_NORMAL_SCREEN_DEFAULT_SIZE = textSize;
        }
        // On Huawei, until the size-change flag is set, the font-scale mapping replaces the stored
        // size on every call.
        if (RomUtils.isHuawei() && !getTextSizeChange()) {
            size = getHuaWeiFontScaleTextSize();
        } else {
            size = CommonConstant.TEXT_NORMAL_SCREEN_DEFAULT_SIZE;
        }
        // Whatever was chosen, including a 0 from the font-scale mapping, becomes the cache, so
        // the -1 check above will not reload the stored size in this process.
        CommonConstant.TEXT_NORMAL_SCREEN_DEFAULT_SIZE = size;
        return CommonConstant.TEXT_NORMAL_SCREEN_DEFAULT_SIZE;
    }

    /**
     * Takes pixels, stores dp and caches the pixel value, so the next getTextSize returns this
     * value without reading the store, unless the Huawei override applies.
     */
    public static void setTextSize(float value) {
        BasePreferenceConfig.putFloat(getConfigFileName(), TEXT_SIZE, DisplayUtils.pxToDp(BaseApplication.Companion.getInstance(), value));
        CommonConstant.TEXT_NORMAL_SCREEN_DEFAULT_SIZE = value;
    }

    /**
     * getTextSize calls this with -1.0f to mark the legacy size as migrated.
     */
    public static void setOldTextSize(float value) {
        BasePreferenceConfig.putFloat(getConfigFileName(), OLD_TEXT_SIZE, value);
    }

    public static void setPluginListClientSeries(String value) {
        BasePreferenceConfig.putString(getConfigFileName(), PLUGIN_CLIENT_SERIES, value);
    }

    /**
     * Both plugin series getters fall back to the constant PLUGIN_DEFAULT_SERIES, so an unset
     * series reads as that string.
     */
    public static String getPluginListClientSeries() {
        return BasePreferenceConfig.getString(getConfigFileName(), PLUGIN_CLIENT_SERIES, PLUGIN_DEFAULT_SERIES);
    }

    public static void setPluginListServerSeries(String value) {
        BasePreferenceConfig.putString(getConfigFileName(), PLUGIN_SERVER_SERIES, value);
    }

    public static String getPluginListServerSeries() {
        return BasePreferenceConfig.getString(getConfigFileName(), PLUGIN_SERVER_SERIES, PLUGIN_DEFAULT_SERIES);
    }

    public static boolean getCheckedUpgrade() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), CHECKED_UPGRADE, false);
    }

    public static void setCheckedUpgrade(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), CHECKED_UPGRADE, value);
    }

    /**
     * Writes the same key as setCheckedUpgrade; the two are interchangeable.
     */
    public static void putCheckedUpgrade(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), CHECKED_UPGRADE, value);
    }

    /**
     * Uses the separate "update_remind" store rather than "SETTING", and returns 0 when no date is
     * stored.
     */
    public static int getUpgradeCheckRemindDate() {
        return BasePreferenceConfig.getInt(UPDATE_REMIND, UPDATE_REMIND_DATE, 0);
    }

    public static void putUpgradeCheckRemindDate(int value) {
        BasePreferenceConfig.putInt(UPDATE_REMIND, UPDATE_REMIND_DATE, value);
    }

    /**
     * Counts whole elapsed days with integer division: 2.9 days since the stored time gives 2 and
     * returns false, while 3.0 days gives 3 and returns true.
     */
    public static boolean shouldUpdate() {
        long updateDate = getUpdateDate();
        return (Calendar.getInstance().getTimeInMillis() - updateDate) / DAY_UNIT >= 3;
    }

    /**
     * Falls back to the static update_date field rather than a fixed value.
     */
    public static long getUpdateDate() {
        return BasePreferenceConfig.getLong(getConfigFileName(), UPDATE_DATE, update_date);
    }

    /**
     * Stores the current wall-clock time in milliseconds, which restarts the three-day wait in
     * shouldUpdate.
     */
    public static void setUpdateDate() {
        BasePreferenceConfig.putLong(getConfigFileName(), UPDATE_DATE, Calendar.getInstance().getTimeInMillis());
    }

    public static int getUpdateCode() {
        return BasePreferenceConfig.getInt(getConfigFileName(), UPDATE_CODE, 0);
    }

    public static void setUpdateCode(int value) {
        BasePreferenceConfig.putInt(getConfigFileName(), UPDATE_CODE, value);
    }

    public static String getUpdateUrl() {
        return BasePreferenceConfig.getString(getConfigFileName(), UPDATE_URL, "");
    }

    public static void setUpdateUrl(String value) {
        BasePreferenceConfig.putString(getConfigFileName(), UPDATE_URL, value);
    }

    public static String getUpdateVersion() {
        return BasePreferenceConfig.getString(getConfigFileName(), UPDATE_VERSION, "");
    }

    public static void setUpdateVersion(String value) {
        BasePreferenceConfig.putString(getConfigFileName(), UPDATE_VERSION, value);
    }

    public static String getUpdateInfo() {
        return BasePreferenceConfig.getString(getConfigFileName(), UPDATE_INFO, "");
    }

    public static void setUpdateInfo(String value) {
        BasePreferenceConfig.putString(getConfigFileName(), UPDATE_INFO, value);
    }

    public static boolean getSettingReddot() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), SETTING_REDDOT, false);
    }

    public static void setSettingReddot(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), SETTING_REDDOT, value);
    }

    public static void setShowMyTabReddot(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), MYTABREDDOT, value);
    }

    public static boolean getShowMyTabReddot() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), MYTABREDDOT, false);
    }

    /**
     * Only 1, 2 and 3 are stored; other values are logged and ignored, so getWebUserGtype returns
     * 0 only when nothing was ever stored.
     */
    public static void setWebUserGtype(int value) {
        Log.i("gtype", "setWebUserGtype " + value);
        if (value == 1 || value == 2 || value == 3) {
            BasePreferenceConfig.putInt(getConfigFileName(), WEBUSER_GTYPE, value);
        }
    }

    public static int getWebUserGtype() {
        int i = BasePreferenceConfig.getInt(getConfigFileName(), WEBUSER_GTYPE, 0);
        Log.i("gtype", "getWebUserGType " + i);
        return i;
    }

    /**
     * True only while the key is absent, since -1 is the getter default and the setter never
     * stores -1.
     */
    public static boolean isNeverSetWebUserRecord() {
        return BasePreferenceConfig.getInt(getConfigFileName(), PREFERENCE_FROM_NET, -1) == -1;
    }

    /**
     * Only 0, 1, 2 and 3 are stored; any other value leaves the previous one unchanged.
     */
    public static void setPreferenceFromNet(int value) {
        if (value != -1 && (value == 0 || value == 1 || value == 2 || value == 3)) {
            BasePreferenceConfig.putInt(getConfigFileName(), PREFERENCE_FROM_NET, value);
        }
    }

    /**
     * Maps unset to 0, so a stored 0 and no value look the same here; isNeverSetWebUserRecord
     * tells them apart.
     */
    public static int getPreferenceFromNet() {
        int i = BasePreferenceConfig.getInt(getConfigFileName(), PREFERENCE_FROM_NET, -1);
        return i == -1 ? 0 : i;
    }

    public static void setBookNewsLastId(int value) {
        BasePreferenceConfig.putInt(getConfigFileName(), BOOKNEWS_LAST_ID, value);
    }

    /**
     * -1 is returned for both the last news id and its public time when nothing is stored.
     */
    public static int getBookNewsLastId() {
        return BasePreferenceConfig.getInt(getConfigFileName(), BOOKNEWS_LAST_ID, -1);
    }

    public static void setBookNewsLastPublicTime(long value) {
        BasePreferenceConfig.putLong(getConfigFileName(), BOOKNEWS_LAST_PUBLIC_TIME, value);
    }

    public static long getBookNewsLastPublicTime() {
        return BasePreferenceConfig.getLong(getConfigFileName(), BOOKNEWS_LAST_PUBLIC_TIME, -1);
    }

    /**
     * Stores the whole int; combining or clearing individual NEW_* bits is left to the caller.
     */
    public static void setNewFeatures(int value) {
        BasePreferenceConfig.putInt(getConfigFileName(), NEW_FEATURES, value);
    }

    public static int getNewFeatures() {
        return BasePreferenceConfig.getInt(getConfigFileName(), NEW_FEATURES, 0);
    }

    /**
     * Both the locked time and the two flags that follow use keys prefixed with
     * FilePaths.basePath, so they are read and written per base path.
     */
    public static void setActivateShelfLockedTime(long value) {
        BasePreferenceConfig.putLong(getConfigFileName(), FilePaths.basePath + ACTIVATE_SHELF_LOCKED_TIME, value);
    }

    public static long getActivateShelfLockedTime() {
        return BasePreferenceConfig.getLong(getConfigFileName(), FilePaths.basePath + ACTIVATE_SHELF_LOCKED_TIME, 0);
    }

    public static void setRecordingArticleCount(int value) {
        BasePreferenceConfig.putInt(getConfigFileName(), RECORDING_ARTICLE_COUNT, value);
    }

    public static int getRecordingArticleCount() {
        return BasePreferenceConfig.getInt(getConfigFileName(), RECORDING_ARTICLE_COUNT, 0);
    }

    public static void setUserActiveDays(int value) {
        BasePreferenceConfig.putInt(getConfigFileName(), USER_ACTIVE_DAYS, value);
    }

    public static int getUserActiveDays() {
        return BasePreferenceConfig.getInt(getConfigFileName(), USER_ACTIVE_DAYS, -1);
    }

    public static void setNeedColdData(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), FilePaths.basePath + NEEDCOLDDATA, value);
    }

    /**
     * Defaults to true, so cold data is requested until false is stored.
     */
    public static boolean needColdData() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), FilePaths.basePath + NEEDCOLDDATA, true);
    }

    public static void setHaveLoadFirstPageSuccess(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), FilePaths.basePath + LOADFIRSTPAGESUCCESS, value);
    }

    /**
     * Defaults to false until a successful first-page load is recorded.
     */
    public static boolean haveLoadFirstPageSuccess() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), FilePaths.basePath + LOADFIRSTPAGESUCCESS, false);
    }

    public static void setIsNewUser(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), ISNEWUSER, value);
    }

    /**
     * Defaults to true, so a user counts as new until false is stored.
     */
    public static boolean isNewUser() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), ISNEWUSER, true);
    }

    public static void setRankBoy(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), RANK_BOY_INFO, value);
    }

    /**
     * The three rank flags default to false, while the discovery rank red dot below defaults to
     * true.
     */
    public static boolean getRankBoy() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), RANK_BOY_INFO, false);
    }

    public static void setRankGirl(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), RANK_GIRL_INFO, value);
    }

    public static boolean getRankGirl() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), RANK_GIRL_INFO, false);
    }

    public static void setRankPublish(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), RANK_PUBLISH_INFO, value);
    }

    public static boolean getRankPublish() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), RANK_PUBLISH_INFO, false);
    }

    public static void setShowRankRedDot(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), IS_SHOW_RANK_RED_DOT, value);
    }

    public static boolean isShowRankRedDot() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), IS_SHOW_RANK_RED_DOT, false);
    }

    public static void setShowDiscoveryRedDotForRank(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), SHOW_DISCOVERY_RED_DOT_FOR_RANK, value);
    }

    public static boolean isShowDiscoveryRedDotForRank() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), SHOW_DISCOVERY_RED_DOT_FOR_RANK, true);
    }

    public static void setRankUpdateTime(String value) {
        BasePreferenceConfig.putString(getConfigFileName(), RANK_UPDATE_TIME, value);
    }

    /**
     * The default is the string "0", not an empty string or null.
     */
    public static String getRankUpdateTime() {
        return BasePreferenceConfig.getString(getConfigFileName(), RANK_UPDATE_TIME, "0");
    }

    /**
     * Defaults to orientation type 1; the setter below writes the same key.
     */
    public static int getPdfOritationType() {
        return BasePreferenceConfig.getInt(getConfigFileName(), PDF_ORICATION_TYPE, 1);
    }

    public static void sePdfOritationType(int value) {
        BasePreferenceConfig.putInt(getConfigFileName(), PDF_ORICATION_TYPE, value);
    }

    /**
     * Defaults to true when nothing is stored.
     */
    public static boolean getReadShowNavigation() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), READ_SHOWNAVIGATION, true);
    }

    public static void setReadShowNavigation(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), READ_SHOWNAVIGATION, value);
    }

    /**
     * The stored value is a string of '0' and '1' characters, one per tip index; an index that is
     * negative or beyond the string's end reads as false.
     */
    public static boolean getAdvNewTipConfig(int i) {
        if (i < 0) {
            return false;
        }
        String string = BasePreferenceConfig.getString(getConfigFileName(), ADV_NEW_TIP_CONFIG, "");
        if (i >= string.length()) {
            return false;
        }
        // Only the character "1" counts as set: for "0100", index 1 returns true and indexes 0, 2
        // and 3 return false.
        return "1".equals(string.substring(i, i + 1));
    }

    /**
     * Sets or clears one position in the flag string, first padding it with '0' so that index i
     * exists, and then writes the whole string back.
     */
    public static void setAdvNewTipConfig(int i, boolean enabled) {
        if (i < 0) {
            return;
        }
        String string = BasePreferenceConfig.getString(getConfigFileName(), ADV_NEW_TIP_CONFIG, "");
        if (i >= string.length()) {
            // Pad with zeros so that index i exists
            StringBuilder sb = new StringBuilder(string);
            // Starting the loop at length minus one appends i minus length plus one zeros, so the
            // string ends up exactly i plus one long: "1" with i = 3 becomes "1000".
            int length = string.length() - 1;
            for (int index = length; index < i; index++) {
                sb.append("0");
            }
            string = sb.toString();
        }
        if (enabled) {
            // The padded string, the index and the new character are passed to
            // CommonUtility.replaceStringSpecificIndex, and its result is what gets stored.
            string = CommonUtility.replaceStringSpecificIndex(string, i, "1");
        } else {
            string = CommonUtility.replaceStringSpecificIndex(string, i, "0");
        }
        BasePreferenceConfig.putString(getConfigFileName(), ADV_NEW_TIP_CONFIG, string);
    }

    public static void setObtainGiftURL(String value) {
        BasePreferenceConfig.putString(getConfigFileName(), OBTAIN_GIFT_URL, value);
    }

    public static String getObtainGiftURL() {
        return BasePreferenceConfig.getString(getConfigFileName(), OBTAIN_GIFT_URL, "");
    }

    /**
     * With now true the stored time is the current moment; otherwise it is ten minutes ahead, from
     * getNextAdvPullTime.
     */
    public static void setAdvNextPullTime(boolean now) {
        BasePreferenceConfig.putLong(getConfigFileName(), ADV_NEXT_PULL_TIME, now ? Calendar.getInstance().getTimeInMillis() : getNextAdvPullTime().getTimeInMillis());
    }

    public static long getAdvNextPullTime() {
        // Defaults to Long.MIN_VALUE, which is smaller than any real timestamp, so a time
        // comparison treats an unset value as already past.
        return BasePreferenceConfig.getLong(getConfigFileName(), ADV_NEXT_PULL_TIME, Long.MIN_VALUE);
    }

    private static Calendar getNextAdvPullTime() {
        Calendar calendar = Calendar.getInstance();
        // 600000 ms is ten minutes added to the current time.
        calendar.setTimeInMillis(calendar.getTimeInMillis() + 600000);
        return calendar;
    }

    public static void setCloseAdvTimeLong(int value) {
        BasePreferenceConfig.putInt(getConfigFileName(), CLOSE_ADV_TIME_LONG, value);
    }

    /**
     * The close duration and the close date both default to 0 when unset.
     */
    public static int getCloseAdvTimeLong() {
        return BasePreferenceConfig.getInt(getConfigFileName(), CLOSE_ADV_TIME_LONG, 0);
    }

    public static void setCloseAdvDate(long value) {
        BasePreferenceConfig.putLong(getConfigFileName(), CLOSE_ADV_DATE, value);
    }

    public static long getCloseAdvDate() {
        return BasePreferenceConfig.getLong(getConfigFileName(), CLOSE_ADV_DATE, 0);
    }

    /**
     * Both gift ids are longs that default to 0.
     */
    public static long getGiftUsedId() {
        return BasePreferenceConfig.getLong(getConfigFileName(), GIFT_USED_ID, 0);
    }

    public static void setGiftUsedId(long value) {
        BasePreferenceConfig.putLong(getConfigFileName(), GIFT_USED_ID, value);
    }

    public static long getGiftReddotId() {
        return BasePreferenceConfig.getLong(getConfigFileName(), GIFT_REDDOT_ID, 0L);
    }

    public static void setGiftReddotId(long value) {
        BasePreferenceConfig.putLong(getConfigFileName(), GIFT_REDDOT_ID, value);
    }

    /**
     * The reward flag defaults to false and the bill count to 0.
     */
    public static boolean getNewRewardShow() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), NEW_USER_REWARD, false);
    }

    public static void setNewRewardShow(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), NEW_USER_REWARD, value);
    }

    public static int getNewRewardBills() {
        return BasePreferenceConfig.getInt(getConfigFileName(), NEW_USER_REWARD_BILLS, 0);
    }

    public static void setNewRewardBills(int value) {
        BasePreferenceConfig.putInt(getConfigFileName(), NEW_USER_REWARD_BILLS, value);
    }

    /**
     * Stored as one opaque string; this class neither splits nor checks it.
     */
    public static void setCloudFailBookIds(String value) {
        BasePreferenceConfig.putString(getConfigFileName(), CLOUD_FAIL_BOOKIDS, value);
    }

    public static String getCloudFailBookIds() {
        return BasePreferenceConfig.getString(getConfigFileName(), CLOUD_FAIL_BOOKIDS, "");
    }

    public static void setActivityAreaReddotTime(long value) {
        BasePreferenceConfig.putLong(getConfigFileName(), ACTIVITYAREAREDDOTTIME, value);
    }

    public static long getActivityAreaReddotTime() {
        return BasePreferenceConfig.getLong(getConfigFileName(), ACTIVITYAREAREDDOTTIME, 0L);
    }

    public static void setShowActivityAreaReddotNewest(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), ACTIVITYAREAREDDOTNEWEST, value);
    }

    public static boolean getShowActivityAreaReddotNewest() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), ACTIVITYAREAREDDOTNEWEST, false);
    }

    public static void setShowActivityAreaReddotNewUser(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), ACTIVITYAREAREDDOTNEWUSER, value);
    }

    public static boolean getShowActivityAreaReddotNewUser() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), ACTIVITYAREAREDDOTNEWUSER, false);
    }

    public static void setShowActivityAreaReddotItem(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), ACTIVITYAREAREDDOTITEM, value);
    }

    public static boolean getShowActivityAreaReddotItem() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), ACTIVITYAREAREDDOTITEM, false);
    }

    public static boolean getShowAppUpdateReddot() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), SHOW_APPUPDATE_REDDOT, false);
    }

    public static void setShowAppUpdateReddot(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), SHOW_APPUPDATE_REDDOT, value);
    }

    public static boolean getShowAccountReddot() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), SHOW_ACCOUNT_REDDOT, false);
    }

    public static void setShowAccountReddot(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), SHOW_ACCOUNT_REDDOT, value);
    }

    /**
     * Both push tokens default to "" when none has been stored.
     */
    public static void setOpushToken(String value) {
        BasePreferenceConfig.putString(getConfigFileName(), OPUSH_TOKEN, value);
    }

    public static String getOpushToken() {
        return BasePreferenceConfig.getString(getConfigFileName(), OPUSH_TOKEN, "");
    }

    public static void setHWPushToken(String value) {
        BasePreferenceConfig.putString(getConfigFileName(), HWPUSH_TOKEN, value);
    }

    public static String getHWPushToken() {
        return BasePreferenceConfig.getString(getConfigFileName(), HWPUSH_TOKEN, "");
    }

    public static void setShowNotificationMessageRedDot(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), RED_DOT_NOTIFICATION_MESSAGE, value);
    }

    public static boolean isShowNotificationMessageRedDot() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), RED_DOT_NOTIFICATION_MESSAGE, false);
    }

    public static void setShowInteractionMessageRedDot(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), RED_DOT_INTERACTION_MESSAGE, value);
    }

    public static boolean isShowInteractionMessageRedDot() {
        return BasePreferenceConfig.getBoolean(getConfigFileName(), RED_DOT_INTERACTION_MESSAGE, false);
    }

    public static void setCheckMessageRedDotStartTime(long value) {
        BasePreferenceConfig.putLong(getConfigFileName(), CHECK_MESSAGE_RED_DOT_START_TIME, value);
    }

    public static long getCheckMessageRedDotStartTime() {
        return BasePreferenceConfig.getLong(getConfigFileName(), CHECK_MESSAGE_RED_DOT_START_TIME, 0L);
    }

    public static void setFirstVisitMessageState(boolean value) {
        BasePreferenceConfig.putBoolean(getConfigFileName(), FIRST_IN_MESSAGE, value);
    }

    public static boolean getFirstVisitMessageState() {
        // Defaults to true until a first visit is recorded as false.
        return BasePreferenceConfig.getBoolean(getConfigFileName(), FIRST_IN_MESSAGE, true);
    }

    public static void setWebPageTitle(String value) {
        BasePreferenceConfig.putString(getConfigFileName(), WEB_PAGE_TITLE, value);
    }

    public static String getWebPageTitle() {
        // Returns null, not "", when no title is stored; the search list and red-packet JSON
        // getters also default to null.
        return BasePreferenceConfig.getString(getConfigFileName(), WEB_PAGE_TITLE, null);
    }

    public static void setSearchRelateRetList(String value) {
        BasePreferenceConfig.putString(getConfigFileName(), SEARCH_RELATE_RET_LIST, value);
    }

    public static String getSearchRelateRetList() {
        return BasePreferenceConfig.getString(getConfigFileName(), SEARCH_RELATE_RET_LIST, null);
    }

    /**
     * All theme keys live in the "theme" store; the theme root defaults to null and both complied
     * flags default to true.
     */
    public static String getKeyTheme() {
        return BasePreferenceConfig.getString(PREFERENCE_NAME, KEY_THEME, null);
    }

    public static boolean getKeyResourcesIsComplied() {
        return BasePreferenceConfig.getBoolean(PREFERENCE_NAME, KEY_RESOURCES_IS_COMPLIED, true);
    }

    public static String getKeyPendingTheme() {
        return BasePreferenceConfig.getString(PREFERENCE_NAME, KEY_PENDING_THEME, null);
    }

    public static boolean getKeyPendingThemeResourcesIsComplied() {
        return BasePreferenceConfig.getBoolean(PREFERENCE_NAME, KEY_PENDING_THEME_RESOURCES_IS_COMPLIED, true);
    }

    public static void setKeyTheme(String value) {
        BasePreferenceConfig.putString(PREFERENCE_NAME, KEY_THEME, value);
    }

    public static void setKeyResourcesIsComplied(boolean value) {
        BasePreferenceConfig.putBoolean(PREFERENCE_NAME, KEY_RESOURCES_IS_COMPLIED, value);
    }

    public static void setKeyPendingTheme(String value) {
        BasePreferenceConfig.putString(PREFERENCE_NAME, KEY_PENDING_THEME, value);
    }

    public static void setKeyPendingThemeResourcesIsComplied(boolean value) {
        BasePreferenceConfig.putBoolean(PREFERENCE_NAME, KEY_PENDING_THEME_RESOURCES_IS_COMPLIED, value);
    }

    /**
     * After the two removes, getKeyPendingTheme returns null and
     * getKeyPendingThemeResourcesIsComplied returns its default of true.
     */
    public static void removeKeyPendingTheme() {
        BasePreferenceConfig.remove(PREFERENCE_NAME, KEY_PENDING_THEME);
    }

    public static void removeKeyPendingThemeResourcesIsComplied() {
        BasePreferenceConfig.remove(PREFERENCE_NAME, KEY_PENDING_THEME_RESOURCES_IS_COMPLIED);
    }

    public static long getLastPullArticleTime() {
        // This key uses FilePaths.rootPath as its prefix, unlike the basePath-prefixed keys
        // elsewhere; the getter and setter must build it the same way.
        String key = FilePaths.rootPath + SP_KEY_PREMIUM_CONTENT_LASTTIME;
        return BasePreferenceConfig.getLong(getConfigFileName(), key, 0);
    }

    public static void setLastPullArticleTime(long value) {
        String key = FilePaths.rootPath + SP_KEY_PREMIUM_CONTENT_LASTTIME;
        BasePreferenceConfig.putLong(getConfigFileName(), key, value);
    }

    public static String getRedPacketJson() {
        return BasePreferenceConfig.getString(getConfigFileName(), JSON_RED_PACKET_OBTAIN_SUCCESS, null);
    }

    public static void setRedPacketJson(String value) {
        BasePreferenceConfig.putString(getConfigFileName(), JSON_RED_PACKET_OBTAIN_SUCCESS, value);
    }

    public static String getLoginUIN() {
        // The login uin defaults to "" and the login type to -1 when nothing is stored.
        return BasePreferenceConfig.getString(getConfigFileName(), LOGIN_UIN, "");
    }

    public static void setLoginUIN(String value) {
        BasePreferenceConfig.putString(getConfigFileName(), LOGIN_UIN, value);
    }

    public static int getLoginType() {
        return BasePreferenceConfig.getInt(getConfigFileName(), LOGIN_TYPE, -1);
    }

    public static void setLoginType(int value) {
        BasePreferenceConfig.putInt(getConfigFileName(), LOGIN_TYPE, value);
    }

    public static String getLastLoginUIN() {
        return BasePreferenceConfig.getString(getConfigFileName(), LAST_LOGIN_UIN, "");
    }

    public static void setLastLoginUIN(String value) {
        BasePreferenceConfig.putString(getConfigFileName(), LAST_LOGIN_UIN, value);
    }

    /**
     * The date is kept as a plain string, with "" when no check has been recorded.
     */
    public static String getDateCheckUpdate() {
        return BasePreferenceConfig.getString(getConfigFileName(), DATE_CHECK_UPDATE, "");
    }

    public static void setDateCheckUpdate(String value) {
        BasePreferenceConfig.putString(getConfigFileName(), DATE_CHECK_UPDATE, value);
    }

    /**
     * Returns the ids joined by INTERNAL_BOOKS_ID_SEPARATOR, or "" when none are stored.
     */
    public static String getInternalBookIds(Context context) {
        return BasePreferenceConfig.getString(getConfigFileName(), INTERNAL_BOOKS_ID, "");
    }

    public static void addInternalBookIds(Context context, String bookId) {
        // Null or empty ids return early, so no empty entry is added.
        if (bookId == null || bookId.length() == 0) {
            return;
        }
        String internalBookIds = getInternalBookIds(context);
        // A separator is added only when the list already has content, so the first id is stored
        // without one: "" plus "a" gives "a", then "a" plus "b" gives "a,b". An id already present
        // is appended again.
        if (internalBookIds.length() > 0) {
            internalBookIds = internalBookIds + INTERNAL_BOOKS_ID_SEPARATOR;
        }
        BasePreferenceConfig.putString(getConfigFileName(), INTERNAL_BOOKS_ID, internalBookIds + bookId);
    }

    public static void clearInternalBookIds(Context context) {
        BasePreferenceConfig.putString(getConfigFileName(), INTERNAL_BOOKS_ID, "");
    }

    public static void delInternalBookIds(Context context, String bookId) {
        if (bookId == null || bookId.length() == 0) {
            return;
        }
        String internalBookIds = getInternalBookIds(context);
        if (internalBookIds != null && internalBookIds.length() > 0) {
            // String.split drops trailing empty strings, so a trailing separator left by an
            // earlier delete does not produce an empty id.
            String[] ids = internalBookIds.split(INTERNAL_BOOKS_ID_SEPARATOR);
            StringBuffer stringBuffer = new StringBuffer();
            // Every kept id is followed by a separator: removing "b" from "a,b,c" stores "a,c,".
            // Every entry equal to bookId is removed, not just the first.
            for (String id : ids) {
                if (!id.equals(bookId)) {
                    stringBuffer.append(id);
                    stringBuffer.append(INTERNAL_BOOKS_ID_SEPARATOR);
                }
            }
            BasePreferenceConfig.putString(getConfigFileName(), INTERNAL_BOOKS_ID, stringBuffer.toString());
        }
    }

    /**
     * Writes the same key that getAppSubChannelFlag reads; the getter returns -2 when no flag has
     * been stored.
     */
    public static void setAppChannelFlag(int value) {
        BasePreferenceConfig.putInt(getConfigFileName(), APP_CHANNEL_TYPE, value);
    }

    public static int getAppSubChannelFlag() {
        return BasePreferenceConfig.getInt(getConfigFileName(), APP_CHANNEL_TYPE, -2);
    }

    /**
     * Always returns "SETTING", the store used by every key here except the theme keys and the
     * upgrade-remind date.
     */
    private static String getConfigFileName() {
        return "SETTING";
    }
}
