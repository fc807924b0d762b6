// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: device facts from the Android API; no IMEI, serial or MAC can be read, so those are empty.
package com.platform.usercenter.common.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.Locale;

public class DeviceHelper {
    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCpuAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getCpuType() {
        return Build.HARDWARE;
    }

    public static String getDisplay() {
        return Build.DISPLAY;
    }

    public static int getDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static String getFingerprint() {
        return Build.FINGERPRINT;
    }

    public static String getOsImei(Context context) {
        return "";
    }

    public static String getMac(Context context) {
        return "";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVerRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVerSdk() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static long getRamMem(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0L;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    public static long getRomMem(Context context) {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return stat.getTotalBytes();
        } catch (Exception e) {
            return 0L;
        }
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getSerNum() {
        return "";
    }

    public static String getRomBuildDisplay() {
        return Build.DISPLAY;
    }

    public static String getRegionMask() {
        return "";
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }
}
