package com.qq.reader.core.readertask.tasks;

import android.os.Handler;

import com.qq.reader.core.readertask.ReaderTask;

/**
 * 短时后台任务 (computations, small reads), run on the short-task threads. A task that posts its
 * result does so to the handler set here; null: nobody waits for it any more.
 */
public abstract class ReaderShortTask extends ReaderTask {
    private volatile Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected Handler getHandler() {
        return handler;
    }
}
