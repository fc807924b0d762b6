/*
 * Keeps one shared registry of downloads keyed by URL, mapping each URL to its DownloadTask,
 * ProgressHandler, DownloadInfo and callback. prepare stores a pending DownloadInfo, and execute
 * submits it to the shared DownloadThreadPool executor, wiring the task to post messages to its
 * ProgressHandler, which then drives the callback. pause, resume, cancel and destroy look up the
 * handler by URL and act according to its state. The handlers map doubles as the guard against a
 * second start of the same URL, so removing a handler is what lets that URL be started again.
 */
package com.qq.reader.pluginmodule.download.core;

import android.util.Log;

import com.qq.reader.pluginmodule.download.core.callback.DownloadCallback;
import com.qq.reader.pluginmodule.download.core.bean.DownloadInfo;

import java.util.HashMap;
import java.util.Map;

public class DownloadManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed manager.
     */
    private static volatile DownloadManager instance;
    private Map<String, DownloadTask> tasks;
    private Map<String, ProgressHandler> handlers;
    private Map<String, DownloadInfo> infos;
    private Map<String, DownloadCallback> callbacks;
    /**
     * Written by prepare and read by execute; it starts as null, so calling execute before any
     * prepare throws a NullPointerException in startTask.
     */
    private DownloadInfo downloadInfo;

    private DownloadManager() {
        tasks = new HashMap<>();
        handlers = new HashMap<>();
        infos = new HashMap<>();
        callbacks = new HashMap<>();
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only one pending DownloadInfo is held, so prepare must be followed by execute before the
     * next prepare, or the earlier setup is lost.
     */
    public synchronized void prepare(String url, String path, String name, long fileSize) {
        downloadInfo = new DownloadInfo();
        downloadInfo.setUrl(url);
        downloadInfo.setPath(path);
        downloadInfo.setName(name);
        // The cast to int wraps sizes above Integer.MAX_VALUE; the task replaces this value with
        // the server's length anyway.
        downloadInfo.setTotalSize((int) fileSize);
    }

    /**
     * Returns the singleton so calls can be chained on it.
     */
    public DownloadManager execute(DownloadCallback callback) {
        startTask(downloadInfo, callback);
        return instance;
    }

    private synchronized void startTask(DownloadInfo downloadInfo, DownloadCallback callback) {

        Log.i("DownloadHelper", "DownloadManager execute ---- start");

        // A URL that already has a handler is ignored, whether it is running, paused or failed;
        // resume removes the handler first to get past this check.
        if (handlers.get(downloadInfo.getUrl()) != null) {
            return;
        }

        // The handler is built first because the task needs its Handler to post messages, and the
        // task is then given back to the handler so that pause, cancel and destroy can reach it.
        ProgressHandler handler = new ProgressHandler(downloadInfo, callback);
        DownloadTask task = new DownloadTask(downloadInfo, handler.getHandler());
        handler.setTask(task);

        infos.put(downloadInfo.getUrl(), downloadInfo);
        callbacks.put(downloadInfo.getUrl(), callback);
        tasks.put(downloadInfo.getUrl(), task);
        handlers.put(downloadInfo.getUrl(), handler);

        DownloadThreadPool.getInstance().getExecutor().execute(task);

        // 活动线程数已达到核心线程数
        if (DownloadThreadPool.getInstance().getExecutor().getActiveCount() == DownloadThreadPool.getInstance().getCoreSize()) {
            callback.onCancel();
        }

        Log.i("DownloadHelper", "DownloadManager execute ---- end");
    }

    public void pause(String url) {
        Log.i("DownloadHelper", "DownloadManager pause");

        if (handlers.containsKey(url)) {
            handlers.get(url).pause();
            Log.i("DownloadHelper", "DownloadManager pause success");
        }
    }

    public void resume(String url) {
        // 仅在暂停(259)或失败(264)状态下重新开始
        if (handlers.containsKey(url) && (handlers.get(url).getState() == 259 || handlers.get(url).getState() == 264)) {
            // Removing the handler lets startTask pass its duplicate check; the new task reads the
            // existing file length, so the download continues from where it stopped.
            handlers.remove(url);
            startTask(infos.get(url), callbacks.get(url));
        }
    }

    //取消当前下载任务
    public void cancel(String url) {

        Log.i("DownloadHelper", "DownloadManager cancel");
        cancelTask(url, false);
    }

    public void cancelTask(String url, boolean isOnPause) {
        if (handlers.get(url) != null) {
            Log.i("DownloadHelper", "DownloadManager innerCancel none");

            // 任务尚未开始(256)
            if (handlers.get(url).getState() == 256) {
                // A task still waiting in the executor queue is removed so that it never runs, and
                // onFailure is called at once.
                DownloadThreadPool.getInstance().getExecutor().remove(tasks.get(url));

                callbacks.get(url).onFailure();
            } else {
                Log.i("DownloadHelper", "DownloadManager innerCancel");
                handlers.get(url).cancel(isOnPause);
            }

            //移除下载任务和底层回调处理
            handlers.remove(url);
            tasks.remove(url);
        }
    }

    //发送销毁任务
    public void destroy(String url) {
        if (handlers.containsKey(url)) {
            // The handler only flags the task when it is neither cancelled nor paused, yet all
            // four entries are dropped either way.
            handlers.get(url).destroy();
            handlers.remove(url);
            callbacks.remove(url);
            infos.remove(url);
            tasks.remove(url);
        }
    }

}
