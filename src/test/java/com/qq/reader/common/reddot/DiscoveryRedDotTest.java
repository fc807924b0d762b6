/*
 * Opens the main screen and waits until RedDotManager reports both the ACTIVITYZONE and
 * TODAYMISSION flags set. It then waits for tab 3's dot to show and checks that the DISCOVERY flag
 * is set.
 */
package com.qq.reader.common.reddot;

import static org.junit.Assert.assertTrue;

import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.common.reddot.manager.RedDotManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Red dots: news of the activity zone and today's tasks light the discovery tab's dot. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryRedDotTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void discoveryNewsShowsTheTabDot() {
        MainActivity main = AppFlow.openMain();
        AppFlow.waitFor(() -> RedDotManager.getInstance().getRedDotFlag("ACTIVITYZONE", false)
                && RedDotManager.getInstance().getRedDotFlag("TODAYMISSION", false));
        // The tab's dot can appear after both flags are set, so a second wait follows the first
        // instead of asserting right away.
        AppFlow.waitFor(() -> main.isTabRedDotShown(3));
        assertTrue(RedDotManager.getInstance().getRedDotFlag("DISCOVERY", false));
    }
}
