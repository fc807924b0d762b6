package com.qq.reader.common.web.js.v1;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.qq.reader.bookhandle.download.task.TaskModuleCenter;
import com.qq.reader.bookhandle.download.task.url.DownloadTaskManager;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.download.TaskStateEnum;
import com.qq.reader.cservice.download.listener.BookDownloadListener;
import com.qq.reader.cservice.onlineread.OnlineBookActions;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.view.AlertDialog;
import com.qq.reader.web.js.core.JsBridge;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

/**
 * Script bridge "downloadbook": a page downloads a book file to the shelf, or opens a partner app
 * (in the market when it is not installed).
 */
public class JSDownLoad extends JsBridge.JsHandler {
    private static final String TAG = "JSDownLoad";

    private final Activity mAct;

    public JSDownLoad(Activity act) {
        mAct = act;
    }

    /**
     * Downloads the book the page describes: {"bid", "title", "author", "downloadUrl", "cover",
     * "version", "format"}.
     */
    public void download(String bookInfo) {
        try {
            JSONObject json = new JSONObject(bookInfo);
            DownloadBookTask task = new DownloadBookTask(Long.parseLong(json.optString("bid")),
                    json.optString("title"), json.optString("author"), json.optString("downloadUrl"),
                    json.optString("cover"), json.optInt("version", 0), json.optString("format", "qteb"), 0, -1L);
            DownloadTaskManager taskManager = (DownloadTaskManager) TaskModuleCenter.getManager(1001);
            if (!taskManager.isStarted()) {
                taskManager.startTask(mAct.getApplicationContext(), new BookDownloadListener(mAct));
            }
            downLoadBook(task, taskManager, mAct, true);
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
    }

    /**
     * Opens the partner app of packageName when it is installed ("1"), else its page in the market.
     */
    public void batdownload(String isAppInstalled, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if ("1".equals(isAppInstalled)) {
            Intent intent = mAct.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                mAct.startActivity(intent);
                return;
            }
        }
        QurlJumper.openProductByName(mAct, packageName, 0, null);
    }

    /**
     * Starts (or starts again) the download of task. A book that is already on the shelf is only
     * downloaded again when the user confirms it (isShowConfirm) or without asking; its trial is
     * replaced by the whole book without asking. Returns true
     * when a download was started.
     */
    public static boolean downLoadBook(DownloadBookTask task, DownloadTaskManager taskManager, Activity activity,
                                       boolean isShowConfirm) {
        if (task == null || taskManager == null) {
            return false;
        }
        DownloadBookTask known = taskManager.findTaskByName(task.getName());
        // a trial's task gives way to the whole book's (qteb), which downloads as a new one
        if (known != null && "qteb".equalsIgnoreCase(task.getBookFormat()) && "trial".equalsIgnoreCase(known.getBookFormat())) {
            taskManager.removeTask(known);
            known = null;
        }
        if (known == null) {
            if (taskManager.startDownload(task)) {
                OnlineBookActions.showToast(activity, "《" + task.getName() + "》已开始下载");
                return true;
            }
            OnlineBookActions.showToast(activity, "下载失败，请稍后再试");
            return false;
        }
        if (known.getState() == TaskStateEnum.Paused || known.getState() == TaskStateEnum.Failed) {
            taskManager.restartTask(task);
            return true;
        }
        if (!known.hasFinish()) {
            OnlineBookActions.showToast(activity, "本书正在下载中");
            return false;
        }
        if (known.getVersion() < task.getVersion() || !isShowConfirm) {
            taskManager.restartTask(task);
            return true;
        }
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(com.oppo.book.R.string.redownlaod_title)
                .setMessage(com.oppo.book.R.string.redownlaod_msg)
                .setPositiveButton(com.oppo.book.R.string.alert_dialog_ok, (dialog, which) -> taskManager.restartTask(task))
                .setNegativeButton(com.oppo.book.R.string.alert_dialog_cancel, (dialog, which) -> {
                })
                .create()
                .show());
        return false;
    }
}
