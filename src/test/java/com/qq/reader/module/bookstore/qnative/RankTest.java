/*
 * Drives the rank screen opened from a rank link. The left column is a LinearListView whose
 * children are the rank tabs. books() reads the data rows of the right-hand PinnedHeaderListView,
 * and shows() polls until their titles match, so the list can be checked again after a tab click
 * reloads it. The inventory tests fill a card from hand-made JSON, put it in a ListView added to
 * the rank screen, and read or tap its first row. Idling the main looper lays that list out, so
 * getChildAt(0) exists.
 */
package com.qq.reader.module.bookstore.qnative;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreConfigDetailActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeNewRankActivity;
import com.qq.reader.module.bookstore.qnative.adapter.CardItemAdapter;
import com.qq.reader.module.bookstore.qnative.card.impl.RankInventoryCard;
import com.qq.reader.module.bookstore.qnative.card.impl.RankMoreInventoryDetailCard;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.view.LinearListView;
import com.qq.reader.widget.PinnedHeaderListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rank screen from a link: the server's ranks in the left column, the chosen rank's books at the right. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void rankLinkShowsTheRanksAndTheirBooks() {
        MainActivity main = AppFlow.openMain();
        UrlRouter.route(main, "uniteoppobook://nativepage/rank/rank");
        NativeNewRankActivity rank = AppFlow.next(main, NativeNewRankActivity.class);
        // The tabs come from the server, so the test waits until the column has at least one child
        // before reading the tab names.
        AppFlow.waitFor(() -> {
            LinearListView tabs = rank.findViewById(R.id.rank_left_tab_list);
            return tabs != null && tabs.getChildCount() > 0;
        });
        LinearListView tabs = rank.findViewById(R.id.rank_left_tab_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(((TextView) tabs.getChildAt(i).findViewById(R.id.native_book_rank_left_tab_text)).getText().toString());
        }
        assertEquals("[Best sellers, New books, Finished books, Ten years]", names.toString());

        // With no tab clicked yet, the list must show these four titles.
        shows(rank, "[星炉, 山河行纪, 九河宗, 盐道]");
        // Child 1 is the second tab, New books; its click replaces the list's rows, and shows()
        // polls until the new titles appear.
        tabs.getChildAt(1).performClick();
        shows(rank, "[寄往灯塔的信, 午夜茶馆, 星海拾遗]");
    }

    @Test
    public void tenYearRankShowsItsBooksUnderTheirYears() {
        MainActivity main = AppFlow.openMain();
        UrlRouter.route(main, "uniteoppobook://nativepage/rank/rank");
        NativeNewRankActivity rank = AppFlow.next(main, NativeNewRankActivity.class);
        AppFlow.waitFor(() -> {
            LinearListView tabs = rank.findViewById(R.id.rank_left_tab_list);
            // This waits for exactly four tabs, because index 3 is clicked next and a shorter
            // column would have no such child.
            return tabs != null && tabs.getChildCount() == 4;
        });
        ((LinearListView) rank.findViewById(R.id.rank_left_tab_list)).getChildAt(3).performClick();
        // The sidebar becoming visible is taken as the sign that the Ten years list has been
        // drawn.
        AppFlow.waitFor(() -> {
            View side = rank.findViewById(R.id.rankboard_list_sidebar);
            return side != null && side.getVisibility() == View.VISIBLE;
        });
        PinnedHeaderListView list = rank.findViewById(R.id.list_layout);
        ListAdapter rows = list.getAdapter();
        List<String> years = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < rows.getCount() - list.getFooterViewsCount(); i++) {
            View row = rows.getView(i, null, list);
            // Only rows whose year layout is visible add their header_name, so the list holds
            // those years in row order.
            if (row.findViewById(R.id.rank_list_year_layout).getVisibility() == View.VISIBLE) {
                years.add(((TextView) row.findViewById(R.id.header_name)).getText().toString());
            }
        }
        assertEquals("[2021, 2020, 2019]", years.toString());
    }

    /** A book of an inventory rank as the server sends it (its id under "id"): its row shows its title, a tap on the row opens its detail page. */
    @Test
    public void inventoryRankBookOpensItsDetailPage() throws Exception {
        MainActivity main = AppFlow.openMain();
        UrlRouter.route(main, "uniteoppobook://nativepage/rank/rank");
        NativeNewRankActivity rank = AppFlow.next(main, NativeNewRankActivity.class);
        RankInventoryCard card = new RankInventoryCard("RankInventoryCard");
        // The card is filled by hand rather than from the server, with the book's id under the key
        // "id".
        card.fillData(new JSONArray().put(new JSONObject().put("id", 1003).put("title", "星炉").put("author", "A. Writer")));
        CardItemAdapter rows = new CardItemAdapter(rank, card, null);
        // The rank activity is set as the adapter's listener, and the detail screen below is
        // expected to start from rank.
        rows.setListener(rank);
        ListView list = new ListView(rank);
        list.setAdapter(rows);
        rank.addContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Idling the main looper runs the pending layout, so the list creates its child views and
        // getChildAt(0) is not null.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        assertEquals("星炉", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        AppFlow.tap(row);
        NativeBookStoreConfigDetailActivity detail = AppFlow.next(rank, NativeBookStoreConfigDetailActivity.class);
        // The default of 0 makes a missing extra fail the comparison instead of throwing.
        assertEquals(1003L, detail.getIntent().getLongExtra("URL_BUILD_PERE_BOOK_ID", 0));
    }

    /** A row of an inventory's detail list shows its book's title. */
    @Test
    public void inventoryDetailRowShowsItsBook() throws Exception {
        View row = inventoryDetailRow(new JSONObject().put("id", 1003).put("title", "星炉").put("author", "A. Writer"));
        assertEquals("星炉", ((TextView) row.findViewById(R.id.more_inventory_detail_title)).getText().toString());
    }

    /** A row of an inventory's detail list that comes without a book id still shows its title. */
    @Test
    public void inventoryDetailRowWithoutBookIdShows() throws Exception {
        // The JSON has no "id" key, so the test passes only if the card fills and the row draws
        // with its title all the same.
        View row = inventoryDetailRow(new JSONObject().put("title", "星炉").put("author", "A. Writer"));
        assertEquals("星炉", ((TextView) row.findViewById(R.id.more_inventory_detail_title)).getText().toString());
    }

    /** The first row of an inventory's detail list of this one book, shown on the rank screen. */
    private static View inventoryDetailRow(JSONObject book) throws Exception {
        // Sets up the same screen and card-in-a-list as the inventory rank test, but with no
        // listener, because only the row's text is read.
        MainActivity main = AppFlow.openMain();
        UrlRouter.route(main, "uniteoppobook://nativepage/rank/rank");
        NativeNewRankActivity rank = AppFlow.next(main, NativeNewRankActivity.class);
        RankMoreInventoryDetailCard card = new RankMoreInventoryDetailCard("RankMoreInventoryDetailCard");
        card.fillData(new JSONArray().put(book));
        ListView list = new ListView(rank);
        list.setAdapter(new CardItemAdapter(rank, card, null));
        rank.addContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first laid-out child, which is the single book's row.
        return list.getChildAt(0);
    }

    /** Waits until the chosen rank's list shows these titles (the server's books of the rank). */
    private static void shows(NativeNewRankActivity rank, String expected) {
        // String.valueOf turns a null list into "null", which never equals the expected text, so
        // the wait goes on until rows exist and match.
        AppFlow.waitFor(() -> expected.equals(String.valueOf(books(rank))));
    }

    /** The titles of the chosen rank's list, or null while it has none. */
    private static List<String> books(NativeNewRankActivity rank) {
        PinnedHeaderListView list = rank.findViewById(R.id.list_layout);
        // A missing, hidden or adapter-less list means the rank's books are not shown yet, and
        // null tells shows() to keep waiting.
        if (list == null || list.getVisibility() != View.VISIBLE || list.getAdapter() == null) {
            return null;
        }
        ListAdapter rows = list.getAdapter();
        List<String> titles = new ArrayList<>();
        // Header and footer rows are left out, as in the other row readers, so only the rank's
        // books are read.
        for (int i = list.getHeaderViewsCount(); i < rows.getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((TextView) rows.getView(i, null, list).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }
}
