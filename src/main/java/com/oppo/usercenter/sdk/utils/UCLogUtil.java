package com.oppo.usercenter.sdk.utils;

import android.util.Log;

/**
 * The account SDK's log, under one tag.
 */
public class UCLogUtil {
    private static final String TAG = "UCSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
