/*
 * Short background task that holds one ad id and its unable window and writes them through
 * insertUnableBackgroundZtAd. The insert-or-update and its error handling happen inside that call,
 * and no result comes back.
 */
package com.ixlefen.cooperate.adsdk.db;

import com.qq.reader.core.readertask.tasks.ReaderShortTask;

class InsertUnableZtAdTask extends ReaderShortTask{
    final AdDatabaseHandler handler;
    final long ztAdId;
    final long startTimeMillis;
    final long endTimeMillis;

    InsertUnableZtAdTask(AdDatabaseHandler handler, long ztAdId, long startTimeMillis, long endTimeMillis) {
        this.handler = handler;
        this.ztAdId = ztAdId;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
    }

    @Override
    public void run() {
        super.run();
        handler.insertUnableBackgroundZtAd(ztAdId,startTimeMillis,endTimeMillis);
    }
}
