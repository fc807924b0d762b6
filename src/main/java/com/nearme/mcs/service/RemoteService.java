/*
 * Receives intents from other components on the IntentService worker thread, one at a time. Each
 * intent must carry an encrypted remotePkgName that decrypts to this app's own package name, or it
 * is dropped. A valid intent is then routed by its action. The activation action refreshes the
 * saved config and sends an activation. The message action rebroadcasts the enclosed MessageEntity
 * to the target package under a permission. All failures are logged and swallowed.
 */
package com.nearme.mcs.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.util.ActionUtil;
import com.nearme.mcs.util.ConfigUtil;
import com.nearme.mcs.util.LogUtil2;
import com.nearme.mcs.util.PackageUtils;

public class RemoteService extends IntentService {

	private static final String TAG = RemoteService.class.getSimpleName();

	public RemoteService() {
		// TAG names the worker thread.
		super(TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil2.debug();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LogUtil2.info(TAG, "third service recieve msg!!!");
		final Context context = getApplicationContext();
		try {
			if(intent == null) return;

			String localPkgName = getPackageName();
			String action = intent.getAction();

			LogUtil2.debug();
			String socPkgName = intent.getStringExtra("remotePkgName");
			LogUtil2.debug();
			String decryPkgName = null;
			/*********** check package name for security ***********/
			decryPkgName = PackageUtils.decrypt(socPkgName);
			LogUtil2.debug();
			if (!localPkgName.equals(decryPkgName)) {
				LogUtil2.error(TAG, "localPkgName!=decryPkgName,bad!!!");
				return;
			}

			// Actions other than the two known ones fall through with no handling and no log.
			if (ActionUtil.isEmpty(action)) {
				LogUtil2.error(TAG, "action is not right!!!:" + action);
			} else if (action.equals("com.nearme.mcs.action.ACTIVATE_SERVICE")) {
				activateService(context);
			} else if (action.equals("com.nearme.mcs.action.MCS_MSG_SERVICE")) {
				handleReceiveMessage(context, intent);
			}

		} catch (Exception e) {
			LogUtil2.error(TAG, "onHandleIntent", e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil2.debug();
	}

	private static void activateService(Context context) {
		try {
			LogUtil2.debug();
			// The config is reset and reloaded for the target package only when activation is due,
			// but sendActivation runs either way.
			if (PackageUtils.shouldActivate(context)) {
				PackageUtils.resetActivation();
				ConfigUtil.saveConfig(context, PackageUtils.getPackageConfig(context, PackageUtils.getTargetPackageName(context)));
			}
			LogUtil2.debug();
			PackageUtils.sendActivation(context);
		} catch (Exception e) {
			LogUtil2.error(TAG, "doActivateTask", e);
		}

	}

	private static void handleReceiveMessage(Context context, Intent intent) {
		LogUtil2.debug();
		try {
			MessageEntity message = intent.getParcelableExtra("messageEntity");
			if (message != null) {
				LogUtil2.debug();
				broadcastMessage(context, message);

			} else {
				LogUtil2.error(TAG, "messageEntity is null!!!");
				// A missing MessageEntity is reported with error code 5 instead of being
				// broadcast.
				PackageUtils.reportError(context, 5, "MCSMessageReceiver receive message is null", null);
				return;
			}
		} catch (Exception e) {
			LogUtil2.error(TAG, "doReceiveMsgTask", e);
		}
	}

	/**
	 * Derives the action and permission from the target package. For target "a.b", the action is
	 * "a.b.action.MCS_MSG_RECEIVER" and the permission is "a.b.permission.RECIEVE_MCS_MESSAGE".
	 * setPackage limits delivery to that package.
	 */
	private static void broadcastMessage(Context context, MessageEntity message) {
		String targetPkgName = PackageUtils.getTargetPackageName(context);
		String action = targetPkgName + ".action.MCS_MSG_RECEIVER";
		Intent intent = new Intent(action);
		intent.setPackage(targetPkgName);

		intent.putExtra("messageEntity", message);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			// The broadcast also reaches a target that is in the stopped state; the flag exists only
			// from API 12.
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		String permission = targetPkgName + ".permission.RECIEVE_MCS_MESSAGE";
		LogUtil2.debug();
		// Only receivers whose package holds the derived permission get the message.
		context.sendBroadcast(intent, permission);

		LogUtil2.debug();
	}

}
