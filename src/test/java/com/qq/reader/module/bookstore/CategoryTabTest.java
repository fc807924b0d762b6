package com.qq.reader.module.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.bookstore.bean.AudioCategory;
import com.qq.reader.module.bookstore.bean.BookCategory;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.activity.NativeFreeBookStoreStackTabActivity;
import com.qq.reader.module.bookstore.dataprovider.fragment.BookCategoryFragment;
import com.qq.reader.module.bookstore.dataprovider.fragment.CategoryTabFragment;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity;
import com.qq.reader.module.bookstore.qnative.adapter.NativeRecyclerAdapter;
import com.qq.reader.module.bookstore.qnative.item.BookDetailCardItem;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.view.pullupdownlist.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The category tab of the main screen and the free store's category page: each category tab lists
 * the stand-in's categories of its kind (boys, girls, published).
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    /** The first category that the category page of this statistics name lists, once it has them. */
    private static String firstCategory(Fragment host, String pageName) {
        Object first = firstItem(host, pageName);
        return first instanceof BookCategory ? ((BookCategory) first).getCategoryName()
                : ((AudioCategory) first).getCategoryName();
    }

    /** The data of the first card of the category page of this statistics name, once it has cards. */
    private static Object firstItem(Fragment host, String pageName) {
        Object[] name = new Object[1];
        AppFlow.waitFor(() -> {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (f instanceof BookCategoryFragment && f.getView() != null
                        && pageName.equals(((BookCategoryFragment) f).getExtras().get("pageName"))) {
                    RecyclerView list = f.getView().findViewById(R.id.refresh_target_view);
                    List<BaseDataItem> items = ((NativeRecyclerAdapter) list.getAdapter()).getData();
                    if (!items.isEmpty()) {
                        name[0] = items.get(0).getData();
                        return true;
                    }
                }
            }
            return false;
        });
        return name[0];
    }

    @Test
    public void categoryTabListsTheServersCategoriesAndSwitchesKind() {
        MainActivity main = AppFlow.openMain();
        main.findViewById(R.id.main_tab_category).performClick();
        AppFlow.waitFor(() -> main.getCurrentFragment() != null && main.getCurrentFragment().getView() != null);
        Fragment tab = main.getCurrentFragment();
        assertTrue(tab.getClass().getName(), tab instanceof CategoryTabFragment);
        assertEquals("Fantasy", firstCategory(tab, "class_boy"));

        // the left list's second row: the girls' categories
        View girls = ((com.qq.reader.view.LinearListView) tab.getView().findViewById(R.id.llist_categroy)).getItemView(1);
        girls.performClick();
        ViewPager pager = tab.getView().findViewById(R.id.vp_book_store_category);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Modern romance", firstCategory(tab, "class_girl"));

        // the fourth row: the audio categories, one per subcategory of the stand-in's audiobooks
        ((com.qq.reader.view.LinearListView) tab.getView().findViewById(R.id.llist_categroy)).getItemView(3).performClick();
        assertEquals("历史", firstCategory(tab, "class_audio"));
    }

    @Test
    public void aTappedCategoryShowsItsOwnBooks() {
        MainActivity main = AppFlow.openMain();
        main.findViewById(R.id.main_tab_category).performClick();
        AppFlow.waitFor(() -> main.getCurrentFragment() != null && main.getCurrentFragment().getView() != null);
        Fragment tab = main.getCurrentFragment();
        assertEquals(Arrays.asList("午夜茶馆"), categoryBooks(main, tab, "class_boy", 0));
        assertEquals(Arrays.asList("星炉", "铁果园"), categoryBooks(main, tab, "class_boy", 3));
        // the left list's third row: the published categories, Biography and Economics with theirs
        AppFlow.tap(((com.qq.reader.view.LinearListView) tab.getView().findViewById(R.id.llist_categroy)).getItemView(2));
        assertEquals(Arrays.asList("山河行纪"), categoryBooks(main, tab, "class_publish", 1));
        assertEquals(Arrays.asList("盐道"), categoryBooks(main, tab, "class_publish", 2));
    }

    /** A kind left far enough for the pager to drop its page lists its categories again when the user comes back. */
    @Test
    public void aKindShownAgainListsItsCategoriesAgain() {
        MainActivity main = AppFlow.openMain();
        AppFlow.tap(main.findViewById(R.id.main_tab_category));
        AppFlow.waitFor(() -> main.getCurrentFragment() != null && main.getCurrentFragment().getView() != null);
        Fragment tab = main.getCurrentFragment();
        assertEquals("Fantasy", firstCategory(tab, "class_boy"));
        com.qq.reader.view.LinearListView kinds = tab.getView().findViewById(R.id.llist_categroy);
        // the audio kind, three pages on: the pager drops the boys' page
        AppFlow.tap(kinds.getItemView(3));
        assertEquals("历史", firstCategory(tab, "class_audio"));
        AppFlow.tap(kinds.getItemView(0));
        assertEquals("Fantasy", firstCategory(tab, "class_boy"));
    }

    /** The network lost while the category tab shows: the tab shows the network error bar. */
    @Test
    public void lostNetworkShowsTheNetworkErrorBar() {
        MainActivity main = AppFlow.openMain();
        AppFlow.tap(main.findViewById(R.id.main_tab_category));
        AppFlow.waitFor(() -> main.getCurrentFragment() != null && main.getCurrentFragment().getView() != null);
        View bar = main.getCurrentFragment().getView().findViewById(R.id.net_setting);
        assertFalse(bar.isShown());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        try {
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
            for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
                callback.onLost(connectivity.getActiveNetwork());
            }
            AppFlow.waitFor(bar::isShown);
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(online);
        }
    }

    /** Taps the category at this place of the category page of this statistics name and reads the titles its page lists. */
    private static List<String> categoryBooks(Activity host, Fragment tab, String pageName, int position) {
        firstItem(tab, pageName);
        RecyclerView categories = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof BookCategoryFragment && pageName.equals(((BookCategoryFragment) f).getExtras().get("pageName"))) {
                categories = f.getView().findViewById(R.id.refresh_target_view);
            }
        }
        AppFlow.tap(categories.findViewHolderForAdapterPosition(position).itemView);
        NativeBookStoreTwoLevelActivity page = AppFlow.next(host, NativeBookStoreTwoLevelActivity.class);
        AppFlow.waitFor(() -> {
            XListView list = page.findViewById(R.id.list_layout);
            return list != null && list.getVisibility() == View.VISIBLE && list.getAdapter() != null;
        });
        XListView list = page.findViewById(R.id.list_layout);
        List<String> titles = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((BookDetailCardItem) list.getAdapter().getItem(i)).getTitle());
        }
        // the header's back shows, and a tap at its centre closes the page
        AppFlow.tap(page.findViewById(R.id.profile_header_left_button));
        assertTrue(page.isFinishing());
        return titles;
    }

    @Test
    public void freeStoreCategoryPageListsTheFreeCategories() {
        NativeFreeBookStoreStackTabActivity free = openFreeStore(AppFlow.openMain());
        Fragment tab = free.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Fantasy", firstCategory(tab, "free_class_boy"));
        // the free store has no audio kind and no search box
        assertEquals(3, ((com.qq.reader.view.LinearListView) tab.getView().findViewById(R.id.llist_categroy)).getChildCount());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.search_header).getVisibility());
    }

    @Test
    public void aTappedFreeCategoryShowsItsFreeBooks() {
        NativeFreeBookStoreStackTabActivity free = openFreeStore(AppFlow.openMain());
        Fragment tab = free.getSupportFragmentManager().getFragments().get(0);
        // Sci-fi holds 星炉 and 铁果园; the free zone lists only 铁果园 as free
        assertEquals(Arrays.asList("铁果园"), categoryBooks(free, tab, "free_class_boy", 3));
    }

    /** The free store, from its link (route /main/free): nothing in the app names that link, the server's pages would. */
    private static NativeFreeBookStoreStackTabActivity openFreeStore(MainActivity main) {
        assertTrue(UrlRouter.route(main, "uniteoppobook://nativepage/store/freelibrary"));
        NativeFreeBookStoreStackTabActivity free = AppFlow.next(main, NativeFreeBookStoreStackTabActivity.class);
        AppFlow.waitFor(() -> free.getSupportFragmentManager().getFragments().get(0).getView() != null);
        return free;
    }
}
