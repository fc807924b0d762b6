/*
 * Posts a task to the main looper through a new Handler; a null task is ignored, and the task runs
 * on a later loop pass even when called from the main thread.
 */
package com.ixlefen.cooperate.adsdk.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    public interface MainTask {
        void execute();
    }

    /**
     * 在主线程执行任务
     */
    public static void runOnMainThread(MainTask task) {
        if (task != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    task.execute();
                }
            });
        }
    }
}
