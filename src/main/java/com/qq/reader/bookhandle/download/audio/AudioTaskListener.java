/*
 * Receives task and paused-state callbacks from AudioDownloadManager, which registers one listener
 * through setListener.
 */
package com.qq.reader.bookhandle.download.audio;

import com.qq.reader.bookhandle.download.queue.DownloadTask;

public interface AudioTaskListener
{

    public void onTaskAdded(DownloadTask task);

    public void onTaskRemoved(DownloadTask task);

    public void onTaskStatusChanged(DownloadTask task, boolean success);

    public void onQueueStateChanged(boolean paused);
}
