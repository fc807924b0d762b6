package com.qq.reader.bookhandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.module.bookshelf.listitem.BookShelfAdapter;
import com.qq.reader.module.bookshelf.BookshelfFragment;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.view.pullupdownlist.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The book database: a book added from a store card's button lands on the shelf, and is kept after
 * the database is reopened.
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
        // the second card (book 1001): its add button
        View card = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("山河行纪", ((TextView) card.findViewById(R.id.bigbook_detail_book_name)).getText().toString());
        card.findViewById(R.id.bigbook_detail_button).performClick();
        AppFlow.waitFor(() -> MarkDbHandler.getInstance().getMark("1001", true) != null);

        // the shelf tab shows it
        main.findViewById(R.id.main_tab_bookshelf).performClick();
        AppFlow.waitFor(() -> {
            BookShelfAdapter shelf = ((BookshelfFragment) main.getCurrentFragment()).getAdapter();
            return shelf.getMarkCount() == 1 && "山河行纪".equals(shelf.getMark(0).getBookShortName());
        });

        MarkDbHandler.resetInstance();
        Mark kept = MarkDbHandler.getInstance().getMark("1001", true);
        assertNotNull(kept);
        assertEquals("山河行纪", kept.getBookName());
        assertEquals(5, kept.getTotalChapterCount());
        assertEquals(1, MarkDbHandler.getInstance().getAllMarks().size());
    }
}
