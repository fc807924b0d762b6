/*
 * Converts between dp and px with the display density, reads the screen size from the default
 * display, checks split-screen mode and asks the input method to show the soft keyboard.
 */
package com.qq.reader.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class DisplayUtils {


    /**
     * px转dp
     *
     * @param pxValue
     * @return
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer; at density
        // 3, 100 px gives 33.83, which casts to 33.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Fills a fresh DisplayMetrics from the default display through WindowManager.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 判断是否多窗口模式（7.0以上支持分屏多窗口）
     */
    public static boolean isInMultiWindow(Activity activity) {
        // Multi-window mode exists from API 24, so earlier releases always report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return activity.isInMultiWindowMode();
        }
        return false;
    }
    /**
     * 输入法弹出
     *
     * @param view
     * @param context
     * @return
     */
    public static boolean showKeyboard(View view, Context context) {
        InputMethodManager keyboard = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard != null) {
            // Flag 0 requests the keyboard with no extra options; the input method's result is
            // returned, and false when the service is unavailable.
            return keyboard.showSoftInput(view, 0);
        } else {
            return false;
        }

    }
}
