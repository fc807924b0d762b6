package com.qq.reader.module.readpage;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;

/** Scales the reading text by the screen's size: large screens (7 inches and more) get larger text. */
public final class ScreenInchesHelper {
    private static final float TABLET_INCHES = 7f;
    private static final float TABLET_RATIO = 1.2f;

    private ScreenInchesHelper() {
    }

    public static double getScreenInches(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double w = dm.widthPixels / (double) dm.xdpi;
        double h = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(w * w + h * h);
    }

    /** The factor for the paint's text size on this screen. */
    public static float getLineSpacingRatio(Context context, Paint paint) {
        if (context == null || paint == null) {
            return 1f;
        }
        return getScreenInches(context) >= TABLET_INCHES ? TABLET_RATIO : 1f;
    }
}
