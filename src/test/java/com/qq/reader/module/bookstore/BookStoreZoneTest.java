package com.qq.reader.module.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.bookstore.bookstorezone.BookStoreZoneActivity;
import com.qq.reader.module.bookstore.bookstorezone.EndBookStoreParamCollection;
import com.qq.reader.widget.RefreshView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The bookstore zones (finished books, monthly tickets): from the main screen, a zone opens with
 * the extras the app's jumper gives it and shows the server's categories two to a row.
 */
@RunWith(RobolectricTestRunner.class)
public class BookStoreZoneTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    private static Intent zone(MainActivity main, android.os.Parcelable params, int type) {
        return new Intent(main, BookStoreZoneActivity.class)
                .putExtra("BOOK_STORE_ZONE_TYPE", type)
                .putExtra("BOOK_STORE_ZONE_PARAMS", params);
    }

    @Test
    public void finishedBooksZoneShowsTheGirlsCategoriesTwoToARow() {
        MainActivity main = AppFlow.openMain();
        BookStoreZoneActivity zone = Robolectric.buildActivity(BookStoreZoneActivity.class,
                zone(main, new EndBookStoreParamCollection(), 2)).setup().get();
        RefreshView refresh = zone.findViewById(R.id.book_store_zone_refresh_view);
        ListView list = refresh.getListView();
        AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        // the stand-in has 5 girls' categories: 3 rows, the last with an empty right cell
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        TextView first = row.findViewById(R.id.cl_content1).findViewById(R.id.tv_title);
        assertEquals("Modern romance", first.getText().toString());
        View last = list.getAdapter().getView(2, null, list);
        assertEquals(View.INVISIBLE, last.findViewById(R.id.cl_content2).findViewById(R.id.tv_title).getVisibility());
    }

    /** finish() in onCreate: Android goes on to onDestroy, so only create runs here. */
    @Test
    public void zoneWithoutItsParametersCloses() {
        MainActivity main = AppFlow.openMain();
        BookStoreZoneActivity zone = Robolectric.buildActivity(BookStoreZoneActivity.class,
                new Intent(main, BookStoreZoneActivity.class).putExtra("BOOK_STORE_ZONE_TYPE", 1)).create().get();
        assertTrue(zone.isFinishing());
    }
}
