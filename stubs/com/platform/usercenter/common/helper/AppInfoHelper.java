// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: package facts of this app and of installed apps.
package com.platform.usercenter.common.helper;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppInfoHelper {
    /** The app code the host registered with the account SDK; none here. */
    public static String getAppCode(Context context) {
        return "";
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The version code of an installed package, 0 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
