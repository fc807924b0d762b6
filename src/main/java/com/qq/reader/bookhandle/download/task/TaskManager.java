package com.qq.reader.bookhandle.download.task;

import android.content.Context;

import com.qq.reader.common.download.DownloadTask;

import java.util.List;

/**
 * The tasks of one type as the app sees them: what is there, adding, starting and stopping.
 */
public interface TaskManager {

    boolean addTask(DownloadTask task);

    List<DownloadTask> getTaskList();

    boolean start(Context context);

    void stop();

    /** Stops and forgets all tasks in memory, as when the user changes. */
    void reset();
}
