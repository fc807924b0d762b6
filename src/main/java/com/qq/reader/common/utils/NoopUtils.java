/*
 * Every method has an empty body, so calls accept their arguments and do nothing: no
 * initialization, configuration or event reporting takes place.
 */
package com.qq.reader.common.utils;

import android.content.Context;

public class NoopUtils {

    private static final String TAG = "u";

    //无效
    public static void init(Context context) {
    }

    public static void configure(Context context, int time) {
    }

    public static void configureWithTag(Context context, String tag, int time) {
    }

    public static void reportEvent(Context context, String tag, long beginTime, long endTime, long duration) {
    }

    public static void reportVoucherUsage(Context context, long bookId, int price) {
    }

}
