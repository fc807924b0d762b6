package com.qq.reader.audiobook;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qq.reader.AppFlow;
import com.qq.reader.ServiceLocator;
import com.qq.reader.audiobook.player.reporttime.AudioTimeReporter;
import com.qq.reader.audiobook.player.reporttime.db.AudioTimeReport;
import com.qq.reader.audiobook.player.reporttime.db.ReportTimeRepository;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Listening time heard while offline is kept in the report-time database, and the report service
 * (its route) sends it once the network is back and clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenTimeReportTest {
    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void offlineTimeIsKeptAndReportedLater() {
        AppFlow.openMain();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        AudioTimeReporter.reportOrSave(new AudioTimeReport(5001L, 2, 90000, 0, 0));
        AppFlow.waitFor(() -> ReportTimeRepository.getInstance().queryAll().size() == 1);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        ServiceLocator.getPlayerReportService().reportTime();
        AppFlow.waitFor(() -> ReportTimeRepository.getInstance().queryAll().isEmpty());
    }
}
