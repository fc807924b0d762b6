package com.qq.reader.module.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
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

import java.util.Arrays;

/**
 * The bookstore tab of the main screen: its page shows the channels of the server's nav bar, and a
 * tapped channel tab shows that channel.
 */
@RunWith(RobolectricTestRunner.class)
public class BookstoreTabTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void bookstoreTabShowsTheServersChannels() {
        // a finger's phone is in touch mode: no card takes the focus (and scrolls the list to it)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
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

        // the recommended channel shows each of its cards as the list scrolls to it (a card that fails
        // to bind is hidden)
        AppFlow.waitFor(() -> cardList(pager) != null && cardList(pager).getAdapter() != null
                && cardList(pager).getAdapter().getItemCount() >= 3);
        RecyclerView cards = cardList(pager);
        // the first card starts right under the channel tabs
        View tabStrip = page.getView().findViewById(R.id.common_tab_tabs);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the first card's top", top(tabStrip) + tabStrip.getHeight(),
                top(cards.findViewHolderForAdapterPosition(0).itemView));
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            cards.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("card " + i, View.VISIBLE, cards.findViewHolderForAdapterPosition(i).itemView.getVisibility());
        }

        // a tapped channel tab shows its own channel
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.common_tab_tabs)).getChildAt(0);
        AppFlow.waitFor(() -> tabs.getChildCount() == 4);
        for (String channel : new String[]{"Girls", "Free", "Boys"}) {
            int index = Arrays.asList("Recommended", "Boys", "Girls", "Free").indexOf(channel);
            tabs.getChildAt(index).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(channel, String.valueOf(pager.getAdapter().getPageTitle(pager.getCurrentItem())));
        }
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    /** The card list of the channel page shown in the pager. */
    static RecyclerView cardList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = cardList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
