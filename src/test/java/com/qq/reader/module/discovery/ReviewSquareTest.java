package com.qq.reader.module.discovery;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.DiscoveryCommentIndexActivity;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.bookhandle.db.handle.BookExtraDbHandler;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.module.discovery.list.DiscoveryAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The review square: the entrance of the discovery tab's first review card opens the bookshelf's
 * books with the comment counts stored for them, new comments told apart.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewSquareTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void entranceOpensTheShelfBooksWithTheirCommentCounts() {
        MarkDbHandler.getInstance().deleteMarks(MarkDbHandler.getInstance().getAllMarks());
        MarkDbHandler.getInstance().addMark(MarkFactory.markForBook(888L).setBookName("山河行纪").setType(Mark.TYPE_ONLINE_TXT));
        BookExtraDbHandler.getInstance().saveCommentCount("888", 10, 3);

        MainActivity main = AppFlow.openMain();
        ListView feed = AppFlow.discoveryFeed(main);
        DiscoveryAdapter adapter = ((DiscoveryFragment) main.getCurrentFragment()).adapter;
        adapter.getView(0, null, feed).findViewById(R.id.view_book_comment_square_entrance).performClick();

        DiscoveryCommentIndexActivity square = AppFlow.next(main, DiscoveryCommentIndexActivity.class);
        ListView books = square.findViewById(R.id.comment_book_list);
        AppFlow.waitFor(() -> books.getAdapter().getCount() == 1
                && "10 comments, 3 new".equals(text(books.getAdapter().getView(0, null, books), R.id.tv_comment_square_content)));
        assertEquals("山河行纪", text(books.getAdapter().getView(0, null, books), R.id.tv_comment_square_title));
        assertEquals(View.GONE, square.findViewById(R.id.comment_book_list_empty).getVisibility());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
