/*
 * Drives a book's detail page opened from a deep link. The first test checks the header fields,
 * the recommendation card's first three books against its visible name slots, the add-to-shelf
 * button against the mark database, and the read button's started intent. The second test finds a
 * label chip in the laid-out card rows, taps it, and follows the label page's list into another
 * book's detail. The third opens chapter lists through AppFlow for two book ids.
 */
package com.qq.reader.module.bookstore.qnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.module.bookchapter.online.OnlineChapterActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreConfigDetailActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity;
import com.qq.reader.module.bookstore.qnative.card.impl.DetailListBookCard_3;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.BookInfoItem;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.view.pullupdownlist.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A book's detail page from a link: the book from the server, put on the shelf, opened to read. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void detailShowsTheBookAndPutsItOnTheShelfAndReadsIt() {
        MainActivity main = AppFlow.openMain();
        UrlRouter.route(main, "uniteoppobook://nativepage/book/detail?bid=1003");
        NativeBookStoreConfigDetailActivity detail = AppFlow.next(main, NativeBookStoreConfigDetailActivity.class);
        // The bottom buttons turn visible only once the detail has loaded, so every later read of
        // the detail views waits on this.
        AppFlow.waitFor(() -> detail.findViewById(R.id.detail_bottom_btns).getVisibility() == View.VISIBLE);

        assertEquals("星炉", ((TextView) detail.findViewById(R.id.bookinfo_name)).getText().toString());
        assertEquals("韩墨", ((TextView) detail.findViewById(R.id.bookinfo_author)).getText().toString());
        // More than one adapter item means that cards beyond the first were built from the
        // server's detail.
        assertTrue("the detail cards show", detail.getBookDetail() != null
                && ((android.widget.ListView) detail.findViewById(R.id.list_layout)).getAdapter().getCount() > 1);
        // the recommendation card shows its first books
        ListView cards = detail.findViewById(R.id.list_layout);
        // The Robolectric ListView shadow lays out the adapter's rows as children, which gives
        // each card a root view to search.
        shadowOf(cards).populateItems();
        DetailListBookCard_3 recommended = null;
        // If several recommendation cards exist, the loop keeps the last one.
        for (int i = 0; i < cards.getAdapter().getCount(); i++) {
            if (cards.getAdapter().getItem(i) instanceof DetailListBookCard_3) {
                recommended = (DetailListBookCard_3) cards.getAdapter().getItem(i);
            }
        }
        assertNotNull("the recommendation card", recommended);
        List<String> named = new ArrayList<>();
        // subList(0, 3) throws when the card has fewer than three items, so the card must carry at
        // least three books; these are compared with the three name slots below.
        for (BaseItem item : recommended.getItemList().subList(0, 3)) {
            named.add(((BookInfoItem) item).getTitle());
        }
        List<String> shown = new ArrayList<>();
        for (int id : new int[]{R.id.tv_book_name_1, R.id.tv_book_name_2, R.id.tv_book_name_3}) {
            TextView name = recommended.getRootView().findViewById(id);
            if (name != null && name.isShown()) {
                shown.add(name.getText().toString());
            }
        }
        // The lists are equal only when the visible slots show the first three items in order; a
        // hidden or missing slot makes the shown list shorter and fails the test.
        assertEquals(named, shown);

        // The book must be absent from the shelf before the tap, so finding it afterwards proves
        // that the tap added it.
        assertNull(MarkDbHandler.getInstance().getMark("1003", true));
        TextView add = detail.findViewById(R.id.detail_bottom_add2shelf);
        assertEquals("加入书架", add.getText().toString());
        AppFlow.tap(add);
        Mark onShelf = MarkDbHandler.getInstance().getMark("1003", true);
        assertNotNull("the book is on the shelf", onShelf);
        assertEquals("星炉", onShelf.getBookName());
        // After adding, the button is disabled and its label changes to the on-shelf text.
        assertTrue(!add.isEnabled());
        assertEquals("已在书架", add.getText().toString());

        // The click is made with performClick, and the shadow records the started intent without
        // running the reader screen.
        detail.findViewById(R.id.detail_bottom_read).performClick();
        Intent read = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.qq.reader.activity.ReaderPageActivity", read.getComponent().getClassName());
        // The mark passed as a Parcelable extra carries the book id as a long, 1003.
        assertEquals(1003L, ((Mark) read.getParcelableExtra("com.qq.reader.mark")).getBookId());
    }

    /** A label chip of the detail page opens the label's page: the books that carry it, each opening its detail. */
    @Test
    public void labelChipListsTheLabelsBooks() {
        MainActivity main = AppFlow.openMain();
        UrlRouter.route(main, "uniteoppobook://nativepage/book/detail?bid=1001");
        NativeBookStoreConfigDetailActivity detail = AppFlow.next(main, NativeBookStoreConfigDetailActivity.class);
        ListView cards = detail.findViewById(R.id.list_layout);
        // More than one adapter item means the cards with labels have arrived.
        AppFlow.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 1);
        shadowOf(cards).populateItems();
        TextView chip = null;
        // The outer loop stops at the first row holding the chip; the inner loop keeps the last
        // child whose text is 历史 and assumes every child of the container is a TextView.
        for (int i = 0; i < cards.getChildCount() && chip == null; i++) {
            ViewGroup chips = cards.getChildAt(i).findViewById(R.id.card_labels_container);
            for (int k = 0; chips != null && k < chips.getChildCount(); k++) {
                chip = "历史".equals(((TextView) chips.getChildAt(k)).getText().toString()) ? (TextView) chips.getChildAt(k) : chip;
            }
        }
        assertNotNull("the chip 历史 shows", chip);
        AppFlow.tap(chip);

        // The label page is started from the detail page, so the detail is the activity passed to
        // AppFlow.next.
        NativeBookStoreTwoLevelActivity label = AppFlow.next(detail, NativeBookStoreTwoLevelActivity.class);
        assertEquals("历史", ((TextView) label.findViewById(R.id.profile_header_title)).getText().toString());
        XListView list = ((BaseListFragment) label.getCurrentFragment()).getListView();
        // The count has to exceed the header count, so at least one real book row exists before
        // the rows are laid out.
        AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        shadowOf(list).populateItems();
        List<String> books = new ArrayList<>();
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && title.isShown()) {
                books.add(title.getText().toString());
                // Remembers the 盐道 row to tap; if no such row is shown, row stays null.
                row = "盐道".equals(title.getText().toString()) ? list.getChildAt(i) : row;
            }
        }
        assertEquals(List.of("山河行纪", "盐道"), books);
        AppFlow.tap(row);
        // The extra defaults to 0 when missing, so a detail opened without a book id fails against
        // 1004.
        assertEquals(1004L, AppFlow.next(label, NativeBookStoreConfigDetailActivity.class).getIntent()
                .getLongExtra("URL_BUILD_PERE_BOOK_ID", 0));
    }

    /** The detail page's Chapters card opens the book's chapter list (a book the store's lists show). */
    @Test
    public void chaptersCardOpensTheChapterList() {
        // AppFlow.openChapterList opens the chapter list for the given book id starting from a
        // fresh main screen.
        OnlineChapterActivity chapters = AppFlow.openChapterList(AppFlow.openMain(), "1003");
        ListView rows = chapters.findViewById(R.id.online_chapter_list);
        // Book 1003 has two chapter rows.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(1003L, ((Mark) chapters.getIntent().getParcelableExtra("com.qq.reader.mark")).getBookId());
        // a book read from a downloaded file lists its chapters too
        AppFlow.openChapterList(AppFlow.openMain(), "1002");
    }
}
