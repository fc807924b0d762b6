/*
 * Keeps the upgrade SDK's state in one private SharedPreferences file. Each write ends in
 * commit(), so it is on disk before the call returns. saveUpgradeInfo and clearUpgradeInfo write
 * and remove the same eleven keys in one edit, and getUpgradeInfo rebuilds an UpgradeInfo from
 * them. The install root dir, progress, status and sizes live in separate keys that
 * clearUpgradeInfo leaves in place. Progress, status and sizes are stored as strings, and each
 * getter supplies its own default when the key is absent.
 */
package com.heytap.upgrade.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.heytap.upgrade.model.UpgradeInfo;

/**
 * The upgrade SDK's stored state: the last upgrade the server told of, where downloads go, and
 * how far the download has come (progress, status, sizes as strings).
 */
public class PrefUtil {
    private static final String PREF_NAME = "upgrade_sdk_pref";

    private static final String KEY_INSTALL_ROOT_DIR = "install_root_dir";
    /**
     * The saved version code is stored twice: as an int under this key and as a string under
     * KEY_SERVER_VERSION_CODE.
     */
    private static final String KEY_SAVED_VERSION_CODE = "saved_version_code";
    private static final String KEY_SERVER_VERSION_CODE = "server_version_code";
    private static final String KEY_VERSION_NAME = "version_name";
    private static final String KEY_DOWNLOAD_URL = "download_url";
    private static final String KEY_UPGRADE_COMMENT = "upgrade_comment";
    private static final String KEY_UPGRADE_FLAG = "upgrade_flag";
    private static final String KEY_APK_SIZE = "apk_size";
    private static final String KEY_APK_MD5 = "apk_md5";
    private static final String KEY_PATCH_URL = "patch_url";
    private static final String KEY_PATCH_SIZE = "patch_size";
    private static final String KEY_PATCH_MD5 = "patch_md5";
    private static final String KEY_IGNORE_FLAG = "ignore_flag";
    private static final String KEY_PROGRESS = "download_progress";
    private static final String KEY_STATUS = "download_status";
    private static final String KEY_DOWNLOADED_SIZE = "downloaded_size";
    private static final String KEY_TOTAL_SIZE = "total_size";

    private static SharedPreferences prefs(Context context) {
        // Goes through the application context, so any Context resolves to the same file.
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    private static void putString(Context context, String key, String value) {
        // A null value is stored as "", so the getters read it back the same way as an unset key
        // with an "" default.
        prefs(context).edit().putString(key, value == null ? "" : value).commit();
    }

    public static void saveUpgradeInfo(Context context, UpgradeInfo info) {
        // A null info writes nothing and leaves any earlier saved upgrade as it was.
        if (info == null) {
            return;
        }
        prefs(context).edit()
                .putInt(KEY_SAVED_VERSION_CODE, info.versionCode)
                .putString(KEY_SERVER_VERSION_CODE, String.valueOf(info.versionCode))
                .putString(KEY_VERSION_NAME, info.versionName)
                .putString(KEY_DOWNLOAD_URL, info.apkUrl)
                .putString(KEY_UPGRADE_COMMENT, info.upgradeComment)
                .putInt(KEY_UPGRADE_FLAG, info.upgradeFlag)
                .putLong(KEY_APK_SIZE, info.apkFileSize)
                .putString(KEY_APK_MD5, info.apkFileMD5)
                .putString(KEY_PATCH_URL, info.patchUrl)
                .putLong(KEY_PATCH_SIZE, info.patchSize)
                .putString(KEY_PATCH_MD5, info.patchMD5)
                .commit();
    }

    /** The upgrade saved by the last check that found one, or null. */
    public static UpgradeInfo getUpgradeInfo(Context context) {
        SharedPreferences prefs = prefs(context);
        // Returns null when no version code is saved or the saved download URL is empty, so a
        // saved upgrade with an empty apkUrl reads back as none.
        if (!prefs.contains(KEY_SAVED_VERSION_CODE) || TextUtils.isEmpty(prefs.getString(KEY_DOWNLOAD_URL, ""))) {
            return null;
        }
        UpgradeInfo info = new UpgradeInfo();
        info.versionCode = prefs.getInt(KEY_SAVED_VERSION_CODE, 0);
        info.versionName = prefs.getString(KEY_VERSION_NAME, "");
        info.apkUrl = prefs.getString(KEY_DOWNLOAD_URL, "");
        info.upgradeComment = prefs.getString(KEY_UPGRADE_COMMENT, "");
        info.upgradeFlag = prefs.getInt(KEY_UPGRADE_FLAG, 0);
        info.apkFileSize = prefs.getLong(KEY_APK_SIZE, 0);
        info.apkFileMD5 = prefs.getString(KEY_APK_MD5, "");
        info.patchUrl = prefs.getString(KEY_PATCH_URL, "");
        info.patchSize = prefs.getLong(KEY_PATCH_SIZE, 0);
        info.patchMD5 = prefs.getString(KEY_PATCH_MD5, "");
        return info;
    }

    public static void clearUpgradeInfo(Context context) {
        // Removes exactly the keys saveUpgradeInfo writes; the root dir, progress, status and
        // sizes stay.
        prefs(context).edit()
                .remove(KEY_SAVED_VERSION_CODE)
                .remove(KEY_SERVER_VERSION_CODE)
                .remove(KEY_VERSION_NAME)
                .remove(KEY_DOWNLOAD_URL)
                .remove(KEY_UPGRADE_COMMENT)
                .remove(KEY_UPGRADE_FLAG)
                .remove(KEY_APK_SIZE)
                .remove(KEY_APK_MD5)
                .remove(KEY_PATCH_URL)
                .remove(KEY_PATCH_SIZE)
                .remove(KEY_PATCH_MD5)
                .commit();
    }

    public static void setInstallRootDir(Context context, String dir) {
        // A null dir becomes "", which AppUtil.getDownloadDir treats as unset and replaces with
        // the app's files dir.
        putString(context, KEY_INSTALL_ROOT_DIR, dir);
    }

    public static String getInstallRootDir(Context context) {
        return prefs(context).getString(KEY_INSTALL_ROOT_DIR, "");
    }

    public static void clearInstallRootDir(Context context) {
        remove(context, KEY_INSTALL_ROOT_DIR);
    }

    /** The version code of the saved upgrade; 0 when none is saved. */
    public static int getSavedVersionCode(Context context) {
        return prefs(context).getInt(KEY_SAVED_VERSION_CODE, 0);
    }

    public static void clearSavedVersionCode(Context context) {
        remove(context, KEY_SAVED_VERSION_CODE);
    }

    public static String getServerVersionCode(Context context) {
        // Returns "" when none is saved, unlike getSavedVersionCode, which returns 0.
        return prefs(context).getString(KEY_SERVER_VERSION_CODE, "");
    }

    public static void clearServerVersionCode(Context context) {
        remove(context, KEY_SERVER_VERSION_CODE);
    }

    public static String getDownloadUrl(Context context) {
        return prefs(context).getString(KEY_DOWNLOAD_URL, "");
    }

    public static void clearDownloadUrl(Context context) {
        remove(context, KEY_DOWNLOAD_URL);
    }

    public static String getApkMd5(Context context) {
        return prefs(context).getString(KEY_APK_MD5, "");
    }

    public static void clearApkMd5(Context context) {
        remove(context, KEY_APK_MD5);
    }

    public static long getApkSize(Context context) {
        return prefs(context).getLong(KEY_APK_SIZE, 0);
    }

    public static void clearApkSize(Context context) {
        remove(context, KEY_APK_SIZE);
    }

    public static String getPatchUrl(Context context) {
        return prefs(context).getString(KEY_PATCH_URL, "");
    }

    public static String getPatchMd5(Context context) {
        return prefs(context).getString(KEY_PATCH_MD5, "");
    }

    public static void clearIgnoreFlag(Context context) {
        remove(context, KEY_IGNORE_FLAG);
    }

    /** Download progress in percent, as a string; empty when none is saved. */
    public static String getProgress(Context context) {
        return prefs(context).getString(KEY_PROGRESS, "");
    }

    public static void saveProgress(Context context, String progress) {
        putString(context, KEY_PROGRESS, progress);
    }

    public static void clearProgress(Context context) {
        remove(context, KEY_PROGRESS);
    }

    /** Download status (0 downloading, 1 stopped, 2 complete, 4 patch downloaded); "0" when none is saved. */
    public static String getStatus(Context context) {
        // With the "0" default, an absent status reads the same as a saved "0".
        return prefs(context).getString(KEY_STATUS, "0");
    }

    public static void saveStatus(Context context, String status) {
        putString(context, KEY_STATUS, status);
    }

    public static void clearStatus(Context context) {
        remove(context, KEY_STATUS);
    }

    public static String getDownloadedSize(Context context) {
        // Sizes are byte counts as decimal strings; "0" when none is saved.
        return prefs(context).getString(KEY_DOWNLOADED_SIZE, "0");
    }

    public static void saveDownloadedSize(Context context, String size) {
        putString(context, KEY_DOWNLOADED_SIZE, size);
    }

    public static void clearDownloadSize(Context context) {
        remove(context, KEY_DOWNLOADED_SIZE);
    }

    public static String getTotalSize(Context context) {
        return prefs(context).getString(KEY_TOTAL_SIZE, "0");
    }

    public static void saveTotalSize(Context context, String size) {
        putString(context, KEY_TOTAL_SIZE, size);
    }
}
