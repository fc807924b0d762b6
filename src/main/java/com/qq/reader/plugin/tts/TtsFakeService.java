/*
 * An Android service that keeps TTS reading in the foreground with a notification. The
 * notification opens the reader page and names the book held in ReadEngineConfig.ttsBookName.
 * onCreate looks up startForeground and stopForeground by reflection. Each start request rebuilds
 * the notification and passes it to startForeground, and onDestroy removes it with
 * stopForeground(true). If the lookup fails, the service falls back to posting and cancelling the
 * notification through NotificationManager. The app-name resource id serves as the notification
 * id, so start and stop refer to the same notification.
 */
package com.qq.reader.plugin.tts;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.qq.reader.core.utils.NotificationUtils;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.layout.ReadEngineConfig;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TtsFakeService extends Service {

	private String className = TtsFakeService.class.getName();
	private NotificationManager notificationManager;
	private Method startForegroundMethod;
	private Method stopForegroundMethod;
	/**
	 * These argument arrays are reused on every reflective call and sized to the two signatures
	 * below.
	 */
	private Object[] startForegroundArgs = new Object[2];
	private Object[] stopForegroundArgs = new Object[1];
	private static final Class[] startForegroundSignature = new Class[] {
			int.class, Notification.class };
	private static final Class[] stopForegroundSignature = new Class[] { boolean.class };

	@Override
	public void onCreate() {
		super.onCreate();
		
		//获取notificationManager 管理器
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		// 通过反射获取前台服务的方法
		try {
			// getMethod finds public methods, including those inherited from Service; if the
			// lookup fails, both stay null and the NotificationManager path is used.
			startForegroundMethod = getClass().getMethod("startForeground",
					startForegroundSignature);
			stopForegroundMethod = getClass().getMethod("stopForeground",
					stopForegroundSignature);
		} catch (NoSuchMethodException e) {
			Log.printErrStackTrace("TtsFakeService", e, null, null);
			startForegroundMethod = null;
			stopForegroundMethod = null;
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		showReaderNotification();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		showReaderNotification();
		// START_REDELIVER_INTENT asks the system to restart the service with the last intent if
		// its process is killed.
		return START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * A binder with no methods, so binding only gives clients a connection.
	 */
	private ITtsFakeService.Stub binder = new ITtsFakeService.Stub() {

	};

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	@Override
	public void onDestroy() {
		// Uses the same id as showReaderNotification, so the matching notification is removed.
		stopForegroundCompat(ReaderResources.StringRes2.app_name);
		super.onDestroy();
	}
	
	
	private void showReaderNotification() {
		Intent notificationIntent = new Intent();
		// The target activity is named by class name, so a tap on the notification opens the
		// reader page.
		notificationIntent.setClassName(getPackageName(), "com.qq.reader.activity.ReaderPageActivity");
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent contentIntent = PendingIntent.getActivity(this,0, notificationIntent, 0);
		Notification.Builder builderinstance = NotificationUtils.createBuilder(getApplicationContext(), notificationManager);
		builderinstance.setTicker(getResources().getString(ReaderResources.StringRes2.app_name));
		builderinstance.setContentText(String.format(getResources().getString(ReaderResources.StringRes2.tts_notification_text),
				ReadEngineConfig.ttsBookName));
		builderinstance.setContentIntent(contentIntent);
		Notification notification = builderinstance.build();
		startForegroundCompat(ReaderResources.StringRes2.app_name, notification);
	}

	private void startForegroundCompat(int id, Notification notification) {
		// If we have the new startForeground API, then use it.
		if (startForegroundMethod != null) {
			startForegroundArgs[0] = Integer.valueOf(id);
			startForegroundArgs[1] = notification;
			try {
				startForegroundMethod.invoke(this, startForegroundArgs);
			} catch (InvocationTargetException e) {
				Log.printErrStackTrace("TtsFakeService", e, null, null);
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				Log.printErrStackTrace("TtsFakeService", e, null, null);
				e.printStackTrace();
			}
			// Returns after the reflective call even if it threw, so the fallback is never also
			// used.
			return;
		}
		
		// Without startForeground the notification is only posted and the service is not made
		// foreground.
		notificationManager.notify(id, notification);
	}

	/**
	 * This is a wrapper around the new stopForeground method, using the older
	 * APIs if it is not available.
	 */
	private void stopForegroundCompat(int id) {
		// If we have the new stopForeground API, then use it.
		if (stopForegroundMethod != null) {
			// true asks stopForeground to remove the notification as well.
			stopForegroundArgs[0] = Boolean.TRUE;
			try {
				stopForegroundMethod.invoke(this, stopForegroundArgs);
			} catch (IllegalArgumentException e) {
				Log.printErrStackTrace("TtsFakeService", e, null, null);
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				Log.printErrStackTrace("TtsFakeService", e, null, null);
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				Log.printErrStackTrace("TtsFakeService", e, null, null);
				e.printStackTrace();
			}
			return;
		}

		notificationManager.cancel(id);
	}
}
