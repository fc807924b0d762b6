package com.ixlefen.paylibrary.utils;

import android.content.Context;

/**
 * Reads the pay library's texts by resource name.
 */
public class YWViewUtil {
    public static String getString(Context context, String name) {
        return getString(context, name, "");
    }

    /** The fallback is used when there is no context or no string of that name. */
    public static String getString(Context context, String name, String fallback) {
        if (context == null) {
            return fallback;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? fallback : context.getString(id);
    }
}
