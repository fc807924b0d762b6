/*
 * Resolves string and color resources through the application singleton's Resources, so callers
 * need no Context, but the application instance must exist before any call. getFormattedString
 * passes the resource text to String.format with the default locale.
 */
package com.qq.reader.bookhandle.util;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.qq.reader.core.BaseApplication;

public class ResourceUtil {
    public static String getString(@StringRes int strID) {
        return BaseApplication.Companion.getInstance().getResources().getString(strID);
    }

    public static int getColor(@ColorRes int colorID) {
        return BaseApplication.Companion.getInstance().getResources().getColor(colorID);
    }

    public static String getFormattedString(@StringRes int strID, Object... values) {
        return String.format(BaseApplication.Companion.getInstance().getResources().getString(strID), values);
    }
}
