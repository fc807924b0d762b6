package com.qq.reader.audiobook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.AudioBookDownloadActivity;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.audiobook.player.AudioBookPlayActivity;
import com.qq.reader.audiobook.player.control.PlayController;
import com.qq.reader.audiobook.player.core.QQPlayerService;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.common.utils.ReaderCacheFiles;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The audio book download screen: ticked chapters are fetched to where the player plays them from, and play from there. */
@RunWith(RobolectricTestRunner.class)
public class AudioDownloadTest {
    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Before
    public void freshDevice() {
        AudioFlow.freshDevice();
    }

    @Test
    public void tickedChaptersAreDownloaded() throws Exception {
        MainActivity main = AppFlow.openMain();
        Mark mark = MarkFactory.markForBook(5001L).setBookName("夜航船").setType(Mark.TYPE_TING);
        // as the audio book's detail page opens it (openDownloadPage)
        ARouter.getInstance().build("/ting/download").withParcelable("com.qq.reader.mark", mark).navigation(main);
        AudioBookDownloadActivity screen = AppFlow.next(main, AudioBookDownloadActivity.class);
        ListView list = screen.findViewById(R.id.audio_download_list);
        AppFlow.waitFor(() -> list.getAdapter().getCount() == 3);

        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        Button download = screen.findViewById(R.id.audio_download_button);
        assertEquals("Download 2 chapters", download.getText().toString());
        download.performClick();

        File first = new File(ReaderCacheFiles.getChapterFilePath("5001", 1));
        File third = new File(ReaderCacheFiles.getChapterFilePath("5001", 3));
        AppFlow.waitFor(() -> first.exists() && third.exists());
        assertTrue(isWav(first));
        assertFalse(new File(ReaderCacheFiles.getChapterFilePath("5001", 2)).exists());

        // the player then plays the first chapter from disk
        List<String> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(AudioPlayerTest.source(ds));
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        // the player makes its working file in the app's cache folder before it plays a chapter from disk;
        // a device has that folder once the app cached anything there, a test run alone has not
        new File(FilePaths.audioDataPath).getParentFile().mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        QQPlayerService service = Robolectric.setupService(QQPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QQPlayerService.class),
                service.onBind(new Intent()));
        Robolectric.buildActivity(AudioBookPlayActivity.class,
                new Intent(app, AudioBookPlayActivity.class).putExtra("url_audio_book_id", 5001L)).setup();
        // the player plays once the service is bound and the chapter is prepared (on its own thread)
        AppFlow.waitFor(() -> !played.isEmpty() && PlayController.getInstance().isPlayingOnSurface());
        assertEquals(first.getCanonicalPath(), new File(played.get(0)).getCanonicalPath());
    }

    @Test
    public void chapterGoesOnDownloadingAfterThePageCloses() throws Exception {
        MainActivity main = AppFlow.openMain();
        Mark mark = MarkFactory.markForBook(5001L).setBookName("夜航船").setType(Mark.TYPE_TING);
        ARouter.getInstance().build("/ting/download").withParcelable("com.qq.reader.mark", mark).navigation(main);
        AppFlow.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<AudioBookDownloadActivity> page = Robolectric.buildActivity(AudioBookDownloadActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ListView list = page.get().findViewById(R.id.audio_download_list);
        Button download = page.get().findViewById(R.id.audio_download_button);
        AppFlow.waitFor(() -> list.getAdapter().getCount() == 3);
        // the rows are laid out a frame after the chapters came
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppFlow.tap(list.getChildAt(1));
        AppFlow.waitFor(download::isEnabled);
        AppFlow.tap(download);

        // the user leaves the page while the chapter downloads
        page.pause().stop().destroy();
        File second = new File(ReaderCacheFiles.getChapterFilePath("5001", 2));
        AppFlow.waitFor(second::exists);
        assertTrue(isWav(second));
    }

    private static boolean isWav(File file) throws Exception {
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(file)) {
            return in.read(head) == 4 && "RIFF".equals(new String(head, "US-ASCII"));
        }
    }
}
