package com.qq.reader.core.readertask.tasks;

import com.qq.reader.core.readertask.ReaderTask;

/**
 * 文件读写任务, run on the IO threads.
 */
public abstract class ReaderIOTask extends ReaderTask {
}
