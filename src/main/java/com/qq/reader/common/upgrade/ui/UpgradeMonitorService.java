/*
 * An IntentService that runs upgrade commands one at a time: the static start* helpers send an
 * "extra.cmd" code (10 dialog, 11 notification, 12 package check, 13 install prompt) that
 * onHandleIntent dispatches. A package check registers upgradeCheckCallback and asks
 * UpgradeManager to check against a file; when there is no upgrade or the check fails, it falls
 * back to the SAU agent in showUpgradeDialog, and otherwise it sets red dots and, by upgradeFlag,
 * opens the dialog or posts the update notification. onCreate configures the shared UpgradeManager
 * and attaches downloadCallback, which forwards download events to the static upgradeListener and
 * keeps a progress notification with id 10101 until the download pauses, succeeds, fails or
 * reaches install. Dialogs are shown by launching UpgradeActivity with "extra.is.cmd" and
 * "extra.dialog.id" extras.
 */
package com.qq.reader.common.upgrade.ui;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.sauaar.client.SelfUpdateAgent;
import com.heytap.upgrade.DownloadListener;
import com.heytap.upgrade.UpgradeCallback;
import com.heytap.upgrade.UpgradeManager;
import com.heytap.upgrade.model.UpgradeInfo;
import com.heytap.upgrade.util.DebugLog;
import com.oppo.upgrade.R;
import com.qq.reader.common.upgrade.UpgradeHelper;
import com.qq.reader.common.upgrade.ui.dialog.UpgradePrefs;
import com.qq.reader.common.upgrade.ui.dialog.UpgradeUtils;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderDBTask;
import com.qq.reader.core.utils.NotificationHelper;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UpgradeMonitorService extends IntentService
{
	/** aar版本更新监听 */
	UpgradeCallback upgradeCheckCallback = new UpgradeCallback() {
		@Override
		public void onCheckStart(int upgradeType) {
			DebugLog.log("onStartCheck----------->");
		}

		@Override
		public void onCheckComplete(int upgradeType, boolean hasUpgrade, UpgradeInfo upgradeInfo) {
			DebugLog.log("onCompleteCheck----------->");
			DebugLog.log("upgradeType:" + upgradeType);
			DebugLog.log("hasUpgrade:" + hasUpgrade);
			DebugLog.log("upgradeInfo:" + (upgradeInfo == null ? "null" : upgradeInfo.toString()));
			Log.i("UpgradeMonitorService", "自升级： " + " upgradeType:" + upgradeType + "   hasUpgrade:" + hasUpgrade + "   upgradeInfo:" + (upgradeInfo == null ? "null" : upgradeInfo.toString()));
			// With no update from this channel the SAU agent gets its turn, so the SAU dialog is
			// reached only when this check finds nothing or fails.
			if (!hasUpgrade)
			{
				Log.i("UpgradeMonitorService", "没有检测到自升级，进行sau检测----------->");
				showUpgradeDialog(UpgradeMonitorService.this);
				return;
			}
			// If hasUpgrade is true but no info came back, no red dot is set and nothing is shown.
			if (upgradeInfo != null)
			{
				/* 有新版本，显示小红点 */
				CommonConfig.setShowMyTabReddot(true);
				CommonConfig.setSettingReddot(true);
				CommonConfig.setShowAppUpdateReddot(true);
				// Flag 0 shows the dialog at most once per calendar day and the notification on
				// later checks that day; flag 2 shows the dialog on every check; flag 3 is only
				// logged; any other value does nothing beyond the red dots.
				switch (upgradeInfo.upgradeFlag) {
					case 0: // 每日弹一次
						// The stored version code changes only when a different version arrives,
						// so markNewVersion runs once per new version rather than on every check.
						if (UpgradePrefs.getLastVersionCode(getApplicationContext()) != upgradeInfo.versionCode) {
							UpgradePrefs.setLastVersionCode(getApplicationContext(), upgradeInfo.versionCode);
							UpgradePrefs.markNewVersion(getApplicationContext());
						}
						// The day string has eight digits (year, month, day), so the first check
						// on a given day differs from the stored date and pops the dialog, and
						// every later check that same day gets the notification instead.
						SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
						String data = format.format(Calendar.getInstance().getTime());
						if (!data.equals(UpgradePrefs.getLastPopDate(getApplicationContext()))) {
							UpgradePrefs.setLastPopDate(getApplicationContext(), data);
							// This sends command 10 back to this same service, so the dialog
							// launch is queued behind the intent now being handled.
							startUpgradeDialog(getApplicationContext());
						} else {
							startUpdateNotification(getApplicationContext());
						}
						break;
					case 2:
						startUpgradeDialog(getApplicationContext());
						break;
					case 3:
					    DebugLog.log("upgradeFlag----------->" + upgradeInfo.upgradeFlag);
						break;
				}
			}
		}

		@Override
		public void onCheckError(int upgradeType, int code) {
			DebugLog.log("onCheckError----------->" + code);
			Log.i("UpgradeMonitorService", "自升级检测出错，进行sau检测----------->");
			showUpgradeDialog(UpgradeMonitorService.this);
		}
	};

	/** 下载监听 */
	static DownloadListener upgradeListener = null;
	/**
	 * Relays download events from UpgradeManager; every end state cancels the progress
	 * notification 10101 that onDownloadProgress keeps posting.
	 */
	DownloadListener downloadCallback = new DownloadListener() {
		@Override
		public void onDownloadProgress(int progress, long currentSize) {
			if(upgradeListener != null){
				upgradeListener.onDownloadProgress(progress,currentSize);
			}
			// The progress notification is rebuilt and reposted on each progress event.
			showDownloadProgress(progress);
		}
		@Override
		public void onStartDownload() {
			DebugLog.log("onStartDownload:");
			if(upgradeListener != null){
				upgradeListener.onStartDownload();
			}
		}
		@Override
		public void onPauseDownload() {
			DebugLog.log("onPauseDownload:");
			if(upgradeListener != null){
				upgradeListener.onPauseDownload();
			}
			notificationManager.cancel(10101);
		}
		@Override
		public void onDownloadSuccess(File file) {
			DebugLog.log("onDownloadSuccess:");
			// Installation starts before the outside listener hears of the success.
			UpgradeUtils.installApk(getApplicationContext(), file);
			if(upgradeListener != null){
				upgradeListener.onDownloadSuccess(file);
			}
			notificationManager.cancel(10101);
		}
		@Override
		public void onDownloadFail(int reason) {
			DebugLog.log("onDownloadFail:" + reason);
			if(upgradeListener != null){
				upgradeListener.onDownloadFail(reason);
			}else {
				// With no listener attached, the failure reason goes to UpgradeActivity as dialog
				// 1003 so the user still sees the failure.
				Intent intent = new Intent(UpgradeMonitorService.this, UpgradeActivity.class);
				intent.putExtra("extra.is.cmd", 2);
				intent.putExtra("extra.dialog.id", 1003);
				intent.putExtra("extra.fail.reason", reason);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			notificationManager.cancel(10101);
		}
		@Override
		public void onStartInstall(UpgradeInfo upgradeInfo) {
			DebugLog.log("onUpgradeCancel:" + (upgradeInfo == null ? "null" : upgradeInfo.toString()));
			if(upgradeListener != null){
				upgradeListener.onStartInstall(upgradeInfo);
			}
			notificationManager.cancel(10101);
		}
	};

	/**
	 * Set in onCreate; the download callbacks cancel their notification through it.
	 */
	NotificationManager notificationManager;

	/**
	 * Set in onCreate, so onHandleIntent and the callbacks can rely on it.
	 */
	UpgradeManager upgradeManager;

	public UpgradeMonitorService()
	{
		super("UpgradeMonitor");
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.i("checkUpgrade", "onCreate");
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		upgradeManager = UpgradeManager.getInstance(getApplicationContext());
		// Upgrade logging is switched on only while UpgradeHelper reports an upgrade in progress.
		if(UpgradeHelper.getInstance().isInProgress()){
			upgradeManager.setLogConfig(true,1);
		}
		// The device IMEI is passed as both open id arguments.
		upgradeManager.setOpenId(SysDeviceUtils.getImei(), SysDeviceUtils.getImei());
		upgradeManager.setDownloadListener(downloadCallback);
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		// An intent without "extra.cmd" reads as -1 and falls to the default branch, which does
		// nothing.
		switch (intent.getIntExtra("extra.cmd", -1)) {
            case 10:
            {
                Intent dialogIntent = new Intent(this, UpgradeActivity.class);
                dialogIntent.putExtra("extra.is.cmd", 2);
                dialogIntent.putExtra("extra.dialog.id", 1001);
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialogIntent);
                break;
            }
            case 11:
                showUpdateNotification();
                break;
            case 12:
                dispatchFile(intent.getStringExtra("extra.file"), 0);
                break;
            case 13:
                dispatchFile(intent.getStringExtra("extra.file"), 1);
                break;
            default:
                break;
        }
	}

	private void dispatchFile(String path, int type)
	{
		// A null or empty path is logged and dropped, so no check or install dialog starts.
		if (TextUtils.isEmpty(path)) {
			DebugLog.log("project root dir file is null !!!");
			return;
		}
		File file = new File(path);
		// Type 0 runs the upgrade check against the file; type 1 skips the check and hands the
		// path to UpgradeActivity under "extra.is.file" with command 1.
		if (type == 0) {
			upgradeManager.setUpgradeListener(upgradeCheckCallback);
			upgradeManager.checkUpgrade(0, file);
		} else if (type == 1) {
			Intent dialogIntent = new Intent(this, UpgradeActivity.class);
            dialogIntent.putExtra("extra.is.cmd", 1);
            dialogIntent.putExtra("extra.is.file", path);
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dialogIntent);
		}
	}

	public void showUpgradeDialog(final Context context)
	{
		ReaderTaskManager.getInstance().addTask(new ReaderDBTask()
		{
			@Override
			public void run()
			{
				// The weak reference is read straight away, so context_wr is the same object as
				// context.
				Context context_wr = new WeakReference<>(context).get();
				// Builds the SAU agent with the alert dialog theme, SauLogCallback for logging and
				// a pop count of at most 1, then starts the update; the work is queued as a
				// ReaderDBTask rather than run on the caller's thread.
				new SelfUpdateAgent.Builder(context_wr, R.style.Theme_ColorSupport_Dialog_Alert).setCallback(new SauLogCallback()).setMaxPopCount(1).build().startUpdate();
			}

		});
	}



	/**
	 * Replaces the shared listener; passing null detaches it.
	 */
	public static void setUpgradeListener(DownloadListener listener) {
		upgradeListener = listener;
	}

	/**
	 * Each static starter uses the application context, so no caller activity is held, and only
	 * adds the command code (plus the file path for 12 and 13).
	 */
	public static void startUpgradeDialog(Context context)
	{
		Intent intent = new Intent(context.getApplicationContext(), UpgradeMonitorService.class);
        intent.putExtra("extra.cmd", 10);
        context.getApplicationContext().startService(intent);
	}


	public static void startUpdateNotification(Context context)
	{
		Intent intent = new Intent(context.getApplicationContext(), UpgradeMonitorService.class);
        intent.putExtra("extra.cmd", 11);
        context.getApplicationContext().startService(intent);
	}

	public static void startPackageCheck(Context context, String filePath)
	{
		Intent intent = new Intent(context.getApplicationContext(), UpgradeMonitorService.class);
        intent.putExtra("extra.cmd", 12);
        intent.putExtra("extra.file", filePath);
        context.getApplicationContext().startService(intent);
	}

	public static void startPackageInstall(Context context, String filePath)
	{
		Intent intent = new Intent(context.getApplicationContext(), UpgradeMonitorService.class);
        intent.putExtra("extra.cmd", 13);
        intent.putExtra("extra.file", filePath);
        context.getApplicationContext().startService(intent);
	}

	void showUpdateNotification()
	{
		Intent dialogIntent;
		// An event is reported to UpgradeManager before the notification is built.
		UpgradeManager.getInstance(getApplicationContext()).reportEvent("u10001");
		dialogIntent = new Intent(this, UpgradeActivity.class);
        dialogIntent.putExtra("extra.is.cmd", 2);
        dialogIntent.putExtra("extra.dialog.id", 1001);
        dialogIntent.putExtra("extra.is.from.notify", true);
        // FLAG_ONE_SHOT lets the tap intent be used only once.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, dialogIntent, PendingIntent.FLAG_ONE_SHOT);
		String tickerText = upgradeManager.getAppName() + getString(R.string.upgrade_notify_upgrade_label);
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder = NotificationHelper.createBuilder(this, notificationManager);
		// The content text reads versionName from UpgradeManager's current upgrade info, so
		// command 11 depends on a check having stored that info first.
		builder.setContentTitle(tickerText).setContentText(getString(R.string.upgrade_notify_upgrade_content, upgradeManager.getUpgradeInfo().versionName)).setContentIntent(contentIntent).setTicker(tickerText).setAutoCancel(true);
		builder.setSmallIcon(R.drawable.icon_notify_small);
		// The large icon is set only below Android N.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			builder.setLargeIcon(loadBitmap(R.drawable.icon_notify));
		}
		Notification n = builder.build();
		// Cancelling and reposting id 10100 replaces any earlier update notification with this
		// one.
		notificationManager.cancel(10100);
		notificationManager.notify(10100, n);
	}

	void showDownloadProgress(int progress)
	{
		Intent dialogIntent = new Intent(this, UpgradeActivity.class);
        dialogIntent.putExtra("extra.is.cmd", 2);
        dialogIntent.putExtra("extra.dialog.id", 1002);
        // FLAG_UPDATE_CURRENT reuses one pending intent across the repeated progress posts,
        // updating its extras each time.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, dialogIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		String tickerText = upgradeManager.getAppName();
		Notification.Builder builder = NotificationHelper.createBuilder(this, notificationManager);
		// For progress 42 the text is "42%" and the bar is 42 of 100; ongoing keeps the user from
		// swiping it away mid-download.
		builder.setContentTitle(tickerText).setContentText(progress + "%").setContentIntent(contentIntent).setTicker(tickerText).setOngoing(true).setProgress(100, progress, false);
		builder.setSmallIcon(R.drawable.icon_notify_small);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			builder.setLargeIcon(loadBitmap(R.drawable.icon_notify));
		}
		Notification notification = builder.build();
		// Posting under the same id 10101 updates the notification in place instead of stacking
		// new ones.
		notificationManager.notify(10101, notification);
	}
	
	/**
	 * Decodes a raw resource as ARGB_8888, returns null if opening or decoding throws, and closes
	 * the stream in finally while ignoring any error from close.
	 */
	public Bitmap loadBitmap(int resId)
	{
		BitmapFactory.Options ops = new BitmapFactory.Options();
		ops.inPreferredConfig = Bitmap.Config.ARGB_8888;
		ops.inPurgeable = true;
		ops.inInputShareable = true;
		InputStream is = null;
		try
		{
			is = getApplicationContext().getResources().openRawResource(resId);
			return BitmapFactory.decodeStream(is, null, ops);
		}
		catch (Exception ex)
		{
			return null;
		}
		finally
		{
			if (is != null)
				try
				{
					is.close();
				}
				catch (IOException ignored)
				{
				}
		}
	}
}
