/*
 * Robolectric test that opens the listen zone through its channel link and checks the two pager
 * tabs. It then opens the popular tab's first audiobook and checks that its detail page gets the
 * right id, and finally switches to the second page to check the category tabs and the chosen
 * category's audio rows. Fragments are found by type in the activity's fragment manager, not by
 * pager position. Every lookup is polled with AppFlow.waitFor because the content arrives from the
 * server started before the class runs.
 */
package com.qq.reader.module.dicovery;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.viewpager.widget.ViewPager;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.audiobook.detailpage.AudioBookDetailActivity;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.dicovery.audiolist.ListAudioBookPage;
import com.qq.reader.module.dicovery.fragment.MultiTabFragment;
import com.qq.reader.view.pullupdownlist.XListView;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.view.LinearListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The listen zone, opened by its channel link: a popular tab and a category tab; the category tab
 * lists the server's audio categories, boy's first as the server orders them, the first one chosen
 * with its audio books listed below.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenZoneTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class; every screen the test opens loads its lists from it.
        AppFlow.server();
    }

    @Test
    public void categoryTabListsTheAudioCategories() {
        MainActivity main = AppFlow.openMain();
        UrlRouter.route(main, "uniteoppobook://nativepage/channel/listenzone");
        NativeListenZoneTabActivity zone = AppFlow.next(main, NativeListenZoneTabActivity.class);
        ViewPager pager = zone.findViewById(R.id.common_tab_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Popular", pager.getAdapter().getPageTitle(0));
        assertEquals("Categories", pager.getAdapter().getPageTitle(1));

        // the popular tab's books are the audio catalog's: a row opens its audio detail
        AppFlow.waitFor(() -> popular(zone) != null && popular(zone).getView() != null);
        XListView hot = popular(zone).getView().findViewById(R.id.list_layout);
        // Subtracting header and footer views leaves only the data rows, e.g. an adapter count of
        // 4 with one header and one footer leaves the 2 books expected.
        AppFlow.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() - hot.getHeaderViewsCount() - hot.getFooterViewsCount() == 2);
        // Asking the adapter for the row at the first data position builds that row directly, so
        // the check does not depend on the list having laid out or scrolled.
        View firstHot = hot.getAdapter().getView(hot.getHeaderViewsCount(), null, hot);
        assertEquals("夜航船", text(firstHot, R.id.tv_title));
        firstHot.performClick();
        AudioBookDetailActivity detail = AppFlow.next(zone, AudioBookDetailActivity.class);
        // String.valueOf lets the comparison pass whether the extra holds the id as a string or as
        // a number.
        assertEquals("5001", String.valueOf(detail.getIntent().getExtras().get("url_audio_book_id")));

        // The category fragment may not exist before its page is selected, so categories(zone) can
        // still be null and is polled.
        pager.setCurrentItem(1);
        AppFlow.waitFor(() -> categories(zone) != null && categories(zone).getView() != null);
        MultiTabFragment categories = categories(zone);
        // The list is looked up again on each poll because the fragment's view may be replaced
        // while it loads; the wait ends only when all three categories are present.
        AppFlow.waitFor(() -> categories.getView() != null
                && ((LinearListView) categories.getView().findViewById(R.id.haffoffame_tab_list)).getChildCount() == 3);
        LinearListView tabs = categories.getView().findViewById(R.id.haffoffame_tab_list);
        assertEquals("玄幻", title(tabs.getChildAt(0)));
        assertEquals("古代言情", title(tabs.getChildAt(2)));

        // the chosen category's audio books (page "Audio"): name, anchor and play count
        AppFlow.waitFor(() -> audioList(zone) != null && audioList(zone).getView() != null);
        XListView list = audioList(zone).getView().findViewById(R.id.list_layout);
        AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("星河旧事", text(first, R.id.audio_text_first));
        assertEquals("沈宁", text(first, R.id.audio_text_second));
        assertEquals(View.VISIBLE, first.findViewById(R.id.audio_text_third).getVisibility());
    }

    /**
     * This picks the list fragment whose page is an audio-list page, while popular takes the other
     * one. The two helpers differ only in that test, so a second audio-list fragment would make
     * audioList return whichever the manager lists first.
     */
    private static BaseListFragment audioList(NativeListenZoneTabActivity zone) {
        return (BaseListFragment) zone.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BaseListFragment && ((BaseListFragment) f).page instanceof ListAudioBookPage)
                .findFirst().orElse(null);
    }

    private static BaseListFragment popular(NativeListenZoneTabActivity zone) {
        return (BaseListFragment) zone.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BaseListFragment && ((BaseListFragment) f).page != null
                        && !(((BaseListFragment) f).page instanceof ListAudioBookPage))
                .findFirst().orElse(null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static MultiTabFragment categories(NativeListenZoneTabActivity zone) {
        // This yields null until a MultiTabFragment has been added, which is why callers wrap it
        // in waitFor.
        return (MultiTabFragment) zone.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MultiTabFragment).findFirst().orElse(null);
    }

    private static String title(View tab) {
        return ((TextView) tab.findViewById(R.id.author_tab_title)).getText().toString();
    }
}
