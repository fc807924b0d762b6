package com.heytap.sauaar.client;

import android.os.Process;

import com.heytap.sauaar.ui.UpgradeDialog;

/**
 * Handles the buttons of the self-update dialog that offers a download; any other button value is
 * ignored.
 */
final class DownloadDialogListener implements UpgradeDialog.ButtonClickListener {
    final SelfUpdateAgent agent;
    final SauServiceStub callback;
    final UpgradeDialog dialog;

    DownloadDialogListener(SelfUpdateAgent agent, SauServiceStub callback, UpgradeDialog dialog) {
        this.agent = agent;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onButtonClick(int which) {
        switch (which) {
            // negative button: later, or leave the app when the update is not optional
            case -2:
                agent.manager.setObserver(null);
                if (callback != null) {
                    callback.resume();
                }
                dialog.dismiss();
                if (!agent.isUpdateMandatory()) {
                    Process.killProcess(Process.myPid());
                }
                return;
            // positive button: the updater downloads; the observer stays to hear it finish
            case -1:
                if (callback != null) {
                    callback.pause();
                }
                SelfUpdateAgent.markDownloadStarted(agent);
                SelfUpdateAgent.startDownload(agent);
                dialog.dismiss();
                return;
            default:
        }
    }
}
