/*
 * Base for blur engines that keeps the shared BlurConfig and a list of AsyncTasks; cancel()
 * cancels each listed task, allowing interruption, and then empties the list.
 */
package com.heytap.nearx.theme1.color.support.design.widget.blur;

import android.os.AsyncTask;

import java.util.LinkedList;

abstract class AsyncBlurEngine implements BlurEngine {
    final BlurConfig config;
    final LinkedList<AsyncTask> tasks = new LinkedList<>();


    public AsyncBlurEngine(BlurConfig config) {
        this.config = config;
    }

    @Override
    public void cancel() {
        for (AsyncTask task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
    }
}
