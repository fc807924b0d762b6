package com.qq.reader.core.readertask.tasks;

import com.qq.reader.core.readertask.ReaderTask;

/**
 * 数据库任务, run one at a time in the order they were added.
 */
public abstract class ReaderDBTask extends ReaderTask {
}
