/*
 * Runs the upgrade download and install commands inside a Service. The static helpers
 * startDownload, pauseDownload and install each send an intent back to this service, and
 * onStartCommand acts on its integer command. A single DownloadTask is held in a static field that
 * the helpers and the service share. A download command starts that task on the thread pool, a
 * pause stops and drops it, and onDestroy clears its pending messages. Install picks the patched
 * apk or the full apk from AppUtil's paths and hands it to the system installer through a view
 * intent.
 */
package com.heytap.upgrade.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import androidx.core.content.FileProvider;

import com.heytap.upgrade.DownloadListener;
import com.heytap.upgrade.check.DownloadTask;
import com.heytap.upgrade.log.LogFacade;
import com.heytap.upgrade.stat.StatConstants;
import com.heytap.upgrade.stat.UpgradeStat;
import com.heytap.upgrade.util.AppUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the one upgrade download (kept in a static field for the static helpers) and the install
 * of its file. Commands come as the extra "extra.key.cmd": 1 download, 2 pause, 3 install.
 */
public class UpgradeDownloadService extends Service {
    private static final String EXTRA_CMD = "extra.key.cmd";
    private static final int CMD_DOWNLOAD = 1;
    private static final int CMD_PAUSE = 2;
    private static final int CMD_INSTALL = 3;

    /**
     * Volatile, so a read from another thread sees the latest task set or cleared in
     * onStartCommand.
     */
    static volatile DownloadTask downloadTask;
    /**
     * Handed to each new task when it starts; whatever is held at that moment is used, null
     * included.
     */
    static DownloadListener downloadListener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // An intent without the extra reads as -1 and falls to the default branch, doing
            // nothing; a null intent is skipped entirely.
            switch (intent.getIntExtra(EXTRA_CMD, -1)) {
                case CMD_DOWNLOAD:
                    startDownloadTask();
                    break;
                case CMD_PAUSE:
                    // Pause stops the task, cancels it without interrupting its thread
                    // (cancel(false)), and drops the reference. After that isDownloading is false,
                    // and the next download command builds a new task.
                    if (downloadTask != null) {
                        downloadTask.pauseDownload();
                        downloadTask.cancel(false);
                        downloadTask = null;
                    }
                    break;
                case CMD_INSTALL:
                    installApk(getApplicationContext());
                    break;
                default:
                    break;
            }
        }
        // Returns Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /** A running download reports to the new listener at once. */
    public static void setDownloadListener(DownloadListener listener) {
        // Also kept in the field, so a task started later gets the same listener.
        downloadListener = listener;
        if (downloadTask != null) {
            downloadTask.setListener(listener);
        }
    }

    public static boolean isDownloading() {
        // A task that exists but is paused counts as not downloading, so startDownloadTask will
        // replace it with a fresh one.
        return downloadTask != null && downloadTask.isRunning() && !downloadTask.isPaused();
    }

    private void startDownloadTask() {
        // A second start while a download runs is ignored.
        if (isDownloading()) {
            return;
        }
        UpgradeStat.reportByName(StatConstants.DownloadStatKeys.CODE_DOWNLOAD_START);
        // The new task replaces any paused or finished task held in the field.
        downloadTask = new DownloadTask(getApplicationContext());
        downloadTask.setListener(downloadListener);
        // From Honeycomb on, execute() runs AsyncTasks one at a time on a shared serial executor;
        // the thread pool lets the download run beside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            downloadTask.execute();
        }
    }

    /** Asks the system to install the downloaded apk (or the apk made from the patch). */
    private static void installApk(Context context) {
        // For package p, this picks <dir>/upgrade/p_patched.apk on a patch upgrade and
        // <dir>/upgrade/p.apk otherwise.
        File apk = new File(AppUtil.isPatchUpgrade(context) ? AppUtil.getPatchedApkPath(context) : AppUtil.getApkFilePath(context));
        // A missing file is reported as an install failure with the path in the remark, and no
        // activity is started.
        if (!apk.exists()) {
            Map<String, String> params = new HashMap<>();
            params.put(StatConstants.InstallStatKeys.KEY_REMARK, "no file " + apk);
            UpgradeStat.report(StatConstants.CATEGORY_UPGRADE, StatConstants.InstallStatKeys.CODE_INSTALL_FAIL, params);
            LogFacade.warn("upgrade_install", "no apk to install : " + apk);
            return;
        }
        UpgradeStat.reportByName(StatConstants.InstallStatKeys.CODE_INSTALL_START);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the context passed in is the application context, not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            data = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apk);
        } else {
            data = Uri.fromFile(apk);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void startDownload(Context context) {
        start(context, CMD_DOWNLOAD);
    }

    public static void pauseDownload(Context context) {
        start(context, CMD_PAUSE);
    }

    public static void install(Context context) {
        start(context, CMD_INSTALL);
    }

    /**
     * Each helper goes through startService, so the command runs later in onStartCommand on the
     * main thread, not in the caller.
     */
    private static void start(Context context, int cmd) {
        Intent intent = new Intent(context, UpgradeDownloadService.class);
        intent.putExtra(EXTRA_CMD, cmd);
        context.startService(intent);
    }

    @Override
    public void onDestroy() {
        // The task outlives the service in its static field; only its pending messages are cleared
        // here.
        if (downloadTask != null) {
            downloadTask.clearMessages();
        }
        super.onDestroy();
    }
}
