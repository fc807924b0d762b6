package com.qq.reader.common.login.account;

import com.qq.reader.core.utils.BasePreference;

/**
 * The stored login session under the "LOGIN" section: who is signed in (user id, type, name,
 * avatar) and the keys the servers handed out. A fresh install holds type -1 and no user id,
 * which reads as signed out.
 */
public class LoginAccount extends BasePreference {
    private static final String SECTION = "LOGIN";

    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_NICK_NAME = "nick_name";
    private static final String KEY_AVATAR_URL = "avatar_url";
    private static final String KEY_PARTNER_ID = "partner_id";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TICKET = "ticket";
    private static final String KEY_SESSION_KEY = "session_key";
    private static final String KEY_AUTO_LOGIN_KEY = "auto_login_key";
    private static final String KEY_AUTO_LOGIN_SECONDS = "auto_login_seconds";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_AREA_ID = "area_id";
    private static final String KEY_EXTRA_INFO = "extra_info";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_AUTO_LOGIN_ENABLED = "auto_login_enabled";
    private static final String KEY_LAST_DAILY_DATE = "last_daily_date";
    private static final String KEY_LOGIN_UIN = "login_uin";
    private static final String KEY_QQ_OPEN_ID = "qq_open_id";
    private static final String KEY_WX_OPEN_ID = "wx_open_id";
    private static final String KEY_NEED_REFRESH = "need_refresh";

    /** Set while a login flow has left the app; held in memory, so a restart starts clear. */
    private static volatile boolean loggingIn;

    public static int getLoginType() {
        return getInt(SECTION, KEY_LOGIN_TYPE, -1);
    }

    public static void setLoginType(int type) {
        putInt(SECTION, KEY_LOGIN_TYPE, type);
    }

    public static String getUserId() {
        return getString(SECTION, KEY_USER_ID, "");
    }

    public static void setUserId(String userId) {
        putString(SECTION, KEY_USER_ID, userId);
    }

    /** The user id, as the pages and ad requests name it (uid). */
    public static String getUid() {
        return getUserId();
    }

    /** The user id, as the web cookies name it (ywguid). */
    public static String getGuid() {
        return getUserId();
    }

    public static String getNickName() {
        return getString(SECTION, KEY_NICK_NAME, "");
    }

    public static void setNickName(String name) {
        putString(SECTION, KEY_NICK_NAME, name);
    }

    /** The display name the login server returns; the same value as the nick name. */
    public static void setName(String name) {
        setNickName(name);
    }

    public static String getAvatarUrl() {
        return getString(SECTION, KEY_AVATAR_URL, "");
    }

    public static void setAvatarUrl(String url) {
        putString(SECTION, KEY_AVATAR_URL, url);
    }

    /** The avatar address the login server returns; the same value as the avatar url. */
    public static void setAvatar(String url) {
        setAvatarUrl(url);
    }

    public static void setPartnerId(String partnerId) {
        putString(SECTION, KEY_PARTNER_ID, partnerId);
    }

    /** The account SDK token the session keys were obtained with. */
    public static String getToken() {
        return getString(SECTION, KEY_TOKEN, "");
    }

    public static void setToken(String token) {
        putString(SECTION, KEY_TOKEN, token);
    }

    public static void setTicket(String ticket) {
        putString(SECTION, KEY_TICKET, ticket);
    }

    /** The reader session key (ywkey) from the login server. */
    public static String getSessionKey() {
        return getString(SECTION, KEY_SESSION_KEY, "");
    }

    public static void setSessionKey(String key) {
        putString(SECTION, KEY_SESSION_KEY, key);
    }

    /** The session key, as the web cookies name it (ywkey). */
    public static String getYwKey() {
        return getSessionKey();
    }

    /** The login key of the session; the same value as the session key. */
    public static void setLoginKey(String key) {
        setSessionKey(key);
    }

    public static String getAutoLoginKey() {
        return getString(SECTION, KEY_AUTO_LOGIN_KEY, "");
    }

    public static void setAutoLoginKey(String key) {
        putString(SECTION, KEY_AUTO_LOGIN_KEY, key);
    }

    public static long getAutoLoginSeconds() {
        return getLong(SECTION, KEY_AUTO_LOGIN_SECONDS, 0L);
    }

    public static void setAutoLoginSeconds(long seconds) {
        putLong(SECTION, KEY_AUTO_LOGIN_SECONDS, seconds);
    }

    public static int getAppId() {
        return getInt(SECTION, KEY_APP_ID, 0);
    }

    public static void setAppId(int appId) {
        putInt(SECTION, KEY_APP_ID, appId);
    }

    public static int getAreaId() {
        return getInt(SECTION, KEY_AREA_ID, 0);
    }

    public static void setAreaId(int areaId) {
        putInt(SECTION, KEY_AREA_ID, areaId);
    }

    public static void setExtraInfo(String extraInfo) {
        putString(SECTION, KEY_EXTRA_INFO, extraInfo);
    }

    public static boolean isLoggedIn() {
        return getBoolean(SECTION, KEY_LOGGED_IN, false);
    }

    public static void setLoggedIn(boolean loggedIn) {
        putBoolean(SECTION, KEY_LOGGED_IN, loggedIn);
    }

    public static void setAutoLoginEnabled(boolean enabled) {
        putBoolean(SECTION, KEY_AUTO_LOGIN_ENABLED, enabled);
    }

    /** The local date ("yyyy-MM-dd") of the last daily key refresh. */
    public static String getLastDailyDate() {
        return getString(SECTION, KEY_LAST_DAILY_DATE, "");
    }

    public static void setLastDailyDate(String date) {
        putString(SECTION, KEY_LAST_DAILY_DATE, date);
    }

    /** The account number last saved for this device; empty after a logout. */
    public static String getLoginUin() {
        return getString(SECTION, KEY_LOGIN_UIN, "");
    }

    public static void saveAccount(String uin) {
        putString(SECTION, KEY_LOGIN_UIN, uin);
    }

    public static void setCurrentUin(String uin) {
        saveAccount(uin);
    }

    public static void setLoginName(String uin) {
        saveAccount(uin);
    }

    public static String getQQOpenId() {
        return getString(SECTION, KEY_QQ_OPEN_ID, "");
    }

    public static String getWXOpenId() {
        return getString(SECTION, KEY_WX_OPEN_ID, "");
    }

    /** Marks that the profile page must reload the account when it shows next. */
    public static void setNeedRefresh(boolean needRefresh) {
        putBoolean(SECTION, KEY_NEED_REFRESH, needRefresh);
    }

    /** True while a login flow has left the app for the account screens. */
    public static boolean isLoggingIn() {
        return loggingIn;
    }

    public static void setLoggingIn(boolean isLoggingIn) {
        loggingIn = isLoggingIn;
    }
}
