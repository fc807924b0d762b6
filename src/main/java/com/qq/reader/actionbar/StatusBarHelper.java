package com.qq.reader.actionbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * Lays the activity's content out under the status bar (type 2, immersive) or below it (any
 * other type).
 */
class StatusBarHelper {

    private static final int FILL_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    static void applyStatusType(Activity activity, int statusType) {
        Window window = activity == null ? null : activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (statusType == 2) {
            flags |= FILL_FLAGS;
        } else {
            flags &= ~FILL_FLAGS;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
