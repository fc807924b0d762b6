package com.qq.reader.common.upgrade.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.heytap.upgrade.check.DownloadTask;
import com.heytap.upgrade.model.UpgradeInfo;
import com.heytap.upgrade.service.UpgradeDownloadService;
import com.heytap.upgrade.util.AppUtil;
import com.heytap.upgrade.util.PrefUtil;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.common.upgrade.UpgradeHelper;
import com.qq.reader.view.ReaderAlertDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** App upgrade: the check finds a newer version on the server; confirmed, it is downloaded and handed to the installer; a download resumed from a server that sends the whole file again is whole. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void checkFindsNewerVersionAndDownloadsIt() throws Exception {
        MainActivity main = AppFlow.openMain();
        Application app = RuntimeEnvironment.getApplication();
        // "check for update" of the profile page (AccountNavigator.checkUpdate)
        UpgradeHelper.getInstance().stopUpgradeCheck(main);
        runService(app, UpgradeMonitorService.class);
        Robolectric.buildActivity(UpgradeActivity.class, nextActivity(app, UpgradeActivity.class.getName())).setup();
        // the check answered "newer": the service opens the new version's dialog
        runService(app, UpgradeMonitorService.class);
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, nextActivity(app, UpgradeActivity.class.getName())).setup().get();
        // the screen asks for its dialog with showDialog(id): Robolectric's showDialog reaches only
        // onCreateDialog(int), so the dialog is made and shown here the way the framework does
        ReaderAlertDialog dialog = (ReaderAlertDialog) upgrade.onCreateDialog(1001, null);
        dialog.show();
        TextView version = (TextView) dialog.findViewById(com.oppo.upgrade.R.id.color_sau_dialog_vername);
        assertTrue(version.getText().toString(), version.getText().toString().contains("13.2.0.300"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        runService(app, UpgradeDownloadService.class);
        Intent install = nextActivity(app, null);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(new File("stubs/standin/data/upgrade/apk/reader-13.2.0.300.apk").toPath()),
                Files.readAllBytes(new File(AppUtil.getApkFilePath(app)).toPath()));
    }

    @Test
    public void resumedDownloadThatTheServerSendsWholeIsWrittenFromTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] apk = Files.readAllBytes(new File("stubs/standin/data/upgrade/apk/reader-13.2.0.300.apk").toPath());
        // a download of the new version stopped halfway; the server ignores the range and sends the whole file
        UpgradeInfo info = new UpgradeInfo();
        info.apkUrl = "https://upgrade.example/upgrade/apk/reader-13.2.0.300.apk";
        PrefUtil.saveUpgradeInfo(app, info);
        File file = new File(AppUtil.getApkFilePath(app));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Arrays.copyOf(apk, apk.length / 2));
        PrefUtil.saveStatus(app, "1");
        PrefUtil.saveDownloadedSize(app, String.valueOf(apk.length / 2));
        PrefUtil.saveTotalSize(app, String.valueOf(apk.length));

        assertNull(new DownloadTask(app).doInBackground());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    /** The next activity the app started (of the given class, if one is given). */
    private static Intent nextActivity(Application app, String className) {
        AtomicReference<Intent> found = new AtomicReference<>();
        AppFlow.waitFor(() -> {
            Intent next;
            while (found.get() == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
                if (className == null || (next.getComponent() != null && className.equals(next.getComponent().getClassName()))) {
                    found.set(next);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** Runs the next start of the given service that the app asked for. */
    private static void runService(Application app, Class<? extends Service> type) {
        AtomicReference<Intent> found = new AtomicReference<>();
        AppFlow.waitFor(() -> {
            Intent next;
            while (found.get() == null && (next = shadowOf(app).getNextStartedService()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found.set(next);
                }
            }
            return found.get() != null;
        });
        Robolectric.buildService(type, found.get()).create().startCommand(0, 1);
    }
}
