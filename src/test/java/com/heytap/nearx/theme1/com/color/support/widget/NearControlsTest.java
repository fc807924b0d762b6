/*
 * Exercises two library widgets under Robolectric: a section seek bar that is sized by hand and
 * dragged with synthesized touch events while a listener records tracking state and every reported
 * index, and an activity subclass whose status-bar callback is counted as broadcasts arrive. Each
 * test pumps the main looper after acting, so work the widgets post runs before the assertions
 * read their state.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.calvofen.support.util.ColorStatusBarResponseActivity;
import com.heytap.nearx.theme1.com.color.support.widget.seekbar.Theme1SectionSeekBar;
import com.qq.reader.AppFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The library's controls that no screen of the app uses yet: one short example per kind. */
@RunWith(RobolectricTestRunner.class)
public class NearControlsTest {

    @Test
    public void sectionSeekBarFollowsADragAndReportsEachSection() {
        Activity activity = AppFlow.openMain();
        Theme1SectionSeekBar bar = new Theme1SectionSeekBar(activity);
        // The drag ends at the right edge and the test expects index 4 there, so this count and
        // the two final assertions must change together.
        bar.setNumber(4);
        FrameLayout root = new FrameLayout(activity);
        root.addView(bar, 600, 100);
        activity.setContentView(root);
        // Measuring and laying out by hand gives the bar a 600-pixel width, so touch x 0 and x 600
        // land at the two ends of its track.
        root.measure(600, 100);
        root.layout(0, 0, 600, 100);
        List<Integer> told = new ArrayList<>();
        // A one-element array lets the anonymous listener change the flag, because captured locals
        // must be effectively final.
        boolean[] tracking = {false};
        bar.setOnSectionSeekBarChangeListener(new Theme1SectionSeekBar.OnSectionSeekBarChangeListener() {
            public void onStartTrackingTouch(Theme1SectionSeekBar seekBar) { tracking[0] = true; }
            public void onStopTrackingTouch(Theme1SectionSeekBar seekBar) { tracking[0] = false; }
            public void onProgressChanged(Theme1SectionSeekBar seekBar, int index) { told.add(index); }
        });

        long t = SystemClock.uptimeMillis();
        // The press at x 0 must start tracking at once, before any move arrives.
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 50, 0));
        assertTrue(tracking[0]);
        // Twenty moves 16 ms apart, each followed by 16 ms of looper time, let any animation the
        // bar posts advance frame by frame: 20 × 16 = 320 ms, before the release at 400 ms.
        for (int i = 1; i <= 20; i++) {
            bar.onTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 600, 50, 0));
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        bar.onTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 600, 50, 0));
        // A full second of looper time lets the thumb finish settling before its index is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals(4, bar.getThumbIndex());
        // Only the last reported index is checked, since the bar may report intermediate sections
        // during the drag.
        assertEquals(Integer.valueOf(4), told.get(told.size() - 1));
    }

    /**
     * Counts each status-bar callback so the test can tell whether a broadcast reached the screen.
     */
    public static class TopScreen extends ColorStatusBarResponseActivity {
        int clicks;

        @Override
        public void onStatusBarClicked() {
            clicks++;
        }
    }

    @Test
    public void statusBarTapReachesOnlyAResumedScreen() {
        // setup() takes the activity through create, start and resume, so the screen is resumed
        // when the first broadcast goes out.
        ActivityController<TopScreen> controller = Robolectric.buildActivity(TopScreen.class).setup();
        TopScreen screen = controller.get();
        // The broadcast is delivered only when the main looper is idled on the next line.
        screen.sendBroadcast(new Intent("com.calvofen.clicktop"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, screen.clicks);
        // Once paused, the same broadcast must leave the count at 1.
        controller.pause();
        screen.sendBroadcast(new Intent("com.calvofen.clicktop"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, screen.clicks);
    }
}
