/*
 * Each test builds one control of the view package on the main activity, drives it by touches,
 * clicks or calls, and checks its state and whether it is still showing. The controls covered are
 * the clear-edit field, the custom progress dialog, the list dialog, ProgressDialogMe and the
 * guide dialog. Where a dialog's closing is checked after a click, the main looper is idled first
 * so that queued work runs.
 */
package com.qq.reader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Controls of com.qq.reader.view that no screen in the build uses yet, each in a short example. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void clearEditTextShowsItsIconWhileFocusedAndClearsOnTap() {
        Activity activity = AppFlow.openMain();
        ClearEditText edit = new ClearEditText(activity);
        boolean[] told = {false};
        edit.setFocusChangeListener(focused -> told[0] = focused);
        FrameLayout root = new FrameLayout(activity);
        // A fixed size of 600 by 120 is set before measure and layout, so the edit has a real
        // width. The touch position below is derived from that width.
        root.addView(edit, 600, 120);
        activity.setContentView(root);
        root.measure(600, 120);
        root.layout(0, 0, 600, 120);

        edit.setText("words");
        // Index 2 of getCompoundDrawables() is the right-hand drawable, where the clear icon goes.
        assertNull("no icon without focus", edit.getCompoundDrawables()[2]);
        edit.requestFocus();
        assertTrue(told[0]);
        edit.setText("more words");
        assertNotNull(edit.getCompoundDrawables()[2]);

        StringBuilder longText = new StringBuilder();
        // 510 characters go in and only 500 are kept.
        for (int i = 0; i < 510; i++) longText.append('a');
        edit.setText(longText);
        assertEquals("cut at 500 characters", 500, edit.getText().length());

        long now = SystemClock.uptimeMillis();
        // This x lies two pixels left of the right padding, inside the clear icon's area at the
        // field's right edge.
        float x = edit.getWidth() - edit.getPaddingRight() - 2;
        // An ACTION_UP at that point is enough to clear the text and hide the icon.
        edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 60, 0));
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);
    }

    @Test
    public void customProgressDialogShowsTitleAndCancels() {
        Activity activity = AppFlow.openMain();
        CustomProgressDialog progress = new CustomProgressDialog(activity);
        progress.setMessage("Loading");
        progress.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Loading", ((TextView) dialog.findViewById(R.id.comm_progress_dialog_title)).getText().toString());
        dialog.findViewById(R.id.comm_progress_dialog_cancel).performClick();
        // Runs the main looper's queued work, so a dismiss posted by the click takes effect before
        // the check.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void commonListDialogShowsAndItsCancelClosesIt() {
        Activity activity = AppFlow.openMain();
        CommonListDialog dialog = new CommonListDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        AppFlow.tap(dialog.findViewById(R.id.cancel_button));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressDialogMeShowsItsMessage() {
        Activity activity = AppFlow.openMain();
        ProgressDialogMe dialog = new ProgressDialogMe(activity) {
        };
        dialog.setMessage("Loading");
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("Loading", ((TextView) dialog.findViewById(R.id.custom_progress_dialog_loading_text)).getText().toString());
    }

    @Test
    public void guideDialogClosesOnATapOutsideItsBubble() {
        Activity activity = AppFlow.openMain();
        GuideDialog guide = new GuideDialog(activity, R.layout.new_common_tip, true, 0);
        guide.setTitle("A tip");
        guide.show();
        View bubble = guide.findViewById(R.id.root);
        // The tap lands on the bubble's own text, inside its bounds.
        AppFlow.tap(bubble.findViewById(android.R.id.text1));
        assertTrue("a tap on the bubble keeps it", guide.isShowing());
        // a tap below the bubble reaches its window out of its bounds, as on the phone
        View window = bubble.getRootView();
        float x = window.getWidth() / 2f;
        float y = window.getHeight() + 100;
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart, form a single tap. The y value is 100
        // pixels beyond the window's height.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        assertFalse(guide.isShowing());
    }
}
