/*
 * Drives read-aloud in two ways. One goes straight through ReaderPageSwither and the TtsManager
 * singleton, with a main-looper Handler that collects sentence messages. The other goes through
 * the full reader page opened from the shelf: a tap on the page centre, the 听书 button and the
 * voice-mode dialog. The tests check what is spoken, that pause and resume finish a sentence, and
 * that Back ends the reading and its notification. They also check that a wrapped paragraph is one
 * speech marked on each line it covers, and the speed panel's top value. Every test that plays the
 * shared manager stops or releases it in finally.
 */
package com.qq.reader.readengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.ReaderPageActivity;
import com.qq.reader.activity.ReaderPageTest;
import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.module.readpage.PageMarkHelper;
import com.qq.reader.module.readpage.PageRenderer;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.plugin.tts.TtsController;
import com.qq.reader.plugin.tts.TtsManager;
import com.qq.reader.plugin.tts.model.MarkedSentence;
import com.qq.reader.plugin.tts.model.TtsSentence;
import com.qq.reader.readengine.fileparse.BookFileAccessParser;
import com.qq.reader.readengine.kernel.PageIndex;
import com.qq.reader.readengine.measure.LineSpacing;
import com.qq.reader.readengine.model.BookTxt;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.TtsSettingDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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
        // Each MSG_SENTENCE_END message carries the finished TtsSentence as its obj; returning
        // true marks every message handled.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == TtsManager.MSG_SENTENCE_END) {
                spoken.add(((TtsSentence) msg.obj).getText());
            }
            return true;
        });
        // The book core enters read-aloud mode and must accept startTts before the manager is
        // given its handler and the core's input; play comes only after both are set.
        pages.startTtsMode();
        assertTrue(pages.getBookCore().startTts());
        TtsManager.getInstance().setHandler(handler);
        TtsManager.getInstance().setBook(pages.getBookCore().getInput());
        TtsManager.getInstance().play();
        try {
            AppFlow.waitFor(() -> !spoken.isEmpty());
            // The first sentence to finish must hold 第一章 开始, the title on the book's first line.
            assertTrue(spoken.toString(), spoken.get(0).contains("第一章 开始"));
        } finally {
            // Stopping in finally keeps the singleton from speaking on into later tests when an
            // assertion fails.
            TtsManager.getInstance().stop();
        }
    }

    /** Read-aloud paused in the middle of a sentence and resumed: the sentence is read to its end, not cut off. */
    @Test
    public void aSentencePausedIsReadOnResume() throws Exception {
        File file = ReaderTestBooks.txt(dir.getRoot());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderPageSwither pages = ReaderTestBooks.open(activity,
                new BookFileAccessParser(new BookTxt("book", file.getPath(), "", 4, "book", 0L)));
        List<String> started = new ArrayList<>();
        List<String> ended = new ArrayList<>();
        TtsManager.getInstance().setHandler(new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == TtsManager.MSG_SENTENCE_START) {
                started.add(((TtsSentence) msg.obj).getText());
            } else if (msg.what == TtsManager.MSG_SENTENCE_END) {
                ended.add(((TtsSentence) msg.obj).getText());
            }
            return true;
        }));
        pages.startTtsMode();
        assertTrue(pages.getBookCore().startTts());
        // the slowest reading: a sentence takes a second or more
        TtsManager.getInstance().setSpeed(1);
        TtsManager.getInstance().play();
        try {
            AppFlow.waitFor(() -> !started.isEmpty());
            // After the pause, the main looper is moved on 100 ms five times, each with a real 100
            // ms sleep. That gives half a second on both clocks in which a finished sentence could
            // report its end.
            TtsManager.getInstance().pause();
            for (int i = 0; i < 5; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(100);
            }
            // No end message arrived while paused, so the paused sentence was not counted as done.
            assertEquals("[]", ended.toString());
            TtsManager.getInstance().resume();
            AppFlow.waitFor(() -> !ended.isEmpty());
            // The first sentence to end is the one that began before the pause, so resuming
            // carries on with it instead of skipping to the next.
            assertEquals(started.get(0), ended.get(0));
        } finally {
            TtsManager.getInstance().stop();
            // Puts the speed back to 5, so the tests that follow do not read at speed 1.
            TtsManager.getInstance().setSpeed(5);
        }
    }

    /**
     * Back while the reader reads aloud ends the reading (its notification gone) and closes the
     * reader; the book opened again from the shelf reads aloud from 听书.
     */
    @Test
    public void backEndsTheReadingAndTheBookOpenedAgainReadsAloud() throws Exception {
        // The server and the plug-in's files are in place before the reader opens, so 听书 finds the
        // plug-in installed.
        AppFlow.server();
        installPlugin();
        ReaderPageActivity reader = ReaderPageTest.openRow(ReaderPageTest.shelfWith(ReaderTestBooks.txt(Environment.getExternalStorageDirectory())));
        try {
            // On the first reading the voice-mode dialog appears and its positive button is taken.
            readAloud(reader, true);
            NotificationManager notes = reader.getSystemService(NotificationManager.class);
            assertTrue(!shadowOf(notes).getAllNotifications().isEmpty());
            ReaderPageTest.key(reader, KeyEvent.KEYCODE_BACK);
            assertTrue(reader.isFinishing());
            // After Back, both the manager has stopped and no notification is left.
            assertTrue(!TtsManager.getInstance().isRunning() && shadowOf(notes).getAllNotifications().isEmpty());
            // The finishing reader is taken through pause, stop and destroy by hand, in that
            // order, so its teardown has run before the book is opened again.
            android.app.Instrumentation device = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
            device.callActivityOnPause(reader);
            device.callActivityOnStop(reader);
            device.callActivityOnDestroy(reader);

            // A new main activity opens the same shelf row; first is false because the voice mode
            // was already chosen, so no dialog is expected.
            readAloud(ReaderPageTest.openRow(AppFlow.openMain()), false);
        } finally {
            TtsManager.getInstance().release();
        }
    }

    /**
     * A GBK TXT from the shelf whose first paragraph wraps over three lines of the screen, read aloud
     * from 听书: the paragraph is handed to the speech engine as one speech, and no speech is
     * punctuation alone; while it is read, the page marks it on the lines it spans.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aParagraphThatWrapsIsReadAsOneSentenceAndShownMarked() throws Exception {
        AppFlow.server();
        installPlugin();
        String paragraph = "第1章第12段：灯塔守夜人沿着石阶慢慢走上去，海风吹动他的衣角。";
        File book = new File(Environment.getExternalStorageDirectory(), "lighthouse.txt");
        // The file is written in GBK. It holds the paragraph, then a line with a quoted sentence
        // followed by another sentence.
        java.nio.file.Files.write(book.toPath(), (paragraph + "\n他回头说：“天快黑了。”然后点亮了灯。\n").getBytes("GBK"));
        ReaderPageActivity reader = ReaderPageTest.openRow(ReaderPageTest.shelfWith(book));
        String page = ReaderPageTest.page(reader);
        // The page joins its lines with \n. The paragraph is not on any single line but appears
        // once the breaks are removed, so it wraps.
        assertTrue(page, !page.contains(paragraph) && page.replace("\n", "").contains(paragraph));
        try {
            ReaderPageTest.tap(reader, 0.5f);
            AppFlow.tap(ReaderPageTest.shown(R.id.readpage_goPlayer));
            AppFlow.tap(((ReaderAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            TtsController reading = reader.pageSwitcher.getTopPage().getTtsModeController();
            List<String> speeches = new ArrayList<>();
            // heard is polled and appends each new current sentence, so speeches fills in reading
            // order.
            AppFlow.waitFor(() -> heard(reading, speeches).contains(paragraph));
            // the sentence shows marked on the page: on each line it spans, and no other
            View view = reader.pageSwitcher.getTopPage();
            // The top page is drawn into an ARGB bitmap so marked can read its pixel colours.
            Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(shown));
            List<String> lines = ((PageMarkHelper) reader.pageSwitcher.getmPageContext()).getPageLines(PageIndex.current);
            // The lines are joined with no separator so that the offsets match at in the loop
            // below.
            int from = String.join("", lines).indexOf(paragraph);
            assertTrue(from >= 0);
            for (int i = 0, at = 0; i < lines.size(); at += lines.get(i++).length()) {
                boolean spans = !lines.get(i).isEmpty() && at < from + paragraph.length() && from < at + lines.get(i).length();
                assertEquals(lines.get(i), spans, marked(reader, shown, i));
            }
            AppFlow.waitFor(() -> heard(reading, speeches).contains("然后点亮了灯。"));
            // Exactly three speeches: the whole paragraph as one, then the second line split after
            // the closing quote into two sentences. None of them is punctuation alone.
            assertEquals(Arrays.asList(paragraph, "他回头说：“天快黑了。”", "然后点亮了灯。"), speeches);
        } finally {
            TtsManager.getInstance().release();
        }
    }

    /** The read-aloud panel's speed-up takes a speed of 90 to the top speed, 100. */
    @Test
    public void speedUpReachesTheTopSpeed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The speed is 90 before the panel opens. One tap of speed-up must give exactly 100.
        ReaderSettings.setTtsSpeed(activity, 90);
        TtsSettingDialog panel = new TtsSettingDialog(activity);
        panel.showDialog();
        AppFlow.tap(panel.getDialog().findViewById(ReaderResources.IdRes2.tts_speed_up));
        assertEquals(100, ReaderSettings.getTtsSpeed(activity));
    }

    /** Whether line i of the page drawn has the read-aloud mark: a blue fill at the top of its letters' box. */
    private static boolean marked(ReaderPageActivity reader, Bitmap page, int i) {
        Paint paint = reader.pageSwitcher.getmPageContext().getTextPaint();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = LineSpacing.isSpacingEnabled() ? LineSpacing.getLineHeight(paint) : paint.getFontSpacing();
        // i*lineHeight is added to the top padding minus the ascent, which is negative, to give
        // line i's baseline; adding 0.9 of the ascent then moves up near the top of the letters.
        // For example, padding 40, ascent -30, height 50 and i=2 give a baseline of 170 and y=143.
        int y = (int) (PageRenderer.getTopPadding() - fm.ascent + i * lineHeight + fm.ascent * 0.9f);
        for (int x = PageRenderer.getLeftPadding(); x < page.getWidth(); x++) {
            // A pixel counts as the mark's fill when its blue channel is more than 30 above its
            // red.
            if (Color.blue(page.getPixel(x, y)) - Color.red(page.getPixel(x, y)) > 30) return true;
        }
        return false;
    }

    /** The speeches read so far, with the one being read now. */
    private static List<String> heard(TtsController reading, List<String> speeches) {
        MarkedSentence now = reading.getCurrentSentence();
        // A sentence is added only when it differs from the last one recorded, so polling the same
        // sentence many times records it once.
        if (now != null && (speeches.isEmpty() || !speeches.get(speeches.size() - 1).equals(now.getText()))) {
            speeches.add(now.getText());
        }
        return speeches;
    }

    /** The read-aloud plug-in's files as its install leaves them. */
    private static void installPlugin() throws IOException {
        // mkdirs comes first because createNewFile throws IOException when the parent folder is
        // missing; both files are created empty.
        File voice = new File(FilePaths.baiduTtsDirPath + "libs/bd_etts_normal_male.dat");
        voice.getParentFile().mkdirs();
        voice.createNewFile();
        new File(FilePaths.baiduTtsDirPath + "bdttsplugin.zip").createNewFile();
    }

    /** The top bar's 听书 (the first time, the voice mode asked and taken): a sentence of the page is read. */
    private static void readAloud(ReaderPageActivity reader, boolean first) {
        ReaderPageTest.tap(reader, 0.5f);
        AppFlow.tap(ReaderPageTest.shown(R.id.readpage_goPlayer));
        if (first) {
            AppFlow.tap(((ReaderAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        }
        TtsController reading = reader.pageSwitcher.getTopPage().getTtsModeController();
        // Waits for a current sentence. Its trimmed text must be non-empty and shown on the
        // reader's page.
        AppFlow.waitFor(() -> reading.getCurrentSentence() != null);
        String sentence = reading.getCurrentSentence().getText().trim();
        assertTrue(sentence, !sentence.isEmpty() && ReaderPageTest.page(reader).contains(sentence));
    }
}
