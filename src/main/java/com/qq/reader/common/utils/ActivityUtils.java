package com.qq.reader.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The window look of the app's screens: status bar icons, full-screen layout and dialog
 * backgrounds.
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

    /** The navigation bar colour of a dialog's window. */
    public static void setNavigationBarColor(Dialog dialog, int color) {
        if (dialog == null || dialog.getWindow() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
    }

    /**
     * Dark status bar icons (for a light page under the status bar) when dark, light icons
     * otherwise.
     */
    public static void setStatusBarDark(Activity activity, boolean dark) {
        if (activity == null || activity.getWindow() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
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

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Dark navigation bar icons (for a light bar) when light, light icons otherwise. */
    public static void setLightNavigationBar(Activity activity, boolean light) {
        if (activity == null || activity.getWindow() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * The bar icons of the status and navigation bars: mode 2 dark icons (light bars), 1 light
     * icons; extraFlags are added to the window's system UI flags.
     */
    public static void setSystemBarMode(Activity activity, int statusBarMode, int navigationBarMode, int extraFlags) {
        setStatusBarDark(activity, statusBarMode == 2);
        setLightNavigationBar(activity, navigationBarMode == 2);
        if (extraFlags != 0 && activity != null && activity.getWindow() != null) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | extraFlags);
        }
    }

    /** The status bar of the app's screens: drawn over by the page, transparent. */
    public static void initStatusBar(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);
    }

    /** In night mode the status bar icons are light (dark when dark is asked for). */
    public static void setNightStatusBar(Activity activity, boolean dark) {
        setStatusBarDark(activity, dark);
    }

    /** The page is laid out under the status bar, which stays visible over it. */
    public static void setFullScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        initStatusBar(activity);
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Lets the page draw under a transparent status bar; dark status bar icons when the page is
     * light (not immersive), light icons over an immersive page.
     */
    public static void applyImmersiveMode(Activity activity, boolean immersive) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        setFullScreen(activity);
        setStatusBarDark(activity, !immersive);
    }

    /** A white status bar with dark icons over a screen with its own title bar. */
    public static void applyStatusBarStyle(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        setStatusBarDark(activity, true);
    }

    /** The navigation bar can be hidden by the app (immersive mode, from Android 4.4). */
    public static boolean isNavigationBarSettingSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Dark status bar icons over a dialog's light page when light, light icons otherwise. */
    public static void applyStatusBarMode(Dialog dialog, boolean light) {
        if (dialog == null || dialog.getWindow() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = dialog.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** The colour behind a dialog's content. */
    public static void setDialogBackgroundColor(Dialog dialog, int color) {
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));
        }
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
