package com.heytap.upgrade.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * Facts of the app being upgraded and the places of its download files, all under
 * "upgrade" in the install root directory that the last check was given.
 */
public class AppUtil {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getPackageName(Context context) {
        return TextUtils.isEmpty(Config.packageName) ? context.getPackageName() : Config.packageName;
    }

    /** The product the server knows the app by: its package name. */
    public static String getProductCode(Context context) {
        return getPackageName(context);
    }

    public static String getRegion(Context context) {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static boolean isDebug() {
        return Config.logEnabled;
    }

    /** The installed version code, e.g. "31314300"; empty when it can't be read. */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(getPackageName(context), 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    /** MD5 of the file as lower-case hex, or null when it can't be read. */
    public static String getFileMd5(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static String getDownloadDir(Context context) {
        String root = PrefUtil.getInstallRootDir(context);
        if (TextUtils.isEmpty(root)) {
            root = context.getFilesDir().getAbsolutePath();
        }
        return new File(root, "upgrade").getAbsolutePath();
    }

    public static String getApkFilePath(Context context) {
        return new File(getDownloadDir(context), getPackageName(context) + ".apk").getAbsolutePath();
    }

    public static String getPatchFilePath(Context context) {
        return new File(getDownloadDir(context), getPackageName(context) + ".patch").getAbsolutePath();
    }

    /** The apk that a downloaded patch makes. */
    public static String getPatchedApkPath(Context context) {
        return new File(getDownloadDir(context), getPackageName(context) + "_patched.apk").getAbsolutePath();
    }

    public static String getTempFilePath(Context context) {
        return new File(getDownloadDir(context), getPackageName(context) + ".tmp").getAbsolutePath();
    }

    /** The saved upgrade comes as a patch when the server gave a patch and its MD5. */
    public static boolean isPatchUpgrade(Context context) {
        return !TextUtils.isEmpty(PrefUtil.getPatchUrl(context)) && !TextUtils.isEmpty(PrefUtil.getPatchMd5(context));
    }

    /** Room for the saved upgrade's apk where the download goes. */
    public static boolean isStorageAvailable(Context context) {
        File dir = new File(getDownloadDir(context));
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        return dir != null && dir.getUsableSpace() > PrefUtil.getApkSize(context);
    }

    public static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
