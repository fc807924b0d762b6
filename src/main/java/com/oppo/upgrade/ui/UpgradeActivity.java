/*
 * Shows the upgrade dialogs that UpgradeMonitorService asks for, and drives the download and the
 * manual check through the shared UpgradeManager. The intent's EXTRA_CMD picks the path.
 * CMD_SHOW_DIALOG loads the upgrade info and opens the dialog named by EXTRA_DIALOG, while
 * CMD_DO_MANUAL_CHECK starts a check whose results come back through checkListener. onCreate
 * registers this activity as the service's external download listener and onDestroy clears it, so
 * progress, failure and success reach the dialogs only while the activity lives. Dialogs are built
 * lazily in onCreateDialog and are rebuilt only after removeDialog.
 */
package com.oppo.upgrade.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import color.support.v7.app.AppCompatDialog;

import com.calvofen.support.dialog.app.ColorProgressSpinnerDialog;
import com.oppo.upgrade.ICheckUpgradeListener;
import com.oppo.upgrade.IUpgradeDownloadListener;
import com.oppo.upgrade.R;
import com.oppo.upgrade.UpgradeManager;
import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.upgrade.ui.util.DialogHelper;
import com.oppo.upgrade.util.LogUtil;
import com.oppo.upgrade.util.PrefUtil;

import java.io.File;

public class UpgradeActivity extends Activity implements IUpgradeDownloadListener {
	/**
	 * Intent extra keys read by handleCommand; EXTRA_REASON carries the failure code that is
	 * passed on to onDownloadFail.
	 */
	public static final String EXTRA_CMD = "extra.is.cmd";
	public static final String EXTRA_FILE = "extra.is.file";
	public static final String EXTRA_IS_FROM_NOTI = "extra.is.from.notify";
	public static final String EXTRA_DIALOG = "extra.dialog.id";
	public static final String EXTRA_REASON = "extra.fail.reason";

	/**
	 * Values of EXTRA_CMD; any other value, including the default -1, makes handleCommand do
	 * nothing.
	 */
	public static final int CMD_DO_MANUAL_CHECK = 1;/* 手动检查更新 */
	public static final int CMD_SHOW_DIALOG = 2;/* 显示对话框 */

	/**
	 * Ids for showDialog and onCreateDialog; ids 1005 and 1006 are used directly by the manual
	 * check flow.
	 */
	public static final int DIALOG_UPGRADE = 1001;/* 发现更新对话框 */
	public static final int DIALOG_DOWNLOAD = 1002;/* 下载中对话框 */
	public static final int DIALOG_DOWNLOAD_FAIL = 1003;/* 下载失败对话框 */
	public static final int DIALOG_DOWNLOAD_ERROR = 1004;/* 其他下载错误对话框 */

	private UpgradeInfo upgradeInfo;

	/**
	 * Kept after creation so onUpdateDownloadProgress can push the percentage into it, and reused
	 * by onCreateDialog while it is non-null.
	 */
	private ColorProgressSpinnerDialog downloadDialog=null;
	private int dialogId;
	
	UpgradeManager upgradeManager;
	
	/**
	 * Set by the dialog buttons when upgradeFlag is 2; onDestroy then ends the process with
	 * System.exit(0).
	 */
	private boolean exitOnDestroy =false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		upgradeManager =UpgradeManager.getInstance(getApplicationContext());
		// Registered before handleCommand, so a download started there already reports its
		// progress to this activity.
		UpgradeMonitorService.setUpgradeDownloadListner(this);
		handleCommand(getIntent().getIntExtra(EXTRA_CMD, -1));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that handleCommand's getIntent calls read the new extras
		// rather than those of the first launch.
		setIntent(intent);
		handleCommand(getIntent().getIntExtra(EXTRA_CMD, -1));
	}

	private void handleCommand(int cmd) {
		if (cmd == CMD_SHOW_DIALOG) {
			
			upgradeInfo =upgradeManager.getUpgradeInfo();
			/*没有升级信息时，开启服务后再读取配置信息*/
			if(upgradeInfo ==null){
				startService(new Intent(getApplicationContext(),UpgradeMonitorService.class));
				upgradeInfo =PrefUtil.getUpgradeInfo(getApplicationContext());
			}
			if (upgradeInfo == null) {
				finish();
			} else {
				
				dialogId = getIntent().getIntExtra(EXTRA_DIALOG, -1);
				
				// Opening the downloading dialog, for example from the progress notification,
				// calls startDownload again so the dialog follows a running download.
				if (upgradeInfo != null && dialogId == DIALOG_DOWNLOAD){
					/*显示下载对话框时重新开始下载*/
					upgradeManager.startDownload();
				}
				switch (dialogId) {
					case UpgradeActivity.DIALOG_DOWNLOAD_FAIL:
						// The fail id has no dialog of its own; onDownloadFail picks the message
						// from EXTRA_REASON, and a missing reason (-1) falls to the generic
						// message.
						onDownloadFail(getIntent().getIntExtra(EXTRA_REASON,-1));
						break;
					default:
						showDialog(dialogId);
						break;
				}
				
				// The stat event is sent only when the launch came from the ready notification,
				// which sets this extra to true.
				if(getIntent().getBooleanExtra(EXTRA_IS_FROM_NOTI, false)){
					UpgradeManager.getInstance(getApplicationContext()).doUpgradeStatEvent("u10002");
				}
			}
		} else if (cmd == CMD_DO_MANUAL_CHECK) {
			upgradeManager.setCheckUpgradeListener(checkListener);
			String filePath = getIntent().getStringExtra(EXTRA_FILE);
			// A null or empty path ends the activity without starting a check.
			if (TextUtils.isEmpty(filePath)) {
				LogUtil.debugMsg("project root dir file is null !!!");
				finish();
			} else {
				File file = new File(filePath);
				// Passing CMD_DO_MANUAL_CHECK as the category is what lets
				// checkListener.onCompleteCheck recognise the result as its own.
				upgradeManager.checkUpgrade(CMD_DO_MANUAL_CHECK, file);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The listener is cleared before a possible System.exit, so the service stops forwarding
		// events to a finished activity.
		UpgradeMonitorService.setUpgradeDownloadListner(null);
		super.onDestroy();
		/*是否强制更新设置退出整个进程*/
		if(this.exitOnDestroy){
			System.exit(0);
		}
	}

	/**
	 * 显示升级错误提示
	 */
	void showErrorDialog(String msg){
		// The message travels under "extra.dialog.msg", and the DIALOG_DOWNLOAD_ERROR case in
		// onCreateDialog reads it back from the same key.
		Bundle args = new Bundle();
		args.putString("extra.dialog.msg",msg);
		showDialog(DIALOG_DOWNLOAD_ERROR, args);
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		AppCompatDialog dialog =null;
		// Unknown ids leave dialog as null. Because the framework caches the result per id, each
		// case runs again only after removeDialog.
		switch (id) {
			case DIALOG_UPGRADE:
				dialog = DialogHelper.createUpgradeInfoSAUDialog(this,upgradeInfo, new OnClickListener() {
					 @Override
					 public void onClick(DialogInterface dialog, int which) {
						 UpgradeManager.getInstance(getApplicationContext()).doUpgradeStatEvent("u10004");
						 // The dialog is swapped only when startDownload returns true; otherwise
						 // the upgrade dialog stays open.
						 if(upgradeManager.startDownload()){
							 removeDialog(DIALOG_UPGRADE);
							 showDialog(DIALOG_DOWNLOAD);
						 }
					 }
				 }, new OnClickListener() {

					 @Override
					 public void onClick(DialogInterface dialog, int which) {
						 UpgradeManager.getInstance(getApplicationContext()).doUpgradeStatEvent("u10005");
						 upgradeManager.cancelUpgrade();
						 /*如果是强制更新，则需要退出整个进程*/
						 if(upgradeInfo.upgradeFlag ==2){
							 exitOnDestroy =true;
						 }
						 finishDelayed();
					 }
				 },new OnCancelListener() {
					 @Override
					 public void onCancel(DialogInterface dialog) {
						 UpgradeManager.getInstance(getApplicationContext()).doUpgradeStatEvent("u10005");
						 upgradeManager.cancelUpgrade();
						 /*如果是强制更新，则需要退出整个进程*/
						 if(upgradeInfo.upgradeFlag ==2){
							 exitOnDestroy =true;
						 }
						 finishDelayed();
					 }
				 });
				// Logged once per build of the dialog, not on every show, because showDialog
				// reuses the cached dialog until it is removed.
				UpgradeManager.getInstance(getApplicationContext()).doUpgradeStatEvent("u10003");
				break;
			case DIALOG_DOWNLOAD:
				// An existing downloadDialog is reused as is; with no dialog and no upgradeInfo,
				// the case returns null.
				if (downloadDialog == null && upgradeInfo!=null) {
					downloadDialog = DialogHelper.createDownloadingDialog(this,upgradeManager, new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UpgradeManager um=UpgradeManager.getInstance(getApplicationContext());
							// cancelUpgrade runs only while a download is in progress, but the
							// activity finishes in either case.
							if(um.isDownloading()){
								/*正在下载时才取消下载*/
								um.cancelUpgrade();
							}
							/*回退退出更新页面*/
							finishDelayed();
							/*如果是强制更新，则需要退出整个进程*/
							if(upgradeInfo.upgradeFlag ==2){
								exitOnDestroy =true;
							}
							finishDelayed();
						}
					});
				}
				dialog = downloadDialog;
				break;
			case DIALOG_DOWNLOAD_ERROR:
				String msg =args.getString("extra.dialog.msg");
				dialog = DialogHelper.createUpgradeErrorDialog(this, getString(com.oppo.upgrade.R.string.upgrade_fail), msg, new OnClickListener() {
					 @Override
					 public void onClick(DialogInterface dialog, int which) {
						 
						 if(upgradeManager.startDownload()){
							 // The error dialog is removed as well, so the next error rebuilds it
							 // with the new message.
							 removeDialog(DIALOG_UPGRADE);
							 removeDialog(DIALOG_DOWNLOAD_ERROR);
							 showDialog(DIALOG_DOWNLOAD);
						 }
					 }
				 }, new OnClickListener() {

					 @Override
					 public void onClick(DialogInterface dialog, int which) {
						 finishDelayed();
						 /*如果是强制更新，则需要退出整个进程*/
						 if(upgradeInfo.upgradeFlag ==2){
							 exitOnDestroy =true;
						 }
						 finishDelayed();
					 }
				 });
				break;
				// The loading dialog for the manual check; cancelling it cancels the upgrade
				// through the manager.
				case 1005:
					dialog = DialogHelper.createLoadingDialog(this, getString(com.oppo.upgrade.R.string.upgrade_update_checking), new OnCancelListener() {
						
							@Override
							public void onCancel(DialogInterface dialog) {
								/*取消升级*/
								upgradeManager.cancelUpgrade();
							}
						});
					break;
				case 1006:
					 // The check-failure dialog: its first button calls checkUpgradeAgain and its
					 // second does nothing beyond closing the dialog.
					 msg =args.getString("extra.dialog.msg");
					dialog = DialogHelper.createUpgradeErrorDialog(this, getString(com.oppo.upgrade.R.string.upgrade_check_fail), msg, new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							/*重新检测更新*/
							upgradeManager.checkUpgradeAgain();
						}
					}, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					break;
					
				default:
					break;
		}
		return dialog;
	}
	
	/**
	 * Posts finish on a Handler with zero delay, so it runs only after the current dialog callback
	 * has returned.
	 */
	private void finishDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	finish();
            }
        }, 0);
    }

	@Override
	public void onStartDownload() {
	}

	@Override
	public void onPauseDownload() {
	}

	@Override
	public void onUpdateDownloadProgress(int percent,long current) {
		// Progress can arrive before the downloading dialog exists; such updates are dropped.
		if(downloadDialog!=null){
			downloadDialog.d(percent);
		}
		
	}

	@Override
	public void onDownloadFail(int reason) {
		// Each case removes the downloading dialog first. Reasons 21 and 23 both show the no-space
		// message, 22 shows the md5 message, and every other code shows the generic failure text.
		switch (reason) {
			case 21:
				removeDialog(UpgradeActivity.DIALOG_DOWNLOAD);
				showErrorDialog(getString(com.oppo.upgrade.R.string.upgrade_no_enough_space));
				break;
			case 22:
				removeDialog(UpgradeActivity.DIALOG_DOWNLOAD);
				showErrorDialog(getString(com.oppo.upgrade.R.string.upgrade_error_md5));
				break;
			case 23:
				removeDialog(UpgradeActivity.DIALOG_DOWNLOAD);
				showErrorDialog(getString(com.oppo.upgrade.R.string.upgrade_no_enough_space));
				break;
			default:
				removeDialog(UpgradeActivity.DIALOG_DOWNLOAD);
				showErrorDialog(getString(com.oppo.upgrade.R.string.upgrade_dialog_download_fail));
				break;
		}
	}

	@Override
	public void onDownloadSuccess(File file) {
		// The downloading dialog is replaced by the upgrade dialog; the service's listener has
		// already opened the install page before forwarding this call.
		removeDialog(UpgradeActivity.DIALOG_DOWNLOAD);
		showDialog(UpgradeActivity.DIALOG_UPGRADE);
	}

	@Override
	public void onUpgradeCancel(UpgradeInfo upgradeInfo) {
	}

	ICheckUpgradeListener checkListener = new ICheckUpgradeListener() {
		@Override
		public void onStartCheck(int upgradeCategory) {
			LogUtil.debugMsg("onStartCheck----------->");
			showDialog(1005);
		}

		@Override
		public void onCompleteCheck(int upgradeCategory, boolean hasNewVersion, UpgradeInfo upgradeInfo) {
			// The loading dialog 1005, shown by onStartCheck, is removed before the result is
			// handled.
			removeDialog(1005);
			LogUtil.debugMsg("onCompleteCheck----------->");
			LogUtil.debugMsg("upgradeType:" + upgradeCategory);
			LogUtil.debugMsg("hasUpgrade:" + hasNewVersion);
			LogUtil.debugMsg("upgradeInfo:" + (upgradeInfo == null ? "null" : upgradeInfo.toString()));
			
			// Results of other categories are ignored. A manual result with info asks the service
			// to show the upgrade UI; without info, a toast is shown and the activity finishes.
			if (upgradeCategory == CMD_DO_MANUAL_CHECK) {
				if (upgradeInfo != null) {
					UpgradeMonitorService.startUpgradeUI(UpgradeActivity.this);
				}else{
					Toast.makeText(getApplicationContext(), com.oppo.upgrade.R.string.upgrade_update_already, Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}

		@Override
		public void onCheckError(int upgradeCategory, int errorCode) {
			LogUtil.debugMsg("onCheckError----------->" + errorCode);
			switch (errorCode) {
				case 11:
					// Dialog calls are skipped once the activity is destroyed. Only error code 11
					// shows the retry dialog 1006; other codes are only logged.
					if(!isDestroyed()){
						removeDialog(1005);
						Bundle args = new Bundle();
						args.putString("extra.dialog.msg", getString(com.oppo.upgrade.R.string.upgrade_network_error));
						showDialog(1006, args);
					}
					break;

				default:
					break;
			}
		}
	};
}
