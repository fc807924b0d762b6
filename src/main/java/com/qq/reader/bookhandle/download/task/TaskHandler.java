package com.qq.reader.bookhandle.download.task;

import com.qq.reader.common.download.DownloadTask;

import java.util.List;

/**
 * Keeps the tasks of one type: in memory, and persistTask also on disk, so that they outlive the
 * process.
 */
public interface TaskHandler {

    boolean addTask(DownloadTask task);

    boolean hasTask(String taskId);

    List<DownloadTask> getTasks();

    /** Forgets a removed task and the files it left. */
    void cleanupTask(TaskRecord task);

    void removeTask(DownloadTask task);

    void persistTask(DownloadTask task);
}
