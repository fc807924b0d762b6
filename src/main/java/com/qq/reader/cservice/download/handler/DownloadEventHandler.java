package com.qq.reader.cservice.download.handler;

import com.qq.reader.bookhandle.download.audio.AudioDownloadDbHandler;
import com.qq.reader.bookhandle.download.audio.AudioDownloadTask;
import com.qq.reader.bookhandle.download.audio.AudioTaskListener;
import com.qq.reader.bookhandle.download.queue.DownloadTask;
import com.tencent.mars.xlog.Log;

/**
 * Keeps the stored list of audio chapter downloads in step with the download queue: a task's
 * state is written again whenever it changes, so the queue can be restored as it was.
 */
public class DownloadEventHandler implements AudioTaskListener {
    private static final String TAG = "DownloadEventHandler";

    @Override
    public void onTaskAdded(DownloadTask task) {
        save(task);
    }

    @Override
    public void onTaskRemoved(DownloadTask task) {
        save(task);
    }

    @Override
    public void onTaskStatusChanged(DownloadTask task, boolean success) {
        Log.d(TAG, "task " + task + (success ? " done" : " stopped"));
        save(task);
    }

    @Override
    public void onQueueStateChanged(boolean paused) {
        Log.d(TAG, paused ? "queue paused" : "queue running");
    }

    private static void save(DownloadTask task) {
        if (task instanceof AudioDownloadTask) {
            AudioDownloadDbHandler.getInstance().saveTask((AudioDownloadTask) task);
        }
    }
}
