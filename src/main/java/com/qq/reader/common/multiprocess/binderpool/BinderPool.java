/*
 * Keeps a process-wide connection to BinderPoolService and hands out named binders through it.
 * Creating the pool binds the service and blocks for up to two seconds on a latch.
 * onServiceConnected releases that latch after it stores the remote IBinderPool, links a death
 * recipient, sets serviceConnected and messages the UI handler. When the service disconnects or
 * its binder dies, onBinderDied clears the remote pool and binds again on a background task.
 * BinderPoolImpl is the service-side stub: it caches binders created by class name and stores the
 * registered callback handle in a static field.
 */
package com.qq.reader.common.multiprocess.binderpool;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.qq.reader.common.aidl.IBinderPool;
import com.qq.reader.common.aidl.ICallbackHandle;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderShortTask;
import com.qq.reader.core.utils.WeakHandler;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

//默认是单例模式
public class BinderPool {

    /**
     * Volatile, so the double-checked locking in getInstance never sees a half-built instance.
     */
    private static volatile BinderPool instance;

    /**
     * Null means not connected. It is set in onServiceConnected and cleared in onBinderDied, and
     * every remote call checks it before use.
     */
    private static IBinderPool remoteBinderPool;

    private static Context appContext;
    /**
     * Replaced on each connectService call, so each attempt waits on its own latch;
     * onServiceConnected counts down whichever latch is current.
     */
    private CountDownLatch connectLatch;

    private static WeakHandler uiHandler;
    /**
     * Read by onBinderDied so that only the first loss notice after a connection starts a
     * reconnect.
     */
    public static boolean serviceConnected;
    /**
     * Set only by BinderPoolImpl.registerListener, so it is non-null only in the process that
     * hosts the service stub; BinderPoolUi reads it there.
     */
    public static ICallbackHandle callbackHandle;

    /**
     * Binds at once, so construction blocks the caller for up to two seconds. The application
     * context is kept, so the static field holds no activity.
     */
    private BinderPool(Context mContext) {
        appContext = mContext.getApplicationContext();
        connectService();
    }

    /**
     * Returns null whenever the remote pool is still unset after the attempt, for example when the
     * bind did not finish within two seconds; callers must null-check.
     */
    public static BinderPool getInstance(Context mContext) {
        Log.i("BinderPool", "getInstance");
        // The instance is reused when the remote pool is missing; every retry binds the service
        // again on the same connection.
        if (null == instance || null == remoteBinderPool) {
            Log.i("BinderPool", "getInstance mBinderPool == NULL");
            synchronized (BinderPool.class) {
                if (null == instance) {
                    instance = new BinderPool(mContext);
                } else if (null == remoteBinderPool) {
                    instance.connectService();
                }
            }
        }
        // Checked again because the connect attempt may have timed out, leaving remoteBinderPool
        // null.
        if (null == instance || null == remoteBinderPool) {
            Log.e("BinderPool", "getInstance 获取BinderPool单例失败。");
            return null;
        } else {
            return instance;
        }
    }

    /**
     * The connect blocks, so it runs on a ReaderShortTask. A new instance is built whenever the
     * remote pool is missing, replacing any existing one; then the activity's callback handle is
     * registered.
     */
    public static void init(final Activity context, WeakHandler handler) {
        Log.i("BinderPool", "initOfActivity");
        uiHandler = handler;
        ReaderShortTask task = new ReaderShortTask() {
            @Override
            public void run() {
                super.run();
                if (null == instance || null == remoteBinderPool) {
                    synchronized (BinderPool.class) {
                        if (null == instance || null == remoteBinderPool) {
                            instance = new BinderPool(context);
                        }
                    }
                }
                // Runs after the connect attempt; if no connection arrived, registerCallback finds
                // remoteBinderPool null and registers nothing.
                BinderPool.initCallback(context);
            }
        };
        ReaderTaskManager.getInstance().addTask(task);

    }

    //注册回调至UI进程
    public static void registerCallback(ICallbackHandle handle) {
        try {
            // Does nothing when not connected. A failed ping means the remote process is gone, so
            // it returns without registering.
            if (null != remoteBinderPool && null != remoteBinderPool.asBinder()) {
                if (!remoteBinderPool.asBinder().pingBinder()) {
                    Log.i("BinderPool", "queryBinder outerclass pingBinder 连接已断开");
                    return;
                }
                remoteBinderPool.registerListener(handle);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.e("BinderPool", "registerListener outerclass " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BinderPool", "registerListener outerclass " + e.getMessage());
        }
    }

    //取消注册
    public static void unregisterCallback() {
        try {
            if (null != remoteBinderPool && null != remoteBinderPool.asBinder()) {
                if (!remoteBinderPool.asBinder().pingBinder()) {
                    Log.i("BinderPool", "queryBinder outerclass pingBinder 连接已断开");
                    return;
                }
                remoteBinderPool.unregisterListener();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.e("BinderPool", "unregisterListener outerclass " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BinderPool", "unregisterListener outerclass " + e.getMessage());
        }
    }

    //解除绑定
    public void unbindService() {
        appContext.unbindService(serviceConnection);
    }

    //绑定远程服务
    private synchronized void connectService() {
        Log.i("BinderPool", "connectWebBinderPoolService");
        // A fresh latch per attempt; a latch already counted down would let a retry return before
        // its own connection arrives.
        connectLatch = new CountDownLatch(1);
        Intent service = new Intent(appContext, BinderPoolService.class);
        service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
        try {
            // The result of await is ignored, so a timeout simply returns; failure shows only as
            // remoteBinderPool still being null.
            connectLatch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("BinderPool", e.getMessage());
        }
    }

    //可以采用class name全路径的方式
    public IBinder queryBinder(String binderName) {
        Log.i("BinderPool", "queryBinder outerclass");
        IBinder binder = null;
        try {
            // Returns null when not connected, when the ping fails, or when the remote call
            // throws. The name is resolved to a class inside the service process by
            // BinderPoolImpl.queryBinder.
            if (null != remoteBinderPool && null != remoteBinderPool.asBinder()) {
                if (!remoteBinderPool.asBinder().pingBinder()) {
                    Log.i("BinderPool", "queryBinder outerclass pingBinder 连接已断开");
                    return null;
                }
                binder = remoteBinderPool.queryBinder(binderName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.e("BinderPool", "queryBinder outerclass " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BinderPool", "queryBinder outerclass " + e.getMessage());
        }
        if (null == binder) {
            Log.e("BinderPool", "请注意：queryBinder获取结果为null，后续操作会受到影响。");
        }
        return binder;
    }


    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("BinderPool", "onServiceDisconnected");
            onBinderDied();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("BinderPool", "onServiceConnected");
            remoteBinderPool = IBinderPool.Stub.asInterface(service);
            try {
                if (null != remoteBinderPool && null != remoteBinderPool.asBinder()) {
                    // Linking makes deathRecipient fire if the service process dies, which starts
                    // a reconnect through onBinderDied.
                    remoteBinderPool.asBinder().linkToDeath(deathRecipient, 0);
                }
            } catch (RemoteException e) {
                Log.e("BinderPool", e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("BinderPool", e.getMessage());
            }

            // Released even if linkToDeath failed, so the waiting connectService always returns as
            // soon as the proxy is stored.
            connectLatch.countDown();
            Log.i("BinderPool", "onServiceConnected release countDown");

            // Set before notifying the UI, so a later death or disconnect passes the guard in
            // onBinderDied.
            serviceConnected = true;
            //通知界面服务已连接
            if (null != uiHandler) {
                uiHandler.sendEmptyMessage(268460032);
            }
        }
    };

    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {

        @Override
        public void binderDied() {
            try {
                if (null != remoteBinderPool && null != remoteBinderPool.asBinder()) {
                    // Unlinks from the dead binder before the reconnect links a new one in
                    // onServiceConnected.
                    remoteBinderPool.asBinder().unlinkToDeath(deathRecipient, 0);
                }
                onBinderDied();
            } catch (Exception e) {
                Log.e("BinderPool", e.getMessage());
            }
        }
    };

    /**
     * Reconnecting runs on a background task, which blocks for up to two seconds after the death
     * or disconnect notice.
     */
    private void onBinderDied() {
        Log.w("BinderPool", "binder died.");
        // Both onServiceDisconnected and binderDied can report the same loss; the flag lets only
        // the first one schedule a reconnect.
        if (!serviceConnected)
            return;
        serviceConnected = false;

        //重连service
        remoteBinderPool = null;
        ReaderTaskManager.getInstance().addTask(new ReaderShortTask() {
            @Override
            public void run() {
                super.run();
                connectService();
            }
        });
    }


    /**
     * Lives in the service process and is returned from BinderPoolService.onBind.
     */
    public static class BinderPoolImpl extends IBinderPool.Stub {

        /**
         * One binder per class name, filled by queryBinder and emptied by unregisterListener.
         */
        private Map<String, IBinder> binderMap = new HashMap<>();

        @Override
        public synchronized IBinder queryBinder(String binderName) throws RemoteException {
            if (null != binderMap.get(binderName)) {
                return binderMap.get(binderName);
            }
            IBinder binder = null;
            try {
                binder = (IBinder) Class.forName(binderName).newInstance();
                binderMap.put(binderName, binder);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            return binder;
        }

        @Override
        public void registerListener(ICallbackHandle listener) throws RemoteException {
            Log.i("BinderPool", "registerListener");
            // Writes the static field in this process, where BinderPoolUi then routes toasts,
            // dialogs and logins through it.
            callbackHandle = listener;
        }

        @Override
        public synchronized void unregisterListener() throws RemoteException {
            Log.i("BinderPool", "unregisterListener");
            callbackHandle = null;
            binderMap.clear();
        }
    }

    /**
     * Loads the handle class by name and calls its Activity constructor. Any failure is only
     * logged, which leaves callbackHandle unregistered.
     */
    private static void initCallback(Activity context) {
        Log.i("BinderPool", "initCallBack");
        try {
            registerCallback((ICallbackHandle) Class.forName("com.qq.reader.common.multiprocess.binderpool.binder.CallbackHandle").getConstructor(Activity.class).newInstance(context));
        } catch (IllegalAccessException e) {
            Log.e("BinderPool", e.getMessage());
            e.printStackTrace();
        } catch (InstantiationException e) {
            Log.e("BinderPool", e.getMessage());
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            Log.e("BinderPool", e.getMessage());
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.e("BinderPool", e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e("BinderPool", e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("BinderPool", e.getMessage());
            e.printStackTrace();
        }
    }

}
