/*
 * Bridges activity lifecycle events to statistics. Resume and pause go to NearMeStatistics, and a
 * count of started but not yet stopped activities marks when the app reaches the background, which
 * triggers an upload. A single shared instance comes from getInstance.
 */
package com.heytap.statistics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.oppo.statistics.util.LogUtil;

class LifeCallBack implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "LifeCallBack";

    /**
     * Goes up in onActivityStarted and down in onActivityStopped; 0 means no activity is visible.
     */
    private int mActivityCount;

    /**
     * Holder class inner for the singleton LifeCallBack.
     */
    private static class Holder {
        private static final LifeCallBack INSTANCE = new LifeCallBack();
    }

    public static LifeCallBack getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        NearMeStatistics.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        NearMeStatistics.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mActivityCount--;
        // When moving from A to B, B starts (count 2) before A stops (count 1), so no upload
        // happens; the upload starts only when the last activity stops.
        if (isAppInBackground()) {
            LogUtil.i(TAG, "In background: startUpload data");
            NearMeStatistics.startUpload(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private boolean isAppInBackground() {
        return mActivityCount == 0;
    }
}
