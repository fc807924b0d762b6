/*
 * Tracks one file download through integer status codes and hands the transfer to a
 * SplitDownloadTask that a subclass builds and ReaderTaskManager runs. The inner
 * AudioProgressCallback receives progress, completion and messages from that transfer and turns
 * them into status changes, errors and notifyFinished reports. onDownloadComplete expects the data
 * at the file name plus ".tmp" and renames it. For that reason, the constructor flags a finished
 * task whose file is missing for redownload. Subclasses supply equality, the default directory and
 * the notification hooks.
 */
package com.qq.reader.bookhandle.download.queue;

import android.os.Bundle;

import com.qq.reader.bookhandle.download.audio.AudioProgressCallback;
import com.qq.reader.bookhandle.download.audio.RequestMsg;
import com.qq.reader.bookhandle.download.audio.SplitDownloadTask;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.utils.FileUtils2;
import com.tencent.mars.xlog.Log;

import java.io.File;

/**
 * <li>状态说明：状态为完成但文件不存在时，标记为需要重新下载。
 * */
public abstract class DownloadTask {

    public final int taskType;
    protected String url;
    /**
     * Ends with "/" whenever a non-empty dir was given, because file paths are built by
     * concatenating it with fileName.
     */
    public final String saveDir;
    private String fileName;

    /**
     * READY 0
     * RUNNING 10
     * STOPED 30
     * FINISHED 40
     * ERROR 50
     */
    private int status;
    /**
     * The last error code: -3231 makes the next start resolve a fresh file name instead of
     * resuming, and -6 marks a cancellation.
     */
    private int errorCode;

    private long totalBytes;
    private long downloadedBytes;
    private int progress;

    private final Object lock;
    /**
     * Set by the queue while the task waits in its pending list; setting it on a task in status 50
     * moves it to 30.
     */
    private boolean paused;
    private boolean needsRedownload;
    public RequestMsg requestMsg;

    // last time when updateProgress
    long lastSpeedTime;
    long now;

    /**
     * Feeds the transfer's reports back into this task's fields and status; getCallback hands it
     * out.
     */
    private AudioProgressCallback callback = new AudioProgressCallback() {
        @Override
        public void onStateChanged(int state) {
            DownloadTask.this.progress = state;
        }

        @Override
        public void onProgress(long current, long total) {
        }

        @Override
        public void onStateChangedWithExtras(int code, Bundle extras) {
            // Code 0 triggers the rename in onDownloadComplete; any other code is recorded as an
            // error.
            if (code != 0) {
                DownloadTask.this.onDownloadError(code);
            } else {
                DownloadTask.this.onDownloadComplete();
            }
        }

        @Override
        public boolean shouldContinue(Bundle extras, long downloaded, long total) {
            // Records both byte counts and always returns true, so the transfer is never asked to
            // stop from here.
            DownloadTask.this.updateDownloadedBytes(downloaded);
            DownloadTask.this.totalBytes = total;

            if (DownloadTask.this.updateTotalBytes(total)){
                DownloadTask.this.onStateChanged();
            }
            return true;
        }

        // 下载状态信息
        @Override
        public void onMessage(int code, Bundle extras) {
            // Code -5 is ignored, -3 and -4 become errors, and -2 asks the subclass to pause. Any
            // other code marks the task stopped (30) and reports it finished without
            // auto-download.
            if (code == -5) {
                // -5 不处理
            } else if (code != -3 && code != -4) {
                if (code == -2) {
                    DownloadTask.this.onPauseRequested(true);
                } else {
                    DownloadTask.this.status = 30;
                    DownloadTask.this.onStateChanged();
                    DownloadTask.this.notifyFinished(DownloadTask.this, false);
                }
            } else {
                DownloadTask.this.onDownloadError(code);
            }

        }
    };
    private SplitDownloadTask splitTask;

    public DownloadTask(int taskType, String dir, String fileName, String url) {
        // Defaults to status 0 and error code -3230.
        this(taskType, dir, fileName, url, 0, -3230);
    }

    public DownloadTask(int taskType, String dir, String fileName, String url, int status, int errorCode) {
        this.status = 0;
        this.errorCode = -3230;
        this.totalBytes = 0L;
        this.downloadedBytes = 0L;
        this.progress = -1;
        this.lock = new Object();
        this.paused = false;
        this.needsRedownload = false;

        this.taskType = taskType;

        this.url = url;

        if (dir != null && dir.length() != 0) {
            if (!dir.endsWith("/")) {
                dir = dir + "/";
            }

            this.saveDir = dir;
        } else {
            this.saveDir = this.getDefaultDir();
        }

        if (fileName != null && fileName.length() != 0) {
            this.fileName = fileName;
        } else {
            this.fileName = "error";
        }

        this.errorCode = errorCode;

        this.status = status;
        // A saved running status becomes 30, so a later start resumes instead of resolving a new
        // name.
        if (this.status == 10) {
            this.status = 30;
        }

        // Example: with status 40, saveDir "/a/" and fileName "b" the check is on /a/b; if that
        // file is absent the task is flagged for redownload.
        this.needsRedownload = this.status == 40 && !(new File(this.saveDir + this.fileName)).exists();
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setPaused(boolean paused) {
        // Only a real change does anything. Pausing while in error (50) resets the status to 30,
        // so start treats the next run as a resume.
        if (this.paused != paused) {
            this.paused = paused;
            if (this.paused && this.status == 50) {
                this.status = 30;
                this.onStateChanged();
            }
        }

    }

    @Override
    public abstract boolean equals(Object obj);

    public abstract String getSourceUrl();

    public String getFileName() {
        return this.fileName;
    }

    public int getStatus() {
        return this.status;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public long getDownloadedBytes() {
        return this.downloadedBytes;
    }

    private void updateDownloadedBytes(long downloadedBytes) {
        if (downloadedBytes != this.downloadedBytes) {
            // On common ROMs, listeners hear only the first change away from zero; elsewhere calls
            // are throttled to one per 600 ms. Example: with lastSpeedTime 0 the first update
            // fires, one 300 ms later is skipped, and one 700 ms after the first fires.
            if (RomUtils.isCommon()) {
                if (this.downloadedBytes == 0) {
                    this.onProgressUpdated();
                }
            } else {
                now = System.currentTimeMillis();
                if (now - lastSpeedTime > 600) {
                    this.onProgressUpdated();
                    lastSpeedTime = System.currentTimeMillis();
                }
            }
            this.downloadedBytes = downloadedBytes;
        }
    }

    public long getTotalBytes() {
        return this.totalBytes;
    }

    /**
     * Returns whether the stored total changed, so the caller notifies only on a real change.
     */
    private boolean updateTotalBytes(long totalBytes) {
        if (totalBytes != this.totalBytes) {
            this.totalBytes = totalBytes;
            return true;
        }
        return false;
    }


    // 根据status\errorCode\fileName判定
    public void start() {
        // Does nothing while already running. Status 30, or 50 with an error code other than
        // -3231, resumes with the current file name. Any other status first asks
        // FileUtils2.resolveFileName for a name in saveDir, and a null or empty result ends in
        // error -3233 before any transfer starts.
        if (this.status != 10) {
            synchronized (this.lock) {
                boolean resume = this.status == 30 || this.status == 50 && this.errorCode != -3231;
                this.status = 10;
                if (!resume) {
                    String fileName = FileUtils2.resolveFileName(this.saveDir, this.fileName);
                    if (null != fileName && fileName.length() != 0) {
                        this.fileName = fileName;
                        this.onFileNameChanged();
                    } else {
                        this.onDownloadError(-3233);
                        return;
                    }
                }

                this.onStateChanged();
            }

            this.startSplitTask();
        }
    }

    private void startSplitTask() {
        synchronized (this.lock) {

            // A null, empty or "/"-terminated url fails with -3231, which makes the next start
            // resolve a fresh file name.
            if (this.url != null && this.url.length() != 0 && !this.url.endsWith("/")) {
                this.splitTask = this.createSplitTask();
                if (splitTask != null) {
                    ReaderTaskManager.getInstance().addTask(splitTask);
                }

            } else {
                this.onDownloadError(-3231);
            }

        }
    }

    protected abstract void onFileNameChanged();

    /**
     * Returns null by default; startSplitTask then queues nothing and the status stays 10.
     */
    protected SplitDownloadTask createSplitTask() {
        return null;
    }

    /**
     * Terminates the transfer without changing status, unlike stop.
     */
    public void stopSplitTask() {
        if (this.splitTask != null) {
            this.splitTask.terminate();
        }
    }

    public void stop() {
        synchronized (this.lock) {
            // Only a running task (status 10) changes to 30 and has its transfer terminated; other
            // statuses are left as they are.
            if (this.isRunning()) {
                this.status = 30;
                this.onStateChanged();
                Log.e("DM", "call stop");
                if (this.splitTask != null) {
                    this.splitTask.terminate();
                }
            }

        }
    }

    public boolean isRunning() {
        return this.status == 10;
    }

    protected void onDownloadComplete() {
        // If the rename fails, the task ends in error -3231, and deleteFile then removes the .tmp
        // file because the status is no longer 40.
        String fileName = this.saveDir + this.fileName;
        File targetFile = new File(fileName + ".tmp");

        try {
            if (!targetFile.renameTo(new File(fileName))) {
                throw new java.io.IOException("rename failed: " + fileName);
            }
            this.status = 40;
            this.onStateChanged();
            this.notifyFinished(this, false);
        } catch (Exception e) {
            Log.printErrStackTrace("DownloadTask", e, null, null);
            this.onDownloadError(-3231);

            this.deleteFile();
        }

    }

    private void onDownloadError(int code) {
        this.status = 50;
        this.errorCode = code;
        // notifyFinished runs before onStateChanged; its autoDownload flag is true only for error
        // -6.
        this.notifyFinished(this, this.errorCode == -6);
        this.onStateChanged();
    }

    protected abstract void notifyFinished(DownloadTask task, boolean autoDownload);

    protected abstract void onStateChanged();

    protected abstract void onPauseRequested(boolean isPause);

    protected abstract void onProgressUpdated();

    protected abstract String getDefaultDir();

    /**
     * Sets the cancelled error state without calling notifyFinished.
     */
    public void markCancelled() {
        this.status = 50;
        this.errorCode = -6;
        this.onStateChanged();
    }

    public void deleteFile() {
        // Removes the finished file for a task in status 40, and the .tmp partial file for any
        // other status.
        String fileName = this.saveDir + this.fileName + (this.status == 40 ? "" : ".tmp");
        File targetFile = new File(fileName);
        if (targetFile.exists()) {
            targetFile.delete();
        }
    }

    public AudioProgressCallback getCallback() {
        return this.callback;
    }

}
