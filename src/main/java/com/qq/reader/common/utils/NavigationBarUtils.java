/*
 * Works out how many pixels a navigation bar takes up and how much screen height is left without
 * it. The bar height comes from the platform dimension resource for the current orientation. It is
 * reported only when two checks both pass: the real display is larger than the app's metrics, and
 * the window's content width or visible frame falls short of the real size.
 * getScreenHeightWithoutNavBar subtracts that height from the real display height.
 */
package com.qq.reader.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

public class NavigationBarUtils {
    private static int getRealScreenHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Real metrics cover the whole physical display, including system bars. hasNavBarSpace
        // compares them with getMetrics, which leaves those bars out.
        display.getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    // True when the visible window area is smaller than the real display, i.e. a navigation bar is shown.
    private static boolean hasNavBarInWindow(Activity activity) {
        Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        View decorView = activity.getWindow().getDecorView();
        int orientation = activity.getResources().getConfiguration().orientation;
        // Orientation 2 is landscape. There the content view's width is compared with the real
        // width; in other orientations the bottom of the visible frame is compared with the real
        // height.
        if (2 == orientation) {
            if (realSize.x != decorView.findViewById(android.R.id.content).getWidth()) {
                return true;
            }
            return false;
        }
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        if (rect.bottom != realSize.y) {
            return true;
        }
        return false;
    }

    // True when the real display is larger than the app's display metrics.
    private static boolean hasNavBarSpace(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        int realHeight = displayMetrics.heightPixels;
        int realWidth = displayMetrics.widthPixels;
        DisplayMetrics appMetrics = new DisplayMetrics();
        display.getMetrics(appMetrics);
        // For example, a real size of 1080x2400 against app metrics of 1080x2280 leaves a height
        // gap of 120, so this returns true.
        return realWidth - appMetrics.widthPixels > 0 || realHeight - appMetrics.heightPixels > 0;
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int identifier = resources.getIdentifier(isPortrait(activity) ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
        // getIdentifier returns 0 when no such dimension exists, which gives 0. The cheaper
        // metrics check runs before the window check, and both must pass before the resource is
        // read.
        return identifier > 0 && hasNavBarSpace(activity) && hasNavBarInWindow(activity) ? resources.getDimensionPixelSize(identifier) : 0;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == 1;
    }

    public static int getScreenHeightWithoutNavBar(Activity activity) {
        // For example, a real height of 2400 minus a 120-pixel bar gives 2280. With no bar
        // detected, the full real height is returned.
        return getRealScreenHeight(activity) - getNavigationBarHeight(activity);
    }
}
