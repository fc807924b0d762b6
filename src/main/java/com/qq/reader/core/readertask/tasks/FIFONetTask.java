package com.qq.reader.core.readertask.tasks;

/**
 * 网络任务, run one at a time in the order they were added.
 */
public abstract class FIFONetTask extends ReaderNetTask {
}
