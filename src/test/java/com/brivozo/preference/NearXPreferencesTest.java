/*
 * Robolectric tests that build two custom preferences in a themed context, attach each to a screen
 * and inflate its row with getView to check what the row shows and does. The class-level hook runs
 * AppFlow.server() once, and each test starts from the activity that AppFlow.openMain() returns.
 * Stored values are read back from that activity's default shared preferences.
 */
package com.brivozo.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivozo.R;
import com.brivozo.widget.NearSwitch;
import com.qq.reader.AppFlow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The NearX (brivozo) preferences, which no screen of the app uses yet: one short example per kind. */
@RunWith(RobolectricTestRunner.class)
public class NearXPreferencesTest {

    @BeforeClass
    public static void server() {
        // before the application reads its proxy setting, as every test that opens the app does
        AppFlow.server();
    }

    /**
     * Makes a PreferenceManager by reflection, since its Context constructor is not public API,
     * and returns a new screen from it; adding a preference to that screen attaches it to the
     * manager that stores its value.
     */
    private static PreferenceScreen screen(Context context) {
        PreferenceManager manager = ReflectionHelpers.callConstructor(PreferenceManager.class,
                ClassParameter.from(Context.class, context));
        return manager.createPreferenceScreen(context);
    }

    @Test
    public void switchPreferenceReportsAndKeepsTheSwitchedState() {
        Activity activity = AppFlow.openMain();
        // The preference and its row are built in this theme rather than the activity's own.
        Context themed = new ContextThemeWrapper(activity, R.style.NearPreferenceTheme);
        NearSwitchPreference pref = new NearSwitchPreference(themed, Robolectric.buildAttributeSet().build());
        pref.setKey("widgets_near_auto_buy");
        screen(themed).addPreference(pref);
        // A one-slot array lets the lambda record the last value offered to the listener.
        Object[] told = {null};
        pref.setOnPreferenceChangeListener((p, value) -> { told[0] = value; return true; });

        View row = pref.getView(null, new FrameLayout(themed));
        NearSwitch toggle = row.findViewById(R.id.switchWidget);
        toggle.performClick();
        assertEquals(Boolean.TRUE, told[0]);
        assertTrue(pref.isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("widgets_near_auto_buy", false));

        // From here on the listener refuses every change, so the next click must leave both the
        // preference and its switch checked.
        pref.setOnPreferenceChangeListener((p, value) -> false);
        toggle.performClick();
        assertTrue("a refused change flips the switch back", toggle.isChecked());
        assertTrue(pref.isChecked());
    }

    @Test
    public void jumpPreferenceShowsItsStatusAndMark() {
        Activity activity = AppFlow.openMain();
        Context themed = new ContextThemeWrapper(activity, R.style.NearPreferenceTheme);
        // The status text comes only from the jumpStatus attribute in the attribute set, not from
        // a setter.
        NearJumpPreference pref = new NearJumpPreference(themed,
                Robolectric.buildAttributeSet().addAttribute(R.attr.jumpStatus, "Cache 12 MB").build());
        pref.setTitle("Clear cache");
        screen(themed).addPreference(pref);

        View row = pref.getView(null, new FrameLayout(themed));
        TextView status = row.findViewById(R.id.near_statusText);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("Cache 12 MB", status.getText().toString());
        // The jump mark must be visible and carry a background drawable.
        assertEquals(View.VISIBLE, row.findViewById(R.id.near_preference_widget_jump).getVisibility());
        assertFalse(row.findViewById(R.id.near_preference_widget_jump).getBackground() == null);
    }
}
