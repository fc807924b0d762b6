/*
 * Routes a limited-time discount link from the main screen and reads the ListCard4Book of the
 * loaded page as "title/bookId" strings, then checks the header title. It then builds the first
 * data row of the current fragment's list and clicks it. The click must start
 * NativeBookStoreConfigDetailActivity with the first book's id, 1003, in its intent extras.
 * NativePages supplies both the wait for the page and the card lookup.
 */
package com.qq.reader.module.bookstore.qnative;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.activity.NativeLimitTimeDiscountBuyActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreConfigDetailActivity;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCard4Book;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.BookDetailCardItem;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.view.pullupdownlist.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The limited-time discount link opens its screen (by the app's own bookStore routes): the discounted books, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class LimitTimeDiscountTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void discountLinkShowsTheDiscountedBooks() {
        MainActivity main = AppFlow.openMain();
        UrlRouter.route(main, "uniteoppobook://nativepage/channel/limittimediscountbuy");
        NativeLimitTimeDiscountBuyActivity screen = AppFlow.next(main, NativeLimitTimeDiscountBuyActivity.class);
        List<String> books = new ArrayList<>();
        // The screen is passed to NativePages.loaded, which waits until the current tab's page has
        // cards before the book card is looked up.
        for (BaseItem item : NativePages.card(NativePages.loaded(screen), ListCard4Book.class).getItemList()) {
            books.add(((BookDetailCardItem) item).getTitle() + "/" + ((BookDetailCardItem) item).getBookId());
        }
        assertEquals("[星炉/1003, 午夜茶馆/1005, 寄往灯塔的信/1008]", books.toString());
        assertEquals("Limited-time discount", ((TextView) screen.findViewById(R.id.profile_header_title)).getText().toString());

        // a book's row opens its detail, as the store's other book lists do
        XListView list = ((BaseListFragment) screen.getCurrentFragment()).getListView();
        // Cards on the page do not yet mean the list adapter shows them, so this waits for at
        // least three adapter rows before one is built.
        AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        // Position getHeaderViewsCount() is the first data row, expected to be 星炉 with id 1003,
        // and the click goes to the view the adapter builds for it.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        NativeBookStoreConfigDetailActivity detail = AppFlow.next(screen, NativeBookStoreConfigDetailActivity.class);
        // The default of 0 makes a missing extra fail the comparison instead of throwing.
        assertEquals(1003L, detail.getIntent().getLongExtra("URL_BUILD_PERE_BOOK_ID", 0));
    }
}
