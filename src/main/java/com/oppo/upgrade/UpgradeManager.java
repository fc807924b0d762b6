/*
 * Keeps a single per-process upgrade manager that gathers device and app details once, runs an
 * update check in the background and passes download commands on to the download service.
 * checkUpgrade records the download root directory and the check type, then startCheck builds a
 * CheckUpgradeTask whose callbacks relay to the ICheckListener with that stored type. When a new
 * version is found, stale download files and saved state are cleared before the new info is saved.
 * The same PhoneInfo object is handed to every task, so the setters below change what the next
 * check sends.
 */
package com.oppo.upgrade;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.oppo.upgrade.model.PhoneInfo;
import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.upgrade.service.UpgradeDownloadService;
import com.oppo.upgrade.stat.UpgradeStatManager;
import com.oppo.upgrade.task.CheckUpgradeTask;
import com.oppo.upgrade.util.Constants;
import com.oppo.upgrade.util.LogUtil;
import com.oppo.upgrade.util.PrefUtil;
import com.oppo.upgrade.util.Util;

import java.io.File;

public class UpgradeManager{
	public static final int UPGRADE_TYPE_AUTO = 0;
	public static final int UPGRADE_TYPE_MANUAL = 1;
	private int upgradeType;//升级类型。0:app启动时自动检测新版本，1：用户点击手动触发检测
	private Context context;
	/**
	 * Kept so checkUpgradeAgain can rerun with the same directory; it stays null until
	 * checkUpgrade gets past its null check.
	 */
	File installRootDir;
	CheckUpgradeTask checkUpgradeTask;
	ICheckUpgradeListener checkListener;
	IUpgradeDownloadListener downloadListener;
	/**
	 * Result of the last successful check, or null before one; it is also passed to stats events
	 * and the cancel callback.
	 */
	UpgradeInfo upgradeInfo;
	/**
	 * volatile is what makes the double-checked locking in getInstance see a fully built instance.
	 */
	private static volatile UpgradeManager instance;
	private PhoneInfo phoneInfo= new PhoneInfo();
	
	/**
	 * Only the first caller's context builds the instance; contexts passed on later calls are
	 * ignored.
	 */
	public static UpgradeManager getInstance(Context context){
		if(instance == null){
			synchronized (UpgradeManager.class) {
				if(instance == null){
					instance = new UpgradeManager(context);
				}
			}
		}
		return instance;
	}
	
	private UpgradeManager(Context context){
		// Holding the application context keeps this static singleton from pinning a shorter-lived
		// context such as an activity.
		this.context = context.getApplicationContext();
		initPhoneInfo(this.context);
	}
	
	/**
	 * @param upgradeType 升级类型
	 * @param installRootDirFile 下载存放根目录，这里强烈建议传入/data/data/package/xxx
	 */
	public void  checkUpgrade(int upgradeType,File installRootDirFile){
		// A null directory only logs and returns, so the listener gets no start or completion
		// callback.
		if(installRootDirFile == null){
			LogUtil.debugMsg("error : installRootDirFile is null");
			return;
		}
		this.installRootDir = installRootDirFile;
		String installRootDir = installRootDirFile.getAbsolutePath();
		if(!installRootDirFile.exists()){
			installRootDirFile.mkdirs();
		}
		PrefUtil.setAppDir(context, installRootDir);
		Constants.PACKAGE_NAME = context.getPackageName();
		LogUtil.debugMsg("packageName:" + Constants.PACKAGE_NAME);
		// Stored before the task starts because every callback reports this value back to the
		// listener.
		this.upgradeType = upgradeType;
		startCheck(this.context);
	}
	
	public UpgradeInfo getUpgradeInfo(){
		return upgradeInfo;
	}
	
	public void setCheckUpgradeListener(ICheckUpgradeListener l){
		checkListener = l;
	}
	
	public void setUpgradeDownloadListener(IUpgradeDownloadListener l){
		this.downloadListener = l;
		UpgradeDownloadService.setDownloadListener(this.downloadListener);
	}
	
	/**
	 * Reuses the last type and directory; if checkUpgrade never got past its null check, this logs
	 * and returns.
	 */
	public void checkUpgradeAgain() {
		checkUpgrade(upgradeType, installRootDir);
	}

	private void startCheck(final Context context) {
		// A new task is built on each check and replaces the field; its callbacks run on the main
		// thread.
		checkUpgradeTask = new CheckUpgradeTask(context, phoneInfo, new CheckUpgradeTask.ICheckListener() {
			
			@Override
			public void onCheckStart() {
				if(checkListener != null){
					checkListener.onStartCheck(upgradeType);
				}
			}
			
			@Override
			public void onCheckError(int errorCode) {
				if(checkListener != null){
					checkListener.onCheckError(upgradeType, errorCode);
				}
			}
			
			@Override
			public void onCheckUpgradeComplete(boolean success, UpgradeInfo info) {
				// success is true only when the task set response code 0, meaning a version name
				// was present and the flag was not 1.
				if (success){
					upgradeInfo = info;
					// No upgrade is reported when the flag is 1 or there is no apk URL; in that
					// case the listener is told no upgrade is available and nothing is saved,
					// though upgradeInfo is still replaced.
					if (upgradeInfo == null || upgradeInfo.upgradeFlag == 1 || TextUtils.isEmpty(upgradeInfo.apkUrl)){
						if(checkListener != null){
							checkListener.onCompleteCheck(upgradeType, false, null);
						}
					}else {
						//如果新app的版本号发生变化,则将原来下载未完成的版本删除，如果有patch，一起删除
						int newVersionCode = PrefUtil.getNewVersionCode(context);
						// Example: saved 105 and server reports 106, so the three files and old
						// prefs go before 106 is saved; if both are 106, partial files stay in
						// place.
						if (newVersionCode != info.versionCode){
							File downloadPath = new File(Util.getDownloadPath(context));
							if (downloadPath.exists()){
								downloadPath.delete();
							}
							
							File patchFileDownloadPath = new File(Util.getPatchFileDownloadPath(context));
							if (patchFileDownloadPath.exists()){
								patchFileDownloadPath.delete();
							}
							
							File newApkFilePath = new File(Util.getNewApkFilePath(context));
							if (newApkFilePath.exists()){
								newApkFilePath.delete();
							}
							
							PrefUtil.removeOldUpgradeInfo(context);
						}

						// Saving after the removal keeps removeOldUpgradeInfo from wiping the info
						// just received.
						PrefUtil.saveUpgradeInfo(context, info);
						if(checkListener != null){
							checkListener.onCompleteCheck(upgradeType, true, info);
						}
					}
				}else{
					// Reached when the server reported no upgrade; the stored upgrade info is
					// removed.
					PrefUtil.removeOldUpgradeInfo(context);
					if(checkListener != null){
						checkListener.onCompleteCheck(upgradeType, false, null);
					}
				}
			}
		});
		
		// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool lets this
		// check run alongside other AsyncTasks.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			checkUpgradeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
		}else{
			checkUpgradeTask.execute(new Boolean[0]);
		}
	}
	
	/**
	 * Fills the shared PhoneInfo and, if the installed version already equals the saved target,
	 * clears all leftover upgrade state.
	 */
	private void initPhoneInfo(Context context) {
		try {
			phoneInfo.product_code = Util.getProductCode(this.context);
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			phoneInfo.version_code = String.valueOf(packageInfo.versionCode);
			phoneInfo.screen_size = Util.getScreenSize(context);
			phoneInfo.platform = String.valueOf(android.os.Build.VERSION.SDK_INT);
			phoneInfo.rom_version = android.os.Build.VERSION.RELEASE;
			phoneInfo.mobile_name = android.os.Build.MODEL;
			String brand = android.os.Build.BRAND;
			// An empty brand leaves whatever default PhoneInfo holds.
			if (!TextUtils.isEmpty(brand)){
				phoneInfo.brand = brand;
			}
			phoneInfo.rom_type = String.valueOf(Util.getMobileRom(this.context));
			int newVersionCode = PrefUtil.getNewVersionCode(context);
			// Example: saved target 106 and installed 106 means the upgrade finished, so nine
			// prefs and three files are removed.
			if (newVersionCode == context.getPackageManager().getPackageInfo(Util.getPackageName(this.context), 0).versionCode){
				//升级完成后，删除升级文件
				PrefUtil.removeDownloadProgress(context);
				PrefUtil.removeDownloadFileSize(context);
				PrefUtil.removeNewVersionCode(context);
				PrefUtil.removeDownloadStatus(context);
				PrefUtil.removeFileMD5(context);
				PrefUtil.removeNewApkFileSize(context);
				PrefUtil.removePatchFileUrl(context);
				PrefUtil.removePatchFileSize(context);
				PrefUtil.removePatchFileMD5(context);

				File downloadPath = new File(Util.getDownloadPath(context));
				if (downloadPath.exists()){
					downloadPath.delete();
				}
				
				File patchFileDownloadPath = new File(Util.getPatchFileDownloadPath(context));
				if (patchFileDownloadPath.exists()){
					patchFileDownloadPath.delete();
				}
				
				File newApkFilePath = new File(Util.getNewApkFilePath(context));
				if (newApkFilePath.exists()){
					newApkFilePath.delete();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void setScreenSize(String screen_size){
		phoneInfo.screen_size = screen_size;
	}
	
	public void setRomVersion(String rom_version){
		phoneInfo.rom_version = rom_version;
	}
	
	public void setMoblieName(String mobile_name){
		phoneInfo.mobile_name = mobile_name;
	}
	
	/**
	 * Overrides the brand read from Build with one of two fixed strings.
	 */
	public void setIsOppoMobile(boolean isOppo){
		if (isOppo){
			phoneInfo.brand = "OPPO";
		}else {
			phoneInfo.brand = "unknow";
		}
	}
	
	/**
	 * Returns true in every case; the download itself starts asynchronously inside the service.
	 */
	public boolean startDownload(){

        try {
            Long.parseLong(PrefUtil.getDownloadSize(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

		UpgradeDownloadService.startDownload(this.context);
		return true;
	}
	
	public void pauseDownload(){
		UpgradeDownloadService.pauseDownload(this.context);
	}
	
	public boolean isDownloading(){
		return UpgradeDownloadService.isDownloading();
	}
	
	/**
	 * The listener receives the last check result, which is null if no check has succeeded.
	 */
	public void cancelUpgrade(){
		pauseDownload();//先暂停下载
		if (downloadListener != null){
			downloadListener.onUpgradeCancel(upgradeInfo);
		}
	}
	
	public String getAppName(){
		ApplicationInfo applicationInfo= this.context.getApplicationInfo();
		return applicationInfo.loadLabel(this.context.getPackageManager()).toString();
	}
	
	/**
	 * Progress is stored as a string; a missing or unparsable value yields 0.
	 */
	public int getDownloadProgress(){
		int progress = 0;
		try {
			progress = Integer.parseInt(PrefUtil.getDownloadProgress(this.context.getApplicationContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return progress;
	}
	
	/**
	 * Before any successful check upgradeInfo is null, so the event carries no new_ver.
	 */
	public void doUpgradeStatEvent(String actionName){
		UpgradeStatManager.doUpgradeEvent(this.context, this.upgradeInfo, actionName);
	}
}
