/*
 * Wraps ARouter lookups: one fetches the service registered at a fixed path, and the others open a
 * path from an Activity.
 */
package com.qq.reader.common.utils;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.adv.AdApi;

public class RouterHelper {

    public static AdApi getAdvManager() {
        // Casts whatever the path resolves to, so a non-AdApi registration throws
        // ClassCastException.
        return (AdApi) ARouter.getInstance().build("/adv/service/manager").navigation();
    }

    public static Object navigate(Activity from, String path, Bundle bundle) {
        return ARouter.getInstance().build(path).with(bundle).navigation(from);
    }

    public static void navigateForResult(Activity from, int resultCode, String path) {
        // resultCode is passed as ARouter's request code.
        ARouter.getInstance().build(path).navigation(from, resultCode);
    }
}
