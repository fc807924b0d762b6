/*
 * Stand-in for the ColorOS support library's ColorLog (com.calvofen.support.util), its logging helper, which
 * is not served: writes to the app's log.
 */
package com.calvofen.support.util;

import com.tencent.mars.xlog.Log;

public final class ColorLog {
    private ColorLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
