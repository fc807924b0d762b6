// Stand-in for the push (MCS) SDK's PackageUtils, not served by any registry: the members the tree calls.
// The stand-in push channel names the sending package in clear, so decrypt hands the name back as it is;
// activation and error reports, which the real SDK sends to the push server (that can't be had), are kept
// in the SDK's preferences and the log.
package com.nearme.mcs.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class PackageUtils {
    private static final String TAG = "PackageUtils";
    private static final String KEY_ACTIVATED = "activated_at";
    private static volatile boolean activationReset;

    public static String decrypt(String packageName) {
        return packageName;
    }

    /** The package whose receiver gets the messages: this app. */
    public static String getTargetPackageName(Context context) {
        return context.getPackageName();
    }

    /** Activation is due when this package was never activated, or after resetActivation. */
    public static boolean shouldActivate(Context context) {
        return activationReset || !context.getSharedPreferences(ConfigUtil.PREFS, Context.MODE_PRIVATE)
                .contains(KEY_ACTIVATED);
    }

    public static void resetActivation() {
        activationReset = true;
    }

    public static Bundle getPackageConfig(Context context, String packageName) {
        Bundle config = new Bundle();
        config.putString("packageName", packageName);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            config.putString("versionCode", String.valueOf(info.versionCode));
            config.putString("versionName", String.valueOf(info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no package " + packageName);
        }
        return config;
    }

    public static void sendActivation(Context context) {
        context.getSharedPreferences(ConfigUtil.PREFS, Context.MODE_PRIVATE).edit()
                .putLong(KEY_ACTIVATED, System.currentTimeMillis()).apply();
        activationReset = false;
    }

    public static void reportError(Context context, int code, String message, Throwable t) {
        Log.e(TAG, "error " + code + ": " + message, t);
    }
}
