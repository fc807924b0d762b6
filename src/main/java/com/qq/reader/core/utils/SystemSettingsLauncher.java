/*
 * Holds two independent helpers: one starts the platform's settings screen for the network,
 * choosing the action by API level, and one reads the EMUI API level from a system property by
 * reflection.
 */
package com.qq.reader.core.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.tencent.mars.xlog.Log;

/**
 * Opens the system's network settings; tells the EMUI version.
 */
public class SystemSettingsLauncher {

    /** Network (wireless) settings from Android O on, the settings main page before. */
    public static void openSystemSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
            intent.putExtra("use_emui_ui", true);
        } else {
            intent.setAction(Settings.ACTION_SETTINGS);
        }
        // A non-Activity context, such as the application, has no task to start into, so
        // FLAG_ACTIVITY_NEW_TASK is required there or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A device with no matching settings screen is logged, not thrown.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("SystemSettingsLauncher", "no settings activity: " + e);
        }
    }

    /** EMUI API level from ro.build.hw_emui_api_level, 0 on other systems. */
    public static int getEmuiSdkInt() {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Object level = props.getMethod("get", String.class, String.class)
                    .invoke(null, "ro.build.hw_emui_api_level", "0");
            // The property read passes "0" as the default, so a system without the property parses
            // to 0; a reflection or number parse failure also gives 0.
            return Integer.parseInt(String.valueOf(level).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
