/*
 * Builds the library's edit text and input preference by hand inside the main screen and drives
 * them with key, touch and focus events. The show helper lays the views out and pumps the looper,
 * so later steps can read widths and hit-test positions. Drawing checks pass an anonymous Canvas
 * subclass that records the strings and colours it is asked to draw. The preference tests attach
 * the preference to a PreferenceManager built by reflection, so it reads and writes the default
 * shared preferences.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brivozo.R;
import com.brivozo.widget.NearEditText;
import com.heytap.nearx.theme1.com.color.support.preference.Theme1InputPreference;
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

/** The library's edit text and input preference, which no screen of the app uses yet: one short example each. */
@RunWith(RobolectricTestRunner.class)
public class Theme1EditTextTest {

    @BeforeClass
    public static void server() {
        // before the application reads its proxy setting, as every test that opens the app does
        AppFlow.server();
    }

    /**
     * Puts each view in a vertical column at a fixed 600-pixel width, then idles the looper so
     * layout completes and getWidth and getHeight are non-zero when tests compute touch points.
     */
    private static void show(Activity activity, View... views) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        for (View view : views) {
            root.addView(view, new LinearLayout.LayoutParams(600, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void typingShowsTheClearIconWhichEmptiesTheFieldAndTheCounterLimitsIt() {
        Activity activity = AppFlow.openMain();
        // The attribute sets turn on the clear icon for the first field and a five-character limit
        // for the second.
        NearEditText field = new NearEditText(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.quickDelete, "true").build());
        NearEditText limited = new NearEditText(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.limitedWords, "5").build());
        show(activity, field, limited);
        boolean[] deleted = {false};
        field.setTextDeletedListener(() -> deleted[0] = true);
        // Index 2 of the relative compound drawables is the end icon, which must be absent while
        // the field is empty.
        assertNull(field.getCompoundDrawablesRelative()[2]);

        // Focus comes first because the key presses go through the field's own key handling rather
        // than setText.
        field.requestFocus();
        field.onKeyDown(KeyEvent.KEYCODE_H, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_H));
        field.onKeyDown(KeyEvent.KEYCODE_I, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_I));
        assertEquals("hi", field.getText().toString());
        assertNotNull("the clear icon shows once there is text", field.getCompoundDrawablesRelative()[2]);

        long t = SystemClock.uptimeMillis();
        // The tap lands 2 pixels inside the right padding, where the end icon sits; for a width of
        // 600 and padding p, x is 598 − p, at half the height.
        float x = field.getWidth() - field.getPaddingRight() - 2;
        field.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, field.getHeight() / 2f, 0));
        // A press and a release 50 ms apart form the tap that clears the text and fires the
        // deleted listener.
        field.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, field.getHeight() / 2f, 0));
        assertEquals("", field.getText().toString());
        assertTrue(deleted[0]);
        assertNull(field.getCompoundDrawablesRelative()[2]);

        // Seven characters go in and only the first five are kept.
        limited.setText("chapter");
        assertEquals("chapt", limited.getText().toString());
        List<String> drawn = new ArrayList<>();
        // The canvas records every string drawn, so the counter text can be found without reading
        // pixels.
        limited.draw(new Canvas(Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        // The recorded strings serve as the failure message; the counter reads as count over
        // limit, here 5 of 5.
        assertTrue(drawn.toString(), drawn.contains("5/5"));
    }

    @Test
    public void operateButtonDrawsItsTextColorOnItsBackgroundColor() {
        Activity activity = AppFlow.openMain();
        // Colours are ARGB hex, red text on blue, which the assertions below expect as 0xffff0000
        // and 0xff0000ff.
        Theme1EditText field = new Theme1EditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.operateButton, "true").addAttribute(R.attr.operateButtonText, "Send")
                .addAttribute(R.attr.operateButtonTextColor, "#ffff0000")
                .addAttribute(R.attr.operateButtonBackground, "#ff0000ff").build());
        show(activity, field);
        // the button draws its background, then its text on it: {last rect's colour, rect under the text, text}
        int[] colors = new int[3];
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(Rect rect, Paint paint) {
                colors[0] = paint.getColor();
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if ("Send".equals(text)) {
                    // This copies whatever rectangle colour came last; if no rectangle is drawn
                    // before the text, it stays 0.
                    colors[1] = colors[0];
                    colors[2] = paint.getColor();
                }
            }
        };
        field.draw(canvas);
        assertEquals("background", 0xff0000ff, colors[1]);
        assertEquals("text", 0xffff0000, colors[2]);

        // After the setters, redrawing onto the same canvas overwrites the recorded colours, so
        // the second pair of assertions sees only the new drawing.
        field.setOperateButtonTextColor(0xff000000);
        field.setOperateButtonBackgroundColor(0xffffffff);
        field.draw(canvas);
        assertEquals("new background", 0xffffffff, colors[1]);
        assertEquals("new text", 0xff000000, colors[2]);
    }

    @Test
    public void inputPreferenceKeepsTheTypedValue() {
        Activity activity = AppFlow.openMain();
        Context context = activity;
        Theme1InputPreference pref = new Theme1InputPreference(context, Robolectric.buildAttributeSet().build());
        pref.setKey("widgets_nickname");
        pref.setLayoutResource(R.layout.color_preference_input);
        // The PreferenceManager is reached by reflection; attaching the preference to its screen
        // is what ties the key to the default shared preferences.
        ReflectionHelpers.callConstructor(PreferenceManager.class, ClassParameter.from(Context.class, context))
                .createPreferenceScreen(context).addPreference(pref);
        // With a null convert view, getView inflates the row from the layout set above.
        View row = pref.getView(null, new FrameLayout(context));
        EditText other = new EditText(context);
        show(activity, row, other);

        EditText input = row.findViewById(android.R.id.input);
        input.requestFocus();
        input.setText("Night reader");
        // Once the focused input holds text, the row's button1 must be visible.
        assertEquals(View.VISIBLE, row.findViewById(android.R.id.button1).getVisibility());
        // Moving focus to another field is the only step between typing and the checks, so both
        // the content and the stored value depend on it.
        other.requestFocus();

        assertEquals("Night reader", pref.getContent().toString());
        assertEquals("Night reader",
                PreferenceManager.getDefaultSharedPreferences(context).getString("widgets_nickname", null));
    }

    @Test
    public void inputPreferenceShowsTheSavedValueAfterARestart() {
        Activity activity = AppFlow.openMain();
        // commit() writes synchronously, so the value is stored before the preference is created
        // and attached.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("widgets_nickname", "Night reader").commit();
        Theme1InputPreference pref = new Theme1InputPreference(activity, Robolectric.buildAttributeSet().build());
        pref.setKey("widgets_nickname");
        ReflectionHelpers.callConstructor(PreferenceManager.class, ClassParameter.from(Context.class, activity))
                .createPreferenceScreen(activity).addPreference(pref);
        // String.valueOf turns null content into the text "null", so a missing value fails the
        // comparison instead of throwing.
        assertEquals("Night reader", String.valueOf(pref.getContent()));
    }
}
