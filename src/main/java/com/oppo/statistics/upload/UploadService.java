/*
 * Background service that receives task-type intents from UploadManager.startUploadService and
 * dispatches them. A task can toggle debug logging, upload everything now, arm a one-shot
 * broadcast receiver, or kill the service's own process. In record mode it waits for either the
 * ROM app-change broadcast or ACTION_CLOSE_SYSTEM_DIALOGS; on the first of these it uploads all
 * records and unregisters the receiver. The flag it sets on UploadThread decides whether the
 * process is killed once the upload thread goes idle.
 */
package com.oppo.statistics.upload;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.oppo.statistics.upload.thread.UploadThread;
import com.oppo.statistics.util.LogUtil;

public class UploadService extends Service {

    public static final String ACTION_SERVICE = "com.oppo.statistics.upload.action";

    public static final String IS_DEBUG = "isDebug";
    public static final String TASK_TYPE_DEBUG = "taskTypeDebug";
    public static final String TASK_TYPE_UPLOAD = "taskTypeUpload";
    public static final String TASK_TYPE_RECORD = "taskTypeRecord";
    public static final String TASK_TYPE_KILL = "taskTypeKill";

    public static final String TASK_TYPE = "taskType";

    private static final String simpleName = UploadService.class.getSimpleName();
    private boolean receiverRegistered = false;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d("com.android.statistics", simpleName + "--android dcs service create!!!");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d("com.android.statistics", simpleName + "--onStartCommand--intent:" + intent);
        String type = intent.getStringExtra(TASK_TYPE);
        // A missing or unknown task type falls through with no action.
        if (type != null) {
            if (TASK_TYPE_DEBUG.equals(type)) {
                LogUtil.setDebug(intent.getBooleanExtra(IS_DEBUG, false));
            } else if (TASK_TYPE_UPLOAD.equals(type)) {
                // Setting true makes UploadThread send a kill task to this service when it
                // finishes idle.
                UploadThread.setIsUploadService(true);
                UploadManager.uploadAllRecordNow(getApplicationContext());
            } else if (TASK_TYPE_RECORD.equals(type)) {
                // Record mode clears the kill flag, so the process stays up while it waits for a
                // broadcast.
                UploadThread.setIsUploadService(false);
                registerReceiver();
            } else if (TASK_TYPE_KILL.equals(type)) {
                killSelf();
            }
        }
        // The system will not restart the service if its process is killed.
        return Service.START_NOT_STICKY;
    }

    public void killSelf() {
        stopSelf();
        // stopSelf alone would leave the process running; killProcess ends it at once, so
        // onDestroy may never run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("com.android.statistics", simpleName + "--android dcs service destroy!!!");
        unregisterReceiver();
        // Killing the process here means that any stop of the service ends the whole process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public synchronized void unregisterReceiver() {
        LogUtil.d("com.android.statistics", simpleName + "--unregisterReceiver-hasRegister:" + receiverRegistered);
        // The flag guards against calling unregisterReceiver on a receiver that is not registered,
        // which throws IllegalArgumentException. Both methods synchronize on the service, so
        // registering and unregistering cannot interleave.
        if (receiverRegistered) {
            unregisterReceiver(appChangeReceiver);
            receiverRegistered = false;
        }
    }

    public synchronized void registerReceiver() {
        LogUtil.d("com.android.statistics", simpleName + "--registerReceiver-hasRegister:" + receiverRegistered);
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            // API 26 and higher use a different action name for the app-change broadcast;
            // onReceive accepts both names.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LogUtil.d(simpleName, "registerReceiver: api 26 or higher");
                filter.addAction("oppo.intent.action.ROM_APP_CHANGE");
            } else {
                LogUtil.d(simpleName, "registerReceiver: api below 26 ");
                filter.addAction("android.intent.action.OPPO_ROM_APP_CHANGE");
            }
            // Closing system dialogs, such as when the home key is pressed, also triggers an
            // upload.
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(appChangeReceiver, filter);
            receiverRegistered = true;
        }
    }

    final BroadcastReceiver appChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.d(simpleName, "mAppChangeReceiver-onReceive-action:" + action);
            if ("android.intent.action.OPPO_ROM_APP_CHANGE".equals(action) ||
                    "oppo.intent.action.ROM_APP_CHANGE".equals(action)) {
                // Each branch sets the kill flag, uploads everything and unregisters, so the
                // receiver fires only once per registration; the next record task registers it
                // again.
                UploadThread.setIsUploadService(true);
                UploadManager.uploadAllRecordNow(getApplicationContext());
                unregisterReceiver();
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                UploadThread.setIsUploadService(true);
                String reason = intent.getStringExtra("reason");
                LogUtil.d(simpleName, "mAppChangeReceiver-reason:" + reason);
                UploadManager.uploadAllRecordNow(getApplicationContext());
                unregisterReceiver();
            }
        }
    };
}
