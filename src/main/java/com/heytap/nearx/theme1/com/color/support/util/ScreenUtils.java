package com.heytap.nearx.theme1.com.color.support.util;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Values of the current theme.
 */
public class ScreenUtils {

    /** The colour that the theme gives the attribute, or defaultColor when it gives none. */
    public static int getAttrColor(Context context, int attr, int defaultColor) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, defaultColor);
        } finally {
            array.recycle();
        }
    }
}
