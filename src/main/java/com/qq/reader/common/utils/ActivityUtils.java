package com.qq.reader.common.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The system bars of an activity's window: their colours and whether their icons are dark.
 */
public class ActivityUtils {
    /** The least padding (px) kept at the sides of a screen in landscape, beside a notch. */
    public static int minSidePadding = 48;

    public static void setNavigationBarColor(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
    }

    /**
     * @param dark the status bar's icons and text are dark (on a light page)
     */
    public static void setStatusBarMode(Activity activity, boolean dark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Keeps at least minSidePadding at the sides of a page's view in landscape, where a notch may
     * stand; in portrait the view keeps its padding.
     */
    public static void adjustLayout(View view) {
        if (view == null || view.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        view.setPadding(Math.max(view.getPaddingLeft(), minSidePadding), view.getPaddingTop(),
                Math.max(view.getPaddingRight(), minSidePadding), view.getPaddingBottom());
    }
}
