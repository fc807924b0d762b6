package com.heytap.nearx.theme1.com.color.support.util;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Text sizes under the system font scale, held within a level so that large fonts don't break
 * the widgets' layouts, and the widgets' medium-weight text.
 */
public class FontScaleUtils {

    /** The largest font scale each level allows (level 1: none, 5: the largest system scale). */
    private static final float[] LEVEL_MAX_SCALE = {1.0f, 1.0f, 1.15f, 1.35f, 1.6f, 2.0f};

    /**
     * The size in pixels of text whose unscaled size is textSize, at the system font scale, but
     * no larger than the level allows.
     */
    public static float getSuitableFontSize(float textSize, float fontScale, int level) {
        int index = Math.max(1, Math.min(level, LEVEL_MAX_SCALE.length - 1));
        return textSize * Math.min(fontScale, LEVEL_MAX_SCALE[index]);
    }

    /** Medium-weight (bold) text, or normal text again. */
    public static void applyFontStyle(TextView view, boolean medium) {
        if (view != null) {
            view.setTypeface(medium ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }
}
