/*
 * Routes an author's-books link for book 1001 and author lin, checks that the loaded page is a
 * SameAuthorBooksPage, then reads rows of its XListView. The first data row is a category heading
 * whose book container is empty. The row two positions below it holds one book view, and clicking
 * that view must open the detail screen for book 1004. Positions are counted from
 * getHeaderViewsCount(), so list headers do not shift them.
 */
package com.qq.reader.module.bookstore.qnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreConfigDetailActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qnative.page.impl.SameAuthorBooksPage;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.view.pullupdownlist.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The author's-books link (nativepage/authors/allbooks): the books of the book's author from the
 * server, under their category's heading; a book opens its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class SameAuthorBooksTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void authorLinkListsTheAuthorsBooksByCategory() {
        MainActivity main = AppFlow.openMain();
        // route's boolean result must be true, so an unhandled link fails here instead of in a
        // wait for a screen that never opens.
        assertTrue(UrlRouter.route(main, "uniteqqreader://nativepage/authors/allbooks?bid=1001&authorId=lin"));
        NativeBookStoreTwoLevelActivity screen = AppFlow.next(main, NativeBookStoreTwoLevelActivity.class);
        assertTrue(NativePages.loaded(screen) instanceof SameAuthorBooksPage);
        XListView list = ((BaseListFragment) screen.getCurrentFragment()).getListView();
        // At least three adapter rows are needed, because position header + 2 is read below.
        AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);

        View heading = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The heading row carries the category text, and the next assertion checks that its own
        // book container holds no book views.
        assertEquals("历史 (2)", ((TextView) heading.findViewById(R.id.tv_subtitle_title)).getText().toString());
        ViewGroup first = heading.findViewById(R.id.booklist_container);
        assertEquals(0, first.getChildCount());
        // Position header + 2 is the row expected to hold 盐道; the row at header + 1 is not
        // checked.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
        ViewGroup books = row.findViewById(R.id.booklist_container);
        assertEquals(1, books.getChildCount());
        assertEquals("盐道", ((TextView) books.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        books.getChildAt(0).performClick();
        NativeBookStoreConfigDetailActivity detail = AppFlow.next(screen, NativeBookStoreConfigDetailActivity.class);
        // Clicking the book's view must start the detail screen with 1004, the id expected for 盐道.
        assertEquals(1004L, detail.getIntent().getLongExtra("URL_BUILD_PERE_BOOK_ID", 0));
    }
}
