/*
 * Turns each reported failure into JSON text, writes it to the log and queues an
 * UploadExceptionTask with ReaderTaskManager; a null report is dropped. One shared instance is
 * made on first use.
 */
package com.qq.reader.bookhandle.common.exception;

import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderTaskListener;
import com.tencent.mars.xlog.Log;

/**
 * Uploads failures of online reading to the exception endpoint (UploadExceptionTask).
 */
public class OnlineReadExceptionReporter {
    private static final String TAG = "OnlineReadException";
    /**
     * Volatile so the double-checked getInstance never hands another thread a half-built instance.
     */
    private static volatile OnlineReadExceptionReporter instance;

    public static OnlineReadExceptionReporter getInstance() {
        if (instance == null) {
            synchronized (OnlineReadExceptionReporter.class) {
                if (instance == null) {
                    instance = new OnlineReadExceptionReporter();
                }
            }
        }
        return instance;
    }

    public void report(OnlineReadException exception) {
        if (exception == null) {
            return;
        }
        // The text is taken once, so the log line and the upload carry the same body even if the
        // report is changed later.
        final String body = exception.toJson().toString();
        Log.w(TAG, body);
        ReaderTaskManager.getInstance().addTask(new UploadExceptionTask(new ReaderTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String msg, long contentLength) {
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {
                Log.w(TAG, "upload failed: " + e);
            }
        }, body));
    }
}
