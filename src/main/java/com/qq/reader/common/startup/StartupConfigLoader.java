/*
 * Keeps a copy of the client configuration in shared preferences and refreshes it from the server.
 * load sends the stored version, and the answer replaces the stored copy only when it carries a
 * higher version. The single instance holds no state of its own: everything lives in the
 * "startup_config" preferences, so the version survives restarts.
 */
package com.qq.reader.common.startup;

import android.content.Context;
import android.content.SharedPreferences;

import com.qq.reader.common.readertask.protocol.ReaderConfigTask;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

/**
 * Fetches the server's client configuration once the application may use the network. The
 * request carries the version of the copy kept here; an answer with a newer version replaces it.
 */
public class StartupConfigLoader {

    private static final String TAG = "StartupConfigLoader";
    private static final String PREFS = "startup_config";
    private static final String KEY_VERSION = "version";
    private static final String KEY_CONFIG = "config";

    private static volatile StartupConfigLoader instance;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static StartupConfigLoader getInstance() {
        if (instance == null) {
            synchronized (StartupConfigLoader.class) {
                if (instance == null) {
                    instance = new StartupConfigLoader();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void load() {
        // With nothing stored yet the version is 0, so any answer with a positive version is kept.
        final int version = prefs().getInt(KEY_VERSION, 0);
        ReaderConfigTask task = new ReaderConfigTask(version, new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask obj, String msg, long contentLength) {
                try {
                    JSONObject json = new JSONObject(msg);
                    // An answer without "version" falls back to the sent version and so is not
                    // stored.
                    int newVersion = json.optInt("version", version);
                    if (newVersion > version) {
                        // The version and the whole raw answer are saved in one edit, so they are
                        // written together.
                        prefs().edit().putInt(KEY_VERSION, newVersion).putString(KEY_CONFIG, msg).apply();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "bad config: " + e.getMessage());
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask obj, Exception exception) {
                // Errors are only logged, and the stored copy stays as it was.
                Log.e(TAG, "load failed: " + exception);
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }
}
