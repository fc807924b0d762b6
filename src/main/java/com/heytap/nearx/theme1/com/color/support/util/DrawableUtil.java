package com.heytap.nearx.theme1.com.color.support.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Loads drawables through AppCompat, so vector and themed drawables work on every API level.
 */
public class DrawableUtil {

    /**
     * The drawable at index of the styled attributes, or null when the attribute is not set.
     */
    public static Drawable getDrawable(Context context, TypedArray typedArray, int index) {
        if (typedArray == null || !typedArray.hasValue(index)) {
            return null;
        }
        int resId = typedArray.getResourceId(index, 0);
        if (resId != 0) {
            return AppCompatResources.getDrawable(context, resId);
        }
        return typedArray.getDrawable(index);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return resId == 0 ? null : AppCompatResources.getDrawable(context, resId);
    }
}
