package com.heytap.nearx.theme1.com.color.support.util;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints drawables with one colour.
 */
public class DrawableTintUtil {

    /**
     * Tints the drawable in place and returns it (null stays null).
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }
}
