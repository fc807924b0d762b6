package com.qq.reader.bookhandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.cservice.onlineread.OnlineBookActions;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The book database: a book put on the shelf is kept, and comes back after the database is reopened. */
@RunWith(RobolectricTestRunner.class)
public class BookDatabaseTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void aBookAddedToTheShelfIsKept() {
        MainActivity main = AppFlow.openMain();
        OnlineBookActions book = new OnlineBookActions("1001");
        book.addToBookshelf(false);
        AppFlow.waitFor(() -> MarkDbHandler.getInstance().getMark("1001", true) != null);

        MarkDbHandler.resetInstance();
        Mark kept = MarkDbHandler.getInstance().getMark("1001", true);
        assertNotNull(kept);
        assertEquals("山河行纪", kept.getBookName());
        assertEquals(5, kept.getTotalChapterCount());
        assertEquals(1, MarkDbHandler.getInstance().getAllMarks().size());
    }
}
