/*
 * Exercises the plug-in list and the download screen against the test server. Each test starts
 * from an empty plug-in state, opens the list through its route, and picks the read-aloud type in
 * row 1. It then downloads that type's single plug-in until the button reads "Installed". One test
 * checks the unpacked files, the stored status and the reopened list. The other renders the screen
 * natively and samples a pixel inside the finished download button.
 */
package com.qq.reader.pluginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.pluginmodule.download.core.db.PluginRepository;
import com.qq.reader.pluginmodule.ui.download.PluginDownloadActivity;
import com.qq.reader.pluginmodule.ui.pluginlist.PluginListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The plug-in list from the server; a plug-in downloaded, installed, and shown installed. */
@RunWith(RobolectricTestRunner.class)
public class PluginListTest {

    /**
     * The server is shared by both tests; it is started once per class.
     */
    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    /**
     * Plug-in databases, settings and files outlive a test, so they are cleared before each one;
     * otherwise a plug-in from an earlier test would already show as installed.
     */
    @Before
    public void freshDevice() {
        PluginFlow.freshDevice();
    }

    @Test
    public void pluginIsListedDownloadedAndInstalled() {
        MainActivity main = AppFlow.openMain();
        // No extras are passed; the route alone opens the list.
        PluginListActivity list = PluginFlow.open(main, "/plugin/list", null, PluginListActivity.class);
        RecyclerView types = list.findViewById(R.id.rv_plugin);
        // fonts and read-aloud; the PDF type is not on the list
        AppFlow.waitFor(() -> types.getAdapter().getItemCount() == 2);
        // Row 1 is read-aloud, the second of the two listed types.
        View readAloud = PluginFlow.row(types, 1);
        assertEquals("人声朗读", ((TextView) readAloud.findViewById(R.id.tv_plugin_name)).getText().toString());
        // An invisible status view marks the type as not installed yet; the reopened list below
        // expects it to be visible.
        assertEquals(View.INVISIBLE, readAloud.findViewById(R.id.tv_plugin_status).getVisibility());

        readAloud.performClick();
        PluginDownloadActivity download = AppFlow.next(list, PluginDownloadActivity.class);
        RecyclerView plugins = download.findViewById(R.id.plugin_download_list);
        // The read-aloud type offers exactly one plug-in.
        AppFlow.waitFor(() -> plugins.getAdapter().getItemCount() == 1);
        TextView button = PluginFlow.row(plugins, 0).findViewById(R.id.plugin_download_button);
        assertEquals("Download", button.getText().toString());

        // The tap starts the download, and the wait ends once the button text reads "Installed".
        button.performClick();
        AppFlow.waitFor(() -> "Installed".equals(((TextView) PluginFlow.row(plugins, 0)
                .findViewById(R.id.plugin_download_button)).getText().toString()));
        // the archive's voice data is unpacked where the read-aloud engine looks for it
        assertTrue(new File(FilePaths.baiduTtsDirPath + "libs/bd_etts_normal_female.dat").isFile());
        // Waits until the stored record for plug-in "29" reports status 6, so the list reopened
        // below reads that settled record.
        AppFlow.waitFor(() -> PluginRepository.getInstance().getPluginById("29").getDownloadStatus() == 6);

        // the list, opened again, shows the plug-in installed
        PluginListActivity again = PluginFlow.open(main, "/plugin/list", null, PluginListActivity.class);
        RecyclerView typesAgain = again.findViewById(R.id.rv_plugin);
        // The status view is now visible on the same row.
        assertEquals(View.VISIBLE, PluginFlow.row(typesAgain, 1).findViewById(R.id.tv_plugin_status).getVisibility());
    }

    /** The download button fills with the download colour as the download goes on: done, it is all of that colour. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void downloadButtonShowsTheDownloadsProgress() {
        MainActivity main = AppFlow.openMain();
        PluginListActivity list = PluginFlow.open(main, "/plugin/list", null, PluginListActivity.class);
        RecyclerView types = list.findViewById(R.id.rv_plugin);
        AppFlow.waitFor(() -> types.getAdapter().getItemCount() == 2);
        // The same route as the first test, driven with AppFlow.tap instead of performClick.
        AppFlow.tap(PluginFlow.row(types, 1));
        PluginDownloadActivity download = AppFlow.next(list, PluginDownloadActivity.class);
        RecyclerView plugins = download.findViewById(R.id.plugin_download_list);
        AppFlow.waitFor(() -> plugins.getAdapter().getItemCount() == 1);
        AppFlow.tap(PluginFlow.row(plugins, 0).findViewById(R.id.plugin_download_button));
        AppFlow.waitFor(() -> "Installed".equals(((TextView) PluginFlow.row(plugins, 0)
                .findViewById(R.id.plugin_download_button)).getText().toString()));

        // The whole window is drawn, and the button's location inside it is found in window
        // coordinates, which match the bitmap's pixel coordinates.
        View screen = download.getWindow().getDecorView();
        View button = PluginFlow.row(plugins, 0).findViewById(R.id.plugin_download_button);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // The bitmap is the size of the decor view, so a button at window position (x, y) lands at
        // the same pixel.
        Bitmap drawn = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The sample point lies an eighth of the way across the button and halfway down. For a 200
        // by 48 button at (20, 300), that is pixel (45, 324). Comparing hex strings makes a
        // mismatch readable as two colours.
        screen.draw(new Canvas(drawn));
        // left of the button's text, half way down: the download colour, not the resting background
        assertEquals(Integer.toHexString(download.getResources().getColor(R.color.plugin_button_green_pressed)),
                Integer.toHexString(drawn.getPixel(at[0] + button.getWidth() / 8, at[1] + button.getHeight() / 2)));
    }
}
