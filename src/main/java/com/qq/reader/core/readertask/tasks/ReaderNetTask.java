package com.qq.reader.core.readertask.tasks;

import com.qq.reader.core.readertask.ReaderTask;

/**
 * 网络任务: runs on the network threads of TaskScheduler, which holds such tasks back while the
 * network is paused.
 */
public abstract class ReaderNetTask extends ReaderTask {
    protected String mUrl;
}
