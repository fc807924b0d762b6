/*
 * Checks that statistics reach the local server that AppFlow.server() returns. One test reports an
 * event through the app's dispatcher; the other seeds a finished earlier session in the SDK's
 * preferences and resumes the page-visit agent. Both then poll: they trigger an upload, advance
 * the main looper, wait briefly in real time, and scan every recorded request, ungzipping its body
 * and searching its JSON for the expected record, failing after 60 seconds.
 */
package com.heytap.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.oppo.statistics.agent.PageVisitAgent;
import com.oppo.statistics.storage.PreferenceHandler;
import com.oppo.statistics.util.TimeInfoUtil;
import com.qq.reader.common.utils.StatisticsDispatcher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import standin.ReaderServer;
import standin.SystemEndpoints;

/** Statistics: an event that an SDK reports through the app's dispatcher is recorded, and uploaded to the server when the app leaves the foreground. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsUploadTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void reportedEventIsRecordedAndUploaded() throws Exception {
        MainActivity main = AppFlow.openMain();
        // The third argument comes back as eventID, the second as eventTag, and the map entry as a
        // field named page, as the assertions below show.
        new StatisticsDispatcher().onStatistics("2001", "10007", "5001", Collections.singletonMap("page", "vip"));

        // records of the gap kinds go up every 30 minutes, and all of them when the app leaves the
        // foreground (LifeCallBack): the user leaves it
        JSONObject event = null;
        // Wall-clock time bounds the polling; each pass adds 500 ms of looper time and a 100 ms
        // real sleep, so work on other threads and the server can progress.
        long start = System.currentTimeMillis();
        while (event == null) {
            assertTrue("no upload", System.currentTimeMillis() - start < 60000);
            NearMeStatistics.startUpload(main);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            for (ReaderServer.Request request : AppFlow.server().requests()) {
                if (request.path.equals("/stat/event")) {
                    // Request bodies are gzip-compressed JSON; the events sit in the ekv array
                    // under body.
                    JSONArray events = new JSONObject(SystemEndpoints.gunzip(request.body)).getJSONObject("body").getJSONArray("ekv");
                    for (int i = 0; i < events.length(); i++) {
                        if ("5001".equals(events.getJSONObject(i).optString("eventID"))) {
                            // The scan carries on after a match, so the last matching event across
                            // all requests is kept.
                            event = events.getJSONObject(i);
                        }
                    }
                }
            }
        }
        assertEquals("5001", event.getString("eventID"));
        assertEquals("10007", event.getString("eventTag"));
        assertEquals("vip", event.getString("page"));
    }

    @Test
    public void previousSessionPagesKeepTheirSessionStartTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One day in milliseconds, 86,400,000; the earlier session starts two days back and ends
        // one day back.
        long day = 24 * 60 * 60 * 1000L;
        long sessionStart = System.currentTimeMillis() - 2 * day;
        // the previous session: started two days ago, one page visited, left a day ago
        PreferenceHandler.setPageVisitStartTime(app, sessionStart);
        // The routes hold a single page entry, a name paired with 42, the same as the duration
        // stored below.
        PreferenceHandler.setPageVisitRoutes(app, "[[\"ShelfPage\",42]]");
        PreferenceHandler.setPageVisitDuration(app, 42);
        PreferenceHandler.setActivityStartTime(app, sessionStart);
        PreferenceHandler.setActivityEndTime(app, System.currentTimeMillis() - day);

        // the user comes back: a new session starts and the previous one's pages are sent
        new PageVisitAgent().onResume(app);

        JSONObject visit = null;
        long start = System.currentTimeMillis();
        while (visit == null) {
            assertTrue("no upload", System.currentTimeMillis() - start < 60000);
            NearMeStatistics.startUpload(app);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            for (ReaderServer.Request request : AppFlow.server().requests()) {
                if (request.path.equals("/statistics/ClientPageVisit")) {
                    // optJSONArray gives null when a request has no page array, which the loop
                    // condition guards against.
                    JSONArray pages = new JSONObject(SystemEndpoints.gunzip(request.body)).getJSONObject("body").optJSONArray("page");
                    for (int i = 0; pages != null && i < pages.length(); i++) {
                        JSONArray activities = pages.getJSONObject(i).getJSONArray("activities");
                        // A page's first activity entry starts with the page name, which
                        // identifies the seeded visit.
                        if ("ShelfPage".equals(activities.getJSONArray(0).getString(0))) {
                            visit = pages.getJSONObject(i);
                        }
                    }
                }
            }
        }
        assertEquals(42, visit.getInt("duration"));
        // The visit keeps the earlier session's start as its time, formatted the same way, rather
        // than the current time.
        assertEquals(TimeInfoUtil.getFormatTime(sessionStart), visit.getString("time"));
    }
}
