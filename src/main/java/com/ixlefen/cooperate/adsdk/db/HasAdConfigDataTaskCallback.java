/*
 * Main-thread half of HasAdConfigDataTask. It passes the stored result to the task's listener
 * through onChanged and does nothing when the listener is null.
 */
package com.ixlefen.cooperate.adsdk.db;

import com.ixlefen.cooperate.adsdk.util.ThreadUtils;

class HasAdConfigDataTaskCallback implements ThreadUtils.MainTask {
    final HasAdConfigDataTask task;
    final boolean result;

    HasAdConfigDataTaskCallback(HasAdConfigDataTask task, boolean result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void execute() {
        if (task.listener != null) {
            task.listener.onChanged(result);
        }
    }
}
