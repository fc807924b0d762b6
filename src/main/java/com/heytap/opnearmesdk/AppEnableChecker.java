/*
 * Reports whether a package, whose name comes from StringCodec.decode, is installed and enabled,
 * by looking up its ApplicationInfo through the PackageManager.
 */
package com.heytap.opnearmesdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.platform.usercenter.tools.StringCodec;

public class AppEnableChecker {

    private static int cachedState = -1;

    public static boolean isAppEnabled(Context context) {
        return isPackageEnabled(context, StringCodec.decode("", 8));
    }

    private static boolean isPackageEnabled(Context context, String packageName) {
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo info;
        try {
            info = pm.getApplicationInfo(packageName, 0);
            return info != null && info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
