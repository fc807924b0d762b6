/*
 * Turns the messages that a DownloadTask posts into callback calls on a HandlerThread of its own,
 * and records the latest message code as the state that DownloadManager reads. The constructor
 * starts that thread, so every callback runs there rather than on the caller's thread. pause,
 * cancel and destroy turn manager requests either into task flags or into a cancel message posted
 * directly, depending on the current state. setTask must be called before pause, cancel or destroy
 * can reach the task.
 */
package com.qq.reader.pluginmodule.download.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.qq.reader.pluginmodule.download.core.callback.DownloadCallback;
import com.qq.reader.pluginmodule.download.core.util.FileUtil;
import com.qq.reader.pluginmodule.download.core.bean.DownloadInfo;

import java.io.File;

public class ProgressHandler {

    private Handler handler;

    private DownloadCallback callback;

    /**
     * 256 means the task has not started; after that, each handled message code becomes the state.
     */
    private int state = 256;

    private int currentLength = 0;

    private int totalLength = 0;

    private DownloadTask task;

    private DownloadInfo downloadInfo;

    private long lastUpdateTime;

    private boolean cancelled;

    private String url;

    private String path;

    private String name;

    public ProgressHandler(DownloadInfo downloadInfo, DownloadCallback callback) {
        this.callback = callback;
        this.downloadInfo = downloadInfo;
        this.url = downloadInfo.getUrl();
        this.path = downloadInfo.getPath();
        this.name = downloadInfo.getName();
        ProgressHandlerThread handlerThread = new ProgressHandlerThread("DownloadHandlerThread");
        handlerThread.start();
        // Passing the thread as the Handler.Callback routes every posted message to handleMessage
        // on that thread.
        handler = new Handler(handlerThread.getLooper(), handlerThread);
    }

    public Handler getHandler() {
        return handler;
    }

    public void setTask(DownloadTask task) {
        this.task = task;
    }


    public int getState() {
        return state;
    }

    public void pause() {
        Log.i("DownloadHelper", "ProgressHandler pause");
        // 下载中(258)
        if (state == 258) {
            task.pause();
        }
    }

    public void cancel(boolean isOnPause) {
        Log.i("DownloadHelper", "ProgressHandler cancel");

        cancelled = isOnPause;

        // While downloading, the task's loop posts the cancel message itself; when paused or
        // failed, no loop is running, so the message is posted here to trigger the cleanup.
        if (state == 258) {
            task.cancel();

            Log.i("DownloadHelper", "ProgressHandler task cancel");
        } else if (state == 259 || state == 264) {
            Log.i("DownloadHelper", "ProgressHandler sendEmptyMessage cancel");

            handler.sendEmptyMessage(261);
        }
    }

    public void destroy() {
        // A cancelled or paused download is left alone; in any other state the task is flagged,
        // which has no effect if its loop has already ended.
        if (state == 261 || state == 259) {
            return;
        }
        task.destroy();
    }

    class ProgressHandlerThread extends HandlerThread implements Handler.Callback {

        public ProgressHandlerThread(String name) {
            super(name);
        }

        @Override
        public boolean handleMessage(Message message) {
            // 记录切换前的状态
            int temp = state;
            // Every message code, including 272, becomes the new state and is copied into the
            // DownloadInfo.
            state = message.what;
            downloadInfo.setState(state);

            Bundle bundle = null;
            switch (state) {
                case 257:

                    bundle = message.getData();
                    totalLength = bundle.getInt("totalLength");
                    currentLength = bundle.getInt("currentLength");

                    Log.i("DownloadHelper", "ProgressHandler START totalLength = " + totalLength + " currentLength = " + currentLength);

                    if (callback != null) {
                        callback.onProgress(currentLength, totalLength);
                    }
                    break;

                case 258:

                    currentLength = message.arg1;

                    downloadInfo.setPercent(FileUtil.getPercent(currentLength, totalLength));

                    // Throttles callbacks to one per 20 ms but never drops the final one; updates
                    // at 0 ms and 12 ms skip the second unless it completes the file.
                    if (callback != null && (System.currentTimeMillis() - lastUpdateTime >= 20 || currentLength == totalLength)) {
                        callback.onRetry(currentLength, totalLength);

                        lastUpdateTime = System.currentTimeMillis();
                    }

                    Log.i("DownloadHelper", "ProgressHandler PROGRESS currentLength = " + currentLength + " totalLength = " + totalLength);

                    if (currentLength == totalLength) {
                        // Completion is posted back to this same handler and is handled after any
                        // messages already queued.
                        handler.sendEmptyMessage(263);
                    }
                    break;


                case 263:
                    Log.i("DownloadHelper", "ProgressHandler handleMessage FINISH");
                    if (callback != null) {
                        callback.onPause();
                    }
                    break;

                case 259:
                    Log.i("DownloadHelper", "ProgressHandler handleMessage PAUSE");
                    synchronized (this) {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }
                    break;

                case 261:
                    Log.i("DownloadHelper", "ProgressHandler handleMessage CANCEL");
                    synchronized (this) {
                        // A cancel that arrives from a running download (previous state 258) keeps
                        // the file; only after a pause or error is the file deleted and onFailure
                        // called.
                        if (temp == 259 || temp == 264) {
                            currentLength = 0;
                            FileUtil.deleteFile(new File(path, name));

                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }
                    break;

                case 264:
                    Log.i("DownloadHelper", "ProgressHandler handleMessage ERROR");
                    if (callback != null) {
                        // The error text from sendError is passed to the callback's onSuccess.
                        callback.onSuccess((String) message.obj);
                    }
                    break;

                case 272:
                    break;
            }

            return true;
        }
    }
}
