/*
 * Short background task that asks the handler whether any of the given position ids has saved
 * config. It then posts the boolean to the main thread through HasAdConfigDataTaskCallback, which
 * reads the listener back from this task.
 */
package com.ixlefen.cooperate.adsdk.db;

import com.qq.reader.core.readertask.tasks.ReaderShortTask;
import com.ixlefen.cooperate.adsdk.interfaces.BooleanCallback;
import com.ixlefen.cooperate.adsdk.util.ThreadUtils;

class HasAdConfigDataTask extends ReaderShortTask {

    final AdDatabaseHandler handler;
    final long[] adPositions;
    final BooleanCallback listener;

    HasAdConfigDataTask(AdDatabaseHandler handler, long[] adPositions, BooleanCallback listener) {
        this.handler = handler;
        this.adPositions = adPositions;
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        final boolean hasAdConfigData = handler.hasAdConfigData(adPositions);
        ThreadUtils.runOnMainThread(new HasAdConfigDataTaskCallback(this, hasAdConfigData));
    }

}
