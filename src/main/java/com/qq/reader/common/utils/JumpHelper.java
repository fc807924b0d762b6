/*
 * Opens in-app pages through ARouter route paths, with each wrapper building a Postcard with its
 * transition and extras. openWithParameter then merges the caller's JumpActivityParameter bundle
 * and push URL into that Postcard. It navigates either plainly or for a result. The single
 * instance comes from a holder class that is loaded on first use.
 */
package com.qq.reader.common.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oppo.book.R;
import com.qq.reader.qurl.JumpActivityParameter;

/**
 * App内部统一内部请求参数(如qurl参数等)封装工具类
 * 因为多方都需要跳转到一个目标页面，需要做参数统一封装工作
 */

public class JumpHelper {

    public static JumpHelper getInstance() {
        return JumpHelper.InstanceHolder.INSTANCE;
    }

    public boolean isEnabled() {
        // Hard-coded to false.
        return false;
    }

    /**
     * 跳建议与反馈
     *
     * @param activity
     * @param parameter
     */
    public void openSuggest(Activity activity, com.qq.reader.qurl.JumpActivityParameter parameter) {
        openWithParameter(ARouter.getInstance().build("/profilemodule/suggest")
                .withTransition(R.anim.slide_in_right, R.anim.slide_out_left), activity, parameter);
    }

    /**
     * 跳包月
     *
     * @param activity
     */
    public void openMonthlyVip(Activity activity, com.qq.reader.qurl.JumpActivityParameter parameter) {
        openWithParameter(ARouter.getInstance().build("/profilemodule/monthlyVip")
                .withTransition(0, 0), activity, parameter);
    }

    /**
     * Puts the from value under the "from" key before openWithParameter attaches the caller's
     * parameter bundle.
     */
    public void openMonthlyVipFrom(Activity activity, com.qq.reader.qurl.JumpActivityParameter parameter,
                                   String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        openWithParameter(ARouter.getInstance()
                        .build("/profilemodule/monthlyVip")
                        .with(bundle)
                        .withTransition(0, 0)
                , activity, parameter);
    }

    private static void openWithParameter(Postcard postcard, Activity activity, com.qq.reader.qurl.JumpActivityParameter parameter) {
        if (parameter == null) {
            // A null parameter is replaced by a default one, so the steps below can read its
            // bundle, URL and request code.
            parameter = new com.qq.reader.qurl.JumpActivityParameter();
        }
        postcard.with(parameter.getBundle());
        // The push URL is forwarded under URL_DATA_QURL only when it is non-empty.
        if (!TextUtils.isEmpty(parameter.getPushUrl()))
            postcard.withString("URL_DATA_QURL", parameter.getPushUrl());

        // -1 means no result is expected; any other code navigates for a result, so the activity
        // receives it back under that request code.
        if (parameter.getRequestCode() != -1) {
            postcard.navigation(activity, parameter.getRequestCode());
        } else {
            postcard.navigation(activity);
        }
    }

    /**
     * The JVM creates INSTANCE when this holder is first accessed, which is the first getInstance
     * call, so initialization is lazy and needs no explicit locking.
     */
    private static class InstanceHolder {
        private static final JumpHelper INSTANCE = new JumpHelper();
    }
}
