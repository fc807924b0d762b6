/*
 * Opens an author's page through QurlJumper and a book's end page through an ARouter route, then
 * reads the DetailListBookCard_3 from each loaded NativePage2 with the NativePages helpers. The
 * titles helper reads the card's item data, and shownTitles reads what the row views display once
 * bound. Comparing the two shows that the data reaches the screen. The end-page test also checks
 * the text of the RecommendWordsCard built from the title passed in the route.
 */
package com.qq.reader.module.bookstore.qnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeAuthorPageActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreEndPageActivity;
import com.qq.reader.module.bookstore.qnative.card.impl.DetailListBookCard_3;
import com.qq.reader.module.bookstore.qnative.card.impl.RecommendWordsCard;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.BookInfoItem;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.qurl.QurlJumper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** An author's page (the author and the author's books) and a book's end page (what to read next). */
@RunWith(RobolectricTestRunner.class)
public class AuthorAndEndPageTest {

    @BeforeClass
    public static void startServer() {
        // Called for its effect before any page loads; the result is not kept, because no test
        // here inspects the request log.
        AppFlow.server();
    }

    /**
     * Each item is cast to BookInfoItem, so a card holding any other item type would fail the test
     * with a ClassCastException.
     */
    private static List<String> titles(NativePage2 page) {
        List<String> titles = new ArrayList<>();
        for (BaseItem item : NativePages.card(page, DetailListBookCard_3.class).getItemList()) {
            titles.add(((BookInfoItem) item).getTitle());
        }
        return titles;
    }

    /** The names of the books that the card's row shows, once the page's list has bound it. */
    private static List<String> shownTitles(DetailListBookCard_3 card) {
        // getRootView stays null until the page's list binds the card, so views are read only
        // after this wait.
        AppFlow.waitFor(() -> card.getRootView() != null);
        List<String> titles = new ArrayList<>();
        // Both the three-slot ids and the single book_name id are tried, so the helper works
        // whichever row layout the card uses; views that are absent or not shown are skipped.
        for (int id : new int[]{R.id.tv_book_name_1, R.id.tv_book_name_2, R.id.tv_book_name_3, R.id.book_name}) {
            View name = card.getRootView().findViewById(id);
            if (name != null && name.isShown()) {
                titles.add(((TextView) name).getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void authorPageShowsTheAuthorsBooks() {
        MainActivity main = AppFlow.openMain();
        // The author id is the name's String hash made non-negative with Math.abs and prefixed
        // with "a"; the expected name is then read back from the header view.
        QurlJumper.openAuthorPage(main, "a" + Math.abs("韩墨".hashCode()), "韩墨", null, null);
        NativeAuthorPageActivity author = AppFlow.next(main, NativeAuthorPageActivity.class);
        assertEquals("韩墨", ((TextView) author.findViewById(R.id.author_page_name)).getText().toString());
        NativePage2 loaded = NativePages.loaded(author);
        // The list's toString keeps the card's item order, so the order of the books is asserted
        // too.
        assertEquals("[星炉, 铁果园]", titles(loaded).toString());
        // the page's list shows them
        assertEquals("[星炉, 铁果园]", shownTitles(NativePages.card(loaded, DetailListBookCard_3.class)).toString());
        // the header's back shows, and a tap at its centre closes the screen
        AppFlow.tap(author.findViewById(R.id.profile_header_left_button));
        assertTrue(author.isFinishing());
    }

    @Test
    public void endPageRecommendsTheNextBooks() {
        MainActivity main = AppFlow.openMain();
        // the reader opens the end page of a finished book through its route
        QurlJumper.navigate(ARouter.getInstance().build("/bookStore/endPage")
                .withLong("URL_BUILD_PERE_BOOK_ID", 1005L).withString("LOCAL_STORE_IN_TITLE", "午夜茶馆"), main, null);
        NativeBookStoreEndPageActivity page = AppFlow.next(main, NativeBookStoreEndPageActivity.class);
        NativePage2 loaded = NativePages.loaded(page);
        // mContent holds the card's sentence, built around the title passed as
        // LOCAL_STORE_IN_TITLE.
        assertEquals("You finished 午夜茶馆.", NativePages.card(loaded, RecommendWordsCard.class).mContent);
        assertEquals("[星海拾遗, 寄往灯塔的信]", titles(loaded).toString());
    }
}
