package com.qq.reader.bookhandle.download.task;

import com.qq.reader.common.download.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Tasks of one type that are handed on together.
 */
public class TaskGroup {

    private final List<DownloadTask> tasks = new ArrayList<DownloadTask>();

    public void add(DownloadTask task) {
        tasks.add(task);
    }

    public List<DownloadTask> getTasks() {
        return tasks;
    }
}
