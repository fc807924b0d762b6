package com.heytap.nearx.theme1.color.support.v7.widget.cardview;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Outlines of rounded rectangles.
 */
public class RoundRectUtils {

    /** The outline of rect with corners of the given radius. */
    public static Path getPath(Rect rect, float radius) {
        Path path = new Path();
        path.addRoundRect(new RectF(rect), radius, radius, Path.Direction.CW);
        return path;
    }
}
