package com.qq.reader.pluginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.pluginmodule.download.core.db.PluginRepository;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.ui.download.PluginDownloadActivity;
import com.qq.reader.pluginmodule.upgrade.PluginUpgradeUtils;
import com.qq.reader.pluginmodule.upgrade.bean.PluginUpgradeBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The upgrade check: an installed read-aloud plug-in of an older build is offered the server's build and updated. */
@RunWith(RobolectricTestRunner.class)
public class PluginUpgradeTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Before
    public void freshDevice() {
        PluginFlow.freshDevice();
    }

    /** The read-aloud plug-ins, opened the way the reader opens them (plug-in type 7). */
    private static PluginDownloadActivity openReadAloud(MainActivity main) {
        Bundle bundle = new Bundle();
        bundle.putString("plugin_type", "7");
        return PluginFlow.open(main, "/plugin/download", bundle, PluginDownloadActivity.class);
    }

    private static String button(RecyclerView list) {
        return ((TextView) PluginFlow.row(list, 0).findViewById(R.id.plugin_download_button)).getText().toString();
    }

    @Test
    public void olderBuildIsOfferedTheNewOneAndUpdated() {
        MainActivity main = AppFlow.openMain();
        PluginDownloadActivity first = openReadAloud(main);
        RecyclerView list = first.findViewById(R.id.plugin_download_list);
        AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 1);
        PluginFlow.row(list, 0).findViewById(R.id.plugin_download_button).performClick();
        AppFlow.waitFor(() -> "Installed".equals(button(list)));

        // the device keeps an older build of it (as left by an earlier version of the app)
        PluginInfo installed = PluginRepository.getInstance().getPluginById("29");
        installed.setPluginVersion("1.0");
        installed.setSerialNumber("tts-10");
        PluginRepository.getInstance().onTaskChanged(installed);
        // the store writes in the background: the older build is what the device holds once it is written
        AppFlow.waitFor(() -> "1.0".equals(PluginRepository.getInstance().getPluginById("29").getPluginVersion()));
        first.finish();

        // opening the screen checks the installed plug-ins; the server has a newer build (a suggested upgrade)
        PluginDownloadActivity check = openReadAloud(main);
        AppFlow.waitFor(() -> PluginUpgradeUtils.isPending("29"));
        assertEquals(2, PluginUpgradeUtils.getUpgradeType("29"));
        check.finish();

        // the list shows the plug-in's update when it is drawn next; this opening checks again, and
        // its answer (a new offer, which marks the plug-in pending) comes before Update is tapped
        PluginUpgradeBean offered = PluginUpgradeUtils.getUpgradeBean("29");
        PluginDownloadActivity again = openReadAloud(main);
        RecyclerView list2 = again.findViewById(R.id.plugin_download_list);
        AppFlow.waitFor(() -> PluginUpgradeUtils.getUpgradeBean("29") != offered);
        AppFlow.waitFor(() -> list2.getAdapter().getItemCount() == 1 && "Update".equals(button(list2)));

        PluginFlow.row(list2, 0).findViewById(R.id.plugin_download_button).performClick();
        AppFlow.waitFor(() -> "人声朗读 updated".equals(ShadowToast.getTextOfLatestToast()));
        // the upgrade is done: nothing pending for the plug-in any more
        assertFalse(PluginUpgradeUtils.isPending("29"));
        // the stored plug-in names the new build (the store writes in the background, in order)
        AppFlow.waitFor(() -> "2.0".equals(PluginRepository.getInstance().getPluginById("29").getPluginVersion()));
        assertEquals("tts-20", PluginRepository.getInstance().getPluginById("29").getSerialNumber());
    }
}
