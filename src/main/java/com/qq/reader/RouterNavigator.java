/*
 * Opens an in-app ARouter route from a URL, clearing activities above the target and sliding
 * right-to-left.
 */
package com.qq.reader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oppo.book.R;

public class RouterNavigator {

    public static void openUrl(Activity activity,String url) {
        // An empty or null url, or a null activity, is silently ignored.
        if (TextUtils.isEmpty(url)||activity==null) {
            return;
        }

        ARouter.getInstance().build(Uri.parse(url)).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).withTransition(R.anim.slide_in_right, R.anim.slide_out_left).navigation(activity);
    }
}
