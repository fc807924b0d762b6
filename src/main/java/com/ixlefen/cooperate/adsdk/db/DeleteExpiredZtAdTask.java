/*
 * Short background task that runs deleteExpiredUnableBackgroundZtAd on the handler it was given;
 * it reports nothing back.
 */
package com.ixlefen.cooperate.adsdk.db;

import com.qq.reader.core.readertask.tasks.ReaderShortTask;

class DeleteExpiredZtAdTask extends ReaderShortTask {
    final AdDatabaseHandler handler;

    DeleteExpiredZtAdTask(AdDatabaseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();
        handler.deleteExpiredUnableBackgroundZtAd();
    }

}
