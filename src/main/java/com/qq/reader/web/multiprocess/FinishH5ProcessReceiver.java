package com.qq.reader.web.multiprocess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qq.reader.core.utils.SysDeviceUtils;
import com.tencent.mars.xlog.Log;

/**
 * Ends the web (H5) process when the app asks it to, so web pages are not kept alive after the
 * app has quit.
 */
public class FinishH5ProcessReceiver extends BroadcastReceiver {

    public static final String ACTION_FINISH_H5_PROCESS = "com.qq.reader.action.FINISH_H5_PROCESS";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_FINISH_H5_PROCESS.equals(intent.getAction())) {
            return;
        }
        // Only the web process ends itself; the receiver does nothing in any other process.
        if (SysDeviceUtils.isWebProcess()) {
            Log.i("FinishH5ProcessReceiver", "finish h5 process");
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
