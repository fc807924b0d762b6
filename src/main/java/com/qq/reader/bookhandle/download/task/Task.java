package com.qq.reader.bookhandle.download.task;

/**
 * The work that downloads one task; ObtainUrlTask runs it on one of its threads.
 */
public interface Task extends Runnable {
}
