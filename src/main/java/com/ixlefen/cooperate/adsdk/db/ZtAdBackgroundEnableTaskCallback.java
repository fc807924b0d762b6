/*
 * Main-thread half of ZtAdBackgroundEnableTask. It hands the stored enable flag to the task's
 * listener through onChanged and does nothing when the listener is null.
 */
package com.ixlefen.cooperate.adsdk.db;

import com.ixlefen.cooperate.adsdk.util.ThreadUtils;

class ZtAdBackgroundEnableTaskCallback implements ThreadUtils.MainTask {
    final ZtAdBackgroundEnableTask task;
    final boolean result;

    ZtAdBackgroundEnableTaskCallback(ZtAdBackgroundEnableTask task, boolean result) {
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
