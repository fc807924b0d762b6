package com.qq.reader.core.utils;

import android.graphics.drawable.Drawable;

/**
 * Colour of a page background's head, as DrawableUtils.getColor reads it.
 */
public class ColorExtractUtil {

    public static int extractHeadColor(Drawable drawable) {
        return DrawableUtils.getColor(drawable);
    }
}
