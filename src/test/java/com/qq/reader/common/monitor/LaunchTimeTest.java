package com.qq.reader.common.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qq.reader.AppFlow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Monitoring: the launch time, from the application's start to the splash screen, is measured and
 * handed to the statistics SDK once per launch, with its cost.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTimeTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void launchTimeIsReportedOnce() {
        AppFlow.openMain();
        int reports = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UserAction")) {
            if (item.msg.startsWith("event_launch_splash ")) {
                reports++;
                assertTrue(item.msg, item.msg.matches("event_launch_splash success=true \\{.*cost=\\d+.*\\}"));
            }
        }
        assertEquals(1, reports);
    }
}
