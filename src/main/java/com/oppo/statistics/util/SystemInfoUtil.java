package com.oppo.statistics.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

/** Facts of the device that the statistics records carry in their head. */
public class SystemInfoUtil {

    public static String getModel() {
        return Build.MODEL;
    }

    /** The device id where the app may read it; "" otherwise. */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCarrierName(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = manager == null ? null : manager.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    /** The export version of the system (its feature "oppo.version.exp"): records go to the foreign servers. */
    public static boolean isWxVersion(Context context) {
        return context.getPackageManager().hasSystemFeature("oppo.version.exp");
    }
}
