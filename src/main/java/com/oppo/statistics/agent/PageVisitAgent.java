/*
 * Tracks page visits, naming each page by the simple class name of the Context passed in. onResume
 * and onPause capture the wall-clock and elapsed-realtime times on the caller's thread, then hand
 * the work to the instance's single-thread executor. A resume decides whether a new app session
 * has begun. If so, it flushes the route list built up so far as a "page" record and resets it. A
 * pause appends a [page, seconds] entry to that list when the paused page is the current activity.
 * State is shared through PreferenceHandler and the static lastResumeElapsedTime.
 */
package com.oppo.statistics.agent;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oppo.statistics.data.PageVisitBean;
import com.oppo.statistics.storage.PreferenceHandler;
import com.oppo.statistics.upload.StrategyManager;
import com.oppo.statistics.upload.thread.RecordThread;
import com.oppo.statistics.util.LogUtil;
import com.oppo.statistics.util.TimeInfoUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageVisitAgent {

    /**
     * -1 means no resume has been handled yet, and recordActivityEnd appends no entry while it
     * holds. The field is static, so every instance shares it.
     */
    private static long lastResumeElapsedTime = -1L;

    /**
     * Tasks from one instance run one at a time in the order they were submitted, so a resume is
     * handled before a later pause.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public void onPause(Context context) {
        if (context != null) {
            long currentTimeMillis = System.currentTimeMillis();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // getSimpleName omits the package, so two classes with the same simple name share one
            // page name.
            String pageName = getPageName(context);
            LogUtil.i("com.android.statistics", "onPause: " + pageName);

            // Action 1 means pause. Both times are taken before queueing, so they reflect when the
            // call happened, not when the task runs.
            HandlePageVisitRunnable runnable = new HandlePageVisitRunnable(context, pageName, currentTimeMillis,
                    elapsedRealtime, 1);

            executor.execute(runnable);
        } else {
            LogUtil.e("com.android.statistics", "onPause() called without context.");
        }
    }

    public void onResume(Context context) {
        if (context != null) {
            long currentTimeMillis = System.currentTimeMillis();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            String pageName = getPageName(context);
            LogUtil.i("com.android.statistics", "onResume: " + pageName);
            // Action 0 means resume.
            HandlePageVisitRunnable runnable = new HandlePageVisitRunnable(context, pageName, currentTimeMillis,
                    elapsedRealtime, 0);

            executor.execute(runnable);
        } else {
            LogUtil.e("com.android.statistics", "onResume() called without context.");
        }
    }

    private static String getPageName(Context context) {
        return context.getClass().getSimpleName();
    }

    private static void recordPageVisits(Context context, String routesArr, long duration, String type) {
        String time;
        JSONObject object = null;
        try {

            object = new JSONObject();
            // This reads the session start before recordResume overwrites it, so the flushed
            // record keeps the start of its own session.
            long timeStamp = PreferenceHandler.getPageVisitStartTime(context);
            time = TimeInfoUtil.getFormatTime(timeStamp);

            object.put("time", time);
            object.put("duration", duration);
            object.put("activities", new JSONArray(routesArr));

        } catch (JSONException e) {
            object = null;
            LogUtil.e("com.android.statistics", e);
        }

        long currentTime = TimeInfoUtil.getCurrentTime();
        RecordThread.addTask(context, new PageVisitBean(type, object, currentTime));
    }


    private static void recordActivityEnd(Context context, String pageName, long currentTimeMillis, long elapsedRealtime) {
        // Entries are appended only for the page last stored as current. A pause for any other
        // page just updates the end time below.
        if (pageName.equals(PreferenceHandler.getCurrentActivity(context))) {

            // duration in seconds, rounded
            int duration = (int) ((elapsedRealtime - lastResumeElapsedTime + 500) / 1000);
            // Only 0 to 21,599 seconds, just under six hours, are kept, and only once a resume has
            // set lastResumeElapsedTime.
            if (!(duration < 0 || duration >= 6 * 60 * 60) && -1L != lastResumeElapsedTime) {
                try {
                    String routesArr = PreferenceHandler.getPageVisitRoutes(context);
                    int time = PreferenceHandler.getPageVisitDuration(context);
                    JSONArray routes = null;
                    if (!TextUtils.isEmpty(routesArr)) {
                        routes = new JSONArray(routesArr);
                    } else {
                        routes = new JSONArray();
                    }

                    // Each entry is a two-element array of page name and seconds, such as
                    // ["MainActivity", 62].
                    JSONArray activity = new JSONArray();
                    activity.put(pageName);
                    activity.put(duration);

                    routes.put(activity);

                    // The total duration is kept alongside the routes and added up entry by entry.
                    PreferenceHandler.setPageVisitDuration(context, time + duration);
                    PreferenceHandler.setPageVisitRoutes(context, routes.toString());
                } catch (JSONException e) {
                    LogUtil.e("com.android.statistics", e);
                }

            }
        }
        // The end time is updated on every pause, even when nothing was appended, because
        // isAppStart reads it.
        PreferenceHandler.setActivityEndTime(context, currentTimeMillis);
    }

    private static void recordResume(Context context, String pageName, long currentTimeMillis, long elapsedRealtime) {
        LogUtil.i("DCS", "====recordResume====");
        LogUtil.i("DCS", "====isAppStart=" + isAppStart(context, currentTimeMillis));
        if (isAppStart(context, currentTimeMillis)) {
            // A new session records an app start and flushes the previous session's routes before
            // clearing them.
            AppStartAgent.recordAppStart(context);

            String routesArr = PreferenceHandler.getPageVisitRoutes(context);
            int time = PreferenceHandler.getPageVisitDuration(context);
            if (!TextUtils.isEmpty(routesArr)) {
                recordPageVisits(context, routesArr, time, "page");
            }

            PreferenceHandler.setPageVisitDuration(context, 0);
            PreferenceHandler.setPageVisitRoutes(context, "");
            // Set after recordPageVisits has read it, so the flushed record keeps its own
            // session's start time.
            PreferenceHandler.setPageVisitStartTime(context, System.currentTimeMillis());
        }

        // The start time and current activity are set on every resume, whether or not a new
        // session began.
        PreferenceHandler.setActivityStartTime(context, currentTimeMillis);
        PreferenceHandler.setCurrentActivity(context, pageName);

        // Elapsed realtime is used for durations because it is monotonic and unaffected by changes
        // to the wall clock.
        lastResumeElapsedTime = elapsedRealtime;
    }


    private static boolean isAppStart(Context context, long currentTimeMillis) {
        // The pause timeout is converted from seconds to milliseconds.
        long timeout = StrategyManager.getAppPauseTimeout(context) * 1000L;
        long end = PreferenceHandler.getActivityEndTime(context);
        long start = PreferenceHandler.getActivityStartTime(context);
        // A new session begins when no end time has been stored (-1), when the clock is at or
        // before the last end, or when at least the timeout has passed since both the last end and
        // the last start. For example, with a 30 s timeout, an end at 100,000, a start at 50,000
        // and now at 140,000, both gaps are at least 30,000, so a new session begins.
        return end == -1 ||
                currentTimeMillis <= end ||
                currentTimeMillis - end >= timeout && currentTimeMillis - start >= timeout;
    }


    private final class HandlePageVisitRunnable implements Runnable {
        private Context context;
        private String pageName;
        private long currentTimeMillis;
        private long elapsedRealtime;
        private int action;

        public HandlePageVisitRunnable(final Context context, final String pageName,
                                       final long currentTimeMillis, final long elapsedRealtime, final int action) {
            this.context = context;
            this.pageName = pageName;
            this.currentTimeMillis = currentTimeMillis;
            this.elapsedRealtime = elapsedRealtime;
            this.action = action;
        }

        @Override
        public void run() {
            // 0: resume, 1: pause
            switch (action) {
                case 0:
                    recordResume(context, pageName, currentTimeMillis, elapsedRealtime);
                    break;
                case 1:
                    recordActivityEnd(context, pageName, currentTimeMillis, elapsedRealtime);
                    break;
                default:
                    break;
            }
        }
    }
}
