package com.qq.reader.bookhandle.download.task;

import android.content.Context;
import android.text.TextUtils;

import com.qq.reader.bookhandle.download.task.state.TaskActionEnum;
import com.qq.reader.common.download.BookTask;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.download.DownloadTask;
import com.tencent.mars.xlog.Log;

import java.io.File;

/**
 * One download: make sure there is an address, do what comes before (the cover), then fetch the
 * file. A failure becomes the Err action.
 */
public abstract class BaseDownloadWorker implements Task {

    protected final ObtainUrlTask manager;
    protected final BookTask downloadTask;
    protected final Context context;

    public BaseDownloadWorker(ObtainUrlTask worker, DownloadTask task, Object thread, Context ctx) {
        this.manager = worker;
        this.downloadTask = (BookTask) task;
        this.context = ctx;
    }

    /** Fills in the task's address when it has none. */
    protected abstract void prepareDownloadUrl();

    /** False when the file itself is not to be downloaded now. */
    protected abstract boolean beforeDownload();

    protected abstract void download(BookTask task);

    protected boolean isIconDownloaded() {
        if (downloadTask instanceof DownloadBookTask) {
            return new File(((DownloadBookTask) downloadTask).getImagePath()).exists();
        }
        return true;
    }

    protected String getTag() {
        return "DownloadWorker";
    }

    @Override
    public void run() {
        try {
            prepareDownloadUrl();
            if (TextUtils.isEmpty(downloadTask.getObjectURI())) {
                Log.e(getTag(), "no download address for " + downloadTask);
                manager.dispatchAction(downloadTask, TaskActionEnum.Err);
                return;
            }
            if (!beforeDownload()) {
                return;
            }
            download(downloadTask);
        } catch (Exception e) {
            Log.printErrStackTrace(getTag(), e, null, null);
            manager.dispatchAction(downloadTask, TaskActionEnum.Err);
        }
    }
}
