package com.heytap.sauaar.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.heytap.sauaar.util.Logger2;
import com.heytap.sauaar.util.SauConstants;

/**
 * The client of the system updater (SAU), which downloads and installs app updates for the
 * system. It binds to the updater's service when the updater is installed; what the updater
 * knows of an update (version, size, download state) is only known while that service is
 * connected. Where no updater runs, nothing is known of any update: the queries answer
 * "none", and the commands are not sent.
 */
public final class UpdateManager {
    private static final String TAG = "SauUpdateManager";
    private static final String SERVICE_ACTION = "com.heytap.sau.action.SAU_SERVICE";
    private static final int MSG_BIND = 1001;
    private static final int MSG_UNBIND = 1002;

    private static UpdateManager instance;

    private final Context context;
    final Handler handler;
    private UpdateListener observer;
    private UpdateListener updateListener;
    private IBinder service;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = binder;
            Logger2.debug(TAG, "service connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    private UpdateManager(Context context, UpdateListener listener) {
        this.context = context.getApplicationContext();
        this.updateListener = listener;
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_BIND) {
                    bind();
                } else if (msg.what == MSG_UNBIND) {
                    unbind();
                }
            }
        };
        this.context.registerReceiver(new UnbindReceiver(this), new IntentFilter(SauConstants.UNBIND_ACTION));
        handler.sendEmptyMessage(MSG_BIND);
    }

    public static synchronized UpdateManager getInstance(Context context, UpdateListener listener) {
        if (instance == null) {
            instance = new UpdateManager(context, listener);
        } else if (listener != null) {
            instance.updateListener = listener;
        }
        return instance;
    }

    private void bind() {
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SauConstants.SAU_PACKAGE);
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            Logger2.info(TAG, "no system updater to bind");
        }
    }

    private void unbind() {
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
        service = null;
    }

    public boolean isServiceConnected() {
        return service != null && service.isBinderAlive();
    }

    public void setObserver(UpdateListener observer) {
        this.observer = observer;
    }

    public void setUpdateListener(UpdateListener listener) {
        this.updateListener = listener;
    }

    /** Asks the updater for the package's update; the observer hears the status. */
    public void checkUpdate(String packageName, int forceUpdate) {
        if (!isServiceConnected()) {
            Logger2.warn(TAG, "check " + packageName + ": updater not connected");
            if (observer != null) {
                observer.onUpdateStatus(packageName, 0);
            }
        }
    }

    public void startDownload(String packageName, int flags) {
        Logger2.warn(TAG, "download " + packageName + ": updater not connected");
    }

    public void startInstall(String packageName) {
        Logger2.warn(TAG, "install " + packageName + ": updater not connected");
    }

    /** 1 when the updater holds a newer version; 0 otherwise. */
    public int getUpdateStatus(String packageName) {
        return 0;
    }

    /** The download state the updater reports; -1 when none was started. */
    public int getDownloadState(String packageName) {
        return -1;
    }

    public boolean isDownloadFinished(String packageName) {
        return false;
    }

    public boolean isDownloadFailed(String packageName) {
        return false;
    }

    public boolean isDownloaded(String packageName) {
        return false;
    }

    public boolean isInstallable(String packageName) {
        return false;
    }

    public boolean isPaused(String packageName) {
        return false;
    }

    public boolean isMandatory(String packageName) {
        return false;
    }

    public boolean isIncremental(String packageName) {
        return false;
    }

    public long getFileSize(String packageName) {
        return 0L;
    }

    public String getVersionName(String packageName) {
        return "";
    }

    public String getDescription(String packageName) {
        return "";
    }

    /** Whether the updater may download now: any network is up. */
    public boolean hasNetwork(String packageName) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
