/*
 * Drives the download of one plugin upgrade on top of PluginDownloader, shows progress in an
 * optional dialog and saves the server's upgrade metadata once the download succeeds.
 * downloadPlugin stores the upgrade bean and starts the download. The overridden hooks
 * updateProgress, onFinishDownload, onSuccess, onVerifyFailed and onError react to each stage, and
 * each one posts to the main looper before it touches the dialog or shows a toast. The downloading
 * flag is shared between these hooks, the dialog's cancel action and isDownloading.
 */
package com.qq.reader.pluginmodule.upgrade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.pluginmodule.PluginResources;
import com.qq.reader.pluginmodule.download.PluginDownloadListener;
import com.qq.reader.pluginmodule.download.PluginDownloader;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.download.core.db.PluginRepository;
import com.qq.reader.pluginmodule.utils.common.PluginStrings;
import com.qq.reader.pluginmodule.upgrade.bean.PluginUpgradeBean;
import com.qq.reader.pluginmodule.upgrade.dialog.PluginDownloadDialog;
import com.tencent.mars.xlog.Log;

public class PluginUpgradeManager extends PluginDownloader {

    /**
     * Set by downloadPlugin and by every progress tick. Cleared on finish, on error and by a
     * cancel from the dialog. Read only through isDownloading.
     */
    private boolean downloading = false;
    /**
     * Stays null until showDialog runs. The progress and dismiss paths check for null, so the
     * download can run without any dialog.
     */
    private PluginDownloadDialog updateDialog;
    /**
     * Set by downloadPlugin. onSuccess and onVerifyFailed read its type, so they rely on
     * downloadPlugin having run first.
     */
    private PluginUpgradeBean upgradeBean;

    public PluginUpgradeManager(Activity context, PluginInfo info) {
        super(context, info);
    }

    public void downloadPlugin(PluginUpgradeBean bean) {
        Log.i("PluginUpgradeManager", "downloadPlugin");
        this.upgradeBean = bean;
        downloading = true;
        // No external listener is passed; this class handles progress and outcome through its own
        // overrides.
        start((PluginDownloadListener) null);

    }

    @Override
    protected void setTotalSize(long totalSize) {
        super.setTotalSize(totalSize);
        Log.i("PluginUpgradeManager", "onStart totalSize = " + totalSize);
    }

    @Override
    protected void updateProgress(final long currentSize, final long totalSize) {
        super.updateProgress(currentSize, totalSize);
        downloading = true;
        // Views must be touched on the main thread, so the dialog update is posted to the main
        // looper instead of running on the calling thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            notifyProgress(currentSize, totalSize);
        });
    }

    private void notifyProgress(long currentSize, long totalSize) {
        if (updateDialog != null) {
            updateDialog.updateProgress(currentSize, totalSize);
        }
    }

    @Override
    protected void onFinishDownload() {
        Log.i("PluginUpgradeManager", "start uninstall");
        downloading = false;
        task.isReady();
        super.onFinishDownload();
        Log.i("PluginUpgradeManager", "start install");
        // Closing the dialog is posted to the main looper, the same way as every other dialog call
        // in this class.
        new Handler(Looper.getMainLooper()).post(this::dismissDialog);
    }

    private void dismissDialog() {
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        // Copies the server metadata into the stored plugin record, then clears the in-memory
        // pending flag, so PluginUpgradeUtils.isPending no longer reports this plugin.
        savePluginInfo(upgradeBean);
        PluginUpgradeUtils.clearPending(task.getTask().getPluginId());
        // 升级类型为 3 时不弹出提示
        if (upgradeBean.getType() != 3) {
            new Handler(Looper.getMainLooper()).post(this::showUpgradeSuccess);
        }
    }

    private void showUpgradeSuccess() {
        String message = PluginStrings.getString(PluginResources.PluginStringIds.plugin_upgrade_success, task.getTask().getPluginName());
        ToastMaker.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onVerifyFailed() {
        // Discards the task's output and marks it as needing repair. For any type other than 3, it
        // then posts a failure toast.
        task.cleanup();
        task.needsRepair();
        if (upgradeBean.getType() != 3) {
            new Handler(Looper.getMainLooper()).post(this::showUpgradeFailed);
        }
    }

    private void showUpgradeFailed() {
        String message = PluginStrings.getString(PluginResources.PluginStringIds.plugin_upgrade_failed, task.getTask().getPluginName());
        ToastMaker.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onError() {
        // Clears the flag and sets the task back to idle before cleanup, so isDownloading reports
        // false afterwards.
        super.onError();
        downloading = false;
        task.markIdle();
        task.cleanup();
    }

    /**
     * Each call creates a new dialog and stores it in updateDialog. The cast relies on context
     * being the Activity given to the constructor.
     */
    public void showDialog() {
        updateDialog = new PluginDownloadDialog((Activity) context, new PluginDownloadDialog.DialogListener() {
            @Override
            public void onBackgroundDownload() {
                Log.i("PluginUpgradeManager", "onBackgroundDownload download");
                updateDialog.dismiss();
            }

            @Override
            public void onCancel() {
                Log.d("PluginUpgradeManager", "onCancel download");
                // Cancels the download first, then clears the flag and closes the dialog.
                cancel();
                downloading = false;
                updateDialog.dismiss();
            }
        });
        updateDialog.show();
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Static, so it can be called without a running download. It looks up the stored record by the
     * bean's pid and writes nothing if no record exists. Otherwise it overwrites the price, free
     * flag, versions, name, icon and image, size, category, description, upgrade type and serial
     * number, then passes the record to the repository's onTaskChanged.
     */
    public static void savePluginInfo(PluginUpgradeBean upgradeBean) {
        Log.i("PluginUpgradeManager", "savePluginInfoToLocal = " + upgradeBean.getPid());
        PluginRepository repository = PluginRepository.getInstance();
        PluginInfo pluginInfo = repository.getPluginById(String.valueOf(upgradeBean.getPid()));
        if (pluginInfo == null) {
            return;
        }
        pluginInfo.setFree(upgradeBean.getFree());
        pluginInfo.setPrice(upgradeBean.getPrice());
        pluginInfo.setAllVersion(upgradeBean.getPlugin_all_version());
        pluginInfo.setLatestVersion(upgradeBean.getPlugin_latest_version());
        pluginInfo.setPluginName(upgradeBean.getName());
        pluginInfo.setIconUrl(upgradeBean.getIcon());
        pluginInfo.setImageUrl(upgradeBean.getImg());
        pluginInfo.setPluginStrSize(upgradeBean.getSize());
        pluginInfo.setPluginTypeId(String.valueOf(upgradeBean.getCid()));
        pluginInfo.setPluginInfo(upgradeBean.getDesc());
        pluginInfo.setPluginVersion(upgradeBean.getPversion());
        pluginInfo.setUpgradeType(upgradeBean.getType());
        pluginInfo.setSerialNumber(upgradeBean.getpSerialnumber());
        repository.onTaskChanged(pluginInfo);
    }
}
