/*
 * Wraps a reader alert dialog that shows download progress as a bar with current and total sizes,
 * and offers cancel and background-download buttons. The views are inflated and looked up once in
 * the constructor. Each button closes the dialog and then forwards to the optional DialogListener,
 * which the upgrade manager uses to cancel the download or let it keep running.
 */
package com.qq.reader.pluginmodule.upgrade.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qq.reader.pluginmodule.PluginResources;
import com.qq.reader.pluginmodule.download.core.util.FileUtil;
import com.qq.reader.pluginmodule.utils.common.PluginStrings;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;

/**
 * 插件下载弹窗
 */
public class PluginDownloadDialog {

    protected Activity activity;
    protected ReaderDialog dialog;

    private TextView totalSizeView;
    private TextView currentSizeView;
    private ProgressBar progressBar;
    private TextView slashView;
    /**
     * May be null; the button handlers check it before forwarding.
     */
    private DialogListener listener;

    public PluginDownloadDialog(final Activity activity, DialogListener listener) {
        this.activity = activity;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        dialog = new ReaderAlertDialog.Builder(activity).setMessage(PluginStrings
                .getString(PluginResources.PluginStringIds.plugin_downloading)).create();
        // Tapping outside cancels the dialog. The listener is called only from the two button
        // handlers, so this path reaches neither listener method.
        dialog.setCanceledOnTouchOutside(true);
        View contentView = LayoutInflater.from(activity).inflate(PluginResources.PluginLayoutIds.dialog_plugin_download, null);
        dialog.setCustomView(contentView, 0, 0, 0, 0);
        totalSizeView = contentView.findViewById(PluginResources.PluginViewIds.tv_total_size);
        currentSizeView = contentView.findViewById(PluginResources.PluginViewIds.tv_current_size);
        progressBar = contentView.findViewById(PluginResources.PluginViewIds.pb_downlaod);
        slashView = contentView.findViewById(PluginResources.PluginViewIds.iv_slash);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(PluginResources.PluginStringIds.cancel), this::onCancelClicked);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, PluginStrings.getString(PluginResources.PluginStringIds.plugin_background_download), this::onBackgroundClicked);
    }

    /**
     * Uses cancel rather than dismiss, so any cancel handling attached to the dialog runs before
     * the listener's onCancel.
     */
    private void onCancelClicked(DialogInterface dialog, int which){
        dialog.cancel();
        if(listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Dismisses instead of cancelling, so the dialog closes without cancel handling before
     * onBackgroundDownload is called.
     */
    private void onBackgroundClicked(DialogInterface dialog, int which){
        dialog.dismiss();
        if(listener != null) {
            listener.onBackgroundDownload();
        }

    }

    public void show(){
        if(dialog != null)
            dialog.show();
    }

    public void dismiss(){
        if(dialog != null)
            dialog.dismiss();
    }

    public void setProgress(int progress){
        progressBar.setProgress(progress);
    }

    /**
     * Progress is a percentage truncated to an int. For example, 512 of 2048 bytes gives 25.0,
     * which sets the bar to 25, so the bar is driven on a 0 to 100 scale. The slash between the
     * two sizes becomes visible on the first update.
     */
    public void updateProgress(long currentSize, long totalSize){
        float progress = (float)currentSize / (float)totalSize * 100;
        setProgress((int) progress);
        slashView.setVisibility(View.VISIBLE);
        currentSizeView.setText(FileUtil.formatSize(currentSize));
        totalSizeView.setText(FileUtil.formatSize(totalSize));
    }

    public interface DialogListener {
        void onBackgroundDownload();
        void onCancel();
    }
}
