/*
 * Window helpers: a statistics report for a page, switches for light system bar icons, and a
 * reflective lookup of the status bar height. The bar helpers return at once unless VersionUtils
 * reports a supported version. When they go on, they first let the window draw system bar
 * backgrounds and then change flags.
 */
package com.sybetro.ui;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.platform.usercenter.common.lib.util.Logger2;
import com.platform.usercenter.common.lib.util.VersionUtils;

import java.lang.reflect.Field;
import java.util.HashMap;

public class WindowUtils {

    /**
     * Sends event 3012 under the credits_sdk_statistics tag, with the page tag and the caller's
     * package name as reqpkg.
     */
    public static void reportStatistics(String currentPageTag, Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("reqpkg", context.getPackageName());
        UCDispatcherManager.getInstance().onStatistics("3012",
                "credits_sdk_statistics", currentPageTag, params);
    }

    public static void clearLightStatusFlags(Window window) {

        if (!VersionUtils.isSupportedVersion()) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (VersionUtils.isSupportedVersion()) {
            // Clears only the light status bar bit and keeps the other visibility flags, so the
            // status bar icons return to their default light style.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
            return;
        }
        int apiVersion = Build.VERSION.SDK_INT;
        if (apiVersion > Build.VERSION_CODES.KITKAT) {
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
        }
    }

    public static void addLightStatusFlags(Window window) {
        if (!VersionUtils.isSupportedVersion()) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Above API M the light status bar bit is added; above KitKat up to M the light navigation
        // bar bit is added instead. OR-ing keeps the existing visibility flags.
        int apiVersion = Build.VERSION.SDK_INT;
        if (apiVersion > Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.
                    SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (apiVersion > Build.VERSION_CODES.KITKAT) {
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.
                    SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    /**
     * Reads the framework's internal status_bar_height dimension id through reflection and
     * converts it to pixels. Any failure is logged and 0 is returned, so callers must accept a
     * zero height.
     */
    public static int getStatusBarHeight(Context context) {

        int statusBarHeight = 0;
        try {
            Class<?> rClass = Class.forName("com.android.internal.R$dimen");
            if (rClass == null) {
                return statusBarHeight;
            }
            Object dimens = rClass.newInstance();
            Field field = rClass.getField("status_bar_height");
            Object idValue = field.get(dimens);
            int id = Integer.parseInt(idValue.toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            Logger2.error(StringBuilderHelper.newBuilder("getStatusBarHeight failed. error = ").append(e.getMessage()).toString());
        }
        return statusBarHeight;

    }

}
