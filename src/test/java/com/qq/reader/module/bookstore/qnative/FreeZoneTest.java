/*
 * Opens the main screen, follows a readzone link to the free zone's two-level screen, and checks
 * the book card of its current tab. NativePages.loaded waits until that tab's page holds cards,
 * and NativePages.card takes the first ListCard4Book among them. Each item becomes "title/bookId",
 * so one string comparison checks names, ids and their order at once.
 */
package com.qq.reader.module.bookstore.qnative;

import static org.junit.Assert.assertEquals;

import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeLocalZoneTwoLevelActivity;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCard4Book;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.BookDetailCardItem;
import com.qq.reader.qurl.UrlRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The free zone from a link: a two-level page of tabs (boys, girls, published), the first with the server's free books. */
@RunWith(RobolectricTestRunner.class)
public class FreeZoneTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before every test of the class, so the server behind the books compared below
        // is up before any screen opens.
        AppFlow.server();
    }

    @Test
    public void readZoneLinkShowsTheFreeBooksOfTheTab() {
        MainActivity main = AppFlow.openMain();
        // The link's index=0 asks for the first tab, which is the tab whose page is read below.
        UrlRouter.route(main, "uniteoppobook://nativepage/readzone/readzone?index=0&title=Free");
        NativeLocalZoneTwoLevelActivity zone = AppFlow.next(main, NativeLocalZoneTwoLevelActivity.class);
        List<String> titles = new ArrayList<>();
        for (BaseItem item : NativePages.card(NativePages.loaded(zone), ListCard4Book.class).getItemList()) {
            // Each item is cast to BookDetailCardItem, so an item of another kind in the card
            // fails the test with a ClassCastException.
            titles.add(((BookDetailCardItem) item).getTitle() + "/" + ((BookDetailCardItem) item).getBookId());
        }
        // The list's string form keeps the card's item order, so the same two books in another
        // order fail the test.
        assertEquals("[铁果园/1006, 九河宗/1007]", titles.toString());
    }
}
