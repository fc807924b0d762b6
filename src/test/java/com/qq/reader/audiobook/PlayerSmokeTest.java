package com.qq.reader.audiobook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.qq.reader.AppFlow;
import com.qq.reader.audiobook.player.AudioBookPlayActivity;
import com.qq.reader.audiobook.player.control.PlayController;
import com.qq.reader.audiobook.player.core.QQPlayerService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerSmokeTest {
    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void plays() {
        List<DataSource> sources = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> { sources.add(ds); return new ShadowMediaPlayer.MediaInfo(1200, 0); });
        Application app = RuntimeEnvironment.getApplication();
        QQPlayerService service = Robolectric.setupService(QQPlayerService.class);
        IBinder binder = service.onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QQPlayerService.class), binder);
        AppFlow.openMain();
        Intent intent = new Intent(app, AudioBookPlayActivity.class).putExtra("url_audio_book_id", 5001L);
        AudioBookPlayActivity player = Robolectric.buildActivity(AudioBookPlayActivity.class, intent).setup().get();
        AppFlow.waitFor(() -> PlayController.getInstance().isPlayingOnSurface());
        System.out.println("SOURCES " + sources);
        assertEquals(1, sources.size());
    }
}
