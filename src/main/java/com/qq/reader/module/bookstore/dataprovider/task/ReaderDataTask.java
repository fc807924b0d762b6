/*
 * Loads a page's data provider from a cached file or from the network and reports it through an
 * RxJava emitter. run looks up the cached file by the provider's cache key, then chooses a disk or
 * network load by cacheMode. Each load is queued as a separate task on ReaderTaskManager, and its
 * listener callbacks come back to this object. A network success fills the provider, emits it,
 * then writes the raw response to the cache, while a network failure may fall back to reading that
 * file as expired data. The emitter should be set before the task runs, since results are dropped
 * when none is set.
 */
package com.qq.reader.module.bookstore.dataprovider.task;

import android.text.TextUtils;

import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderIOTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.module.bookstore.dataprovider.BaseDataProvider;
import com.qq.reader.module.bookstore.dataprovider.loader.ReaderDataLoader;
import com.tencent.mars.xlog.Log;

import io.reactivex.ObservableEmitter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**********
 * Native Page 页面数据获取任务
 */

public class ReaderDataTask extends ReaderIOTask implements ReaderProtocolTaskListener, LoadDiskDataTask.LoadDataListener, LoadDiskDataTask.LoadExpiredDataListener {
    private static final String TAG = "ReaderDataTask";

    /**
     * Both describes the request (URL, body, method, content type, cache key) and receives the
     * parsed data; it is the object emitted on success.
     */
    private BaseDataProvider mDataProvider;
    /**
     * Set in run and reused by handleNetDataError to decide whether a disk fallback is possible.
     */
    private File mFile;

    public void setEmitter(ObservableEmitter<BaseDataProvider> mEmitter) {
        this.mEmitter = mEmitter;
    }

    /**
     * Receives the provider on success or the exception on failure; when null, both outcomes are
     * silently dropped.
     */
    private ObservableEmitter<BaseDataProvider> mEmitter;

    /**
     * Selects the cache policy: 2 and 3 read the cache first when the file exists, and 1 and 2
     * fall back to the cache after a network error. Any other value, including the default 0, uses
     * only the network.
     */
    private int cacheMode;

    public int getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }


    public ReaderDataTask(BaseDataProvider baseDataProvider) {
        this.mDataProvider = baseDataProvider;
    }

    @Override
    public void run() {
        super.run();
        // A null or non-existent file forces a network load whatever the mode is.
        mFile = ReaderDataLoader.getInstance().get(mDataProvider.getCacheKey());
        if (mFile != null && mFile.exists()) {
            // modes 2 and 3 read the cached file first
            if (cacheMode == 2 ||
                    cacheMode == 3) {
                tryLoadDiskData(false);
            } else {
                tryLoadNetData();
            }

        } else { // 本地没有获取数据
            tryLoadNetData();
        }
    }

    /**
     * 尝试加载本地数据
     */
    private void tryLoadDiskData(boolean isExpired) {
        if (mFile == null || mDataProvider == null) {
            return;
        }
        // Both disk listener interfaces are registered on this object; isExpired, false when
        // called from run and true from handleNetDataError, is passed on to the disk task.
        LoadDiskDataTask diskDataTask = new LoadDiskDataTask(mDataProvider, mFile, isExpired);
        diskDataTask.setLoadDataListener(this);
        diskDataTask.setLoadExpiredDataListener(this);
        ReaderTaskManager.getInstance().addTask(diskDataTask);
    }

    /**
     * Builds the request entirely from the provider's fields and queues it; the outcome returns
     * through onConnectionRecieveData or onConnectionError.
     */
    private void tryLoadNetData() {

        if (mDataProvider == null) {
            return;
        }
        ReaderProtocolJSONTask netDataTask = new ReaderProtocolJSONTask();
        netDataTask.registerNetTaskListener(this);
        netDataTask.setUrl(mDataProvider.getUrl());
        netDataTask.setContentType(mDataProvider.getContentType());
        netDataTask.setRequestContent(mDataProvider.getBody());
        netDataTask.setRequestMethod(mDataProvider.getMethod());
        ReaderTaskManager.getInstance().addTask(netDataTask);
    }

    /**
     * Records whether the data came from cache before emitting, then completes the stream.
     */
    private void notifyLoadPageDataSuccess(boolean isFromCache) {
        if (mEmitter != null) {
            mDataProvider.setLoadFromCache(isFromCache);
            mEmitter.onNext(mDataProvider);
            mEmitter.onComplete();
        }
    }

    private void notifyLoadPageDataFailed(Exception e) {
        try {
            if (mEmitter != null) {
                mEmitter.onError(e);
                mEmitter.onComplete();
            }
            e.printStackTrace();
        } catch (Exception ex) {
            // If the emitter itself throws, the original error is logged instead.
            Log.printErrStackTrace("LoadNativePageDataTask", e, null, null);
        }
    }

    @Override
    public void onLoadDiskDataSuccess(BaseDataProvider dataParser) {
        // The disk callbacks lock this task while emitting or starting the network load.
        synchronized (this) {
            notifyLoadPageDataSuccess(true);
        }
    }

    @Override
    public void onLoadDiskDataFailed(BaseDataProvider dataParser) {
        synchronized (this) {
            // A failed cache-first read falls through to the network. In mode 2 a later network
            // error re-reads the same file as expired data, while in mode 3 it ends with the
            // error.
            tryLoadNetData();
        }
    }

    @Override
    public void onLoadDiskExpiredDataSuccess(BaseDataProvider dataParser) {
        synchronized (this) {
            notifyLoadPageDataSuccess(true);
        }
    }

    @Override
    public void onLoadDiskExpiredDataFailed(BaseDataProvider dataParser) {
        // The expired read is the last resort, so its failure ends the load with an error.
        notifyLoadPageDataFailed(new RuntimeException("本地过期数据加载失败 !!!! "));
        Log.e(TAG, "onLoadDiskExpiredDataFailed: " + "本地过期数据加载失败 !!!! ");
    }

    @Override
    public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String recieveData, long serverTime) {
        boolean notified = false;
        try {
            // A throw while parsing here, before notified is set, routes the error to
            // handleNetDataError.
            mDataProvider.fillData(recieveData);
            mDataProvider.onFetchFinished();
            // Success is emitted before the cache write, so a failure while saving is only logged
            // because onComplete has already been sent.
            notifyLoadPageDataSuccess(false);
            notified = true;
            ByteArrayOutputStream outputStream = null;
            ByteArrayInputStream inputStream = null;
            try {
                // The response is copied as UTF-8 bytes into memory and saved under the same cache
                // key that run reads; an empty response saves an empty stream.
                outputStream = new ByteArrayOutputStream();
                if (!TextUtils.isEmpty(recieveData)) {
                    outputStream.write(recieveData.getBytes("UTF-8"));
                }
                inputStream = new ByteArrayInputStream(outputStream.toByteArray());
                ReaderDataLoader.getInstance().save(mDataProvider.getCacheKey(), inputStream, null);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            // Reports the successful network load with the time elapsed since the protocol task's
            // run time.
            UserActionReporter.onUserAction("event_localstore_serverpage_load_from_net", true, System.currentTimeMillis() - readerProtocolTask.getRunTime(), 0L, null);
        } catch (Exception e) {
            // Failures after emission, such as a failed cache write, are only logged because the
            // stream is already complete.
            if (!notified) {
                handleNetDataError(e);
            }
            Log.printErrStackTrace("LoadNativePageDataTask", e, null, null);
        }
    }

    @Override
    public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception exception) {
        // Reports a failed network load with zero duration before choosing the fallback.
        UserActionReporter.onUserAction("event_localstore_serverpage_load_from_net", false, 0L, 0L, null, true, false);
        handleNetDataError(exception);
    }

    private void handleNetDataError(Exception exception) {
        // modes 1 and 2 fall back to the cached file when the network fails
        if (mFile != null && mFile.exists() && (cacheMode == 1
                || cacheMode == 2)) {
            tryLoadDiskData(true);
        } else {
            // For example, a network error in mode 0 or 3, or in any mode with no cached file,
            // ends here with the original exception.
            notifyLoadPageDataFailed(exception);
        }
    }
}
