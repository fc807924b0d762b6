package com.qq.reader.pluginmodule.utils.common;

import com.qq.reader.core.BaseApplication;

/**
 * Texts of the plug-in screens and messages, read from the app's resources.
 */
public class PluginStrings {

    public static String getString(int resId, Object... formatArgs) {
        return BaseApplication.getInstance().getResources().getString(resId, formatArgs);
    }
}
