package com.qq.reader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.b.a;
import com.qq.reader.resource.ResourceIds.AnimRes;

public class RouterNavigator {

    public static void openUrl(Activity activity,String url) {
        // Does nothing when the URL is null or empty, or when there is no activity to start from.
        if (TextUtils.isEmpty(url)||activity==null) {
            return;
        }

        a.a().a(Uri.parse(url)).a(Intent.FLAG_ACTIVITY_CLEAR_TOP).a(AnimRes.slide_in_right, AnimRes.slide_out_left).a(activity);
    }
}
