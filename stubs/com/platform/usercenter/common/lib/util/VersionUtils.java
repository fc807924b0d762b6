// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: OS version checks.
package com.platform.usercenter.common.lib.util;

import android.os.Build;

public class VersionUtils {
    /** Dark status bar icons need Android 6.0. */
    public static boolean isSupportLightStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
