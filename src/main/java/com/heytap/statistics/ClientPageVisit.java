package com.heytap.statistics;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oppo.statistics.agent.AppStartAgent;
import com.heytap.statistics.dao.IPageNameCall;
import com.oppo.statistics.data.PageVisitBean;
import com.heytap.statistics.helper.StatExecutorHelper;
import com.heytap.statistics.provider.StatIdManager;
import com.oppo.statistics.storage.PreferenceHandler;
import com.oppo.statistics.upload.StrategyManager;
import com.oppo.statistics.upload.thread.RecordThread;
import com.oppo.statistics.util.LogUtil;
import com.oppo.statistics.util.TimeInfoUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ClientPageVisit {

    private static final String TAG = "ClientPageVisit";

    private static final int RESUME = 0;
    private static final int PAUSE = 1;

    private static long sOnResumeTime = -1;

    void onPause(Context context) {
        if (context != null) {
            long currentTimeMills = System.currentTimeMillis();
            long elapsedTimeMills = SystemClock.elapsedRealtime();
            String className = getClassName(context);
            String currentPageName = context instanceof IPageNameCall
                    ? ((IPageNameCall)context).getCurrentPageName() : className;
            LogUtil.d(TAG, "onPause: %s", className);
            StatExecutorHelper.recordExecute(new HandlePageVisitRunnable(context, className,
                    currentPageName, currentTimeMills, elapsedTimeMills, PAUSE));
        } else {
            LogUtil.e(TAG, "onPause() called without context.");
        }
    }

    void onResume(Context context) {
        if (context != null) {
            long currentTimeMills = System.currentTimeMillis();
            long elapsedTimeMills = SystemClock.elapsedRealtime();
            String className = getClassName(context);
            String pageName = context instanceof IPageNameCall
                    ? ((IPageNameCall)context).getCurrentPageName() : className;
            LogUtil.d(TAG, "onResume: %s", className);
            StatExecutorHelper.recordExecute(new HandlePageVisitRunnable(context, className,
                    pageName, currentTimeMills, elapsedTimeMills, RESUME));
        } else {
            LogUtil.e(TAG, "onResume() called without context.");
        }

    }

    private static String getClassName(Context context) {
        return context.getClass().getSimpleName();
    }

    private static void recordPageVisit(Context context, String pageVisitRoutes,
            long pageVisitTime, String fmt) {

        JSONObject info;
        try {
            info = new JSONObject();
            info.put("time", TimeInfoUtil.getFormatTime(
                    PreferenceHandler.getPageVisitStartTime(context)));
            info.put("duration", pageVisitTime);
            info.put("activities", new JSONArray(pageVisitRoutes));
            info.put("logMap", "statSId"
                    + "\u0002"
                    + StatIdManager.getInstance().getInnerSessionId());
        } catch (JSONException e) {
            info = null;
            LogUtil.e(TAG, e);
        }
        RecordThread.addTask(context, new PageVisitBean(fmt, info,
                TimeInfoUtil.getCurrentTime()));
    }

    private static void recordPause(Context context, String className,
            String pageName, long currentTimeMills, long eTimeMills) {
        if (context == null) {
            return;
        }
        if (className.equals(PreferenceHandler.getCurrentActivity(context))) {
            // visit duration in seconds, rounded to the nearest second
            int duration = (int) ((eTimeMills - sOnResumeTime + 500) / 1000);
            if (duration >= 0 && duration < 21600
                    && -1 != sOnResumeTime) {
                try {
                    String pageVisitRoutes = PreferenceHandler.getPageVisitRoutes(
                            context);
                    int pageVisitTime = PreferenceHandler.getPageVisitDuration(context);
                    JSONArray routes;
                    if (!TextUtils.isEmpty(pageVisitRoutes)) {
                        routes = new JSONArray(pageVisitRoutes);
                    } else {
                        routes = new JSONArray();
                    }

                    JSONArray route = new JSONArray();
                    route.put(pageName);
                    route.put(duration);
                    route.put(TimeInfoUtil.getFormatTimeMills());
                    routes.put(route);
                    PreferenceHandler.setPageVisitDuration(context, pageVisitTime + duration);
                    PreferenceHandler.setPageVisitRoutes(context, routes.toString());
                } catch (JSONException e) {
                    LogUtil.e(TAG, e);
                }
            }
        }
        PreferenceHandler.setActivityEndTime(context, currentTimeMills);
    }

    private static void recordResume(Context context, String className, long currentTimeMills,
            long eTimeMills) {
        if (context == null) {
            return;
        }
        boolean isAppStart = isAppStart(context, currentTimeMills);
        LogUtil.i(TAG, "recordResume -> isAppStart【%s】", isAppStart);
        if (isAppStart) {
            AppStartAgent.recordAppStart(context);
            String pageVisitRoutes = PreferenceHandler.getPageVisitRoutes(context);
            int pageVisitTime = PreferenceHandler.getPageVisitDuration(context);
            if (!TextUtils.isEmpty(pageVisitRoutes)) {
                recordPageVisit(context, pageVisitRoutes, pageVisitTime, "page");
            }
            PreferenceHandler.setPageVisitDuration(context, 0);
            PreferenceHandler.setPageVisitRoutes(context, "");
            PreferenceHandler.setPageVisitStartTime(context, System.currentTimeMillis());
            StatIdManager.getInstance().reloadInnerSessionId();
        }
        PreferenceHandler.setActivityStartTime(context, currentTimeMills);
        PreferenceHandler.setCurrentActivity(context, className);
        sOnResumeTime = eTimeMills;
    }

    private static boolean isAppStart(Context context, long currentTimeMills) {
        boolean isAppStart = false;
        long appPauseTimeout =
                StrategyManager.getAppPauseTimeout(context) * 1000L;
        long activityEndTime = PreferenceHandler.getActivityEndTime(context);
        long activityStartTime = PreferenceHandler.getActivityStartTime(context);
        if (activityEndTime == -1
                || currentTimeMills <= activityEndTime
                || ((currentTimeMills - activityEndTime) >= appPauseTimeout
                && (currentTimeMills - activityStartTime) >= appPauseTimeout)) {
            isAppStart = true;
        }
        return isAppStart;
    }

    private static class HandlePageVisitRunnable implements Runnable {

        private long mCurrentTimeMills;
        private long mElapsedTimeMills;
        private String mClassName;
        private String mPageName;
        private Context mAppContext;
        private int mType;

        HandlePageVisitRunnable(Context context, String className, String pageName,
                long currentTimeMills, long elapsedTimeMills, int type) {
            this.mAppContext = context.getApplicationContext();
            this.mClassName = className;
            this.mPageName = pageName;
            this.mCurrentTimeMills = currentTimeMills;
            this.mElapsedTimeMills = elapsedTimeMills;
            this.mType = type;
        }

        @Override
        public void run() {
            switch (mType) {
                case RESUME:
                    recordResume(mAppContext, mClassName, mCurrentTimeMills,
                            mElapsedTimeMills);
                    break;
                case PAUSE:
                    recordPause(mAppContext, mClassName, mPageName,
                            mCurrentTimeMills, mElapsedTimeMills);
                    break;
                default:
                    break;
            }
        }
    }
}
