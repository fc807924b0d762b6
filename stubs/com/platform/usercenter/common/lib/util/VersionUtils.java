// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: OS version checks.
package com.platform.usercenter.common.lib.util;

import android.os.Build;

public class VersionUtils {
    /** Dark status bar icons need Android 6.0. */
    public static boolean isSupportLightStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Status bar colours need Android 5.0. */
    public static boolean isStatusBarTintSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isTransparentStatusBarSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** A page under a translucent status bar pads its content by the app bar's height. */
    public static boolean needsAppBarPadding() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Translucent status bars came with Android 4.4. */
    public static boolean supportsTranslucentStatus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** The light status bar flags need Android 6.0. */
    public static boolean isSupportedVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
