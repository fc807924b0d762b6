/*
 * Decides on each start command whether this app may stay registered for messages, and queues the
 * matching background task. onCreate initialises ServiceManager and PackageUtils and registers a
 * ShutdownReceiver for the shutdown broadcast. onStartCommand then chooses a path. If registration
 * or networking is not allowed, it unregisters that receiver and queues a CancelRegisterTask. If
 * the SD card is missing, it calls exit(). An intent carrying a signature extra is checked against
 * this package's signature and forwarded. Any other intent queues a RegisterTask. The receiver
 * field is shared with onDestroy and set to null once unregistered, so neither path unregisters it
 * twice.
 */
package com.nearme.mcs.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.nearme.common.task.PriorityAsyncTask;
import com.nearme.mcs.db.DatabaseHelper;
import com.nearme.mcs.util.CacheUtils;
import com.nearme.mcs.util.ConfigUtil;
import com.nearme.mcs.util.DeviceUtil;
import com.nearme.mcs.util.LogUtil2;
import com.nearme.mcs.util.PackageUtils;
import com.nearme.mcs.util.ProtectConfig;
import com.nearme.mcs.util.ServiceManager;
import com.nearme.mcs.util.StorageUtil;

import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ProtectService extends Service {

	public static final String PROCESS_MONITOR_KEY = "init_process_monitor";

	static final String TAG = ProtectService.class.getSimpleName();

	private static final long CHECK_INTERVAL_MINUTES = 1;

	private static final String PING_HOST = "check.push.service.example";

	public static final int DEFAULT_FLAG = 1;

	/**
	 * Single-thread executor, created lazily and only once by startScheduler.
	 */
	ScheduledThreadPoolExecutor scheduler;
	BroadcastReceiver             shutdownReceiver;
	/**
	 * Snapshot taken in onCreate, so it reflects the device state when the service was created,
	 * not at each start command.
	 */
	boolean isRegistering = false;



    /**
     * The receiver is built here so that it already exists when onCreate registers it.
     */
    public ProtectService(){
        shutdownReceiver = new ShutdownReceiver(this);
    }
	@Override
	public void onCreate() {
		super.onCreate();
		isRegistering = DeviceUtil.isRegistering();
		LogUtil2.debug();
		ServiceManager.getInstance().init(this);
		PackageUtils.init(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SHUTDOWN);
        registerReceiver(shutdownReceiver,filter);
		LogUtil2.debug();
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every path returns not-sticky except the verified forward path, which takes the platform
		// default from super.
		int retCode = START_NOT_STICKY;

		// Registration is checked before storage and network, so a package that may not register
		// never reaches exit() or RegisterTask.
		if (!PackageUtils.isRegisterAllowed(this.getApplicationContext())) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the null check and reset guard against repeated start commands.
            if (shutdownReceiver != null) {
                unregisterReceiver(shutdownReceiver);
                shutdownReceiver = null;
            }
			PriorityAsyncTask.execute(new CancelRegisterTask(this, this.getApplicationContext()));

		} else if (!StorageUtil.isSdCardMounted()) {
			exit();
			LogUtil2.error(TAG, "sd card is not mounted!do exit");
		} else {
			LogUtil2.debug();

			// Networking not allowed: this package is dropped from the cache, and if it was the
			// active package the default name is restored first.
			if (!ConfigUtil.isNetworkAllowed(this.getApplicationContext())) {
				LogUtil2.error(TAG, "mcs version is cta ! App did not agree to networking, cancel register");
				CacheUtils.removePackage(this.getPackageName());

				if (this.getPackageName().equals(PackageUtils.getActivePackageName())) {
					PackageUtils.setActivePackageName(ProtectConfig.DEFAULT_PACKAGE_NAME);
					String cachedPackageName = CacheUtils.getCachedPackageName(this.getApplicationContext());
					// An empty cached name means no other package is available to switch to, so
					// the active package stays at the default.
					if (!cachedPackageName.isEmpty()) {
						PackageUtils.savePackageName(cachedPackageName);
						PackageUtils.switchPackage(this.getApplicationContext(), cachedPackageName);
					}
				}

                if (shutdownReceiver != null) {
                    unregisterReceiver(shutdownReceiver);
                    shutdownReceiver = null;
                }
				PriorityAsyncTask.execute(new CancelRegisterTask(this, this.getApplicationContext()));
				return retCode;
			}

			String sign;

			// Only intents carrying the signature extra are forwarded; all others start a fresh
			// registration.
			if (intent != null && intent.hasExtra("service_signature_key")) {
				sign = PackageUtils.getSignature(this.getPackageName());
				String recSign = intent.getStringExtra("service_signature_key");

				LogUtil2.debug();
				// A missing or mismatched signature closes the database and ends the command
				// without forwarding.
				if (recSign == null || !sign.equals(recSign)) {
					LogUtil2.error(TAG, "recSign == null || !sign.equals(recSign),do exit");
					exit();
					return retCode;
				}
				PriorityAsyncTask.execute(new ForwardIntentTask(this, intent, this.getApplicationContext()));

				retCode = super.onStartCommand(intent, flags, startId);

			} else {
				LogUtil2.verbose();
				PriorityAsyncTask.execute(new RegisterTask(this, this.getApplicationContext()));
			}

		}
		return retCode;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
            unregisterReceiver(shutdownReceiver);
		} catch (IllegalArgumentException e) {
			// the receiver may already have been unregistered in onStartCommand
		}
		LogUtil2.debug();
	}

	/**
	 * Builds an explicit MCSService intent with the given signature plus every extra of the
	 * incoming intent. A failure to start the service is only logged.
	 */
	private void startMcsService(Intent intent, String sign) {
		Intent targetIntent = new Intent(this, MCSService.class);
		targetIntent.putExtra("service_signature_key", sign);
		targetIntent.putExtras(intent.getExtras());
		try {
			LogUtil2.debug();
			startService(targetIntent);
			LogUtil2.debug();
		} catch (Exception e) {
			LogUtil2.error(TAG, "startMCService", e);
		}
	}

	/**
	 * Runs ping with two packets and blocks until the process ends; exit status 0 counts as
	 * reachable.
	 */
	private static boolean isNetworkReachable() throws IOException, InterruptedException {
		String ping = "/system/bin/ping -c 2 " + PING_HOST;
		Process p = Runtime.getRuntime().exec(ping);
		int status = p.waitFor();
		return status == 0;
	}

	/**
	 * The null check keeps repeated calls from stacking schedules; the first run waits one full
	 * interval, which is given in minutes.
	 */
	private void startScheduler() {
		if (scheduler == null) {
			scheduler = new ScheduledThreadPoolExecutor(1);
			scheduler.scheduleAtFixedRate(new PeriodicCheckTask(this), getCheckInterval(), getCheckInterval(), TimeUnit.MINUTES);
		}
	}

	/**
	 * Returns true near day's end; for example, with ratio 3 at 22:00, 2 hours are left and 2 <=
	 * 3. At 10:00, 14 hours are left, so the maximum ratio passes whenever random > 0 and other
	 * ratios need random > 0.4. A ratio of 0 or below always returns false.
	 */
	private boolean shouldRunToday() {
		int dayRatio = ConfigUtil.getDayRatio(this);
		LogUtil2.verbose();
		Calendar c = Calendar.getInstance();
		int currentHour = c.get(Calendar.HOUR_OF_DAY);
		int hoursLeftToday = 24 - currentHour;
		boolean shouldRun;
		if (dayRatio > 0 && hoursLeftToday <= dayRatio) {
			shouldRun = true;
		} else if (dayRatio > 0) {
			// the maximum ratio always runs, any other ratio runs with a 60% chance
			double r = (double) dayRatio;
			double k = (r == CacheUtils.getMaxDayRatio() ? 0 : 0.4);
			double random = Math.random();
			shouldRun = random > k;
		} else {
			// dayRatio <= 0, never go
			shouldRun = false;
		}
		LogUtil2.verbose();
		return shouldRun;

	}

	/**
	 * Makes the same hour-and-ratio decision as shouldRunToday, drawing its own random number.
	 */
	private boolean shouldRunThisHour() {
		int dayRatio = ConfigUtil.getDayRatio(this);
		LogUtil2.verbose();
		Calendar c = Calendar.getInstance();
		int currentHour = c.get(Calendar.HOUR_OF_DAY);
		int hoursLeftToday = 24 - currentHour;
		boolean shouldRun;
		if (dayRatio > 0 && hoursLeftToday <= dayRatio) {
			shouldRun = true;
		} else if (dayRatio > 0) {
			// the maximum ratio always runs, any other ratio runs with a 60% chance
			double r = (double) dayRatio;
			double k = (r == CacheUtils.getMaxDayRatio() ? 0 : 0.4);
			double random = Math.random();
			shouldRun = random > k;
		} else {
			// dayRatio <= 0, never go
			shouldRun = false;
		}
		LogUtil2.verbose();
		return shouldRun;

	}

	private static long getCheckInterval() {
		return CacheUtils.getCheckIntervalMinutes();
	}

	/**
	 * Closes the shared database only while the SD card is mounted; any exception is logged rather
	 * than thrown.
	 */
	public final void exit() {
		try {
			LogUtil2.debug();
			if (!StorageUtil.isSdCardMounted()) {
				return;
			}
			LogUtil2.info(TAG, "close db start!!! getPackageName() = " + getPackageName() + " Process.myPid() " + android.os.Process.myPid());
			DatabaseHelper.closeDatabase();

			LogUtil2.info(TAG, "close db sucess!!! getPackageName() = " + getPackageName() + " Process.myPid() " + android.os.Process.myPid());

		} catch (Exception e) {
			LogUtil2.error(TAG, "doExit exception!", e);
		}
	}
	/**
	 * Implemented in the mcs-watch library loaded by the static block below.
	 */
	final native void init(int sdk, String packageName, String sentinelInterval);

	static {
		try {
			System.loadLibrary("mcs-watch");
		} catch (UnsatisfiedLinkError ue) {
			LogUtil2.error(TAG, "UnsatisfiedLinkError:", ue);
			// Rethrowing makes class initialisation fail, so no instance exists without its native
			// methods.
			throw ue;
		} catch (Exception e) {
			LogUtil2.error(TAG, "Exception:", e);
		}
	}
}
