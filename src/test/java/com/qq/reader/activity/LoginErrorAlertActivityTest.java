/*
 * Builds the sign-in failure screen with no intent and checks that its dialog shows at creation.
 * Tapping the positive button, with no QQ app on the Robolectric phone, must show the install-QQ
 * toast and finish the activity.
 */
package com.qq.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.view.ReaderAlertDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sign-in failure notice: it offers the QQ service chat, and without QQ asks to install it. */
@RunWith(RobolectricTestRunner.class)
public class LoginErrorAlertActivityTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void withoutQqTheServiceButtonAsksToInstallItAndCloses() {
        // Built without an intent, so the screen gets no extras and works from its defaults.
        LoginErrorAlertActivity activity = Robolectric.buildActivity(LoginErrorAlertActivity.class).setup().get();
        ReaderAlertDialog dialog = (ReaderAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the toast posted by the click is shown before ShadowToast reads
        // the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.to_install_qq_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
