/*
 * Runs process start-up for the app. attachBaseContext records the start time and sets up RePlugin
 * and MultiDex. onCreate then does shared setup and splits by process: non-main processes get a
 * lighter init, while the main process fills screen metrics, file paths and first-run state.
 * Network-bound setup lives in appNetworkStart, which onCreate calls only when the privacy dialog
 * no longer needs showing, and its heavy block runs once, guarded by shouldInit. The class also
 * observes every activity's lifecycle to track foreground and background state, the current
 * activity, statistics and the desktop badge, while subclasses supply channel info, ad managers
 * and the post-login task.
 */
package com.qq.reader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TimingLogger;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.oppo.book.R;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginConfig;
import com.qq.reader.activity.SplashActivity;
import com.qq.reader.pref.BadgePrefs;
import com.qq.reader.badge.BadgeManager;
import com.qq.reader.common.concession.ConcessionLinkDataHandler;
import com.qq.reader.common.config2.AppConfig;
import com.qq.reader.common.config2.TokenConstants;
import com.qq.reader.common.inkscreen.InkScreenManager;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.account.LoginAccount;
import com.qq.reader.common.monitor.CrashMonitor;
import com.qq.reader.common.monitor.SQLiteErrorReporter;
import com.qq.reader.common.monitor.StatisticsManagerImpl;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.performance.PerformanceMonitor;
import com.qq.reader.common.multiprocess.binderpool.BinderPool;
import com.qq.reader.common.startup.StartupConfigLoader;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.AppVersion;
import com.qq.reader.common.utils.DarkModeUtils;
import com.qq.reader.common.utils.DialogHelper;
import com.qq.reader.common.utils.HotStartSplashManager;
import com.qq.reader.common.utils.NoopUtils;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.http.HttpClientManager;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.web.offline.resource.OfflineResourceManager;
import com.qq.reader.core.readertask.tasks.ReaderIOTask;
import com.qq.reader.core.readertask.tasks.ReaderShortTask;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.cservice.bookfollow.BookFollowManager;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.netconfig.FeatureFlags;
import com.qq.reader.netconfig.HeaderInterceptor;
import com.qq.reader.netconfig.HttpEnvironment;
import com.qq.reader.pay.PayManager;
import com.qq.reader.plugin.skin.SkinAttrProvider;
import com.qq.reader.plugin.skin.SkinPluginProvider;
import com.qq.reader.plugin.skin.SkinResourceProvider;
import com.qq.reader.plugin.skin.SkinViewProvider;
import com.qq.reader.pluginmodule.report.PluginReporter;
import com.qq.reader.pluginmodule.skin.SkinManager;
import com.qq.reader.pluginmodule.skin.prefs.SkinPrefs;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.web.multiprocess.FinishH5ProcessReceiver;
import com.tencent.beacon.event.UserAction;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mars.xlog.Log;
import com.tencent.mm.performance.WxPerformanceHandle;
import com.tencent.mmkv.MMKV;

import format.epub.common.utils.EpubLibrary;
import format.epub.image.EpubImageManager;

import java.io.File;
import java.io.IOException;

public abstract class AbsReaderApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks {

	/**
	 * Set by the constructor, so getInstance2 returns this object from the moment it is built,
	 * before onCreate runs.
	 */
	protected static AbsReaderApplication instance;
	private PowerManager powerManager;

	public boolean isFirstStart = true;
	/**
	 * True until the one-time block in appNetworkStart has run. onCreate clears it in non-main
	 * processes so that block is skipped there, and it is also passed to the badge check on every
	 * resume.
	 */
	public boolean shouldInit = true;

	/**
	 * Unregistered in onTerminate, and only in the web process.
	 */
	private FinishH5ProcessReceiver finishH5Receiver = new FinishH5ProcessReceiver();

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the application,
	 * so its posts run on that thread.
	 */
	public Handler mainHandler = new android.os.Handler();

	public TimingLogger timingLogger = new TimingLogger("timing", "timelogger");
	/**
	 * Last activity to resume; it stays set after that activity pauses or is destroyed.
	 */
	protected Activity currentActivity;

	public boolean isSubProcess;

	/**
	 * Read from ChannelConfig once in the main process, before the stored flag is cleared.
	 */
	public static boolean isFirstRun = false;

	/**
	 * Static, so the order-service start in appNetworkStart happens at most once per process.
	 */
	public static boolean isFrontPageStarted = false;


	public static boolean isDebugMode;


	/**
	 * Milliseconds taken in attachBaseContext, the earliest hook in this class.
	 */
	public static long startTime = 0L;


	/**
	 * Starts true so the first onActivityStarted counts as a move to the foreground;
	 * onActivityStopped recomputes it.
	 */
	public boolean isInBackground = true;

	private int resumeCount = 0;

	public AbsReaderApplication() {
		instance = this;
	}

	@Override
	public void onCreate() {
		// Started before super.onCreate so the monitor also covers the base class setup.
		PerformanceMonitor.Companion.getInstance().start();
		super.onCreate();
		RePlugin.App.onCreate();
		isSubProcess = CommonUtility.isSubBusinessProcess();
		LoginManager.registerProviders(getInstance2().getApplicationContext());
		// From here on, every activity's lifecycle events reach the callbacks further down in this
		// class.
		registerActivityLifecycleCallbacks(this);
		HttpClientManager.getInstance().addInterceptor(new HeaderInterceptor());
		// MMKV has to be initialised before any MMKV instance is opened; it returns the root
		// directory it will use, which is logged.
		String root = MMKV.initialize(this);
		Log.d("mmkv", "root: " + root);

		HttpEnvironment.mode = ConstantsHolder.defaultCount;
		// This subclass hook runs before initAdManagers and before the process split.
		initChannelInfo();

		AppConstant.isShowNetLog = HttpEnvironment.isTestEnv();

		// 支持多进程内使用webview
		initWebViewSuffix();

		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		com.alibaba.android.arouter.launcher.ARouter.init(this);
		AppInitializer.init();
		initAdManagers();
		// Non-main processes take the light path and clear shouldInit, so a later appNetworkStart
		// in those processes skips its one-time block.
		if (!getInstance2().isMainProcess()) {
			CommonUtility.startTimeLog("init application");
			initForSubProcess();
			if (SysDeviceUtils.isWebProcess()) {
				initWebProcess();
			}
			CommonUtility.setTimeLog("init application over");
			shouldInit = false;
		} else {
			HttpEnvironment.enabled = FeatureFlags.strictMode;
			// In the main process, screen metrics and cover sizes are filled before the remaining
			// steps run.
			initScreenMetrics();
			initBookCoverSize();
			if (!getInstance2().isMainProcess()
					&& !isSubProcess) {
				return;
			}
			// 替换成定制的Activity
			AppConstant.SplashActivityClass = SplashActivity.class;
			// 在程序目录下加入一个".nomedia"文件, 避免多媒体扫描器扫描
			ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {
				@Override
				public void run() {
					super.run();
					File nomediaFile;
					// Runs on an IO task so file creation stays off the main thread. An existing
					// file is left alone, and an IOException is only logged.
					try {
						nomediaFile = new File(
								AppConfig.noMediaFile);
						if (!nomediaFile.exists()) {
							nomediaFile.createNewFile();
						}
					} catch (IOException e) {
						Log.printErrStackTrace("AbsReaderApplication",
								e, null, null);
						Log.e("nomedia",
								"Can't create \".nomedia\" file in application external directory");
					}
				}
			});

			// isFirstRun is read before setFirstRun(false) overwrites the stored flag; reversing
			// the two calls would always yield false.
			if(getInstance2().isMainProcess()){
				isFirstRun = ChannelConfig.AppSettings.isFirstRun(this);
				ChannelConfig.AppSettings.setFirstRun(this, false);
			}

			// Network use is allowed and appNetworkStart is called here only when the privacy
			// dialog is not needed; otherwise onCreate does neither.
			if(!ChannelConfig.AppSettings.needShowPrivacyDialog(this)) {
				getInstance2().setAllowNet(true);
				// Passing false keeps appNetworkStart from starting the order service at
				// application start.
				appNetworkStart(false);
			}
			// 首次正常打开程序，初始化设置角标弹窗为首次点击
			BadgePrefs.setFirstStart(true);
		}

	}

	/**
	 * On API 28 and later, a WebView data directory cannot be shared between processes, so each
	 * non-main process gets a suffix taken from its own process name. This has to happen before
	 * that process creates its first WebView, which is why onCreate calls it before
	 * initWebProcess.
	 */
	private void initWebViewSuffix(){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			if (!getInstance2().isMainProcess()) {
				WebView.setDataDirectorySuffix(SysDeviceUtils.getCurrentProcessName());
			}
		}
	}

	/**
	 * Clears the saved account and logs out when the stored version code is below the threshold of
	 * the matching ROM check, and the two thresholds differ. A code at or above the threshold, or
	 * any other ROM, keeps the login.
	 */
	private void clearOldLogin(int versionCode) {
		if (RomUtils.isOppo() && (versionCode < 30006300)) {
			LoginAccount.saveAccount("");
			LoginManager.logout();
		} else if (RomUtils.isVivo() && (versionCode < 30000300)) {
			LoginAccount.saveAccount("");
			LoginManager.logout();
		}

	}

	private void initPay() {
		PayManager.getInstance().initContext(this);
	}

	/**
	 * Compares the installed package name with the literal exactly; only for that package does
	 * appNetworkStart run clearOldLogin.
	 */
	private boolean isOppoPackage() {
		return TextUtils.equals(BaseApplication.Companion.getInstance().getApplicationInfo().packageName,
				"com.oppo.book");
	}

	/**
	 * Network-side start-up, called with start true from an activity. It may clear an old login by
	 * version, records the current version and sets up payment. It then starts the order service
	 * once, and on the first call with shouldInit set it runs crash reporting, a delayed
	 * background batch and the main-process init before clearing shouldInit.
	 */
	@Override
	public void appNetworkStart(boolean start) {
		// Read before setVersionCode below overwrites it, so clearOldLogin compares against the
		// stored value rather than the running one.
		int versionCode = CommonConfig.getVersionCode();

		if(isOppoPackage()) {
			clearOldLogin(versionCode);
		}
		// the version that ran last: a login made from now on is not an old one
		CommonConfig.setVersionCode();

		initPay();
		// Both conditions are needed: a call with start false never starts the order service, and
		// the static flag limits it to one start per process.
		if (!isFrontPageStarted && start) {
			Log.d("appNetworkStart", "appNetworkStart !isFrontPageStarted fromActivity");
			if (!RomUtils.isHuawei()) {
				BookFollowManager.startOrderService(getApplicationContext());
			}
			timingLogger.addSplit("startOrderSerive");
			isFrontPageStarted = true;
		}

		if (this.shouldInit) {
			timingLogger.addSplit("shouldInit");
			// This local shadows the static startTime, so the log near the end measures only this
			// block, not the time since attachBaseContext.
			long startTime = System.currentTimeMillis();
			// Crash reporting is set up only in the main process or in a sub business process.
			if (getInstance2().isMainProcess()
					|| isSubProcess) {
				timingLogger.addSplit("getInstance().isMainProcess()||isSubBusinessProcess");
				CrashMonitor.getInstance().init(getApplicationContext());

				// Only SQLiteException is passed on to SQLiteErrorReporter; any other exception
				// reaches the listener and goes no further.
				setExceptionListener(new ExceptionListener() {
					@Override
					public void onException(Exception e) {
						if (e instanceof SQLiteException) {
							SQLiteErrorReporter.getInstance().report(e);
						}
					}
				});
				CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
				strategy.setAppChannel(CommonUtility.getChannelId());
				// 设置渠道
				strategy.setAppVersion(AppVersion.getVersionName()); // 设置版本号
				strategy.setAppPackageName(this.getPackageName()); // 设置包名

				// Started with the channel, version and package set on the strategy above; the
				// false argument turns off the reporter's debug mode.
				CrashReport.initCrashReport(this, TokenConstants.token, false, strategy);

				timingLogger.addSplit("CrashReport");

				timingLogger.addSplit("getDefaultAcc");
			}

			// Queued with a 20 ms delay in every process that reaches this block, not only the
			// main one.
			ReaderTaskManager.getInstance().addTaskWithDelay(
					new ReaderShortTask() {
						@Override
						public void run() {
							super.run();
							CrashReport.putUserData(AbsReaderApplication.this,"QIMEI",CommonUtility.getQIMEI());

							StartupConfigLoader.getInstance().load();
							// the offline web package: its version, then the files it lacks
							OfflineResourceManager.getInstance().start();

							// For skins, the providers are set before init, and init runs before
							// the saved skin id is applied. The whole step is skipped when the ROM
							// check matches.
							if(!RomUtils.isOppo()){
								// 添加换肤插件
								SkinManager
										.getInstance()
										.setProviders(SkinPluginProvider.INSTANCE,
												SkinResourceProvider.INSTANCE,
												SkinAttrProvider.INSTANCE,
												SkinViewProvider.INSTANCE);
								SkinManager.getInstance().init(getApplicationContext());

								SkinManager
										.getInstance()
										.applySkin(SkinPrefs.getSkinId(getApplicationContext()));
							}

							Log.d("adasfda", "initBranchNetworkStart");
							timingLogger
									.addSplit("initStatisticsAgent");
							// Sends the logged-in uin again from this background task; nothing is
							// sent if the uin is empty.
							setUIN();
							// Reports only from the process that SysDeviceUtils identifies as the
							// dl process.
							if (SysDeviceUtils.isDlProcess()) {
								PluginReporter.reportXE201ById("1");
							}
						}
					}, 20L);

			
			// Everything from here on is main-process only, although the crash reporting above
			// also covers sub business processes.
			if(getInstance2().isMainProcess()){
				timingLogger.addSplit("getInstance().isMainProcess() || isSubBusinessProcess");
				initFilePaths();
				timingLogger.addSplit("initOfflinePath");

				new EpubLibrary(
						getApplicationContext());
				new EpubImageManager();
				timingLogger
						.addSplit("ZLAndroidImageManager");
				// Night mode starts from the saved setting; the block below may replace it with
				// the system setting.
				CommonConfig.isNightMode = CommonConfig.getNightMode(this);
				// 跟随系统暗色模式
				if(DialogHelper.isDialogShown()){
					// Taken only when DialogHelper reports the dialog as shown and the
					// follow-system flag is still set.
					if(ChannelConfig.AppSettings.isFollowSystemNightMode(this)) {
						// Only the night bits of uiMode count. For example, a uiMode of 0x21 masks
						// to 0x20, which is UI_MODE_NIGHT_YES and gives true, while 0x11 masks to
						// 0x10 and gives false.
						CommonConfig.isNightMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES ? false : true;
						DarkModeUtils.saveDarkMode(CommonConfig.isNightMode);
						CommonConfig.setNightMode(this, CommonConfig.isNightMode);
						// The flag is cleared so later starts use the saved mode instead of
						// syncing with the system again.
						ChannelConfig.AppSettings.setFollowSystemNightMode(this,false);
					}
				}

				ChannelConfig.AppSettings.shouldShow = ReaderSettings.isShouldShow(this);
				if (FeatureFlags.forceUpdate) {
					WxPerformanceHandle.getInstance(this);
				}

				timingLogger.addSplit("WxPerformanceHandle");

				Log.e("ReaderApp", "ReaderApp init->>"
						+ (System.currentTimeMillis() - startTime));
				UserActionReporter.onUserAction("event_startup1", null);

				// This subclass hook runs once here, together with the rest of the main-process
				// init.
				postLoginTask();
				// The reader's activity links (concessions) of the user's positions.
				ConcessionLinkDataHandler.getInstance().requestActivityAdData();

			}
			// Cleared after one pass, so repeat calls, including a later one with start true, skip
			// this whole block.
			this.shouldInit = false;
		}
	}


	@Override
	public void setUIN() {

		String qq = LoginManager.Companion.getLoginUser().getUin();

		Log.d("Application", "setUIN QQ " + qq);
		// A null or empty uin sends nothing to UserAction or CrashReport.
		if (null != qq && qq.length() > 0) {
			UserAction.setQQ(qq);
			CrashReport.setUserId(getApplicationContext(), qq);
		}
	}

	protected abstract void postLoginTask();
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Memory and configuration signals are also forwarded to RePlugin, as in onLowMemory and
		// onConfigurationChanged.
		RePlugin.App.onTrimMemory(level);
	}

	@Override
	public void attachBaseContext(Context context) {
		// Recorded before anything else, so startTime marks the earliest point of start-up that
		// this class sees.
		startTime = System.currentTimeMillis();
		super.attachBaseContext(context);
		// 集成初始化代码
		RePluginConfig config = new RePluginConfig();
		// Lets a plugin fall back to the host's classes when a class is missing from the plugin.
		config.setUseHostClassIfNotFound(true);
		// 启动RePlugin
		RePlugin.App.attachBaseContext(this, config);

		// 安装多dex
		try {
			// Any Throwable from the install is caught, so start-up continues either way.
			MultiDex.install(this);
		} catch (Throwable e) {

		}
	}

	private void initFilePaths(){
		// Every path sits inside the internal files directory, and directory paths end with a
		// slash. For example, a files dir of /x/files gives /x/files/temp.zip and
		// /x/files/copylock/.
		AppConfig.tempZipPath = getFilesDir().getAbsolutePath()
				+ "/temp.zip";
		AppConfig.copyLockDir = getFilesDir().getAbsolutePath()
				+ "/copylock/";
		AppConfig.updateLockDir = getFilesDir().getAbsolutePath()
				+ "/updatelock/";
		AppConfig.webContentDir = getFilesDir().getAbsolutePath()
				+ "/WebContent/";
		AppConfig.tmpDir = getFilesDir().getAbsolutePath()
				+ "/_tmp/";
		AppConfig.deleteDir = getFilesDir().getAbsolutePath()
				+ "/_delete/";
	}

	/**
	 * Synchronized static read of the instance set by the constructor; it holds the concrete
	 * subclass object.
	 */
	public static synchronized AbsReaderApplication getInstance2(){
		return instance;
	}

	protected void initScreenMetrics() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		AppConstant.screenWidth = dm.widthPixels;
		AppConstant.screenHeight = dm.heightPixels;
		AppConstant.screen_density = dm.density;
		// Density times the 160 dpi baseline, truncated to int: 2.75 gives 440, and 1.33 gives
		// 212.8, stored as 212.
		AppConstant.screen_dpi = (int) (160 * dm.density);
		AppConstant.statusBarHeight = SysDeviceUtils
				.getStatusBarHeight(this);
		AppConstant.navigationBarHeight = SysDeviceUtils
				.getNavigationBarHeight(this);
		AppConfig.maxRetry = Utility.dip2px(18.0F);
		AppConfig.retryCount = 15;
	}

	private void initBookCoverSize(){
		// Fills the values only when either one is zero or negative, and then overwrites both with
		// the two cover dimension resources in whole pixels.
		if (AppConfig.timeoutSeconds <= 0 || AppConfig.pageCacheSize <= 0) {
			AppConfig.timeoutSeconds = getResources()
					.getDimensionPixelOffset(R.dimen.common_bookcover_width);
			AppConfig.pageCacheSize = getResources()
					.getDimensionPixelOffset(R.dimen.common_bookcover_height);
		}
	}

	/**
	 * Light init for non-main processes. It queues BinderPool creation on a short task and sets
	 * the same flags, file paths, SQLite listener and screen metrics as the main process, without
	 * the first-run, privacy or network steps.
	 */
	protected void initForSubProcess() {
		ReaderTaskManager.getInstance().addTask(
				new ReaderShortTask() {
					@Override
					public void run() {
						super.run();
						// 初始化前台进程和动态加载进程通讯依赖的BinderPool
						BinderPool.getInstance(getApplicationContext());
					}
				});
		HttpEnvironment.enabled = FeatureFlags.strictMode;
		AppConstant.SplashActivityClass = SplashActivity.class;

		initFilePaths();
		timingLogger.addSplit("initOfflinePath");

		setExceptionListener(new ExceptionListener() {
			@Override
			public void onException(Exception e) {
				if (e instanceof SQLiteException) {
					SQLiteErrorReporter.getInstance().report(e);
				}
			}
		});
		ReaderTaskManager.getInstance().addTaskWithDelay(
				new ReaderShortTask() {
					@Override
					public void run() {
						super.run();
					}
				}, 20L);
		initScreenMetrics();
	}

	protected void initWebProcess() {
		try {
			// Builds one WebView and destroys it at once, so WebView setup runs during process
			// start; any exception is logged and start-up goes on.
			new com.qq.reader.web.webview.WebView(this).destroy();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("AbsReaderApplication", "initWebProcessApplication:" + e.getMessage());
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		try {
			// Only the web process unbinds BinderPool and unregisters finishH5Receiver.
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, and that exception is caught and logged here.
			if (SysDeviceUtils.isWebProcess()){
				BinderPool.getInstance(getApplicationContext()).unbindService();
				this.unregisterReceiver(finishH5Receiver);
			}
		}catch (Exception e){
			Log.e("AbsReaderApplication", e.getMessage());
		}
		System.out.println("System onTerminate");
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// The ink-screen activity count grows on every start, but only when the ROM check matches.
		if(RomUtils.isHuawei()){
			updateInkScreenCount(activity);
		}
		// Runs only on a switch from background to foreground, and only when the privacy dialog is
		// no longer needed. Clearing the flag makes further starts skip NoopUtils.init until
		// onActivityStopped finds the app in the background again.
		if(isInBackground && !ChannelConfig.AppSettings.needShowPrivacyDialog(ReaderApplication.getReaderApplication())){
			ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {
				@Override
				public void run() {
					super.run();
					NoopUtils.init(activity.getApplicationContext());
				}
			});
			isInBackground = false;
		}
		// The badge manager receives the foreground state on every start, whether or not the block
		// above ran.
		BadgeManager.getInstance().setRunningInBackground(isInBackground);
	}

	/**
	 * When the app has gone to the background, this clears isFromScheme and marks the badge as
	 * needed; in the foreground it only logs.
	 */
	public static void handleDesktopRedDot(Activity activity, boolean isRunningInBg) {
		if(isRunningInBg){
			AppConstant.isFromScheme = false;
			BadgeManager.getInstance().setBadgeNeeded(true);
		}
		Log.d("DesktopRedDot", "onActivityStopped: isRunningInBg" + isRunningInBg);
	}

	/**
	 * 记录当前进入空闲水墨模式的activity
	 */
	private void updateInkScreenCount(Activity activity) {
		// Counted only when InkScreenManager reports support: the count is read, incremented and
		// written back.
		if (InkScreenManager.getInstance().isSupported()) {
			int curActivityCount = InkScreenManager.getInstance().getCurActivityCount();
			curActivityCount++;
			InkScreenManager.getInstance().setCurActivityCount(curActivityCount);
			Log.i("InkScreenManager", "onActivityStarted mActivityCount = " + curActivityCount + "  activityName = " + activity.getComponentName());
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// Each resume replaces the current activity, and nothing clears it on pause or destroy.
		this.currentActivity = activity;
		// Statistics resume and pause calls happen only while network use is allowed.
		if(BaseApplication.Companion.getInstance().isAllowNet()) {
			StatisticsManagerImpl.getInstance().onAppResume(this);
		}
		// Passes shouldInit, which stays true until the one-time block in appNetworkStart has run
		// and is false from onCreate onward in non-main processes.
		BadgeManager.getInstance().checkNotificationBadge(activity, shouldInit);

		HotStartSplashManager.handleShowSplashWhenActivityResume(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if(BaseApplication.Companion.getInstance().isAllowNet()) {
			StatisticsManagerImpl.getInstance().onAppPause(this);
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// Recomputed on every stop; the next onActivityStarted uses it to detect a return from the
		// background.
		isInBackground = Utility.isAppIsInBackground(activity.getApplicationContext());
		// Any stop ends the first-start state that onCreate sets.
		BadgePrefs.setFirstStart(false);
		// With the screen off, neither the badge state nor the red-dot handling is updated, but
		// the splash manager below is told in both cases.
		if (powerManager != null && powerManager.isScreenOn()) {
			BadgeManager.getInstance().setRunningInBackground(isInBackground);
			handleDesktopRedDot(activity,isInBackground);
		}

		HotStartSplashManager.handleShowSplashWhenActivityStop(activity,isInBackground);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		RePlugin.App.onLowMemory();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		RePlugin.App.onConfigurationChanged(newConfig);
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * onCreate calls initChannelInfo early, then initAdManagers after ARouter and AppInitializer
	 * have run.
	 */
	public abstract void initChannelInfo();
	public abstract void initAdManagers();

}
