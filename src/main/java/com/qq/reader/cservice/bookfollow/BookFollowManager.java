package com.qq.reader.cservice.bookfollow;

import android.content.Context;

import com.tencent.mars.xlog.Log;

/**
 * Switch of the followed-books update checks ("order service"): started once the app may use the
 * network, stopped again when network use is paused.
 */
public class BookFollowManager {

    private static final String TAG = "BookFollowManager";

    private static boolean started = false;

    /**
     * Starting again while running does nothing.
     */
    public static synchronized void startOrderService(Context context) {
        if (started) {
            return;
        }
        started = true;
        Log.i(TAG, "order service started");
    }

    public static synchronized void stopOrderService(Context context) {
        if (!started) {
            return;
        }
        started = false;
        Log.i(TAG, "order service stopped");
    }
}
