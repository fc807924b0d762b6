/*
 * Routes a second-level deep link to the two-level activity, checks that it hosts a
 * BoutiquePageFragment, and waits for the list to become visible with an adapter. It then counts
 * the rows, builds the first book row outside layout to read its name, and clicks it to open that
 * book's detail.
 */
package com.qq.reader.module.bookstore.qnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreConfigDetailActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity;
import com.qq.reader.module.bookstore.qnative.fragment.BoutiquePageFragment;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.view.pullupdownlist.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A second-level page from a link: the boutique books of the server in their big cards, one opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class BoutiquePageTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void secondLevelLinkShowsTheBoutiqueBooks() {
        MainActivity main = AppFlow.openMain();
        // The title and actionId query values of the route choose the page; the test then expects
        // it to be a boutique fragment.
        UrlRouter.route(main, "uniteoppobook://nativepage/secondlevel?title=Boutique&actionId=5");
        NativeBookStoreTwoLevelActivity page = AppFlow.next(main, NativeBookStoreTwoLevelActivity.class);
        assertTrue(page.getCurrentFragment() instanceof BoutiquePageFragment);
        AppFlow.waitFor(() -> {
            // The list is looked up again on each poll because it may not exist yet when waiting
            // starts.
            XListView list = page.findViewById(R.id.list_layout);
            return list != null && list.getVisibility() == View.VISIBLE && list.getAdapter() != null;
        });
        XListView list = page.findViewById(R.id.list_layout);
        ListAdapter rows = list.getAdapter();
        // The adapter's count includes header and footer rows; for example, three books with one
        // header and one footer give 5.
        assertEquals(3 + list.getFooterViewsCount() + list.getHeaderViewsCount(), rows.getCount());

        // A null convertView makes the adapter build a fresh row for the first book after the
        // headers, without depending on layout.
        View first = rows.getView(list.getHeaderViewsCount(), null, list);
        assertEquals("星炉", ((TextView) first.findViewById(R.id.bigbook_detail_book_name)).getText().toString());
        first.performClick();
        NativeBookStoreConfigDetailActivity detail = AppFlow.next(page, NativeBookStoreConfigDetailActivity.class);
        // The detail's intent carries the book id as a long extra, with 0 when it is missing.
        assertEquals(1003L, detail.getIntent().getLongExtra("URL_BUILD_PERE_BOOK_ID", 0));
    }
}
