/*
 * Runs a callback on the main thread by posting it to a new main-looper handler; a null task is
 * ignored.
 */
package com.qq.reader.common.reddot;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {

    public static void runOnMainThread(final MainThreadTask task) {

        if (task != null) {

            Handler handler = new Handler(Looper.getMainLooper());

            // The task is posted even when the caller is already on the main thread, so it runs
            // later and never inline.
            handler.post(new Runnable() {

                @Override
                public void run() {

                    task.execute();

                }

            });

        }

    }

    public interface MainThreadTask {

        void execute();

    }

}
