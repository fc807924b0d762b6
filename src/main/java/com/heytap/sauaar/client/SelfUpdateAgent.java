/*
 * Runs a self-update check for the host app and, when an update exists, shows an install or
 * download dialog. startUpdate asks UpdateManager to check the package and attaches a
 * SelfUpdateObserver. If the manager's service is not connected and the SAU package is installed,
 * it falls back to UpdateInfoTask instead. The observer holds the agent weakly and ignores other
 * packages. On status 1 it applies a pop counter kept in SharedPreferences before choosing a
 * dialog, and it reports each outcome to the static callback. callback and minVersion are static,
 * so every build() overwrites them for all agents.
 */
package com.heytap.sauaar.client;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.heytap.sauaar.SauResources;
import com.heytap.sauaar.ui.UpgradeDialog;
import com.heytap.sauaar.ui.UpdateInfoTask;
import com.heytap.sauaar.util.Logger2;
import com.heytap.sauaar.util.SauConstants;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 *
 * Description: 应用升级助手类，专用于应用自升级场景
 */

public class SelfUpdateAgent {

    private String title;
    private int maxPopCount;
    private static int minVersion;
    /**
     * Static, and assigned in the constructor, so it holds the callback of the most recently built
     * agent.
     */
    private static SauServiceStub callback;
    private boolean forceUpdate;
    private Integer themeId;

    Context context;
    String packageName;
    UpdateManager manager;

    /**
     * Once true, onUpdateStatus keeps the observer registered so that download progress can still
     * reach it.
     */
    private boolean dialogShown = false;
    /**
     * Set by markDownloadStarted; onDownloadProgress ignores every event until this is true.
     */
    boolean downloadStarted;
    /**
     * The observer holds the agent through a WeakReference, so registering it with the manager
     * does not keep the agent reachable on its own.
     */
    private UpdateListener observer = new SelfUpdateObserver(this);

    private SelfUpdateAgent(Builder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.maxPopCount = builder.maxPopCount;
        this.callback = builder.callback;
        this.forceUpdate = builder.forceUpdate;
        this.packageName = builder.packageName;
        this.minVersion = builder.minVersion;
        this.themeId = builder.themeId;
        // The manager is looked up with the application context, not the caller's, so it does not
        // depend on an Activity.
        this.manager = UpdateManager.getInstance(context.getApplicationContext(), null);
    }

    public void startUpdate() {
        // If the service is not connected and SAU is not installed, nothing happens and no
        // callback is fired.
        if (manager.isServiceConnected()) {
            int forceUpdate = this.forceUpdate ? 1 : 0;
            // The observer is registered before checkUpdate so that the status for this check can
            // be delivered to it.
            manager.setObserver(observer);
            manager.checkUpdate(packageName, forceUpdate);
        } else {
            if (isSauInstalled()) {
                UpdateInfoTask infoTask = new UpdateInfoTask(context);
                infoTask.startCheck(title);
            }
        }
    }

    /**
     * Static nested class, so it has no implicit reference to the agent; it reaches the agent only
     * through agentRef.
     */
    private static final class SelfUpdateObserver extends UpdateListener {

        private WeakReference agentRef;

        SelfUpdateObserver(SelfUpdateAgent agent) {
            agentRef = new WeakReference(agent);
        }

        @Override
        public final void onUpdateStatus(String packageName, int status) {
            SelfUpdateAgent agent =  (SelfUpdateAgent) agentRef.get();
            // A collected agent means a silent return. A live agent with a null packageName also
            // detaches the observer.
            if (agent == null || agent.packageName == null) {
                if(agent!=null){
                    Logger2.warn("SauSelfUpdateAgent", "some thing error, set observer to null");
                    agent.manager.setObserver(null);
                }
                return;
            }

            // Status for another package is dropped, and the observer stays attached for later
            // events.
            if (!agent.packageName.equals(packageName)) {
                Logger2.debug("SauSelfUpdateAgent", "packageName=" + packageName + ", target=" + agent.packageName + ", mismatch only return");
                return;
            }

            String info;
            if (status == 1) {
                // A blocked pop reports the status and detaches before the counter is read, so
                // blocked checks do not count toward maxPopCount.
                if (isPopBlocked(agent)) {
                    Logger2.info("SauSelfUpdateAgent", "not allow to pop");
                    if (callback != null) {
                        callback.notifyProgress(status, agent.manager.getUpdateStatus(agent.packageName), agent.dialogShown);
                    }
                    agent.manager.setObserver(null);
                    return;
                }

                SharedPreferences sharedPreferences = agent.context.getSharedPreferences("sau_aar_update_dialog_record", Context.MODE_PRIVATE);
                int defaultMaxCount = 0;
                // Example: with maxPopCount 2 and a stored 0, curCount is 1, which is below 2, so
                // 1 is stored and no dialog pops. On the next check curCount is 2, so the counter
                // resets and a dialog may pop.
                int curCount = sharedPreferences.getInt("sp_last_pop_update_dialog", defaultMaxCount) + 1;
                // A maxPopCount of 0 means unset. It defaults to 2 for a mandatory update and 1
                // otherwise, and 1 lets a dialog pop on every check. The chosen value is written
                // back onto the agent.
                if (agent.maxPopCount == defaultMaxCount) {
                    agent.maxPopCount = agent.isUpdateMandatory()? 2 : 1;
                }

                // The dialog only pops once every maxPopCount update checks
                if (curCount < agent.maxPopCount) {
                    sharedPreferences.edit().putInt("sp_last_pop_update_dialog", curCount).apply();
                    if (callback != null) {
                        callback.notifyProgress(status, agent.manager.getUpdateStatus(agent.packageName), agent.dialogShown);
                    }
                    agent.manager.setObserver(null);
                    return;
                } else {
                    // The counter is reset before any dialog is chosen, so it restarts even if no
                    // dialog appears for lack of network or a suitable context.
                    sharedPreferences.edit().putInt("sp_last_pop_update_dialog", 0).apply();
                    UpgradeDialog dialog;
                    // An already downloaded package gets the install dialog, which takes priority
                    // over offering a download.
                    if (canShowInstallDialog(agent)) {
                        // Dialogs appear only for a non-finishing Activity or a Service context.
                        // Any other context shows nothing and leaves dialogShown false.
                        if ((agent.context instanceof Activity && !((Activity) agent.context).isFinishing()) || agent.context instanceof Service) {
                            dialog = SelfUpdateAgent.showUpdateDialog(agent, callback);
                            dialog.show();
                            markDialogShown(agent);
                        }
                    } else if (canStartDownload(agent) && isNetworkAvailable(agent)) {
                        if ((agent.context instanceof Activity && !((Activity) agent.context).isFinishing()) || agent.context instanceof Service) {
                            dialog = SelfUpdateAgent.showDownloadDialog(agent, callback);
                            dialog.show();
                            markDialogShown(agent);
                        }
                    } else {
                        // Reaching here with a network means canStartDownload was false, which is
                        // logged as the package already downloading.
                        if (!isNetworkAvailable(agent)) {
                            info = "has no network";
                        } else {
                            info = agent.packageName + " is downloading";
                        }
                        Logger2.info("SauSelfUpdateAgent", info);
                    }
                }
            } else {
                info = "no new update version";
                Logger2.info("SauSelfUpdateAgent", info);
            }

            // Every path that reaches this point notifies the callback once, including statuses
            // other than 1.
            if (callback != null) {
                callback.notifyProgress(status, agent.manager.getUpdateStatus(agent.packageName), agent.dialogShown);
            }
            // The observer is kept only when a dialog was shown, because only then can a download
            // follow.
            if (!agent.dialogShown) {
                agent.manager.setObserver(null);
            }
        }

        @Override
        public final void onDownloadProgress(String packageName, long downloaded, long remaining, long max, int id) {
            SelfUpdateAgent agent =  (SelfUpdateAgent) agentRef.get();
            if (agent != null && agent.packageName != null && agent.packageName.equals(packageName) && agent.downloadStarted && downloaded != -1L) {
                if (downloaded != 0L && downloaded == remaining) {
                    agent.manager.setObserver(null);
                    SelfUpdateAgent.notifyInstalling(agent);
                    return;
                }
            }

        }
    }

    /**
     * Blocks the pop when the download is finished or failed, but only if the manager also reports
     * the package as installable.
     */
    private static boolean isPopBlocked(SelfUpdateAgent agent) {
        return (agent.manager.isDownloadFinished(agent.packageName) || agent.manager.isDownloadFailed(agent.packageName)) && agent.manager.isInstallable(agent.packageName);
    }

    private static boolean canShowInstallDialog(SelfUpdateAgent agent) {
        return agent.manager.isDownloaded(agent.packageName);
    }

    /**
     * A download can start when the state is -1, or when the state is 32 and the package is not
     * paused.
     */
    private static boolean canStartDownload(SelfUpdateAgent agent) {
        return (agent.manager.getDownloadState(agent.packageName) == -1 || (agent.manager.getDownloadState(agent.packageName) == 32 && !agent.manager.isPaused(agent.packageName)));
    }

    private static boolean isNetworkAvailable(SelfUpdateAgent agent) {
        return agent.manager.hasNetwork(agent.packageName);
    }

    private boolean isSauInstalled(){
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which is caught
            // below and turned into false.
            if(this.context.getPackageManager().getPackageInfo(SauConstants.SAU_PACKAGE, 0) != null){
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.warn("SauSelfUpdateAgent", " not support sau");
            e.printStackTrace();
        }
        return false;
    }

    private long getFileSize(){
        return manager.getFileSize(this.packageName);
    }

    private String getNewVersionName() {
        return manager.getVersionName(packageName);
    }

    private String getUpdateDesc() {
        return manager.getDescription(packageName);
    }

    /**
     * Builds the install-prompt dialog but does not show it; onUpdateStatus calls show() and marks
     * it shown.
     */
    private static UpgradeDialog showUpdateDialog(SelfUpdateAgent agent, SauServiceStub callback) {
        String versionName = agent.getNewVersionName();
        String descriptionInfo = agent.getUpdateDesc();
        String fileSize = formatSize(agent.getFileSize());
        UpgradeDialog updateDialog = new UpgradeDialog(agent.context, agent.themeId);
        updateDialog.appendVersion(versionName);
        updateDialog.appendSize(fileSize);
        updateDialog.setDescription(descriptionInfo);
        updateDialog.setPromptType(2);
        // A mandatory update uses button state 6 and is cancelable; otherwise the dialog uses
        // state 7 and is not cancelable.
        if (agent.isUpdateMandatory()) {
            updateDialog.setButtonState(6);
            updateDialog.setCancelable(true);
        } else {
            updateDialog.setCancelable(false);
            updateDialog.setButtonState(7);
        }

        // A title set on the agent replaces the dialog's own title only when it is non-null.
        if (agent.title != null) {
            updateDialog.getDialog().setTitle(agent.title);
        }

        UpdateDialogListener updateDialogListener = new UpdateDialogListener(agent, callback, updateDialog);
        updateDialog.setListener(updateDialogListener);
        // Outside an activity the dialog needs an overlay / system alert window type
        if (!(agent.context instanceof Activity)) {
            // From Android O, apps cannot use TYPE_SYSTEM_ALERT, so TYPE_APPLICATION_OVERLAY is
            // used there and the older type is used below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Window updateWindow = updateDialog.getDialog().getWindow();
                if (updateWindow != null) {
                    updateWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                }
            } else {
                Window updateWindow = updateDialog.getDialog().getWindow();
                if (updateWindow != null) {
                    updateWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }
        }

        return updateDialog;
    }

    /**
     * Divides by 1024 until the value is under 1024, then rounds to one decimal. Example: 1536000
     * becomes 1500 KB, then 1.46484375 MB, then round(14.65)/10, giving "1.5MB". A value of 512
     * gives "512.0B", because the float's string form keeps the ".0".
     */
    private static String formatSize(long fileSize){
        String unit[] = {"B", "KB", "MB", "GB"};
        double size = Double.valueOf(fileSize);
        int count = 0;
        while(size >= 1024) {
            size = size / 1024D;
            count++;
        }
        float rounded = Math.round(size * 10) / 10F;
        return rounded + unit[count];
    }

    /**
     * Only an Activity context is finished and then toasted; a Service context gets no visible
     * notice here.
     */
    private static void notifyInstalling(SelfUpdateAgent agent) {
        if (agent.context instanceof Activity) {
            Activity activity = (Activity) agent.context;
            if (activity != null) {
                activity.finish();
                Toast.makeText(agent.context, SauResources.StringRes2.sau_dialog_upgrade_installing, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Queried from the manager on every call; it sets the default maxPopCount and the button state
     * and cancelability of both dialogs.
     */
    final boolean isUpdateMandatory() {
        return manager.isMandatory(this.packageName);
    }

    /**
     * Static, so it returns the minVersion of the most recently built agent.
     */
    public static int getMinVersion(){
        return minVersion;
    }

    /**
     * Builds the download-prompt dialog without showing it. Prompt type 1 is set only for an
     * incremental update; otherwise UpgradeDialog keeps its own default.
     */
    private static UpgradeDialog showDownloadDialog(SelfUpdateAgent agent, SauServiceStub callback) {
        String versionName = agent.getNewVersionName();
        String descriptionInfo = agent.getUpdateDesc();
        String fileSize = formatSize(agent.getFileSize());
        UpgradeDialog downloadDialog = new UpgradeDialog(agent.context, agent.themeId);
        downloadDialog.appendVersion(versionName);
        downloadDialog.appendSize(fileSize);
        downloadDialog.setDescription(descriptionInfo);
        boolean isIncremental = agent.manager.isIncremental(agent.packageName);
        if (isIncremental) {
            downloadDialog.setPromptType(1);
        }

        // A mandatory update uses button state 8 and is cancelable; otherwise the dialog uses
        // state 9 and is not cancelable.
        if (agent.isUpdateMandatory()) {
            downloadDialog.setButtonState(8);
            downloadDialog.setCancelable(true);
        } else {
            downloadDialog.setButtonState(9);
            downloadDialog.setCancelable(false);
        }
        if (agent.title != null) {
            downloadDialog.getDialog().setTitle(agent.title);
        }

        DownloadDialogListener listener = new DownloadDialogListener(agent, callback, downloadDialog);
        downloadDialog.setListener(listener);
        if (!(agent.context instanceof Activity)) {
            Dialog dialog = downloadDialog.getDialog();
            if (dialog != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Window updateWindow = dialog.getWindow();
                    if (updateWindow != null) {
                        updateWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                    }
                } else {
                    Window updateWindow = dialog.getWindow();
                    if (updateWindow != null) {
                        updateWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }
                }
            }
        }
        return downloadDialog;
    }

    static void startDownload(SelfUpdateAgent agent) {
        // Requests a download of the agent's own package; the second argument is a fixed constant
        // passed through unchanged.
        agent.manager.startDownload(agent.packageName, 2080374784);
    }

    public static SauServiceStub getCallback(){
        return callback;
    }

    /**
     * Enables completion handling in onDownloadProgress; it always returns true.
     */
    static boolean markDownloadStarted(SelfUpdateAgent agent) {
        agent.downloadStarted = true;
        return true;
    }

    /** Opens the app's page in the store to update from there. */
    final void goToGooglePlay() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK is required when starting an activity from a non-Activity context, such as the
        // Service this agent may hold.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.warn("SauSelfUpdateAgent", "no store to open: " + e);
        }
    }

    /** Checks again at the next midnight, while the process lives. */
    final void retryInMidnight() {
        // Adding one day and then zeroing the time fields yields the next local midnight. Example:
        // at 22:30 the delay is 1.5 hours, or 5,400,000 ms.
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // The Runnable runs startUpdate on the main thread. It holds the agent strongly until
        // then, and the pending retry is lost if the process dies.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startUpdate();
            }
        }, midnight.getTimeInMillis() - System.currentTimeMillis());
    }

    static void startInstall(SelfUpdateAgent agent) {
        agent.manager.startInstall(agent.packageName);
    }

    /**
     * Keeps the observer attached after onUpdateStatus; it always returns true.
     */
    private static boolean markDialogShown(SelfUpdateAgent agent) {
        agent.dialogShown = true;
        return true;
    }

    /**
     * packageName comes from the context, so an agent always checks the host app itself.
     * maxPopCount 0 means the mandatory-based default is used.
     */
    public static class Builder {
        private String title;
        private int maxPopCount = 0;
        private SauServiceStub callback;
        private boolean forceUpdate = false;
        private Context context;
        private String packageName;
        private int minVersion;

        private Integer themeId;

        public Builder(Context context, int minVersion) {
            this.context = context;
            packageName = context.getPackageName();
            this.minVersion = minVersion;
        }

        /**
         * The pop counter lives under one SharedPreferences key, so every agent in the app shares
         * the same count whatever limit each one sets.
         */
        public Builder setMaxPopCount(int maxPopCount) {
            this.maxPopCount = maxPopCount;
            return this;
        }

        public Builder setCallback(SauServiceStub callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each build overwrites the static callback and minVersion that all existing agents and
         * their observers read.
         */
        public SelfUpdateAgent build() {
            return new SelfUpdateAgent(this);
        }
    }
}
