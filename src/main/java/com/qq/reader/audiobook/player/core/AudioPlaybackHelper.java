package com.qq.reader.audiobook.player.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qq.reader.audiobook.player.PlayServiceParams;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the app to the audio playback service and keeps the service's interface for
 * PlayController. The service is started as well as bound, so playback goes on when the player
 * page closes, until release.
 */
public class AudioPlaybackHelper {
    private static final String TAG = "AudioPlaybackHelper";

    /** The action the playback service answers to in this app's package. */
    public static final String ACTION_PLAY_SERVICE = "com.qq.reader.audiobook.action.PLAY_SERVICE";

    private static volatile IQQPlayerService service;
    private static Context boundContext;
    private static final List<ServiceConnection> connections = new ArrayList<ServiceConnection>();

    /** The bound service, or null while none is bound. */
    public static IQQPlayerService getService() {
        return service;
    }

    /**
     * Starts and binds the playback service with the given parameters. The connection is told
     * after the service is in place, so PlayController works inside its onServiceConnected.
     * Returns false when the service cannot be bound.
     */
    public static synchronized boolean bindPlayService(Context context, ServiceConnection callback,
            PlayServiceParams params) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Intent intent = new Intent(ACTION_PLAY_SERVICE);
        intent.setPackage(app.getPackageName());
        if (params != null) {
            params.writeTo(intent);
        }
        ServiceConnection connection = new BinderConnection(callback);
        try {
            app.startService(intent);
            if (app.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                boundContext = app;
                connections.add(connection);
                return true;
            }
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
        Log.e(TAG, "bindPlayService: the playback service could not be bound");
        return false;
    }

    /** Unbinds every connection and stops the service; getService is null afterwards. */
    public static synchronized void release() {
        service = null;
        if (boundContext == null) {
            return;
        }
        for (ServiceConnection connection : connections) {
            try {
                boundContext.unbindService(connection);
            } catch (Exception e) {
                Log.printErrStackTrace(TAG, e, null, null);
            }
        }
        connections.clear();
        try {
            Intent intent = new Intent(ACTION_PLAY_SERVICE);
            intent.setPackage(boundContext.getPackageName());
            boundContext.stopService(intent);
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
        boundContext = null;
    }

    private static class BinderConnection implements ServiceConnection {
        private final ServiceConnection callback;

        BinderConnection(ServiceConnection callback) {
            this.callback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IQQPlayerService.Stub.asInterface(binder);
            if (callback != null) {
                callback.onServiceConnected(name, binder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            if (callback != null) {
                callback.onServiceDisconnected(name);
            }
        }
    }
}
