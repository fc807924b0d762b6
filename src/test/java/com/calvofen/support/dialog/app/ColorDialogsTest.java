/*
 * Robolectric tests of the rotating spinner dialog: each builds one in the activity that
 * AppFlow.openMain() returns, sets a title, message, button or progress, shows it and checks the
 * views inside it by id. The setters are called both before and after show, to check that values
 * given before the dialog's views exist still reach them.
 */
package com.calvofen.support.dialog.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The ColorOS support library's dialogs, which no screen of the app uses yet: one short example. */
@RunWith(RobolectricTestRunner.class)
public class ColorDialogsTest {

    /**
     * Runs once before any test in the class, ahead of the AppFlow.openMain() call that each test
     * makes.
     */
    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void spinnerDialogShowsItsProgressAndReturnsTheTappedButton() {
        Activity activity = AppFlow.openMain();
        ColorRotatingSpinnerDialog dialog = new ColorRotatingSpinnerDialog(activity);
        dialog.setTitle("Downloading");
        int[] told = {0};
        // The listener stores its which argument so the test can tell which button it got.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (d, which) -> told[0] = which);
        // Determinate with a maximum of 10, so the bar is expected to show progress 4 as 4 of 10.
        dialog.setIndeterminate(false);
        dialog.setMax(10);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("Downloading", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());

        ProgressBar bar = dialog.findViewById(R.id.progress);
        dialog.setProgress(4);
        assertEquals(10, bar.getMax());
        assertEquals(4, bar.getProgress());

        // android.R.id.button2 is the negative button's id, the one given Cancel above.
        Button cancel = dialog.findViewById(android.R.id.button2);
        cancel.performClick();
        // Idles the main looper so work posted by the click runs before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, told[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressSetBeforeTheDialogShowsReachesTheBar() {
        Activity activity = AppFlow.openMain();
        ColorRotatingSpinnerDialog dialog = new ColorRotatingSpinnerDialog(activity);
        dialog.setIndeterminate(false);
        dialog.setMax(10);
        dialog.setProgress(3);
        dialog.show();
        assertEquals(3, ((ProgressBar) dialog.findViewById(R.id.progress)).getProgress());
    }

    @Test
    public void spinnerDialogShowsItsMessageSetBeforeAndAfterItShows() {
        Activity activity = AppFlow.openMain();
        ColorRotatingSpinnerDialog dialog = new ColorRotatingSpinnerDialog(activity);
        dialog.setMessage("Preparing");
        dialog.show();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Preparing", message.getText().toString());
        assertTrue(message.isShown());

        dialog.setMessage("Downloading");
        assertEquals("Downloading", message.getText().toString());
    }
}
