/*
 * Runs a DownloadUrlRequest on a ReaderTaskManager short task and posts its outcome to the main
 * looper. request.run() answers in the same thread, so the result is filled before the post. The
 * callback is read only when the post runs on the main thread.
 */
package com.qq.reader.bookhandle.download.task.url;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderShortTask;

/**
 * Asks for a book's download addresses in the background and tells the callback on the main
 * thread: success when there is an address, need-buy when the book must be bought, else failed.
 */
public class ObtainDownloadUrlTask {

    private final Context context;
    private final ObtainDownloadUrlResult result;
    private DownloadUrlCallback callback;

    public ObtainDownloadUrlTask(Context context, ObtainDownloadUrlResult result) {
        this.context = context;
        this.result = result;
    }

    public void setCallback(DownloadUrlCallback callback) {
        this.callback = callback;
    }

    public void start() {
        ReaderTaskManager.getInstance().addTask(new ReaderShortTask() {
            @Override
            public void run() {
                super.run();
                // Because run() answers before returning, result and the result code are complete
                // when the outcome is posted.
                final DownloadUrlRequest request = new DownloadUrlRequest(context, result);
                request.run();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A callback set after start() but before delivery is still used; without
                        // one, the outcome is dropped.
                        if (callback == null) {
                            return;
                        }
                        // Either address counts as success, even a trial address alone; need-buy
                        // is chosen only when both are empty and the code is -2.
                        if (!TextUtils.isEmpty(result.getDownloadUrl()) || !TextUtils.isEmpty(result.getTrialDownloadUrl())) {
                            callback.getDownloadUrlSuccess(result);
                        } else if (request.getResultCode() == DownloadUrlRequest.CODE_NEED_BUY) {
                            callback.getDownloadUrlNeedBuy(result);
                        } else {
                            callback.getDownloadUrlFailed(result);
                        }
                    }
                });
            }
        });
    }
}
