package com.qq.reader.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.utils.SysDeviceUtils;

/** Window helpers of the reader: status and navigation bar look, dialog backgrounds. */
public class ActivityUtils {

    /** Whether this device has a navigation bar. */
    public static boolean hasNavigationBar() {
        return SysDeviceUtils.hasNavigationBar(BaseApplication.Companion.getInstance());
    }

    /** Whether the window shows a navigation bar (the device has one and it is not hidden). */
    public static boolean hasNavigationBar(Activity activity, Window window) {
        if (!SysDeviceUtils.hasNavigationBar(activity)) {
            return false;
        }
        int flags = window.getDecorView().getSystemUiVisibility();
        return (flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
    }

    /** The navigation-bar setting can be offered (Android 5 and later with a navigation bar). */
    public static boolean isNavigationBarSettingSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && hasNavigationBar();
    }

    public static void setDialogBackground(Dialog dialog, int color) {
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    /** Light status bar (dark icons) on the dialog's window. */
    public static void applyStatusBarMode(Dialog dialog, boolean light) {
        if (dialog != null && dialog.getWindow() != null) {
            setStatusBarLight(dialog.getWindow(), light);
        }
    }

    public static void setStatusBarLight(Window window, boolean light) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Dark status bar icons (true) or light ones. */
    public static void setStatusBarDark(Activity activity, boolean dark) {
        setStatusBarLight(activity.getWindow(), dark);
    }

    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        setStatusBarDark(activity, dark);
    }

    public static void setLightNavigationBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Status and navigation bar colours and the system UI flags of the window. */
    public static void setSystemBarMode(Activity activity, int statusBarColor, int navigationBarColor, int uiFlags) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
            window.setNavigationBarColor(navigationBarColor);
        }
        if (uiFlags != 0) {
            window.getDecorView().setSystemUiVisibility(uiFlags);
        }
    }
}
