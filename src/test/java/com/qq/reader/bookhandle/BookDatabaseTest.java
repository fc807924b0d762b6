package com.qq.reader.bookhandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.bookhandle.backup.BackupPrefs;
import com.qq.reader.bookhandle.config.BookHandlePrefs;
import com.qq.reader.bookhandle.exception.DbErrorHandler;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.module.bookshelf.listitem.BookShelfAdapter;
import com.qq.reader.module.bookshelf.BookshelfFragment;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.view.pullupdownlist.XListView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The book database: each book added from a store card's button lands on the shelf under its id and
 * its catalog name, and is kept after the database is reopened; a backup request with no backup made
 * before writes the backup.
 */
@RunWith(RobolectricTestRunner.class)
public class BookDatabaseTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void aBookAddedFromTheStoreIsOnTheShelfAndKept() {
        // the database outlives a test in the same test JVM
        MarkDbHandler.getInstance().deleteMarks(MarkDbHandler.getInstance().getAllMarks());
        MainActivity main = AppFlow.openMain();
        UrlRouter.route(main, "uniteoppobook://nativepage/secondlevel?title=Boutique&actionId=5");
        NativeBookStoreTwoLevelActivity page = AppFlow.next(main, NativeBookStoreTwoLevelActivity.class);
        AppFlow.waitFor(() -> {
            XListView list = page.findViewById(R.id.list_layout);
            return list != null && list.getVisibility() == View.VISIBLE && list.getAdapter() != null;
        });
        XListView list = page.findViewById(R.id.list_layout);
        // each card's add button: the book lands under its id and the catalog's name
        String[][] books = {{"1003", "星炉"}, {"1001", "山河行纪"}, {"1005", "午夜茶馆"}};
        for (int i = 0; i < books.length; i++) {
            String bid = books[i][0];
            View card = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
            assertEquals(books[i][1], ((TextView) card.findViewById(R.id.bigbook_detail_book_name)).getText().toString());
            card.findViewById(R.id.bigbook_detail_button).performClick();
            AppFlow.waitFor(() -> MarkDbHandler.getInstance().getMark(bid, true) != null);
        }

        // the shelf tab shows them
        main.findViewById(R.id.main_tab_bookshelf).performClick();
        AppFlow.waitFor(() -> ((BookshelfFragment) main.getCurrentFragment()).getAdapter().getMarkCount() == 3);
        BookShelfAdapter shelf = ((BookshelfFragment) main.getCurrentFragment()).getAdapter();
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            shown.add(shelf.getMark(i).getBookShortName());
        }
        assertEquals(new HashSet<>(Arrays.asList("星炉", "山河行纪", "午夜茶馆")), shown);

        MarkDbHandler.resetInstance();
        for (String[] book : books) {
            Mark kept = MarkDbHandler.getInstance().getMark(book[0], true);
            assertNotNull(kept);
            assertEquals(Long.parseLong(book[0]), kept.getBookId());
            assertEquals(book[1], kept.getBookName());
        }
        Mark kept = MarkDbHandler.getInstance().getMark("1001", true);
        assertEquals(5, kept.getTotalChapterCount());
        assertEquals(3, MarkDbHandler.getInstance().getAllMarks().size());
        // the other tests of the JVM find the shelf as they left it
        MarkDbHandler.getInstance().deleteMarks(MarkDbHandler.getInstance().getAllMarks());
    }

    /** The list of books newly put on the shelf keeps every book: one whose id is part of another's, and one added again. */
    @Test
    public void theNewBooksListKeepsEachBookAddedToTheShelf() {
        BookHandlePrefs.addNewBookId(null);
        for (String bid : new String[]{"1003", "1001", "100", "1003"}) {
            BookHandlePrefs.addNewBookId(bid);
        }
        assertEquals(Arrays.asList("1001", "100", "1003"),
                Arrays.asList(BookHandlePrefs.getNewBookIds().replaceAll("(^|,)\\d+_", "$1").split(",")));
        BookHandlePrefs.addNewBookId(null);
    }

    @Test
    public void aBackupRequestBacksUpTheDatabaseWhenNoneWasMadeBefore() throws IOException {
        File db = new File(FilePaths.defaultDbPath);
        db.getParentFile().mkdirs();
        Files.write(db.toPath(), "books".getBytes());
        File backup = new File(FilePaths.backupPath);
        backup.delete();
        DbErrorHandler.getInstance().backupDatabase(0);
        // the backup's time is stored once the backup is written
        AppFlow.waitFor(() -> BackupPrefs.getBackupTime() != 0);
        assertTrue(backup.length() > 0);
        db.delete();
        backup.delete();
    }
}
