/*
 * A single background worker that uploads stored data for one data type per task through
 * UploadModel. It lowers the pending-record count by the number each upload reports. UploadManager
 * queues type numbers here with a delay, and a type that is already waiting is not queued twice.
 * After two idle minutes the thread quits and, if the static isUploadService flag is set, asks
 * UploadService to kill its process.
 */
package com.oppo.statistics.upload.thread;

import android.content.Context;

import com.oppo.statistics.upload.UploadManager;
import com.oppo.statistics.upload.UploadModel;
import com.oppo.statistics.util.LogUtil;

public class UploadThread extends TaskThread<Integer> {
    private static volatile UploadThread instance = null;

    /**
     * Set by UploadService; read in onFinishThread on this thread.
     */
    private static boolean isUploadService = false;
    private static Object lock = new Object();

    public static void setIsUploadService(boolean isSave) {
        UploadThread.isUploadService = isSave;
    }

    public static void addTask(Context context, Integer dataType, long delayMills) {
        try {
            // Retries once with a fresh thread if the current one finished in between.
            obtainThread(context).addTask(dataType, delayMills);
        } catch (IllegalThreadStateException e) {
            obtainThread(context).addTask(dataType, delayMills);
        }
    }

    /**
     * Each thread instance has its own UploadModel.
     */
    private UploadModel model = new UploadModel();
    private Context context;

    private UploadThread(Context context) {
        super("HttpThread");
        this.context = context;
    }

    private static UploadThread obtainThread(Context context) {
        synchronized (lock) {
            if (instance == null || instance.isFinished()) {
                context = context.getApplicationContext();
                instance = new UploadThread(context);
                instance.start();
            }
            return instance;
        }
    }

    @Override
    protected void onTask(Integer dataType) {
        if (dataType != null) {
            int count = uploadData(dataType);
            // Example: 12 rows uploaded lower the count by 12. Exceptions in uploadData yield 0,
            // which leaves the count unchanged.
            UploadManager.changeCount(-count);
            LogUtil.d("com.android.statistics", "UploadThread--count:" + count + "globalCount:" + UploadManager.getCount());
        }
    }

    @Override
    protected long getIdelMillis() {
        return 120 * 1000L;
    }

    public int uploadData(Integer dataType) {
        int count = 0;
        try {
            // Type 6 refreshes server config rather than uploading rows, and type 5 uploads
            // exceptions; neither has a matching save in RecordThread. Unknown types return 0.
            switch (dataType) {
                case 1:
                    count = model.uploadAppStart(context);
                    break;
                case 2:
                    count = model.uploadUserAction(context);
                    break;
                case 3:
                    count = model.uploadPageVisit(context);
                    break;
                case 4:
                    count = model.uploadAppLog(context);
                    break;
                case 5:
                    count = model.uploadException(context);
                    break;
                case 6:
                    count = model.updateServerConfig(context);
                    break;
                case 7:
                    count = model.uploadSpecialAppStart(context);
                    break;
                case 8:
                    count = model.uploadDownloadAction(context);
                    break;
                case 9:
                    count = model.uploadBaseEvent(context);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.e("com.android.statistics", e);
        }
        return count;
    }

    @Override
    protected void onFinishThread() {
        super.onFinishThread();
        LogUtil.d("com.android.statistics", "onFinishThread--isUploadService:" + isUploadService);
        // The kill request goes through startService, so it is dropped if the service cannot be
        // started.
        if (isUploadService) {
            UploadManager.startUploadService(context, "taskTypeKill");
        }
        synchronized (lock) {
            // Clears instance only while it still points to this thread, so a replacement created
            // in the meantime survives.
            context = null;
            if (instance == this) {
                instance = null;
            }
        }
    }
}
