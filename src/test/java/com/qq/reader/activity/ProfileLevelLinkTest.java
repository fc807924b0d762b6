/*
 * Routes a native-page deep link through the dispatch center from the main activity, then checks
 * that the level activity it starts carries select 0 in its "info" bundle.
 */
package com.qq.reader.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.qq.reader.AppFlow;
import com.qq.reader.common.dispatch.DispatchCenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level screen opened by its link: the tab to show arrives in the "info" bundle the screen reads. */
@RunWith(RobolectricTestRunner.class)
public class ProfileLevelLinkTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void levelLinkOpensTheLevelScreenWithItsTab() {
        MainActivity main = AppFlow.openMain();
        DispatchCenter.dispatchDirect(main, new Intent(Intent.ACTION_VIEW,
                Uri.parse("androidqqreader50://nativepage/ProfileLevel")));

        ProfileLevelActivity level = AppFlow.next(main, ProfileLevelActivity.class);
        // The -1 default makes a missing key fail the check instead of reading as 0.
        assertEquals(0, level.getIntent().getBundleExtra("info").getInt("select", -1));
    }
}
