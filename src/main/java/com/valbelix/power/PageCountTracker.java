/*
 * Measures how long the app stays in the foreground by registering activity lifecycle callbacks
 * and keeping a JSON record under the "qtpagecount" key in PrefStore. The record holds a
 * foreground flag cnt, a start time qtbtime, an end time qtetime and a seconds counter durCache. A
 * resume sets cnt to 1 and, if no start time is stored, opens a session and launches a background
 * loop that adds one to durCache each second while the "morstat" preference is "1". A pause sets
 * cnt to 0 and checks one second later whether any page came back; if none did, it reports the
 * session duration and deletes the record. Every read-modify-write of the record is synchronized
 * on the class, because callbacks and pool threads both touch it.
 */
package com.valbelix.power;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.valbelix.task.TaskRunner;
import com.valbelix.util.DateUtil;
import com.valbelix.util.PrefStore;
import com.valbelix.util.process.ProcessUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PageCountTracker {
    /**
     * Set before registration, so later calls to start return at once, even if registration threw.
     */
    private static boolean initialized = false;
    /**
     * Fallback start time used when the record has no qtbtime at session end.
     */
    private static long startTime;

    public static void start(final Application application, final String appId, final String channel, final boolean reportEnabled, final boolean trackPages) {
        if (initialized) {
            return;
        }
        // Activity lifecycle callbacks exist only from API level 14, so older devices are left
        // untracked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }

        try {
            initialized = true;
            // Runs before the callbacks are registered, so a leftover record from an earlier
            // process is reported and cleared before a new session writes to it.
            flushPreviousSession(application);

            startTime = System.currentTimeMillis();
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    try {
                        // Called on every resume, even when page tracking is off.
                        StatSender.onResume(application, appId, channel, reportEnabled, trackPages);
                        if (!trackPages) return;

                        PrefStore prefStore = PrefStore.getInstance(application);
                        synchronized (PageCountTracker.class) {
                            JSONObject pageCountObj = prefStore.getJson("qtpagecount");
                            if (pageCountObj == null) pageCountObj = new JSONObject();
                            // A zero or missing qtbtime means no session is open, because
                            // flushPreviousSession zeroes it and a session end deletes the record.
                            if (pageCountObj.optLong("qtbtime", 0) == 0) {
                                // first resume of a session: remember its start and begin counting
                                pageCountObj.put("qtbtime", System.currentTimeMillis());
                                StatSender.onSessionStart(application);
                                // startDurationTimer returns at once if morstat already marks a
                                // loop as running, so repeated session starts launch one loop.
                                startDurationTimer(application);
                            }
                            // a page is in the foreground
                            pageCountObj.put("cnt", 1);
                            prefStore.putJson("qtpagecount", pageCountObj);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (!trackPages) return;

                    try {
                        PrefStore prefStore = PrefStore.getInstance(application);
                        synchronized (PageCountTracker.class) {
                            JSONObject pageCountObj = prefStore.getJson("qtpagecount");
                            // Marks the app as backgrounded and stamps the time; a resume within
                            // the next second sets cnt back to 1 and keeps the session going, as
                            // when one activity replaces another.
                            pageCountObj.put("cnt", 0);
                            pageCountObj.put("qtetime", System.currentTimeMillis());
                            prefStore.putJson("qtpagecount", pageCountObj);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    TaskRunner.executeDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                PrefStore prefStore = PrefStore.getInstance(application);
                                synchronized (PageCountTracker.class) {
                                    JSONObject pageCountObj = prefStore.getJson("qtpagecount");
                                    // still no page in the foreground one second later: the session has ended
                                    if (pageCountObj.optInt("cnt", 0) == 0) {
                                        // Counted seconds take precedence over wall-clock time;
                                        // with durCache 0 and a start 90000 ms ago, the duration
                                        // is 90 seconds.
                                        long durCache = pageCountObj.optLong("durCache", 0);
                                        long startTime = pageCountObj.optLong("qtbtime", PageCountTracker.startTime);
                                        long duration = (System.currentTimeMillis() - startTime) / 1000;
                                        if (durCache != 0) duration = durCache;
                                        StatSender.onSessionEnd(application, duration);
                                        // Setting morstat to "0" stops the counting loop, and
                                        // removing the record makes the next resume open a new
                                        // session.
                                        resetMorningStat(application);
                                        prefStore.remove("qtpagecount");
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000);
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private static void flushPreviousSession(Application context) {
        // Only the process whose name equals the package name flushes, so secondary processes
        // leave the shared record alone.
        if (!context.getPackageName().equals(ProcessUtil.getProcessName(context))) return;
        long durCache, btime, etime, duration;
        PrefStore prefStore = PrefStore.getInstance(context);
        JSONObject pageCountObj = prefStore.getJson("qtpagecount");
        if (pageCountObj == null) pageCountObj = new JSONObject();
        durCache = pageCountObj.optLong("durCache", 0);
        btime = pageCountObj.optLong("qtbtime", 0);
        etime = pageCountObj.optLong("qtetime", 0);
        duration = (etime - btime) / 1000;
        // durCache is reported only when the stored end time falls on today's date; otherwise it
        // is dropped by the reset below.
        if (durCache > 0) {
            // report a duration left over from a session that ended today
            if (DateUtil.formatDate(etime).equals(DateUtil.today())) {
                StatSender.reportDuration(context, durCache, false);
            }
        }
        try {
            // Zeroing the times means the first resume after this sees qtbtime 0 and opens a new
            // session.
            pageCountObj.put("durCache", 0);
            pageCountObj.put("qtbtime", 0);
            pageCountObj.put("qtetime", 0);
            prefStore.putJson("qtpagecount", pageCountObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A morstat of "1" persisted by an earlier process would stop startDurationTimer from
        // launching a loop, so it is cleared here.
        resetMorningStat(context);
    }

    private static void resetMorningStat(Context context) {
        PrefStore prefStore = PrefStore.getInstance(context);
        prefStore.putString("morstat", "0");
    }

    // Adds one second to durCache every second while "morstat" is "1".
    private static void startDurationTimer(final Application application) {
        try {
            PrefStore prefStore = PrefStore.getInstance(application);
            String morstat = prefStore.getString("morstat");
            // This guard keeps a single counting loop alive; the flag is set before the loop is
            // submitted.
            if ("1".equals(morstat)) {
                return;
            }
            prefStore.putString("morstat", "1");
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    // Loops until morstat is no longer "1"; a failure in one pass is printed and
                    // the loop continues.
                    while (true) {
                        try {
                            PrefStore prefStore = PrefStore.getInstance(application);
                            String morstat = prefStore.getString("morstat");
                            if (!"1".equals(morstat)) return;
                            synchronized (PageCountTracker.class) {
                                JSONObject pageCountObj = prefStore.getJson("qtpagecount");
                                // Counting happens whenever the record holds a cnt value, whether
                                // 0 or 1, so the second after a pause is counted too.
                                if (!pageCountObj.isNull("cnt")) {
                                    long durCache = pageCountObj.optLong("durCache", 0);
                                    durCache++;
                                    pageCountObj.put("durCache", durCache);
                                    prefStore.putJson("qtpagecount", pageCountObj);
                                    // Each tick may report and reset the counter when it is report
                                    // time.
                                    persistDuration(prefStore, pageCountObj, durCache, application);
                                }
                            }
                            Thread.sleep(1000);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless DateUtil.isReportTime() is true; then it reports the counted seconds,
     * flushes, and restarts the record from zero with both times set to now, so the same seconds
     * are not reported again.
     */
    public static void persistDuration(PrefStore prefStore, JSONObject pageCountObj, long duration, final Application application) {
        if (DateUtil.isReportTime()) {
            try {
                StatSender.reportDuration(application, duration, false);
                StatSender.flush(application, false);

                // start counting again from now
                pageCountObj.put("durCache", 0);
                pageCountObj.put("qtbtime", System.currentTimeMillis());
                pageCountObj.put("qtetime", System.currentTimeMillis());
                prefStore.putJson("qtpagecount", pageCountObj);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
