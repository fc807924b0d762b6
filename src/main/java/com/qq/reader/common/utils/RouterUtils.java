/*
 * Opens a screen through ARouter with a slide-in-from-right transition; any exception from
 * building or navigating is logged and swallowed, so the caller gets no sign of failure.
 */
package com.qq.reader.common.utils;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oppo.book.R;
import com.tencent.mars.xlog.Log;

/**
 * Starts a screen by its ARouter path with the given extras.
 */
public class RouterUtils {

    public static void navigate(Activity activity, String path, Bundle extras) {
        try {
            ARouter.getInstance().build(path).with(extras)
                    .withTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                    .navigation(activity);
        } catch (Exception e) {
            Log.printErrStackTrace("RouterUtils", e, null, null);
        }
    }
}
