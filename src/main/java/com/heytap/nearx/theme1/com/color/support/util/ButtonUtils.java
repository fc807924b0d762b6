package com.heytap.nearx.theme1.com.color.support.util;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;

/**
 * Settings the NearX widgets apply to themselves.
 */
public class ButtonUtils {

    /** Whether the system's forced dark mode (API 29+) may recolour the view. */
    public static void setForceDarkAllowed(View view, boolean allowed) {
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.setForceDarkAllowed(allowed);
        }
    }

    /** Background blur is left off while the phone saves power: it redraws on every frame. */
    public static boolean isBlurDisabled(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isPowerSaveMode();
    }
}
