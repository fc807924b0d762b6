/*
 * Holds a global debug flag, which init sets after logging the library version.
 */
package com.oppo.usercenter.sdk;

import com.oppo.usercenter.sdk.utils.UCLogUtil;

public class UCSDKConfig {
    public static boolean sIsDebug = false;

    public static void init(boolean isDebug) {
        UCLogUtil.i("lib version = 1.0_20180119");
        sIsDebug = isDebug;
    }
}
