/*
 * Keeps one process-wide broadcast receiver that asks the player report service to report
 * listening time whenever a connectivity change leaves the network available. getInstance lazily
 * builds the singleton with double-checked locking. register attaches a ConnectivityReceiver to
 * the application context for CONNECTIVITY_ACTION, and unregister detaches it. Both share the
 * registered flag, so a second register does not attach twice and an unregister before any
 * register does nothing.
 */
package com.qq.reader.bookhandle.listen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.ServiceLocator;
import com.qq.reader.route.service.PlayerReportService;

public class ListenBookTimeManager {

    /**
     * Volatile so that, under double-checked locking, a thread that sees a non-null value also
     * sees a fully built instance.
     */
    private static volatile ListenBookTimeManager instance;
    private ConnectivityReceiver receiver;
    private boolean registered = false;

    public static ListenBookTimeManager getInstance() {
        if (instance == null) {
            synchronized (ListenBookTimeManager.class) {
                if (instance == null) {
                    instance = new ListenBookTimeManager();
                }
            }
        }
        return instance;
    }

    public void register() {
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // The same receiver object is kept across unregister and register cycles, so
            // unregister detaches the object that was attached.
            if (receiver == null) {
                receiver = new ConnectivityReceiver();
            }
            BaseApplication.getInstance().registerReceiver(receiver, filter);
            registered = true;
        }
    }

    public void unregister() {
        if (registered && receiver != null) {
            BaseApplication.getInstance().unregisterReceiver(receiver);
            registered = false;
        }
    }

    static class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("ListenBookTimeManager", "ListenBookTimeManager");
            if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                // A broadcast for a lost connection fails this check and reports nothing.
                if (NetworkUtil.isNetworkAvailable()) {
                    PlayerReportService reportService = ServiceLocator.getPlayerReportService();
                    if (reportService != null) {
                        reportService.reportTime();
                    }
                }
            }
        }
    }
}
