/*
 * Robolectric tests of three library preferences (list, switch and edit text), each attached to a
 * screen in the activity that AppFlow.openMain() returns. Each is driven through its dialog or row
 * and checked both on the preference and in the activity's default shared preferences. Dialogs are
 * found with ShadowDialog.getLatestDialog, and the main looper is idled after a dialog action so
 * the dismiss and any posted work finish before the checks.
 */
package com.heytap.nearx.theme1.com.color.support.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.brivozo.R;
import com.heytap.nearx.theme1.android.preference.Theme1SwitchPreference;
import com.heytap.nearx.theme1.color.support.v7.app.AlertDialog;
import com.qq.reader.AppFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The library's preferences, which no screen of the app uses yet: one short example per kind. */
@RunWith(RobolectricTestRunner.class)
public class NearPreferencesTest {

    /**
     * Makes a PreferenceManager by reflection with the given context and returns a new screen from
     * it, so a preference added to it is attached and stores its value.
     */
    private static PreferenceScreen screen(Context context) {
        PreferenceManager manager = ReflectionHelpers.callConstructor(PreferenceManager.class,
                ClassParameter.from(Context.class, context));
        return manager.createPreferenceScreen(context);
    }

    @Test
    public void listPreferenceDialogReturnsTheChoiceAndKeepsIt() {
        Activity activity = AppFlow.openMain();
        Theme1ListPreference pref = new Theme1ListPreference(activity, Robolectric.buildAttributeSet().build());
        pref.setKey("widgets_font_size");
        pref.setEntries(new CharSequence[]{"Small", "Large"});
        pref.setEntryValues(new CharSequence[]{"s", "l"});
        screen(activity).addPreference(pref);
        // Starts at the first value, so picking position 1 below is a real change.
        pref.setValue("s");

        pref.onClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.getListView();
        // Clicks the second row, Large, whose value is l.
        list.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("l", pref.getValue());
        assertEquals("l", PreferenceManager.getDefaultSharedPreferences(activity).getString("widgets_font_size", null));
    }

    @Test
    public void switchPreferenceReportsAndKeepsTheTappedState() {
        Activity activity = AppFlow.openMain();
        Theme1SwitchPreference pref = new Theme1SwitchPreference(activity, Robolectric.buildAttributeSet().build());
        pref.setKey("widgets_night_mode");
        // The switch widget layout gives the row the switchWidget view found below.
        pref.setWidgetLayoutResource(R.layout.color_preference_widget_switch);
        screen(activity).addPreference(pref);
        Object[] told = {null};
        pref.setOnPreferenceChangeListener((p, value) -> { told[0] = value; return true; });

        View row = pref.getView(null, new FrameLayout(activity));
        View toggle = row.findViewById(R.id.switchWidget);
        toggle.performClick();
        assertEquals(Boolean.TRUE, told[0]);
        assertTrue(pref.isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("widgets_night_mode", false));

        // From here every change is refused, so the second click must not change the stored state.
        pref.setOnPreferenceChangeListener((p, value) -> false);
        toggle.performClick();
        assertTrue("a refused change flips back", pref.isChecked());
    }

    @Test
    public void editTextPreferenceKeepsItsTextWhenALaterEditIsCancelled() {
        Activity activity = AppFlow.openMain();
        Theme1EditTextPreference pref = new Theme1EditTextPreference(activity, Robolectric.buildAttributeSet().build());
        pref.setKey("widgets_signature");
        screen(activity).addPreference(pref);

        pref.onClick();
        // Types into the dialog's field, then confirms with the positive button; only then is the
        // text saved.
        pref.getEditText().setText("Night reader");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Night reader", pref.getText());

        // opened again, typed into, then backed out of
        pref.onClick();
        pref.getEditText().setText("typo");
        // Cancelling the dialog drops the typed text, so both the preference and the stored value
        // keep the first edit.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals("Night reader", pref.getText());
        assertEquals("Night reader", PreferenceManager.getDefaultSharedPreferences(activity).getString("widgets_signature", null));
    }
}
