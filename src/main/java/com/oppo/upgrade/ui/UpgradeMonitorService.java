/*
 * Runs upgrade commands on the IntentService worker thread, keyed by EXTRA_CMD, and links
 * UpgradeManager's check and download callbacks to notifications and to UpgradeActivity. The four
 * static starters each wrap one command in an intent for onHandleIntent. onCreate installs
 * serviceDownloadListener on the manager; it updates or cancels the progress notification and
 * forwards each event to externalDownloadListener, the static slot that UpgradeActivity fills
 * while it is alive. An automatic check reports to checkListener here, which chooses between
 * opening the activity at once, a reminder limited per day and per version, or nothing, according
 * to upgradeFlag.
 */
package com.oppo.upgrade.ui;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;

import color.support.v4.app.r;

import com.oppo.upgrade.ICheckUpgradeListener;
import com.oppo.upgrade.IUpgradeDownloadListener;
import com.oppo.upgrade.R;
import com.oppo.upgrade.UpgradeManager;
import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.upgrade.ui.util.UIPrefUtil;
import com.oppo.upgrade.ui.util.Utilities;
import com.oppo.upgrade.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UpgradeMonitorService extends IntentService {
	/**
	 * Private keys, separate from UpgradeActivity's own extra keys; only the static starters in
	 * this class fill them.
	 */
	private static final String EXTRA_FILE = "extra.file";
	private static final String EXTRA_CMD = "extra.cmd";

	/**
	 * Commands read from EXTRA_CMD in onHandleIntent.
	 */
	private static final int CMD_START_UPGRADE_UI = 10;/*开始升级界面*/
	private static final int CMD_NOTIFY_UPGRADE = 11;	/*显示升级通知*/
	private static final int CMD_CHECK_UPGRADE = 12;/*检测更新*/
	private static final int CMD_CHECK_UPGRADE_ASYNC = 13;/*手动检测更新*/

	/**
	 * Notification id used only for download progress; the ready notification uses 10100, so
	 * cancelling one leaves the other in place.
	 */
	public static final int NOTIFY_UPGRADE = 10101;

	NotificationManager notificationManager;
	UpgradeManager upgradeManager;
	
	/**
	 * Static, so UpgradeActivity can register without a reference to the service; it holds the
	 * activity until setUpgradeDownloadListner(null) is called.
	 */
	static IUpgradeDownloadListener externalDownloadListener;
	
	public UpgradeMonitorService() {
		super("UpgradeMonitor");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager =(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		upgradeManager = UpgradeManager.getInstance(getApplicationContext());
		// Set on every creation of the service, replacing any download listener set earlier on the
		// manager.
		upgradeManager.setUpgradeDownloadListener(serviceDownloadListener);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// An intent without EXTRA_CMD reads -1 and is ignored.
		switch (intent.getIntExtra(EXTRA_CMD, -1)) {
			case CMD_START_UPGRADE_UI:
				/*显示升级界面*/
				Intent i =new Intent(this,UpgradeActivity.class);
				i.putExtra(UpgradeActivity.EXTRA_CMD, UpgradeActivity.CMD_SHOW_DIALOG);
				i.putExtra(UpgradeActivity.EXTRA_DIALOG, UpgradeActivity.DIALOG_UPGRADE);
				// NEW_TASK is needed because the activity is started from a service context rather
				// than from an activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				break;
			case CMD_NOTIFY_UPGRADE:
				/*显示升级通知*/
				postUpgradeReadyNotification();
				break;

			case CMD_CHECK_UPGRADE:
				String filePath = intent.getStringExtra(EXTRA_FILE);
				// Mode 0 runs the check inside the service; mode 1 hands it to UpgradeActivity.
				dispatchCheck(filePath,0);
				break;
			case CMD_CHECK_UPGRADE_ASYNC:
				filePath = intent.getStringExtra(EXTRA_FILE);
				dispatchCheck(filePath,1);
				break;
			default:
				break;
		}
	}
	
	/**
	 * A null or empty path is only logged. In mode 0 the mode value is also the check category
	 * passed to the manager. In mode 1 the activity runs the check itself, so that its own
	 * listener can show the loading dialog.
	 */
	private void dispatchCheck(String filePath,int cmd){
		if (TextUtils.isEmpty(filePath)) {
			LogUtil.debugMsg("project root dir file is null !!!");
		} else {
			File file = new File(filePath);
			if (cmd == 0) {
				upgradeManager.setCheckUpgradeListener(checkListener);
				upgradeManager.checkUpgrade(cmd, file);
			}else if(cmd==1){
				/*手动更新*/
				Intent i =new Intent(this,UpgradeActivity.class);
				i.putExtra(UpgradeActivity.EXTRA_CMD, UpgradeActivity.CMD_DO_MANUAL_CHECK);
				i.putExtra(UpgradeActivity.EXTRA_FILE, filePath);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				UpgradeMonitorService.this.startActivity(i);
			}
		}
	}
	

	/*下载监听*/
	IUpgradeDownloadListener serviceDownloadListener =new IUpgradeDownloadListener() {
		@Override
		public void onUpdateDownloadProgress(int percent,long current) {
			if(externalDownloadListener !=null){
				externalDownloadListener.onUpdateDownloadProgress(percent,current);
			}
			// The progress notification is rebuilt on every progress callback, whether or not an
			// activity is listening.
			showDownloadNotification(percent);
		}
		
		@Override
		public void onStartDownload() {
			LogUtil.debugMsg("onStartDownload:" );
			if(externalDownloadListener !=null)
				externalDownloadListener.onStartDownload();
		}
		
		@Override
		public void onPauseDownload() {
			LogUtil.debugMsg("onPauseDownload:" );
			if(externalDownloadListener !=null)
				externalDownloadListener.onPauseDownload();
			// Pause, success, failure and cancel each remove the progress notification.
			notificationManager.cancel(NOTIFY_UPGRADE);
		}
		
		@Override
		public void onDownloadSuccess(File file) {
			LogUtil.debugMsg("onDownloadSuccess:" );
			// The install page opens before forwarding, so it appears even when no activity is
			// registered.
			Utilities.startApkInstallPage(getApplicationContext(), file);
			if(externalDownloadListener !=null)
				externalDownloadListener.onDownloadSuccess(file);
			notificationManager.cancel(NOTIFY_UPGRADE);
		}
		
		@Override
		public void onDownloadFail(int errorCode) {
			LogUtil.debugMsg("onDownloadFail:"+errorCode);
			
			// With no activity listening, the activity is launched with DIALOG_DOWNLOAD_FAIL and
			// the error code, so the failure is still shown to the user.
			if(externalDownloadListener !=null)
				externalDownloadListener.onDownloadFail(errorCode);
			else{
				/*无监听时，打开升级界面显示下载失败*/
				Intent i =new Intent(UpgradeMonitorService.this,UpgradeActivity.class);
				i.putExtra(UpgradeActivity.EXTRA_CMD, UpgradeActivity.CMD_SHOW_DIALOG);
				i.putExtra(UpgradeActivity.EXTRA_DIALOG, UpgradeActivity.DIALOG_DOWNLOAD_FAIL);
				i.putExtra(UpgradeActivity.EXTRA_REASON, errorCode);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				UpgradeMonitorService.this.startActivity(i);
			}


			notificationManager.cancel(NOTIFY_UPGRADE);
		}
		
		@Override
		public void onUpgradeCancel(UpgradeInfo args) {
			LogUtil.debugMsg("onUpgradeCancel:"+(args ==null?"null":args.toString()) );
			if(externalDownloadListener !=null)
				externalDownloadListener.onUpgradeCancel(args);
			notificationManager.cancel(NOTIFY_UPGRADE);
		}
	};

	/*检测更新监听*/
	ICheckUpgradeListener checkListener = new ICheckUpgradeListener() {
		@Override
		public void onStartCheck(int upgradeCategory) {
			LogUtil.debugMsg("onStartCheck----------->");
		}

		@Override
		public void onCompleteCheck(int upgradeCategory, boolean hasNewVersion, UpgradeInfo upgradeInfo) {
			LogUtil.debugMsg("onCompleteCheck----------->");
			LogUtil.debugMsg("upgradeType:" + upgradeCategory);
			LogUtil.debugMsg("hasUpgrade:" + hasNewVersion);
			LogUtil.debugMsg("upgradeInfo:" + (upgradeInfo == null ? "null" : upgradeInfo.toString()));
			
			// Null info does nothing. Flag 0 goes through the limited reminder, flag 2 opens the
			// upgrade UI directly, flag 3 is only logged, and other values are ignored.
			if(upgradeInfo!=null){
				
				switch(upgradeInfo.upgradeFlag){
					case 0:
						uniqueCheckReminder(upgradeInfo);
						break;
					case 2:
						startUpgradeUI(getApplicationContext());
						break;
					case 3:
						LogUtil.debugMsg("upgradeFlag----------->" + upgradeInfo.upgradeFlag);
						break;
					default:
						break;
				}
			}
		}

		@Override
		public void onCheckError(int upgradeCategory, int errorCode) {
			LogUtil.debugMsg("onCheckError----------->" + errorCode);
		}
	};

	/**
	 * Resets the reminder count when the offered versionCode differs from the stored one. It then
	 * shows the dialog while fewer than 3 reminders have been made and none was shown today;
	 * otherwise it posts the notification. For example, with count 2 and last day yesterday, the
	 * dialog shows and the count becomes 3; the next day it reads 3, so the notification is posted
	 * instead.
	 */
	private void uniqueCheckReminder(UpgradeInfo upgradeInfo) {
		/*去重提醒*/
		/*本次更新需要提醒版本号*/
		int lVersion = UIPrefUtil.getLastUpgradeVersion(getApplicationContext());
		if (lVersion != upgradeInfo.versionCode) {
			UIPrefUtil.setLastUpgradeVersion(getApplicationContext(), upgradeInfo.versionCode);
			UIPrefUtil.removeRemindTimes(getApplicationContext());
		}

		/*已经提醒次数*/
		int remindTimes = UIPrefUtil.getRemindTimes(getApplicationContext());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// The day is formatted as yyyyMMdd in the device's default time zone, so a second check on
		// the same day compares equal to the stored day.
		String today = sdf.format(Calendar.getInstance().getTime());
		String lastDialogDay = UIPrefUtil.getLastShowDialogDay(getApplicationContext());
		if (remindTimes < 3 && !today.equals(lastDialogDay)) {
			/*如果提醒次数小于限定次数，并且最近提醒日不是今天,则需要进行弹框升级对话框*/
			UIPrefUtil.setLastShowDialogDay(getApplicationContext(), today);
			UIPrefUtil.setRemindTimes(getApplicationContext(), remindTimes + 1);
			startUpgradeUI(getApplicationContext());
		} else {
			showUpgradeNotification(getApplicationContext());
		}
	}

	/**
	 * @param listener the externalDownloadListener to set
	 */
	public static void setUpgradeDownloadListner(IUpgradeDownloadListener listener) {
		// Called with the activity in onCreate and with null in onDestroy; the last call wins.
		UpgradeMonitorService.externalDownloadListener = listener;
	}

	/*调用方法*/
	public static void startUpgradeUI(Context ctx) {
		// Each starter only packs a command, plus a root dir for the check starters, and the work
		// itself runs later on the service's worker thread.
		Intent i = new Intent(ctx.getApplicationContext(), UpgradeMonitorService.class);
		i.putExtra(EXTRA_CMD, UpgradeMonitorService.CMD_START_UPGRADE_UI);
		ctx.getApplicationContext().startService(i);
	}
	
	public static void showUpgradeNotification(Context ctx){
		Intent i = new Intent(ctx.getApplicationContext(), UpgradeMonitorService.class);
		i.putExtra(EXTRA_CMD, UpgradeMonitorService.CMD_NOTIFY_UPGRADE);
		ctx.getApplicationContext().startService(i);
	}

	public static void startAutoCheck(Context ctx, String rootDir) {
		Intent i = new Intent(ctx.getApplicationContext(), UpgradeMonitorService.class);
		i.putExtra(EXTRA_CMD, UpgradeMonitorService.CMD_CHECK_UPGRADE);
		i.putExtra(EXTRA_FILE, rootDir);
		ctx.getApplicationContext().startService(i);
	}

	public static void startManualCheck(Context ctx, String rootDir) {
		Intent i = new Intent(ctx.getApplicationContext(), UpgradeMonitorService.class);
		i.putExtra(EXTRA_CMD, UpgradeMonitorService.CMD_CHECK_UPGRADE_ASYNC);
		i.putExtra(EXTRA_FILE, rootDir);
		ctx.getApplicationContext().startService(i);
	}
	
	
	void postUpgradeReadyNotification() {
		UpgradeManager.getInstance(getApplicationContext()).doUpgradeStatEvent("u10001");
		 
		Intent i = new Intent(this,UpgradeActivity.class);
		i.putExtra(UpgradeActivity.EXTRA_CMD, UpgradeActivity.CMD_SHOW_DIALOG);
		i.putExtra(UpgradeActivity.EXTRA_DIALOG, UpgradeActivity.DIALOG_UPGRADE);
		i.putExtra(UpgradeActivity.EXTRA_IS_FROM_NOTI, true);
		// FLAG_ONE_SHOT makes the tap intent usable only once; a later post of this notification
		// creates a new one.
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT);
		String appName =upgradeManager.getAppName();
		appName +=getString(com.oppo.upgrade.R.string.upgrade_notify_upgrade_label);
		r.d builder=new r.d(this)
				.a(appName)
				.b(getString(com.oppo.upgrade.R.string.upgrade_notify_upgrade_content,upgradeManager.getUpgradeInfo().versionName))
	            .a(pIntent)
	            .c(appName)
	            .b(true);
		 builder.a(R.drawable.icon_notify_small);
		 // The large icon is set only below Android N.
		 if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
			 builder.a(readNotificationIconBitMap(com.oppo.upgrade.R.drawable.icon_notify));
		 }
        Notification notification = builder.a();
        
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels then re-posts id 10100, so repeated reminders replace the earlier notification
		// rather than stacking.
		nm.cancel(10100);
		nm.notify(10100, notification);

	}

	/*显示下载百分比通知*/
	void showDownloadNotification(int percent) {
		Intent i = new Intent(this,UpgradeActivity.class);
		i.putExtra(UpgradeActivity.EXTRA_CMD, UpgradeActivity.CMD_SHOW_DIALOG);
		i.putExtra(UpgradeActivity.EXTRA_DIALOG, UpgradeActivity.DIALOG_DOWNLOAD);
		// FLAG_UPDATE_CURRENT keeps one tap intent whose extras reopen the activity at
		// DIALOG_DOWNLOAD, which then calls startDownload again.
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

		String appName =upgradeManager.getAppName();

		r.d builder=new r.d(this)
				.a(appName)
				.b(percent+"%")
				.a(((BitmapDrawable) Utilities.getAppIcon(this.getApplicationContext())).getBitmap())
	            .a(pIntent)
	            .c(appName)
	            .a(true)
				.a(100,percent, false);
		 builder.a(R.drawable.icon_notify_small);


        Notification notification = builder.a();
		 if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
			 builder.a(readNotificationIconBitMap(com.oppo.upgrade.R.drawable.icon_notify));
		 }
		notificationManager.notify(NOTIFY_UPGRADE, notification);

	}

	/**
	 * Decodes the raw resource as ARGB_8888 and returns null if opening or decoding throws. The
	 * stream is closed in finally, and errors from close are ignored.
	 */
	public Bitmap readNotificationIconBitMap(int resourceId) {  
        Bitmap iconBitmap = null;  
        BitmapFactory.Options opt = new BitmapFactory.Options();  
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;  
        opt.inPurgeable = true;  
        opt.inInputShareable = true;  
        InputStream is = null;  
        try {  
            is = getApplicationContext().getResources().openRawResource(resourceId);  
            iconBitmap = BitmapFactory.decodeStream(is, null, opt);  
        } catch (Exception e) {  
            /*读取失败时返回已解码的结果*/
        } finally {  
            try {  
                if(is != null)  
                    is.close();  
            } catch (IOException e) {  
            }  
        }  
        return iconBitmap;  
    }  
}
