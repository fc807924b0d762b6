package com.heytap.webview.extension.theme;

import android.content.res.Configuration;

/**
 * Tells web pages' theme code whether the system is in night mode.
 */
public class H5ThemeHelper {

    public static boolean isNightMode(Configuration configuration) {
        return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
