/*
 * Opens the premium content screen by its router route, then checks its two-tab pager, the rows of
 * the first tab's list and the laid-out first article row. The server is started once for the
 * class so the list has something to load. The fragment is found by type among the activity's
 * fragments, the test polls until the adapter holds at least four items, and each item is rendered
 * as its article title or else its class name. Measuring and laying out the RecyclerView at
 * 1080x1920 makes it create child views to read.
 */
package com.qq.reader.module.discovery.premiumcontent;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.discovery.activityarea.NativePremiumContentActivity;
import com.qq.reader.widget.recyclerview.base.BaseMultiItemAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The premium content screen: two tabs of articles; the first page of a tab opens with the list's
 * head, then the server's first three articles; scrolling on loads the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumContentTest {

    /**
     * BeforeClass runs once for the class, so the server is ready before any screen opens.
     */
    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void firstTabShowsTheHeadAndTheArticles() {
        MainActivity main = AppFlow.openMain();
        ARouter.getInstance().build("/bookStore/discovery/premniumContent")
                .withInt("NATIVE_PREMIUM_CONTENT_INDEX", 0).navigation(main);
        NativePremiumContentActivity screen = AppFlow.next(main, NativePremiumContentActivity.class);
        ViewPager pager = screen.findViewById(R.id.common_tab_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Reading picks", pager.getAdapter().getPageTitle(0));

        // The fragment is picked by type, not by tag or position; get() throws if none is
        // attached, which fails the test.
        PremiumContentFragment first = (PremiumContentFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PremiumContentFragment).findFirst().get();
        RecyclerView list = first.getView().findViewById(R.id.refresh_target_view);
        // Four items are the head plus three articles; the list fills later than the screen opens,
        // so the count is polled.
        AppFlow.waitFor(() -> list.getAdapter().getItemCount() >= 4);
        List<String> rows = new ArrayList<>();
        for (Object item : ((BaseMultiItemAdapter<?, ?>) list.getAdapter()).getData()) {
            // Articles map to their title and any other row to its class name, which is how the
            // head appears as PremiumContentHeader.
            rows.add(item instanceof PremiumContentItem ? ((PremiumContentItem) item).getData().getTitle()
                    : item.getClass().getSimpleName());
        }
        assertEquals("[PremiumContentHeader, How the lighthouse keepers wrote, A map of the salt roads,"
                + " Tea houses at midnight]", rows.toString());

        // A RecyclerView creates child views only during layout; without measure and layout,
        // getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Child 1 is the first article because child 0 is the head.
        assertEquals("How the lighthouse keepers wrote",
                ((TextView) list.getChildAt(1).findViewById(R.id.concept_title)).getText().toString());
    }
}
