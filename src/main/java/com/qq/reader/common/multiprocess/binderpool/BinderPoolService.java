/*
 * A bound service that gives every client the same BinderPoolImpl. On destroy it calls
 * unregisterListener on that stub directly, which clears the static callback handle and the cached
 * binders before the service goes away.
 */
package com.qq.reader.common.multiprocess.binderpool;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.qq.reader.common.aidl.IBinderPool;

public class BinderPoolService extends Service {
    private Binder binder = new BinderPool.BinderPoolImpl();

    public BinderPoolService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        try {
            ((IBinderPool) binder).unregisterListener();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

}
