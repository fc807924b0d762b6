/*
 * Drives the classic board opened from two deep links. The first reads the column names from the
 * left LinearListView, checks the initial column's books, clicks the second column and checks the
 * new books. The second waits for the hall-of-fame author list and checks that the pager selected
 * position 1. The books and authors helpers scan the activity's fragments and, through collect,
 * every ListView under a fragment's view. They read titles from rows built with getView, so
 * neither needs the rows laid out.
 */
package com.qq.reader.module.bookstore.qnative;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreClassicActivity;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qnative.fragment.HallOfFameFragment;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.view.LinearListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The classic books screen from a link: the board's columns at the left, the chosen column's books at the right. */
@RunWith(RobolectricTestRunner.class)
public class ClassicBoardTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void classicLinkShowsTheColumnsAndTheirBooks() {
        MainActivity main = AppFlow.openMain();
        UrlRouter.route(main, "uniteoppobook://nativepage/channel/classic");
        NativeBookStoreClassicActivity classic = AppFlow.next(main, NativeBookStoreClassicActivity.class);
        // The left column list fills after loading, so it is read only once it has children.
        AppFlow.waitFor(() -> {
            LinearListView tabs = classic.findViewById(R.id.leaderboard_list);
            return tabs != null && tabs.getChildCount() > 0;
        });
        LinearListView tabs = classic.findViewById(R.id.leaderboard_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(((TextView) tabs.getChildAt(i).findViewById(R.id.author_tab_title)).getText().toString());
        }
        assertEquals("[Historical classics, Romance classics]", names.toString());

        // The first column is shown before anything is clicked.
        shows(classic, "[山河行纪, 盐道]");
        // Clicking the second column changes which fragment is visible; shows then waits until the
        // visible column lists the new titles.
        tabs.getChildAt(1).performClick();
        shows(classic, "[星海拾遗, 寄往灯塔的信, 午夜茶馆]");
    }

    @Test
    public void authorsLinkOpensTheHallOfFameWithTheAuthors() {
        MainActivity main = AppFlow.openMain();
        UrlRouter.route(main, "uniteoppobook://nativepage/channel/authorsindex");
        NativeBookStoreClassicActivity classic = AppFlow.next(main, NativeBookStoreClassicActivity.class);
        // String.valueOf turns a null result into "null", so the comparison keeps failing until
        // the authors have loaded.
        AppFlow.waitFor(() -> "[林远, 苏禾, 韩墨, 苏婉, 顾风]".equals(String.valueOf(authors(classic))));
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) classic.findViewById(R.id.common_tab_viewpager)).getCurrentItem());
    }

    /** The author names of the hall of fame tab, or null while it has none. */
    private static List<String> authors(NativeBookStoreClassicActivity classic) {
        for (Fragment fragment : classic.getSupportFragmentManager().getFragments()) {
            // Skips fragments of other types and any hall-of-fame fragment that has no view yet.
            if (!(fragment instanceof HallOfFameFragment) || fragment.getView() == null) {
                continue;
            }
            List<ListView> lists = new ArrayList<>();
            collect(fragment.getView(), lists);
            for (ListView list : lists) {
                ListAdapter rows = list.getAdapter();
                List<String> names = new ArrayList<>();
                // Reads only the rows between headers and footers: with 1 header, 5 authors and 1
                // footer the count is 7 and i runs from 1 to 5. A null adapter ends the loop at
                // once.
                for (int i = list.getHeaderViewsCount(); rows != null && i < rows.getCount() - list.getFooterViewsCount(); i++) {
                    names.add(((TextView) rows.getView(i, null, list).findViewById(R.id.tv_title)).getText().toString());
                }
                // The first list with names wins, and empty lists are passed over.
                if (!names.isEmpty()) {
                    return names;
                }
            }
        }
        return null;
    }

    /** Waits until the chosen column's page (the detail list the pager shows) holds these titles. */
    private static void shows(NativeBookStoreClassicActivity classic, String expected) {
        AppFlow.waitFor(() -> expected.equals(String.valueOf(books(classic))));
    }

    /** The book titles of the column page the board shows, or null while there is none. */
    private static List<String> books(NativeBookStoreClassicActivity classic) {
        for (Fragment fragment : classic.getSupportFragmentManager().getFragments()) {
            // Only a list fragment other than the hall of fame, with its user-visible hint set and
            // a view built, counts; that is the column the pager shows.
            if (!(fragment instanceof BaseListFragment) || fragment instanceof HallOfFameFragment
                    || !fragment.getUserVisibleHint() || fragment.getView() == null) {
                continue;
            }
            List<ListView> lists = new ArrayList<>();
            collect(fragment.getView(), lists);
            for (ListView list : lists) {
                ListAdapter rows = list.getAdapter();
                if (rows == null) {
                    continue;
                }
                List<String> titles = new ArrayList<>();
                for (int i = list.getHeaderViewsCount(); i < rows.getCount() - list.getFooterViewsCount(); i++) {
                    // Rows without the classic title view, such as other row types, add nothing.
                    TextView title = rows.getView(i, null, list).findViewById(R.id.tv_classicalpage_title);
                    if (title != null) {
                        titles.add(title.getText().toString());
                    }
                }
                if (!titles.isEmpty()) {
                    return titles;
                }
            }
        }
        return null;
    }

    /**
     * Collects depth-first in view order and does not descend into a ListView, so lists nested
     * inside list rows are not gathered.
     */
    private static void collect(View view, List<ListView> out) {
        if (view instanceof ListView) {
            out.add((ListView) view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
