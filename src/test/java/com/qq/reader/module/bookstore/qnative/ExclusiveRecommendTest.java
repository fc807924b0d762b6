/*
 * Opens the exclusive recommendations through QurlJumper and checks the head texts, the order of
 * the picks, a pick's tags and the back button. A second test reads the page's cache file from
 * PageDataLoader, keyed by the page key. It checks that the stored expiry was set by the page,
 * falls at hour 9 local time, lies in the future, and matches the expiry the loaded page holds.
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
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreExclusiveRecommendActivity;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.view.pullupdownlist.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/** The exclusive recommendations, opened the way the reading-gene cards open them: the server's picks under the page's head. */
@RunWith(RobolectricTestRunner.class)
public class ExclusiveRecommendTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void recommendationsShowThePicksUnderTheHead() {
        MainActivity main = AppFlow.openMain();
        // The title is passed to the screen, and the last argument is left null.
        QurlJumper.openExclusiveRecommend(main, "Picked for you", null);
        NativeBookStoreExclusiveRecommendActivity screen = AppFlow.next(main, NativeBookStoreExclusiveRecommendActivity.class);
        // The description is filled in only after the server's data arrives, so the head texts are
        // read after this wait.
        AppFlow.waitFor(() -> {
            TextView description = screen.findViewById(R.id.tv_personal_books_description);
            return description != null && description.getText().length() > 0;
        });
        assertEquals("8 books picked for you",
                ((TextView) screen.findViewById(R.id.tv_personal_books_description)).getText().toString());
        assertEquals("New picks every morning",
                ((TextView) screen.findViewById(R.id.tv_update_time_tips)).getText().toString());

        XListView list = ((BaseListFragment) screen.getCurrentFragment()).getListView();
        ListAdapter rows = list.getAdapter();
        List<String> titles = new ArrayList<>();
        // Only item positions between the header and footer rows are built and read.
        for (int i = list.getHeaderViewsCount(); i < rows.getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((TextView) rows.getView(i, null, list).findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals("[山河行纪, 星海拾遗, 星炉, 盐道, 午夜茶馆,"
                + " 铁果园, 九河宗, 寄往灯塔的信]", titles.toString());
        // a pick's two tags are the book's own
        View first = rows.getView(list.getHeaderViewsCount(), null, list);
        // The two tag texts are joined with one space, so a missing tag leaves a stray space and
        // fails the comparison.
        assertEquals("游记 历史", ((TextView) first.findViewById(R.id.tv_tag1)).getText() + " "
                + ((TextView) first.findViewById(R.id.tv_tag2)).getText());
        // the header's back shows, and a tap at its centre closes the screen
        AppFlow.tap(screen.findViewById(R.id.profile_header_left_button));
        assertTrue(screen.isFinishing());
    }

    /** The picks stay until the next morning: the page keeps its data in the cache with that expiry, not the server's. */
    @Test
    public void picksAreKeptUntilNineNextMorning() throws Exception {
        MainActivity main = AppFlow.openMain();
        QurlJumper.openExclusiveRecommend(main, "Picked for you", null);
        NativeBookStoreExclusiveRecommendActivity screen = AppFlow.next(main, NativeBookStoreExclusiveRecommendActivity.class);
        // The page object and its cards exist only after loading, and the cache file is read only
        // then.
        AppFlow.waitFor(() -> {
            BaseListFragment tab = (BaseListFragment) screen.getCurrentFragment();
            return tab != null && tab.page != null && !tab.page.getCardList().isEmpty();
        });
        NativePage2 page = ((BaseListFragment) screen.getCurrentFragment()).page;
        // The cache file is found by the page's key, the same one the loader writes under.
        File cached = PageDataLoader.getInstance().getCacheFile(page.getPageKey());
        JSONObject json = new JSONObject(new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8));
        // This flag marks an expiry set by the page rather than taken from the server.
        assertTrue(json.optBoolean("hasSetExpiredTime"));
        Calendar expiry = Calendar.getInstance();
        // expireTime is stored in seconds and multiplied by 1000L to get milliseconds for
        // Calendar.
        expiry.setTimeInMillis(json.getLong("expireTime") * 1000L);
        // Calendar.getInstance uses the default time zone, so the hour is checked in local time.
        assertEquals(9, expiry.get(Calendar.HOUR_OF_DAY));
        assertTrue(expiry.getTimeInMillis() > System.currentTimeMillis());
        // The page's in-memory expiry, in milliseconds, must equal the cached value converted the
        // same way.
        assertEquals(json.getLong("expireTime") * 1000L, page.getExpireTime());
    }
}
