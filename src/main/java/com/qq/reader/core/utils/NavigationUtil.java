package com.qq.reader.core.utils;

import android.content.Context;

/**
 * Way out of an empty or failed list: the network settings, as the other lists' empty buttons.
 */
public class NavigationUtil {

    public static void navigate(Context context) {
        SystemSettingsLauncher.openSystemSettings(context);
    }
}
