package com.qq.reader.readengine;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.reader.AppFlow;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.plugin.tts.TtsManager;
import com.qq.reader.plugin.tts.model.TtsSentence;
import com.qq.reader.readengine.fileparse.BookFileAccessParser;
import com.qq.reader.readengine.model.BookTxt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadAloudTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Read-aloud, started the way the reader page starts it, speaks the page's text (stand-in engine). */
    @Test
    public void readsThePageAloud() throws Exception {
        File file = ReaderTestBooks.txt(dir.getRoot());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderPageSwither pages = ReaderTestBooks.open(activity,
                new BookFileAccessParser(new BookTxt("book", file.getPath(), "", 4, "book", 0L)));

        List<String> spoken = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == TtsManager.MSG_SENTENCE_END) {
                spoken.add(((TtsSentence) msg.obj).getText());
            }
            return true;
        });
        pages.startTtsMode();
        assertTrue(pages.getBookCore().startTts());
        TtsManager.getInstance().setHandler(handler);
        TtsManager.getInstance().setBook(pages.getBookCore().getInput());
        TtsManager.getInstance().play();
        try {
            AppFlow.waitFor(() -> !spoken.isEmpty());
            assertTrue(spoken.toString(), spoken.get(0).contains("第一章 开始"));
        } finally {
            TtsManager.getInstance().stop();
        }
    }
}
