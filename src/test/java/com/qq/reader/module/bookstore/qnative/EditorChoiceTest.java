/*
 * Routes the editors' choice deep link to the two-level activity, waits for the page to load and
 * its list adapter to exist, then reads each book row's title between the header and footer rows.
 * The titles are compared in server order.
 */
package com.qq.reader.module.bookstore.qnative;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.view.pullupdownlist.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The editors' choice from its link: the server's picks as a list of books. */
@RunWith(RobolectricTestRunner.class)
public class EditorChoiceTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void editorChoiceLinkShowsThePicks() {
        MainActivity main = AppFlow.openMain();
        UrlRouter.route(main, "uniteoppobook://nativepage/channel/editorchoice");
        NativeBookStoreTwoLevelActivity screen = AppFlow.next(main, NativeBookStoreTwoLevelActivity.class);
        // Called only for its waiting effect; the result is not used.
        NativePages.loaded(screen);
        XListView list = ((BaseListFragment) screen.getCurrentFragment()).getListView();
        // The count includes header rows, so this wait only proves that the adapter is set; the
        // rows are read after it.
        AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListAdapter rows = list.getAdapter();
        List<String> titles = new ArrayList<>();
        // Builds each item row with a null convertView and reads its title, skipping header and
        // footer positions.
        for (int i = list.getHeaderViewsCount(); i < rows.getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((TextView) rows.getView(i, null, list).findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals("[星炉, 寄往灯塔的信, 铁果园]", titles.toString());
    }
}
