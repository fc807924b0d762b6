/*
 * Short background task that checks the given zt ad id with isZtAdBackgroundEnable and posts the
 * answer to the main thread through ZtAdBackgroundEnableTaskCallback. true means the id has no
 * unable row, or the query failed.
 */
package com.ixlefen.cooperate.adsdk.db;

import com.qq.reader.core.readertask.tasks.ReaderShortTask;
import com.ixlefen.cooperate.adsdk.interfaces.SwitchCallback;
import com.ixlefen.cooperate.adsdk.util.ThreadUtils;

class ZtAdBackgroundEnableTask extends ReaderShortTask {

    final AdDatabaseHandler handler;
    final long ztAdId;
    final SwitchCallback listener;

    ZtAdBackgroundEnableTask(AdDatabaseHandler handler, long ztAdId, SwitchCallback listener) {
        this.handler = handler;
        this.ztAdId = ztAdId;
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        final boolean enable = handler.isZtAdBackgroundEnable(ztAdId);
        ThreadUtils.runOnMainThread(new ZtAdBackgroundEnableTaskCallback(this, enable));
    }

}
