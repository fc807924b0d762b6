/*
 * Handles the two buttons of an UpgradeDialog on behalf of a SelfUpdateAgent. Each button first
 * clears the update listener on the agent's manager and then tells the optional SauServiceStub, if
 * one was passed, to resume or pause. The negative button dismisses the dialog and may end the
 * process. The positive button resets a stored counter and then calls goToGooglePlay and
 * retryInMidnight.
 */
package com.heytap.sauaar.client;

import android.content.Context;
import android.os.Process;

import com.heytap.sauaar.ui.UpgradeDialog;

final class UpdateDialogListener implements UpgradeDialog.ButtonClickListener {
    UpdateDialogListener(SelfUpdateAgent agent, SauServiceStub callback, UpgradeDialog task) {
        this.updateManager = agent;
        this.callback = callback;
        this.task = task;
    }

    final SelfUpdateAgent updateManager;
    final SauServiceStub callback;
    final UpgradeDialog task;

    @Override
    public final void onButtonClick(int which) {
        // Any value of which other than -2 or -1 does nothing.
        switch(which) {
            // negative button
            case -2:
                updateManager.manager.setUpdateListener((UpdateListener) null);
                if (callback != null) {
                    callback.resume();
                }
                task.dismiss();
                // The process is killed only when isUpdateMandatory returns false.
                if (!updateManager.isUpdateMandatory()) {
                    Process.killProcess(Process.myPid());
                }
                return;

            // positive button
            case -1:
                updateManager.manager.setUpdateListener((UpdateListener) null);
                if (callback != null) {
                    callback.pause();
                }
                // Puts 0 under sp_last_pop_update_dialog in the private
                // sau_aar_update_dialog_record preferences; apply() writes asynchronously.
                updateManager.context.getSharedPreferences("sau_aar_update_dialog_record", Context.MODE_PRIVATE)
                        .edit().putInt("sp_last_pop_update_dialog", 0).apply();
                updateManager.goToGooglePlay();
                updateManager.retryInMidnight();
                return;
        }
    }
}
