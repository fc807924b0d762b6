package com.qq.reader.bookhandle.download.task.url;

import com.qq.reader.common.download.DownloadBookTask;

/**
 * Told by DownloadTaskManager when a book download is added and when it has finished.
 */
public interface DownloadTaskListener {

    void onTaskAdded(DownloadBookTask task);

    void onTaskFinished(DownloadBookTask task);
}
