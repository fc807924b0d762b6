/*
 * Reports the app's version from the package manager. The version code is read once when the class
 * loads and kept in a constant. The version name is read on first request and cached in a static
 * field. Both fall back when the package lookup fails: the code to 0, the name to the build's
 * default name.
 */
package com.qq.reader.common.utils;

import android.content.pm.PackageManager;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.netconfig.AppBuildInfo;
import com.tencent.mars.xlog.Log;

public class AppVersion {
    public static final String versionTag = AppBuildInfo.VERSION_TAG;

    /**
     * Set while the class initialises, so the application instance must already exist when this
     * class is first touched.
     */
    public static final int versionCode = getVersionCode();

    public static final String defaultVersionName = AppBuildInfo.DEFAULT_VERSION_NAME;

    public static String cachedChannelId = null;
    public static String cachedVersionName = null;

    public static String getVersionName() {
        if (cachedVersionName==null) {
            try {
                cachedVersionName = BaseApplication.Companion.getInstance().getPackageManager().getPackageInfo(BaseApplication.Companion.getInstance().getPackageName(),
                        0).versionName ;
            } catch (PackageManager.NameNotFoundException e) {
                Log.printErrStackTrace("Version", e, null, null);
                e.printStackTrace();
                cachedVersionName =defaultVersionName;;
            }
        }
        return cachedVersionName;
    }
    
    public static int getVersionCode() {
        int code = 0;
        try {
            code = BaseApplication.Companion.getInstance().getPackageManager().getPackageInfo(BaseApplication.Companion.getInstance().getPackageName(),
                    0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.printErrStackTrace("Version", e, null, null);
            e.printStackTrace();
        }
        return code;
    }
    
    
}
