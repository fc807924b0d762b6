/*
 * Downloads an app update package while showing progress in both a dialog and a status-bar
 * notification. onCreate picks the package URL (the launching intent's extra if present, otherwise
 * the "misc_wcd_qq" domain config value), queues a ReaderDownloadTask that writes to a fixed file
 * under the image cache base directory, and posts notification 1000. A Handler receives messages
 * with what 4012 and forwards the percentage in arg1 to both the dialog and updateProgress.
 * Cancelling the dialog removes notification 1000 and finishes the activity.
 */
package com.qq.reader.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.RemoteViews;

import com.oppo.book.R;
import com.qq.reader.common.config2.AppConfig;
import com.qq.reader.common.config2.DomainConfig;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.imageloader.cache.disk.ImageCacheDirs;
import com.qq.reader.core.utils.NotificationUtil;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderDownloadTask;
import com.qq.reader.view.AppUpdateProgressDialog;

public class AppUpdateActivity extends ReaderBaseActivity {
    private String apkPath;

    private AppUpdateProgressDialog updateDialog;

    private int downloadState = 0;

    private ReaderDownloadTask downloadTask;

    private Handler updateHandler;

    private NotificationManager notificationManager;

    private Notification notification;

    private String fromSource;

    private final int maxRetryCount = 3;

    private int retryCount = 0;

    /**
     * 当Activity被创建时运行
     */
    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_update);

        // When the extra is present, its value replaces the domain config URL further down;
        // otherwise fromSource stays null and the config value is used.
        Bundle extras = getIntent().getExtras();
        if (extras != null
                && extras.containsKey(AppConfig.bookUrlKey)) {
            fromSource = extras.getString(AppConfig.bookUrlKey);
        }

        updateHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Only what 4012 is handled and arg1 is read as a 0–100 percentage; any other
                // message is ignored.
                if (msg.what == 4012) {
                    int progress = msg.arg1;
                    // The dialog may already be dismissed by a cancel, so it is checked before its
                    // progress is set, while the notification is still updated.
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.setProgress(progress);
                    }
                    updateProgress(progress);
                }
            }
        };

        String updateText = Utility.getStringById(R.string.update_info);
        // A non-empty server-provided update text is appended after the update_notice prefix; a
        // null or empty one falls back to the generic update_info string.
        if (CommonConfig.update_info != null && CommonConfig.update_info.length() > 0)
            updateText = Utility.getStringById(R.string.update_notice) + CommonConfig.update_info;


        updateDialog = new AppUpdateProgressDialog(this, updateText);
        updateDialog.setCancelable(true);
        updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.cancel();
                }
                AppUpdateActivity.this.getWindow().closeAllPanels();
                // notificationManager is only assigned further down in onCreate, so this listener
                // depends on the user cancelling after onCreate has finished.
                notificationManager.cancel(1000);
                finish();
            }
        });
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();

        // The same path is passed to the download task, so each update run targets one fixed file
        // name.
        apkPath = ImageCacheDirs.baseDir + "qqreader.apk";
        String packageUrl = DomainConfig.getDomainConfig().optString(
                "misc_wcd_qq");
        if (fromSource != null) {
            packageUrl = fromSource;
        }
        downloadTask = new ReaderDownloadTask(getApplicationContext(),
                apkPath, packageUrl);
        ReaderTaskManager.getInstance().addTask(downloadTask);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String notificationText = Utility.getStringById(R.string.begin_update);

        Notification.Builder notificationBuilder = NotificationUtil.createBuilder(getApplicationContext(), notificationManager);

        notificationBuilder.setTicker(notificationText);
        notification = notificationBuilder.build();

        // A custom RemoteViews layout replaces the builder's content so updateProgress can later
        // set the progress bar and percent text by view id.
        notification.contentView = new RemoteViews(getPackageName(), R.layout.downloading_notification_item);
        notification.contentView.setTextViewText(R.id.download_progress_tip, getResources().getString(com.qq.e.R.string.app_name) + Utility.getStringById(R.string.update_app));

        notification.contentView.setTextViewText(R.id.download_progress_percent, "0%");

        notification.tickerText = notificationText;
        // Id 1000 is shared with updateProgress and the cancel listener, so all of them update or
        // remove this same notification.
        notificationManager.notify(1000, notification);
    }

    /**
     * For example, progress 42 sets the bar to 42 of 100, shows "42%" and re-posts notification
     * 1000. A value of exactly 100 removes the notification instead.
     */
    private void updateProgress(int progress) {
        if (progress != 100) {
            notification.contentView.setProgressBar(R.id.download_progress_progressbar, 100, progress, false);
            notification.contentView.setTextViewText(R.id.download_progress_percent, progress + "%");
            notificationManager.notify(1000, notification);
        } else {
            notificationManager.cancel(1000);
        }
    }
}
