/*
 * Opens the online chapter list for book 1001 with the Mark that OnlineBookActions builds, clicks
 * the second chapter and inspects the intent it starts for ReaderPageActivity. The Mark in that
 * intent must point at chapter 2. The chapter's cached text, read through ChapterFileCache, must
 * contain a line from that chapter.
 */
package com.qq.reader.bookhandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.bookhandle.chapter.cache.ChapterFileCache;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.ReaderCacheFiles;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.cservice.onlineread.OnlineBookActions;
import com.qq.reader.module.bookchapter.online.OnlineChapterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** An online book's chapter list and a chapter read from it. */
@RunWith(RobolectricTestRunner.class)
public class OnlineChapterTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void aChapterOfTheListIsFetchedAndOpensInTheReader() {
        AppFlow.openMain();
        // the book page's "contents" button: OnlineBookActions.openChapter, once the intro is there
        OnlineBookActions book = new OnlineBookActions("1001");
        // getBookMark stays null until the intro has loaded, so the test waits before putting the
        // Mark in the intent.
        AppFlow.waitFor(() -> book.getBookMark() != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineChapterActivity.class);
        intent.putExtra("onlineChapterActivityFromWeb", true);
        intent.putExtra("com.qq.reader.mark", book.getBookMark());
        OnlineChapterActivity screen = Robolectric.buildActivity(OnlineChapterActivity.class, intent).setup().get();

        ListView list = screen.findViewById(R.id.online_chapter_list);
        // The list is ready once it is visible with five rows, one per chapter.
        AppFlow.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 5);
        // Position 1 is the second row, which is chapter 2, as the Mark checked below confirms.
        list.performItemClick(null, 1, 1);

        // peekNextStartedActivity leaves the intent in place, so the poll does not consume it
        // before getNextStartedActivity takes it.
        AppFlow.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent reader = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.qq.reader.activity.ReaderPageActivity", reader.getComponent().getClassName());
        Mark mark = reader.getParcelableExtra("com.qq.reader.mark");
        assertEquals(1001, mark.getBookId());
        assertEquals(2, mark.getCurChapterId());
        // the chapter's text is where the reader reads it (ReaderCacheFiles.getChapterFile)
        File chapter = ReaderCacheFiles.getChapterFile(mark);
        // The reader's chapter file path for this Mark is passed through prepareChapterFile to get
        // readable text.
        String text = FileUtils2.readText(new File(ChapterFileCache.prepareChapterFile(screen, chapter.getPath(), 1001, 2)));
        assertTrue(text, text.contains("渡口的老人说"));
    }
}
