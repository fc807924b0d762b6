/*
 * Robolectric tests, one per custom widget, each widget built in or around the activity that
 * AppFlow.openMain() returns. Each is driven through taps, synthetic touch events or its
 * attributes, then checked through its public state and listeners. Touch events come from
 * MotionEvent.obtain(downTime, eventTime, action, x, y, metaState) on one uptime base. The seek
 * bar test idles the main looper so work the bar posts runs before the checks.
 */
package com.brivozo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.brivozo.R;
import com.brivozo.preference.NearSwitchLoadingPreference;
import com.qq.reader.AppFlow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The NearX (brivozo) controls that no screen of the app uses yet: one short example per kind. */
@RunWith(RobolectricTestRunner.class)
public class NearXControlsTest {

    @BeforeClass
    public static void server() {
        // before the application reads its proxy setting, as every test that opens the app does
        AppFlow.server();
    }

    @Test
    public void loadingSwitchLoadsOnATapAndSwitchesWhenTheLoadEnds() {
        Activity activity = AppFlow.openMain();
        Context themed = new ContextThemeWrapper(activity, R.style.NearPreferenceTheme);
        // Builds a screen through a reflectively made PreferenceManager so the preference is
        // attached and stores its value.
        PreferenceScreen screen = ReflectionHelpers.callConstructor(PreferenceManager.class,
                ClassParameter.from(Context.class, themed)).createPreferenceScreen(themed);
        NearSwitchLoadingPreference pref = new NearSwitchLoadingPreference(themed, Robolectric.buildAttributeSet().build());
        pref.setKey("widgets_near_sync");
        screen.addPreference(pref);
        List<Object> told = new ArrayList<>();
        // ArrayList.add returns true, so this listener records each value and accepts every
        // change.
        pref.setOnPreferenceChangeListener((p, value) -> told.add(value));

        View row = pref.getView(null, new FrameLayout(themed));
        NearSwitch toggle = row.findViewById(R.id.switchWidget);
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN at (5, 5) is sent, with no up event.
        toggle.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse("a tap only starts loading", pref.isChecked());
        assertTrue(told.isEmpty());

        // Ending the load with true is what switches it on: the switch becomes checked, the
        // listener gets Boolean.TRUE and the value is stored under the key.
        toggle.stopLoading(true);
        assertTrue(toggle.isChecked());
        assertEquals(Boolean.TRUE, told.get(0));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("widgets_near_sync", false));
    }

    @Test
    public void discreteSeekBarFollowsADragAndReportsEachStop() {
        Activity activity = AppFlow.openMain();
        NearDiscreteSeekBar bar = new NearDiscreteSeekBar(activity);
        // Four is given to setNumber; after a full drag to the right both the thumb index and the
        // last report are 4.
        bar.setNumber(4);
        FrameLayout root = new FrameLayout(activity);
        root.addView(bar, 600, 100);
        activity.setContentView(root);
        root.measure(600, 100);
        // The layout pass gives the bar its 600 by 100 size, so x positions 0 and 600 fall at its
        // two ends.
        root.layout(0, 0, 600, 100);
        List<Integer> told = new ArrayList<>();
        boolean[] tracking = {false};
        // Records each reported index and whether a drag is in progress, so both the start and the
        // end of tracking can be checked.
        bar.setOnDiscreteSeekBarChangeListener(new NearDiscreteSeekBar.OnDiscreteSeekBarChangeListener() {
            public void onProgressChanged2(NearDiscreteSeekBar seekBar, int newIndex) { told.add(newIndex); }
            public void onStartTrackingTouch2(NearDiscreteSeekBar seekBar) { tracking[0] = true; }
            public void onStopTrackingTouch2(NearDiscreteSeekBar seekBar) { tracking[0] = false; }
        });

        long t = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 50, 0));
        assertTrue(tracking[0]);
        // Twenty move events 16 ms apart, all at x 600, with the looper idled 16 ms after each so
        // the thumb's posted work can advance between them.
        for (int i = 1; i <= 20; i++) {
            bar.onTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 600, 50, 0));
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        bar.onTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 600, 50, 0));
        // One more second of looper time lets work posted after the up event finish before the
        // checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertFalse(tracking[0]);
        assertEquals(4, bar.getThumbIndex());
        assertEquals(Integer.valueOf(4), told.get(told.size() - 1));
    }

    @Test
    public void editTextDisabledByItsAttributesIsBuiltDisabled() {
        Activity activity = AppFlow.openMain();
        // The enabled=false attribute alone must make the field start disabled.
        NearEditText field = new NearEditText(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.enabled, "false").build());
        assertFalse(field.isEnabled());
    }

    @Test
    public void circleProgressBarFromItsAttributesShowsAProgressAboveAHundred() {
        Activity activity = AppFlow.openMain();
        NearCircleProgressBar bar = new NearCircleProgressBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.colorCircleMax, "200").addAttribute(R.attr.colorCircleProgress, "150").build());
        assertFalse(bar.isIndeterminate());
        assertEquals(200, bar.getMax());
        assertEquals(150, bar.getProgress());
        // A progress drawable's level runs from 0 to 10000, so 150 of a maximum of 200 maps to 150
        // / 200 * 10000 = 7500.
        assertEquals(7500, bar.getProgressDrawable().getLevel());
    }

    @Test
    public void checkBoxFlipsOnATapAndTellsItsClickListener() {
        Activity activity = AppFlow.openMain();
        NearCheckBox box = new NearCheckBox(activity);
        int[] clicks = {0};
        box.setOnClickListener(v -> clicks[0]++);

        // A click checks the box and calls its listener once; a second click unchecks it, and
        // setChecked still works apart from clicks.
        box.performClick();
        assertTrue(box.isChecked());
        assertEquals(1, clicks[0]);
        box.performClick();
        assertFalse(box.isChecked());
        box.setChecked(true);
        assertTrue(box.isChecked());
    }
}
