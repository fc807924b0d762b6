package com.qq.reader.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.common.config2.AppConfig;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.core.imageloader.cache.disk.ImageCacheDirs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The app update screen shows its progress dialog with what is new, and its download notification; cancelling the dialog leaves it. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateActivityTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void showsProgressDialogAndNotificationAndCancelLeaves() {
        AppFlow.openMain();
        Application app = RuntimeEnvironment.getApplication();
        // A static field read when the screen builds its dialog, so it must be set before
        // buildActivity; the dialog shows it after the "What is new: " prefix.
        CommonConfig.update_info = "Faster page turning";
        Intent intent = new Intent(app, AppUpdateActivity.class);
        intent.putExtra(AppConfig.bookUrlKey, "https://apk.example/upgrade/apk/reader.apk");
        AppUpdateActivity activity = Robolectric.buildActivity(AppUpdateActivity.class, intent).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("What is new: Faster page turning",
                ((TextView) dialog.findViewById(R.id.infotext)).getText().toString());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow returns null when nothing was posted under id 1000, and the next assert
        // catches that.
        Notification notification = shadowOf(manager).getNotification(1000);
        assertNotNull(notification);
        assertEquals("The update is starting", notification.tickerText.toString());

        dialog.cancel();
        // Polls the looper for up to 60 s until the cancel has made the activity finish.
        AppFlow.waitFor(activity::isFinishing);
    }

    /** Opened for the server's new version, the update screen downloads its apk. */
    @Test
    public void downloadsTheNewVersionsApk() throws Exception {
        AppFlow.openMain();
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(ImageCacheDirs.baseDir + "qqreader.apk");
        // Removed first so the wait below can only pass on a file written by this download;
        // delete() just returns false when there is no file.
        apk.delete();
        Intent intent = new Intent(app, AppUpdateActivity.class);
        intent.putExtra(AppConfig.bookUrlKey, "https://apk.example/upgrade/apk/reader-13.2.0.300.apk");
        // Only setup() is needed, because the test watches the file, not the activity.
        Robolectric.buildActivity(AppUpdateActivity.class, intent).setup();

        AppFlow.waitFor(apk::exists);
        // The expected bytes are those of the file under stubs/standin/data at the same path as
        // the URL's.
        assertArrayEquals(Files.readAllBytes(new File("stubs/standin/data/upgrade/apk/reader-13.2.0.300.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
    }
}
