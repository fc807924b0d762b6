/*
 * Downloads one plug-in for the handler it wraps. start registers this downloader with
 * PluginDownloadManager, marks the handler as downloading and sends a PluginDownloadTask asking
 * the server for the plug-in's URL and checksum. parseResponse stores the checksum and hands the
 * URL to a DownloadManager task that writes to the handler's temp path. PluginDownloadCallback
 * turns the manager's reports into handler state changes and listener calls. On completion the
 * file is renamed, verified, and the plug-in is marked installed or finishing. The handler,
 * listener, URL and manager are shared by all these steps.
 */
package com.qq.reader.pluginmodule.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.pluginmodule.download.core.DownloadManager;
import com.qq.reader.pluginmodule.download.core.DownloadTaskBuilder;
import com.qq.reader.pluginmodule.download.core.callback.DownloadCallback;
import com.qq.reader.pluginmodule.download.handler2.PluginHandlerManager;
import com.qq.reader.pluginmodule.download.handler.base.BasePluginHandler;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.prefs.PluginConfig;
import com.qq.reader.pluginmodule.ui.download.task.PluginDownloadTask;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件下载基类
 */
public class PluginDownloader {
    /**
     * Holds the PluginInfo and download status; every status change in this class goes through its
     * mark methods or setStatusSilently.
     */
    protected BasePluginHandler task;
    protected Context context;
    protected DownloadManager downloader;
    /**
     * Set only by parseResponse and used as the key for pause, resume, stop and cancel, so those
     * do nothing until a response with a URL has arrived.
     */
    protected String downloadUrl;
    protected PluginDownloadListener listener;

    public PluginDownloader(Context context, PluginInfo plugInInfo) {
        this.context = context;
        createTask(context, plugInInfo);
    }

    public PluginDownloader(Context context, BasePluginHandler basePluginTask) {
        this.context = context;
        this.task = basePluginTask;
    }

    protected void createTask(Context context, PluginInfo plugInInfo) {
        // getOrCreateHandler reuses an existing handler for the plug-in when PluginHandlerManager
        // has one.
        task = PluginHandlerManager.getInstance().getOrCreateHandler(context, plugInInfo);
    }

    /**
     * 开始下载
     */
    public void start(PluginDownloadListener listener) {
        // The listener is stored before anything else because every later callback reads this
        // field.
        this.listener = listener;
        com.qq.reader.pluginmodule.download.manager.PluginDownloadManager.add(this);
        task.markDownloading();
        if (this.listener != null) {
            this.listener.onPrepare();
        }
        PluginDownloadTask t = new PluginDownloadTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String str, long recievedLength) {
                Log.e("PluginDownloadManager", "PluginDownloadTask str = " + str);
                parseResponse(str);
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception exception) {
                // A failed request marks the handler failed and passes the exception text to
                // onConnectError.
                Log.i("PluginDownloadManager", "PluginDownloadTask Exception = " + exception.toString());
                PluginDownloader.this.task.markFailed();
                if (PluginDownloader.this.listener != null) {
                    PluginDownloader.this.listener.onConnectError(exception.toString());
                }
            }
        }, Integer.parseInt(task.getTask().getPluginId()), task.getTask().getPluginVersion());
        ReaderTaskManager.getInstance().addTask(t);
    }

    protected void parseResponse(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            // Only code 0 starts a download; any other code, or a JSON error, marks the handler
            // failed and notifies the listener.
            if (jo.optInt("code") == 0) {
                // Expects the fields nested twice, as
                // {"code":0,"body":{"body":{"plugin_url":…,"encryption":…}}}. A missing object
                // throws JSONException, which leads to onFailed.
                jo = jo.getJSONObject("body").getJSONObject("body");
                downloadUrl = jo.optString("plugin_url");
                String encryption = jo.optString("encryption");//校验串
                // The checksum is stored per plug-in id before the URL is checked, so it is saved
                // even when no download follows.
                PluginConfig.setChecksum(task.getTask().getPluginId(), encryption);
                if (!TextUtils.isEmpty(downloadUrl)) {
                    // onPrepare is an empty hook here for subclasses; it runs just before the
                    // download starts.
                    onPrepare();
                    startDownload(downloadUrl);
                } else {
                    // An empty URL only marks the handler failed; the listener gets no call on
                    // this path.
                    task.markFailed();
                }
            } else {
                onFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onFailed();
        }
    }

    public void startDownload(String url) {
        // A new callback is made for every call, so each download reports through its own
        // PluginDownloadCallback.
        PluginDownloadCallback callback = new PluginDownloadCallback() ;
        WeakReference<PluginDownloadCallback> weakReference = new WeakReference<PluginDownloadCallback>(callback);
        PluginDownloadCallback downloadCallback = weakReference.get();

        realDownload(url, downloadCallback);
    }

    /**
     * Requires both a URL and a non-empty temp path from the handler. Otherwise it calls
     * onDownloadFailed without changing the handler's status. The manager returned by execute is
     * kept in downloader for pause, resume, stop and cancel.
     */
    public void realDownload(String url, DownloadCallback downloadCallback) {
        Log.i("PluginDownloadManager", "realDownload");
        String path = task.getTempPath();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
            String name = this.task.getTask().getPluginName();
            // maxSize comes from PluginInfo, which setTotalSize overwrites once the manager
            // reports a total.
            long maxSize = this.task.getTask().getMaxSize();
            Log.i("PluginDownloadManager", "PluginData name = " + name + " maxSize = " + maxSize+" path"+path);
            downloader = DownloadTaskBuilder.newBuilder()
                    .setUrl(url)
                    .setPath(path)
                    .setName(name)
                    .setMaxSize(maxSize)
                    .build()
                    .execute(downloadCallback);
        } else {
            if (listener != null) {
                listener.onDownloadFailed();
            }
        }
    }

    public PluginInfo getPluginInfo() {
        return task.getTask();
    }

    public BasePluginHandler getTask(){
        return task;
    }

    public void pause() {
        if (!TextUtils.isEmpty(downloadUrl)) {
            downloader.pause(downloadUrl);
        }
    }

    public void resume() {
        if (!TextUtils.isEmpty(downloadUrl)) {
            downloader.resume(downloadUrl);
        }
    }

    public void stop() {
        if (!TextUtils.isEmpty(downloadUrl)) {
            downloader.destroy(downloadUrl);
        }
    }

    public void cancel() {
        if (!TextUtils.isEmpty(downloadUrl)) {
            downloader.cancel(downloadUrl);
        }
    }

    /**
     * DownloadCallback's methods by what ProgressHandler and DownloadManager report through them:
     * onStart() a pause, onProgress the start, onRetry the progress, onPause the end, onSuccess an
     * error, onCancel a wait in the queue and onFailure a cancel.
     */
    public class PluginDownloadCallback implements DownloadCallback {

        @Override
        public void onStart() {
            Log.i("PluginDownloadManager", "onPause");
            // A pause marks the handler failed and reports the handler's current progress to
            // onPause.
            onPaused();
            if (listener != null) {
                listener.onPause(task.getProgress());
            }
        }

        @Override
        public void onProgress(long currentSize, long totalSize) {
            Log.i("PluginDownloadManager", "onStart currentSize = " + currentSize +" totalSize = " + totalSize);
            // The reported total replaces the plug-in's maxSize before the listener hears onStart.
            setTotalSize(totalSize);
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public void onRetry(long currentSize, long totalSize) {
            Log.i("PluginDownloadManager", "onProgress currentSize = " + currentSize +" totalSize = " + totalSize);
            // The listener gets the handler's progress value after updateProgress has stored the
            // downloaded size, not the raw byte counts.
            updateProgress(currentSize, totalSize);
            if (listener != null) {
                listener.onProgress(task.getProgress());
            }
        }

        @Override
        public void onPause() {
            Log.i("PluginDownloadManager", "onFinish");
            onFinishDownload();
        }

        @Override
        public void onSuccess(String message) {
            Log.i("PluginDownloadManager", "onError = "+message);
            // An error marks the handler failed and destroys the download entry before the
            // listener gets the message.
            PluginDownloader.this.onError();
            if (listener != null) {
                listener.onError(message);
            }
        }

        @Override
        public void onCancel() {
            Log.i("PluginDownloadManager", "onWait");
            if (listener != null) {
                listener.onWait();
            }
        }

        @Override
        public void onFailure() {
            Log.i("PluginDownloadManager", "onCancel");
            // Reaches only the onCancelled hook, which is empty here, so no status changes and the
            // listener is not called.
            onCancelled();
        }



    }

    /**
     * 设置插件总大小
     */
    protected void setTotalSize(long totalSize) {
        task.getTask().setMaxSize(totalSize);
    }

    protected void updateProgress(long current, long total) {
        // The total is not used; status 2 is set through setStatusSilently, and the downloaded
        // size is stored on the handler.
        task.setStatusSilently(2);
        task.setDownloadedSize(current);
    }

    protected void onPrepare() {

    }

    protected void onCancelled() {
    }

    protected void onPaused() {
        task.markFailed();
    }

    /**
     * onFinishing is sent first. The temp file is then renamed; a failed rename goes to onFailed.
     * After a rename, verifyFile chooses between onSuccess and onVerifyFailed. In every case stop
     * then destroys the manager's entry for this URL.
     */
    protected void onFinishDownload(){
        if (listener != null) {
            listener.onFinishing();
        }
        boolean isRename = task.renameFile();
        Log.i("PluginDownloadManager", "onFinish rename = "+isRename);
        if (isRename) {
            boolean isSuccess = task.verifyFile();
            Log.i("PluginDownloadManager", "onFinish isSuccess = "+isSuccess);
            if (isSuccess) {
                onSuccess();
            }else{
               onVerifyFailed();
            }
        }else{
            onFailed();
        }
        stop();

    }

    /**
     * Shared by the error callback: the handler is marked failed and the download entry destroyed,
     * but the listener is told by the callback, not here.
     */
    protected void onError() {
        task.markFailed();
        stop();
    }

    protected void onSuccess() {
        task.markInstalled();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    protected void onFailed() {
        task.markFailed();
        if (listener != null) {
            listener.onDownloadFailed();
        }
    }

    /**
     * A verify failure marks the handler finishing, not failed, so its status differs from the
     * onFailed path.
     */
    protected void onVerifyFailed(){
        task.markFinishing();
        if (listener != null) {
            listener.onVerifyFailed();
        }
    }

}
