/*
 * Reads the app's manifest meta-data and package info through PackageManager. Any failure falls
 * back to 0 or an empty string instead of throwing.
 */
package com.oppo.statistics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Facts of the app that records: its statistics app code and channel (the manifest meta-data
 * "AppCode" and "channel"; 0 and "" without them) and its version name.
 */
public class ApkInfoUtil {

    public static int getAppCode(Context context) {
        Bundle metaData = metaData(context);
        // Bundle.getInt returns the default 0 when AppCode is missing or is not stored as an int.
        return metaData == null ? 0 : metaData.getInt("AppCode", 0);
    }

    public static String getChannel(Context context) {
        Bundle metaData = metaData(context);
        Object channel = metaData == null ? null : metaData.get("channel");
        // String.valueOf lets a channel the manifest stored as a number, such as 1001, come back
        // as "1001".
        return channel == null ? "" : String.valueOf(channel);
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // This is null when the manifest has no meta-data.
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }
}
