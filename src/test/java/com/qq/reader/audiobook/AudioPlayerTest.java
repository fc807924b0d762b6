/*
 * Drives book 5001's player page under Robolectric and checks playback through PlayController's
 * state and the page's views. openPlayer registers a QQPlayerService binder as the bind target
 * before the activity starts, so the page finds its service at once. Each test installs a
 * ShadowMediaPlayer info provider first, so the provider also records every data source the player
 * prepares. The server starts once per class, and AudioFlow.freshDevice resets the shared player,
 * marks, files and tap time before each test. source is also used by the download test to read
 * what the player was given.
 */
package com.qq.reader.audiobook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.audiobook.player.AudioBookPlayActivity;
import com.qq.reader.audiobook.player.control.PlayController;
import com.qq.reader.audiobook.player.core.QQPlayerService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The player page: a chapter of the stand-in's book plays through Android's media player; pause, resume, next. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    /**
     * Runs once for the whole class, before any activity is opened, so every page's requests find
     * the server up.
     */
    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    /**
     * PlayController is a singleton, so without this reset a player left bound or playing by one
     * test would carry into the next.
     */
    @Before
    public void freshDevice() {
        AudioFlow.freshDevice();
    }

    /** The file or address the media player was given. */
    static String source(DataSource ds) {
        try {
            // DataSource keeps the path or address in a private field named dataSource, so it is
            // read by reflection; a missing field becomes an AssertionError, failing the test
            // instead of returning a wrong value.
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return String.valueOf(field.get(ds));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns true only when the file's first four bytes read as "RIFF"; a missing or unreadable
     * path gives false instead of throwing, so the calling assertTrue fails with the path as its
     * message.
     */
    private static boolean isWav(String path) {
        try {
            byte[] head = new byte[4];
            try (java.io.FileInputStream in = new java.io.FileInputStream(path)) {
                return in.read(head) == 4 && "RIFF".equals(new String(head, "US-ASCII"));
            }
        } catch (java.io.IOException e) {
            return false;
        }
    }

    @Test
    public void playsPausesResumesAndGoesToTheNextChapter() {
        List<String> played = new ArrayList<>();
        // The provider is called once for each data source the player prepares, so the size of
        // played counts prepares; every chapter reports 60000 ms, one minute long.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(source(ds));
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        AudioBookPlayActivity player = openPlayer();
        TextView chapter = player.findViewById(R.id.audio_player_chapter_name);

        AppFlow.waitFor(() -> PlayController.getInstance().isPlayingOnSurface());
        // Exactly one source was prepared for the first chapter.
        assertEquals(1, played.size());
        // the chapter's audio, fetched from the server, is what plays
        assertTrue(played.get(0), isWav(played.get(0)));
        AppFlow.waitFor(() -> "第1集 出港".contentEquals(chapter.getText()));

        // The play button toggles: the first click pauses and the second resumes.
        player.findViewById(R.id.audio_player_play).performClick();
        AppFlow.waitFor(() -> !PlayController.getInstance().isPlayingOnSurface());
        player.findViewById(R.id.audio_player_play).performClick();
        AppFlow.waitFor(() -> PlayController.getInstance().isPlayingOnSurface());
        // Resuming continues the prepared chapter, so no second data source is prepared and the
        // count stays at 1.
        assertEquals(1, played.size());

        // Next prepares a new source, making played two long, and moves the current index to 1,
        // the second chapter.
        player.findViewById(R.id.audio_player_next).performClick();
        AppFlow.waitFor(() -> played.size() == 2 && PlayController.getInstance().isPlayingOnSurface());
        assertTrue(played.get(1), isWav(played.get(1)));
        assertEquals(1, PlayController.getInstance().getCurrentIndex());
        AppFlow.waitFor(() -> "第2集 夜雨".contentEquals(chapter.getText()));
    }

    /**
     * The sleep timer's dialog lists its times, readable, "Off" ticked; the shortest time, once cancelled (Off),
     * leaves the playing on past its end, and once run out stops it.
     */
    @Test
    public void sleepTimerStopsThePlayingWhenItRunsOut() {
        // Each chapter lasts three hours (3 × 3600000 ms), so playback never ends on its own
        // during the timer's 30-minute windows; any stop comes from the timer.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3 * 3600000, 0));
        AudioBookPlayActivity player = openPlayer();
        View play = player.findViewById(R.id.audio_player_play);
        // The play button is selected while playing, so both the controller and the view are
        // checked.
        AppFlow.waitFor(() -> PlayController.getInstance().isPlayingOnSurface() && play.isSelected());

        AppFlow.tap(player.findViewById(R.id.audio_player_clock));
        // The rows' container is two parents above the first row's time text; the rows are then
        // indexed 0 for Off, 2 for 30 min.
        ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.player_clock_item_time_text)
                .getParent().getParent();
        assertEquals("[Off ✓, 播完当前1集, 30 min, 60 min, 90 min, 120 min]", rows(rows));
        AppFlow.tap(rows.getChildAt(2));
        assertEquals("[Off, 播完当前1集, 30 min(30:00) ✓, 60 min, 90 min, 120 min]", rows(rows));
        AppFlow.tap(rows.getChildAt(0));
        assertEquals("[Off ✓, 播完当前1集, 30 min, 60 min, 90 min, 120 min]", rows(rows));
        // With the timer cancelled, 31 minutes pass the 30-minute mark and playback still runs.
        ShadowLooper.idleMainLooper(31, TimeUnit.MINUTES);
        assertTrue(PlayController.getInstance().isPlayingOnSurface() && play.isSelected());

        AppFlow.tap(rows.getChildAt(2));
        // Ticking 30 min again starts a fresh countdown; after 29 minutes the row shows 01:00
        // left.
        ShadowLooper.idleMainLooper(29, TimeUnit.MINUTES);
        assertTrue(rows(rows), rows(rows).contains("30 min(01:00) ✓"));
        assertTrue(PlayController.getInstance().isPlayingOnSurface() && play.isSelected());
        // Two more minutes, 31 in total, pass the end: playback stops and the dialog goes back to
        // Off.
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        AppFlow.waitFor(() -> !PlayController.getInstance().isPlayingOnSurface() && !play.isSelected());
        assertEquals("[Off ✓, 播完当前1集, 30 min, 60 min, 90 min, 120 min]", rows(rows));
    }

    /** The main screen, then book 5001's player page, with the playback service bound. */
    private static AudioBookPlayActivity openPlayer() {
        Application app = RuntimeEnvironment.getApplication();
        // the playback service binds as the system would bind it
        QQPlayerService service = Robolectric.setupService(QQPlayerService.class);
        // Robolectric hands this binder to any bindService for QQPlayerService, standing in for
        // the system's binding.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QQPlayerService.class),
                service.onBind(new Intent()));
        AppFlow.openMain();
        // what QurlJumper.openAudioPlayer asks the route /audiobookmodule/player/mainpage for
        Intent intent = new Intent(app, AudioBookPlayActivity.class).putExtra("url_audio_book_id", 5001L);
        return Robolectric.buildActivity(AudioBookPlayActivity.class, intent).setup().get();
    }

    /** The timer dialog's rows as they read: the time, what is left of it, and a tick where checked. */
    private static String rows(ViewGroup rows) {
        // Each row reads as its time text, then its remaining-time text, then " ✓" if its radio
        // button is checked, e.g. "30 min" + "(30:00)" + " ✓".
        List<String> read = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // A row fails if hidden, unlaid (height 0) or drawn in a light text color.
            TextView time = row.findViewById(R.id.player_clock_item_time_text);
            // dark on the dialog's white, 4.5:1 or better
            assertTrue("a readable row", row.isShown() && row.getHeight() > 0 && Color.luminance(time.getCurrentTextColor()) < 0.18f);
            read.add(time.getText() + ((TextView) row.findViewById(R.id.player_clock_item_leave_text)).getText().toString()
                    + (((RadioButton) row.findViewById(R.id.player_clock_item_check)).isChecked() ? " ✓" : ""));
        }
        return read.toString();
    }
}
