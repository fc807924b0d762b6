package com.qq.reader.cservice.download.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.qq.reader.bookhandle.download.task.url.DownloadTaskListener;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.multiprocess.binderpool.BinderPoolUi;
import com.qq.reader.core.BaseApplication;
import com.tencent.mars.xlog.Log;

/**
 * The listener that OnlineBookActions gives the book download manager when it starts it: logs the
 * downloads that are added and tells the user when a book has finished downloading (trial copies,
 * which download silently, excepted).
 */
public class BookDownloadListener implements DownloadTaskListener {

    private final Context context;

    public BookDownloadListener(Activity activity) {
        // Only the application context is kept: the manager outlives the activity that started it.
        this.context = activity != null ? activity.getApplicationContext()
                : BaseApplication.Companion.getInstance();
    }

    @Override
    public void onTaskAdded(DownloadBookTask task) {
        Log.d("BookDownloadListener", "added " + task);
    }

    @Override
    public void onTaskFinished(DownloadBookTask task) {
        Log.d("BookDownloadListener", "finished " + task);
        if (task == null || "trial".equalsIgnoreCase(task.getBookFormat())) {
            return;
        }
        final String text = "《" + task.getName() + "》下载完成";
        // The manager reports from its worker thread; toasts need the main thread.
        new Handler(Looper.getMainLooper()).post(() -> BinderPoolUi.showToast(context, text, Toast.LENGTH_SHORT));
    }
}
