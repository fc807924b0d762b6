package com.qq.reader.query;

import android.content.Context;

import com.qq.reader.core.BaseApplication;

/**
 * Sizes in dp turned into pixels of the screen, and the app's strings and colours by id.
 */
public class DisplayUtil {

    public static int dip2px(float dp) {
        return dip2px(BaseApplication.getInstance(), dp);
    }

    /** Pixels of dp on the context's screen, rounded. */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dip2px(dp);
    }

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static int getColorById(int resId) {
        return BaseApplication.getInstance().getResources().getColor(resId);
    }
}
