/*
 * Opens a topic's selected comments through QurlJumper.toSelectedComment for topic 501 and waits
 * until the current tab's list has rows. It reads each data row as "title / user" and compares the
 * whole list in order. It then checks the shareTitle held by the fragment's SelectedCommentPage.
 */
package com.qq.reader.module.bookstore.qnative;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreSelectedCommentActivity;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qnative.page.impl.SelectedCommentPage;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.view.pullupdownlist.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A topic's selected comments, opened as the app's links to a topic open them: the server's comments, one row each. */
@RunWith(RobolectricTestRunner.class)
public class SelectedCommentTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void topicShowsItsSelectedComments() {
        MainActivity main = AppFlow.openMain();
        QurlJumper.toSelectedComment(main, "501", "0", null);
        NativeBookStoreSelectedCommentActivity screen = AppFlow.next(main, NativeBookStoreSelectedCommentActivity.class);
        // The condition needs a fragment, its list, an adapter and a non-zero count, each of which
        // can still be missing while the screen loads.
        AppFlow.waitFor(() -> {
            BaseListFragment tab = (BaseListFragment) screen.getCurrentFragment();
            return tab != null && tab.getListView() != null && tab.getListView().getAdapter() != null
                    && tab.getListView().getAdapter().getCount() > 0;
        });
        XListView list = ((BaseListFragment) screen.getCurrentFragment()).getListView();
        ListAdapter rows = list.getAdapter();
        List<String> comments = new ArrayList<>();
        // Header and footer rows are left out, so only comment rows are read, and two are
        // expected.
        for (int i = list.getHeaderViewsCount(); i < rows.getCount() - list.getFooterViewsCount(); i++) {
            android.view.View row = rows.getView(i, null, list);
            comments.add(((TextView) row.findViewById(R.id.tv_comment_title)).getText() + " / "
                    + ((TextView) row.findViewById(R.id.tv_comment_user)).getText());
        }
        assertEquals("[A quiet masterpiece / Reader Wen, Slow and worth it / Old Tan]", comments.toString());
        // The fragment's page is cast to SelectedCommentPage, so a page of another kind fails the
        // test here.
        SelectedCommentPage page = (SelectedCommentPage) ((BaseListFragment) screen.getCurrentFragment()).page;
        assertEquals("山河行纪：读者的金句", page.shareTitle);
    }
}
