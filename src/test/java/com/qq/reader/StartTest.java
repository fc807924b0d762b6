/*
 * Follows the first run by hand, one screen at a time, and asserts at each step which activity the
 * last one started: the splash from the launcher intent, its terms dialog agreed, the guide once
 * the splash moves on, then the main screen after the guide's enter button. Each started intent is
 * taken off the shadow's queue and built with Robolectric, so the screens never run together.
 */
package com.qq.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.activity.GuideActivity;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.activity.SplashActivity;
import com.qq.reader.view.ReaderAlertDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;



/** From the launcher intent, through the terms dialog and the first-run guide, to the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void launcherLeadsThroughTermsAndGuideToTheMainTabs() {
        Application app = RuntimeEnvironment.getApplication();
        // The same three permissions AppFlow.openMain grants, so this path starts from the same
        // phone state as the other tests.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must point at the splash; every later step starts from it.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The latest dialog shown by the time setup() returns; the cast below fails with a
        // ClassCastException if it is not a ReaderAlertDialog.
        Dialog terms = ShadowDialog.getLatestDialog();
        assertNotNull("first run shows the terms", terms);
        ((ReaderAlertDialog) terms).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the splash asks the ad layer on its threads, which answers no ad; then it moves on
        AppFlow.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        // getNextStartedActivity removes the intent from the queue, unlike the peek used in the
        // wait above.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.guide_enter).performClick();
        // Only the main looper runs here, with no wait: the guide must queue the main screen's
        // intent during the click or this idle, or the next line gets null.
        shadowOf(Looper.getMainLooper()).idle();

        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ViewGroup tabs = mainActivity.findViewById(R.id.main_tab_bar);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertTrue(((TextView) mainActivity.findViewById(R.id.main_tab_bookshelf)).getText().length() > 0);
        // The tab bar must hold exactly five child views.
        assertEquals(5, tabs.getChildCount());
    }
}
