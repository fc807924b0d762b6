/*
 * Hosts the upgrade dialogs for two launch modes chosen by the extra.is.cmd intent extra. Mode 2
 * shows a dialog for known upgrade info, and mode 1 runs a check on a given directory. The
 * activity registers with UpgradeMonitorService as the download listener, so download progress,
 * failure and success drive its progress and failure dialogs. Dialogs are the managed kind:
 * onCreateDialog builds them by id, and removeDialog discards them so the next show rebuilds them.
 * The upgrade info, dialog id and exit flag are fields shared by every dialog callback; an upgrade
 * flag of 2 makes declining end the whole process in onDestroy.
 */
package com.qq.reader.common.upgrade.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.heytap.nearx.theme1.com.color.support.dialog.app.NearProgressSpinnerDialog;
import com.heytap.upgrade.DownloadListener;
import com.heytap.upgrade.UpgradeCallback;
import com.heytap.upgrade.UpgradeManager;
import com.heytap.upgrade.model.UpgradeInfo;
import com.heytap.upgrade.util.DebugLog;
import com.heytap.upgrade.util.PrefUtil;
import com.oppo.upgrade.R;
import com.qq.reader.common.upgrade.ui.dialog.UpgradeDialogs;

import java.io.File;

/**
 * @Description: 目前用于打开升级相关的dialog
 */

public class UpgradeActivity extends Activity implements DownloadListener {

    /**
     * Loaded only in mode 2. The cancel and failure handlers read its upgradeFlag.
     */
    private UpgradeInfo upgradeInfo;
    private int dialogId;
    private NearProgressSpinnerDialog progressDialog = null;
    /**
     * Set when an upgrade with flag 2 is declined or its download fails. onDestroy then calls
     * System.exit(0).
     */
    private boolean exitAfterUpgrade = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        upgradeManager = UpgradeManager.getInstance(getApplicationContext());
        // Registered before the command is handled, so a download started in mode 2 already
        // reports to this screen.
        UpgradeMonitorService.setUpgradeListener(this);

        int isCmd = getIntent().getIntExtra("extra.is.cmd", -1);
        handleLaunchCommand(isCmd);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the getIntent calls in handleLaunchCommand read the new extras, since
        // onNewIntent alone does not replace the stored intent.
        setIntent(intent);
        int isCmd = getIntent().getIntExtra("extra.is.cmd", -1);
        handleLaunchCommand(isCmd);
    }

    UpgradeManager upgradeManager;

    private void handleLaunchCommand(int isCmd) {
        if (isCmd == 2) {
            // When the manager has no info, the monitor service is started and the info saved in
            // prefs is used instead. With neither, the screen closes.
            upgradeInfo = upgradeManager.getUpgradeInfo();
            if (null == upgradeInfo) {
                startService(new Intent(getApplicationContext(), UpgradeMonitorService.class));
                upgradeInfo = PrefUtil.getUpgradeInfo(getApplicationContext());
            }
            if (null == upgradeInfo) {
                finish();
                return;
            }

            dialogId = getIntent().getIntExtra("extra.dialog.id", -1);
            if (null != upgradeInfo) {
                // Id 1002 starts the download at once, so the progress dialog shown next already
                // has a running download.
                if (dialogId == 1002) {
                    upgradeManager.startDownload();
                }
            }

            // Id 1003 carries a download failure reason, which goes through onDownloadFail to the
            // failure dialog. Other ids go to showDialog, and one unknown to onCreateDialog, such
            // as -1, gets a null dialog and shows nothing.
            if (dialogId != 1003) {
                showDialog(dialogId);
            } else {
                int errorCode = getIntent().getIntExtra("extra.fail.reason", -1);
                onDownloadFail(errorCode);
            }

            boolean isFromNotify = getIntent().getBooleanExtra("extra.is.from.notify", false);
            if (isFromNotify) {
                UpgradeManager.getInstance(getApplicationContext()).reportEvent("u10002");
            }

        } else if (isCmd == 1) {
            // This screen's check callback is installed before checkUpgrade, so the start, result
            // and error of this check come back here.
            upgradeManager.setUpgradeListener(upgradeListener);
            String projectDir = getIntent().getStringExtra("extra.is.file");
            // Without a directory extra there is nothing to check, and the screen closes.
            if (TextUtils.isEmpty(projectDir)) {
                DebugLog.log("project root dir file is null !!!");
                finish();
                return;
            } else {
                File rootFile = new File(projectDir);
                // The first argument 1 matches the upgradeType that onCheckComplete handles.
                upgradeManager.checkUpgrade(1, rootFile);
            }
        }
    }

    @Override
    protected void onDestroy() {
        UpgradeMonitorService.setUpgradeListener(null);
        // Only this screen's own check listener is cleared; the service may have set its own.
        if (upgradeManager.getUpgradeListener() == upgradeListener) {
            upgradeManager.setUpgradeListener(null);
        }
        super.onDestroy();
        // The exit runs after super.onDestroy, so the activity's own teardown completes first.
        if (exitAfterUpgrade) {
            System.exit(0);
        }
    }

    void showFailDialog(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("extra.dialog.msg", message);
        showDialog(1004, bundle);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
            case 1001:
                dialog = UpgradeDialogs.createUpgradeInfoDialog(this, upgradeInfo,
                        // onConfirmed
                        (di, which) -> UpgradeActivity.this.onUpgradeConfirmed(di, which),
                        // onCancelled
                        (di, which) -> UpgradeActivity.this.onUpgradeCancelled(di, which),
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                                // A back press or outside touch is treated like the cancel button:
                                // the upgrade is cancelled, and with flag 2 the process exits
                                // after the screen finishes.
                                UpgradeManager.getInstance(getApplicationContext()).reportEvent("u10005");
                                upgradeManager.cancelUpgrade();
                                if (upgradeInfo.upgradeFlag == 2) {
                                    exitAfterUpgrade = true;
                                }
                                finishDelayed();
                            }
                        });
                UpgradeManager.getInstance(getApplicationContext()).reportEvent("u10003");
                break;

            case 1002:
                // The progress dialog is kept in a field so onDownloadProgress can update it. It
                // is built once, and only when upgrade info is known; otherwise dialog stays null.
                if (progressDialog == null && upgradeInfo != null) {
                    progressDialog = UpgradeDialogs.createDownloadProgressDialog(this, upgradeManager, (di, which) -> UpgradeActivity.this.onDownloadFailRetry(di, which));
                }
                dialog = progressDialog;
                break;

            case 1004: {
                String message = args.getString("extra.dialog.msg");
                dialog = UpgradeDialogs.createSimpleAlertDialog(this, getString(R.string.upgrade_fail), message,
                        (d, w) -> UpgradeActivity.this.onFailRetry(d, w),
                        (d, w) -> UpgradeActivity.this.onFailDismiss(d, w));
            }
            break;

            case 1005:
                dialog = UpgradeDialogs.createCheckingDialog(this, getString(R.string.upgrade_update_checking), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        upgradeManager.cancelUpgrade();
                    }
                });
                break;

            case 1006: {
                String message = args.getString("extra.dialog.msg");
                // Shown after a network failure of the check. Retry repeats the check, and the
                // other button's handler does nothing.
                dialog = UpgradeDialogs.createSimpleAlertDialog(this, getString(R.string.upgrade_check_fail), message,
                        (d, w) -> UpgradeActivity.this.onCheckRetry(d, w), (d, w) -> UpgradeActivity.onIgnoreClick(d, w));
            }
            break;
        }
        return dialog;
    }


    UpgradeCallback upgradeListener = new UpgradeCallback() {

        @Override
        public void onCheckStart(int upgradeType) {
            DebugLog.log("onStartCheck----------->");
            // The checking dialog stays up until onCheckComplete or a handled onCheckError removes
            // it.
            showDialog(1005);
        }

        @Override
        public void onCheckComplete(int upgradeType, boolean isUpgradeAvailable, UpgradeInfo info) {
            removeDialog(1005);
            DebugLog.log("onCompleteCheck----------->");
            DebugLog.log("upgradeType:" + upgradeType);
            DebugLog.log("hasUpgrade:" + isUpgradeAvailable);
            DebugLog.log("upgradeInfo:" + (info == null ? "null" : info.toString()));
            // Only type 1, the check started in handleLaunchCommand, is acted on. With info, the
            // service opens the upgrade dialog; without it, a toast is shown and the screen
            // closes.
            if (upgradeType == 1) {
                if (info != null) {
                    UpgradeMonitorService.startUpgradeDialog(UpgradeActivity.this);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.upgrade_update_already, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }

        @Override
        public void onCheckError(int upgradeType, int errorCode) {
            DebugLog.log("onCheckError----------->" + errorCode);
            // Only error code 11 gets a retry dialog, and only while the screen is alive. Other
            // codes are only logged.
            if (errorCode == 11) {
                if (!isDestroyed()) {
                    removeDialog(1005);
                    Bundle bundle = new Bundle();
                    bundle.putString("extra.dialog.msg", UpgradeActivity.this.getString(R.string.upgrade_network_error));
                    showDialog(1006, bundle);
                }
            }
        }
    };

    private void onCheckRetry(DialogInterface dialog, int which) {
        upgradeManager.checkUpgradeAgain();
    }

    private void onUpgradeConfirmed(DialogInterface dialog, int which) {
        UpgradeManager.getInstance(getApplicationContext()).reportEvent("u10004");
        // The info dialog is replaced by the progress dialog only when startDownload reports that
        // it started; otherwise the info dialog stays open.
        if (upgradeManager.startDownload()) {
            removeDialog(1001);
            showDialog(1002);
        }
    }

    private void onUpgradeCancelled(DialogInterface dialog, int which) {
        UpgradeManager.getInstance(getApplicationContext()).reportEvent("u10005");
        upgradeManager.cancelUpgrade();
        if (upgradeInfo.upgradeFlag == 2) {
            exitAfterUpgrade = true;
        }
        finishDelayed();
    }

    private void onDownloadFailRetry(DialogInterface dialog, int which) {
        UpgradeManager upgradeManager = UpgradeManager.getInstance(getApplicationContext());
        // A running download is cancelled before the screen closes. The exit flag is still seen in
        // time, because finishDelayed only posts the finish.
        if (upgradeManager.isDownloading()) {
            upgradeManager.cancelUpgrade();
        }
        finishDelayed();
        if (upgradeInfo.upgradeFlag == 2) {
            exitAfterUpgrade = true;
        }
        finishDelayed();
    }


    private void onFailRetry(DialogInterface dialog, int which) {

        // Retries by starting the download again. On success, both the info and failure dialogs
        // are removed and progress is shown.
        if (upgradeManager.startDownload()) {
            removeDialog(1001);
            removeDialog(1004);
            showDialog(1002);
        }
    }

    private void onFailDismiss(DialogInterface dialog, int which) {
        finishDelayed();
        if (upgradeInfo.upgradeFlag == 2) {
            exitAfterUpgrade = true;
        }
        finishDelayed();
    }

    private static void onIgnoreClick(DialogInterface dialog, int which) {

    }

    private void finishDelayed() {
        // With zero delay, finish runs after the current dialog callback returns, so fields set
        // later in the same handler are seen by onDestroy.
        new Handler().postDelayed(() -> finishActivity(), 0);
    }

    private void finishActivity() {
        finish();
    }

    @Override
    public void onStartDownload() {
    }

    @Override
    public void onStartInstall(UpgradeInfo upgradeInfo) {
    }

    @Override
    public void onDownloadProgress(int percent, long rate) {
        if (progressDialog != null) {
            // Progress reaches the dialog only after id 1002 has built it, so earlier updates are
            // dropped.
            progressDialog.setProgress(percent);
        }
    }

    @Override
    public void onDownloadFail(int errorCode) {
        // Every code first removes the progress dialog. Codes 21 and 23 show the same no-space
        // text, 22 the upgrade_error_md5 text, and any other code a generic download failure text.
        switch (errorCode) {
            case 21:
                removeDialog(1002);
                showFailDialog(getString(R.string.upgrade_no_enough_space));
                break;
            case 22:
                removeDialog(1002);
                showFailDialog(getString(R.string.upgrade_error_md5));
                break;
            case 23:
                removeDialog(1002);
                showFailDialog(getString(R.string.upgrade_no_enough_space));
                break;
            default:
                removeDialog(1002);
                showFailDialog(getString(R.string.upgrade_dialog_download_fail));
                break;
        }
    }

    @Override
    public void onPauseDownload() {
    }

    @Override
    public void onDownloadSuccess(File file) {
        // On success the progress dialog is removed and the screen closes; the exit flag is not
        // set on this path.
        removeDialog(1002);
        finishDelayed();
    }
}
