package com.qq.reader.module.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.bookstore.dataprovider.fragment.NativeDynamicTabFragment;
import com.qq.reader.netconfig.ChannelConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bookstore tab of the main screen: its page shows the channels of the server's nav bar.
 */
@RunWith(RobolectricTestRunner.class)
public class BookstoreTabTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void bookstoreTabShowsTheServersChannels() {
        MainActivity main = AppFlow.openMain();
        // the main screen asked the server for the channels
        AppFlow.waitFor(() -> !TextUtils.isEmpty(ChannelConfig.getChannelTabInfo()));
        main.findViewById(R.id.main_tab_bookstore).performClick();
        AppFlow.waitFor(() -> main.getCurrentFragment() != null && main.getCurrentFragment().getView() != null);
        Fragment page = main.getCurrentFragment();
        assertTrue(page.getClass().getName(), page instanceof NativeDynamicTabFragment);
        ViewPager pager = page.getView().findViewById(R.id.fragment_view_pager);
        AppFlow.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        assertEquals("Recommended", String.valueOf(pager.getAdapter().getPageTitle(0)));
        assertEquals("Free", String.valueOf(pager.getAdapter().getPageTitle(3)));
    }
}
