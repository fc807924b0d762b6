/*
 * Runs one shared UpgradeDownloadTask, driven by intents whose integer extra is 1 to start and 2
 * to stop. The task and listener are static so the static helpers UpgradeManager calls can reach
 * them without binding, and setDownloadListener also rewires a task already running.
 */
package com.oppo.upgrade.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import com.oppo.upgrade.IUpgradeDownloadListener;
import com.oppo.upgrade.task.UpgradeDownloadTask;

public class UpgradeDownloadService extends Service{

	/**
	 * Static and volatile because it is read from static calls as well as from the service's own
	 * callbacks.
	 */
	static volatile UpgradeDownloadTask downloadTask = null;
	static IUpgradeDownloadListener downloadListener;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or any command other than 1 or 2 does nothing.
		if(intent != null){
			int cmd = intent.getIntExtra("extra.key.cmd", -1);
			switch (cmd) {
			case 1://下载
				startDownloadTask();
				break;
			case 2://暂停下载
				if(downloadTask != null){
					downloadTask.stopDownload();
					downloadTask = null;
				}
				break;
			default:
				break;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	public static void setDownloadListener(IUpgradeDownloadListener l){
		downloadListener = l;
		if(downloadTask != null){
			downloadTask.setUpgradeDownloadListener(downloadListener);
		}
	}
	
	public static boolean isDownloading(){
		if(downloadTask != null){
			return downloadTask.isDownloading();
		}
		return false;
	}
	
	private void startDownloadTask(){
		// A new task is made only when none exists, it was stopped, or it is not downloading, so
		// repeated start commands never run two downloads.
		if (downloadTask == null || downloadTask.isStoped() || !downloadTask.isDownloading()) {
			downloadTask = new UpgradeDownloadTask(getApplicationContext());
			downloadTask.setUpgradeDownloadListener(downloadListener);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
			}else{
				downloadTask.execute(new Void[]{});
			}
		}
	}
	
	public static void startDownload(Context context) {
		Intent intent = new Intent(context, UpgradeDownloadService.class);
		intent.putExtra("extra.key.cmd", 1);
		context.startService(intent);
	}
	
	public static void pauseDownload(Context context){
		Intent intent = new Intent(context, UpgradeDownloadService.class);
		intent.putExtra("extra.key.cmd", 2);
		context.startService(intent);
	}
	
	@Override
	public void onDestroy() {
		// Stops the task and drops its pending handler messages so nothing outlives the service.
		if(downloadTask != null){
			downloadTask.stopDownload();
			downloadTask.removeHandlerMsg();
			downloadTask = null;
		}
		super.onDestroy();
	}
}
