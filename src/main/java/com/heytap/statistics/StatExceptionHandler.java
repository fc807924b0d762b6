/*
 * Installs a single handler as the process-wide default for uncaught exceptions, records each
 * crash's stack trace with the time, a count of 1 and the app version through ExceptionAgent, and
 * then passes the crash on to the handler that was the default before. getInstance builds the one
 * shared instance, and startTraceError installs it.
 */
package com.heytap.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.statistics.agent.ExceptionAgent;
import com.oppo.statistics.data.ExceptionBean;
import com.oppo.statistics.util.ApkInfoUtil;
import com.oppo.statistics.util.LogUtil;

class StatExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "StatExceptionHandler";

    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile StatExceptionHandler sInstance = null;


    private Context mContext;

    private Thread.UncaughtExceptionHandler mHandler;

    private boolean mHasTrace = false;

    public static StatExceptionHandler getInstance(Context context) {
        if (sInstance == null) {
            synchronized (StatExceptionHandler.class) {
                if (sInstance == null) {
                    sInstance = new StatExceptionHandler(context);
                }
            }
        }
        return sInstance;
    }

    private StatExceptionHandler(Context context) {
        // Only the application context is kept, because the singleton lives for the whole process.
        this.mContext = context.getApplicationContext();
    }

    void startTraceError() {
        // Without this guard, a second call would save this handler as its own predecessor and
        // recurse forever on a crash.
        if (!mHasTrace) {
            mHasTrace = true;
            mHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }


    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogUtil.i(TAG, "StatisticsExceptionHandler: get the uncaughtException.");
        //同步记录异常信息
        String exception = Log.getStackTraceString(e);
        long currentTime = System.currentTimeMillis();
        // If the trace is empty, nothing is recorded, but the earlier handler below still runs.
        if (!TextUtils.isEmpty(exception)) {
            ExceptionBean exceptionBean = new ExceptionBean();
            exceptionBean.setCount(1);
            exceptionBean.setEventTime(currentTime);
            exceptionBean.setException(exception);
            String version = ApkInfoUtil.getVersionName(mContext);
            exceptionBean.setAppVersion(version);
            ExceptionAgent.recordException(mContext, exceptionBean);
            Log.e(TAG, "get the runtimeException::\n" + exception);
        }

        /* Pass the exception on to the previously installed default handler */
        if (mHandler != null) {
            // Chaining to the earlier handler keeps any crash handling it does.
            mHandler.uncaughtException(t, e);
        }
    }
}
