/*
 * Checks that listening time reported with no network is stored in the report-time repository, and
 * that the player report service empties it once the network is back. Robolectric's
 * ConnectivityManager shadow swaps the active network for a disconnected Wi-Fi one and later puts
 * the original back. AppFlow.waitFor polls until the repository holds the expected number of rows.
 * The second test writes a version 1 database file by hand before the first report. It clears the
 * static singletons of AudioReportDatabase and ReportTimeRepository first, so the next access
 * opens that file instead of reusing the already open instance.
 */
package com.qq.reader.audiobook;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qq.reader.AppFlow;
import com.qq.reader.ServiceLocator;
import com.qq.reader.audiobook.player.reporttime.AudioTimeReporter;
import com.qq.reader.audiobook.player.reporttime.db.AudioReportDatabase;
import com.qq.reader.audiobook.player.reporttime.db.AudioTimeReport;
import com.qq.reader.audiobook.player.reporttime.db.ReportTimeRepository;
import com.qq.reader.core.config.AppConstant;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Listening time heard while offline is kept in the report-time database, and the report service
 * (its route) sends it once the network is back and clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenTimeReportTest {
    /**
     * Runs once before both tests, so AppFlow's server is up before any screen opens.
     */
    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void offlineTimeIsKeptAndReportedLater() {
        AppFlow.openMain();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network info the app started with is kept so that this same object can be restored
        // after the offline report.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The arguments are detailed state, network type, subtype 0, available true and state,
        // which gives a Wi-Fi network that reports itself disconnected.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        // A single report made while the network reads as disconnected.
        AudioTimeReporter.reportOrSave(new AudioTimeReport(5001L, 2, 90000, 0, 0));
        // Saving may finish off the calling thread, so the test polls until exactly one row is
        // stored.
        AppFlow.waitFor(() -> ReportTimeRepository.getInstance().queryAll().size() == 1);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The report service is triggered only after the original network is restored; the row
        // must then be gone from the repository.
        ServiceLocator.getPlayerReportService().reportTime();
        AppFlow.waitFor(() -> ReportTimeRepository.getInstance().queryAll().isEmpty());
    }

    /**
     * A device that kept the report database of the app's first version (its table without the
     * later columns): time heard offline is kept in it.
     */
    @Test
    public void offlineTimeIsKeptInTheFirstVersionsDatabase() {
        AppFlow.openMain();
        // the app starts anew on that device: the database opens from its file
        AudioReportDatabase open = ReflectionHelpers.getStaticField(AudioReportDatabase.class, "instance");
        if (open != null) {
            open.close();
        }
        ReflectionHelpers.setStaticField(AudioReportDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(ReportTimeRepository.class, "instance", null);
        File file = new File(AppConstant.ROOT_PATH + "audio/audiotime.db");
        // The database file and its -wal, -shm and -journal companions are deleted together, so no
        // leftover journal is applied to the new file.
        for (String end : new String[]{"", "-wal", "-shm", "-journal"}) {
            new File(file.getPath() + end).delete();
        }
        file.getParentFile().mkdirs();
        // Only _id, bid, chapter_id and time columns, stamped with version 1 to match the first
        // version's file.
        SQLiteDatabase first = SQLiteDatabase.openOrCreateDatabase(file, null);
        first.execSQL("CREATE TABLE audio_time_report_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " bid INTEGER NOT NULL, chapter_id INTEGER NOT NULL, time INTEGER NOT NULL)");
        first.setVersion(1);
        // Closed before the app opens the same file through AudioReportDatabase.
        first.close();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        AudioTimeReporter.reportOrSave(new AudioTimeReport(5001L, 2, 90000, 0, 0));
        // The null check keeps the poll from throwing while queryAll returns null.
        AppFlow.waitFor(() -> ReportTimeRepository.getInstance().queryAll() != null
                && ReportTimeRepository.getInstance().queryAll().size() == 1);
    }
}
