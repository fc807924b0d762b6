/*
 * Opens the audio store's pages from the main activity through UrlRouter and QurlJumper routes,
 * and checks their lists against the server's catalog. Each page's list comes from listOf, which
 * waits for the adapter to reach an expected count and then lays the RecyclerView out large enough
 * that every row exists as a child view. Taps on cards, headers and rows are followed by
 * AppFlow.next to reach the page they open. One test calls AudioColumnItemBuilder directly, with
 * no page, to check the case of a missing reply.
 */
package com.qq.reader.audiobook;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.audiobook.detailpage.AudioBookDetailActivity;
import com.qq.reader.audiobook.home.activity.AudioClassifyActivity;
import com.qq.reader.audiobook.home.activity.AudioColumnListActivity;
import com.qq.reader.audiobook.home.activity.AudioHomeActivity;
import com.qq.reader.audiobook.home.bean.AudioColumnListRequestBean;
import com.qq.reader.audiobook.home.dataitem.AudioColumnItemBuilder;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The audio store: its home, a column and the categories, from the stand-in's catalog. */
@RunWith(RobolectricTestRunner.class)
public class AudioStoreTest {
    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    /**
     * The adapter fills asynchronously, so the wait comes first; laying out exactly 1080 × 20000
     * px then gives a RecyclerView room to create a child for each row, so getChildAt(i) reaches
     * every item instead of only those on a phone-sized screen.
     */
    private static RecyclerView listOf(android.app.Activity page, int count) {
        RecyclerView list = page.findViewById(R.id.refresh_target_view);
        AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    @Test
    public void homeListsTheColumnsAndOpensABook() {
        MainActivity main = AppFlow.openMain();
        UrlRouter.route(main, "uniteqqreader://nativepage/store/audio?from=test");
        AudioHomeActivity home = AppFlow.next(main, AudioHomeActivity.class);
        // a card for each of the catalog's three columns, the welfare zone, then the footer
        RecyclerView list = listOf(home, 5);
        // Each of the five rows is checked, footer included.
        for (int i = 0; i < 5; i++) {
            // a card whose binding failed is hidden
            assertEquals(View.VISIBLE, list.getChildAt(i).getVisibility());
        }
        // the welfare zone asks the server for today's listening time: none yet
        android.widget.TextView listened = list.getChildAt(3).findViewById(R.id.tv_subtitle_desc);
        // The listening-time request completes later than the list, so its text is waited for, not
        // read at once.
        AppFlow.waitFor(() -> home.getString(R.string.audio_home_today_listen_time_no_data).contentEquals(listened.getText()));
        View firstCard = list.getChildAt(0);
        android.widget.TextView title = firstCard.findViewById(R.id.tv_subtitle_title);
        assertEquals("新书上架", title.getText().toString());
        // The first column's second cover opens the detail page for book 5002.
        firstCard.findViewById(R.id.cover_book2).performClick();
        AudioBookDetailActivity detail = AppFlow.next(home, AudioBookDetailActivity.class);
        // The extra is compared as a string, so the check holds whatever numeric type it was put
        // as.
        assertEquals("5002", String.valueOf(detail.getIntent().getExtras().get("url_audio_book_id")));
    }

    @Test
    public void aColumnListsItsBooks() {
        MainActivity main = AppFlow.openMain();
        UrlRouter.route(main, "uniteqqreader://nativepage/store/audio?from=test");
        AudioHomeActivity home = AppFlow.next(main, AudioHomeActivity.class);
        // Row 1 is the second column's card; its header opens that column's full list.
        listOf(home, 5).getChildAt(1).findViewById(R.id.base_list_header).performClick();
        AudioColumnListActivity column = AppFlow.next(home, AudioColumnListActivity.class);
        RecyclerView books = listOf(column, 4);
        android.widget.TextView first = books.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("星河旧事", first.getText().toString());
    }

    @Test
    public void anEmptyColumnShowsTheRetryView() {
        MainActivity main = AppFlow.openMain();
        // The test's name says column 99999 comes back with no books; the page must then swap its
        // loading view for the error view.
        QurlJumper.openAudioHome(main, "99999", "column", "audio", "0", "Gone");
        AudioColumnListActivity column = AppFlow.next(main, AudioColumnListActivity.class);
        View failed = column.findViewById(R.id.data_error_view);
        AppFlow.waitFor(() -> failed.getVisibility() == View.VISIBLE);
        // Once the error view shows, the loading view is gone, not left spinning beneath it.
        assertEquals(View.GONE, column.findViewById(R.id.loading_view).getVisibility());
    }

    /** A column page's reply that could not be had builds no books (and throws nothing). */
    @Test
    public void aColumnWithoutReplyBuildsNoBooks() {
        // A null reply yields an empty list rather than a NullPointerException.
        assertEquals(0, AudioColumnItemBuilder.buildItems(new AudioColumnListRequestBean(), null).size());
    }

    @Test
    public void classifyListsTheCategoriesAndTheirBooks() {
        MainActivity main = AppFlow.openMain();
        QurlJumper.openClassifyDetail(main, "audioCat", ",-1,-1,-1,-1,-1", "", "Categories", null);
        AudioClassifyActivity classify = AppFlow.next(main, AudioClassifyActivity.class);
        RecyclerView categories = listOf(classify, 3);
        android.widget.TextView second = categories.getChildAt(1).findViewById(R.id.tv_title);
        assertEquals("科幻", second.getText().toString());
        // a category lists its books: the catalog has two in 历史
        categories.getChildAt(0).performClick();
        AudioClassifyActivity books = AppFlow.next(classify, AudioClassifyActivity.class);
        android.widget.TextView first = listOf(books, 2).getChildAt(1).findViewById(R.id.tv_title);
        assertEquals("山居笔记", first.getText().toString());
        // its listeners and episodes read as counts
        View row = listOf(books, 2).getChildAt(0);
        assertEquals("夜航船", ((android.widget.TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("12.8万", ((android.widget.TextView) row.findViewById(R.id.tv_cover_tag)).getText().toString());
        assertEquals("3集", ((android.widget.TextView) row.findViewById(R.id.tv_tag1)).getText().toString());
    }
}
