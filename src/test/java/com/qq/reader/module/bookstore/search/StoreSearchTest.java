package com.qq.reader.module.bookstore.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.activity.NativeBookStoreAndAudioSearchActivity;
import com.qq.reader.activity.NativeBookStoreCommonSearchActivity;
import com.qq.reader.activity.NativeBookStoreFreeBookSearchActivity;
import com.qq.reader.activity.NativeBookStoreListenSearchActivity;
import com.qq.reader.audiobook.detailpage.AudioBookDetailActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreConfigDetailActivity;
import com.qq.reader.module.bookstore.qnative.item.BookDetailCardItem;
import com.qq.reader.module.bookstore.search.card.SearchBookCard;
import com.qq.reader.qurl.UrlRouter;
import android.view.inputmethod.EditorInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The free store's search (/bookStore/freeSearch, opened from the free zone's search action with
 * no keyword): the server's hot words before a search, its suggestions for what is typed, and the
 * results of the keyword with the free store's offer under them.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreSearchTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void freeSearchShowsHotWordsSuggestionsAndResults() {
        MainActivity main = AppFlow.openMain();
        // the extras QurlJumper.openSearchPage gives the search from the free zone
        Intent intent = new Intent(main, NativeBookStoreFreeBookSearchActivity.class)
                .putExtra("searchbackstate", 0);
        NativeBookStoreFreeBookSearchActivity search = Robolectric.buildActivity(
                NativeBookStoreFreeBookSearchActivity.class, intent).setup().get();

        ViewGroup hotWords = search.findViewById(R.id.search_hot_words);
        AppFlow.waitFor(() -> hotWords.getChildCount() > 0);
        assertEquals("河", ((TextView) hotWords.getChildAt(0)).getText().toString());

        DropDownEditText box = search.findViewById(R.id.search_box);
        ListView suggestions = search.findViewById(R.id.search_suggest_list);
        box.setText("河");
        // the typed keyword first, then the catalog's titles that hold it
        AppFlow.waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 1);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals("山河行纪", ((AbsSearchWords) suggestions.getAdapter().getItem(1)).getKeyWord());

        // a tap on the hot word searches for it
        hotWords.getChildAt(0).performClick();
        ListView results = search.findViewById(R.id.search_result_list);
        AppFlow.waitFor(() -> search.findViewById(R.id.search_result_tip).getVisibility() == View.VISIBLE);
        assertEquals("河", box.getText().toString());
        assertEquals(View.GONE, suggestions.getVisibility());
        assertTrue(results.getAdapter().getCount() > 0);
        assertEquals("1 / 1", ((TextView) search.findViewById(R.id.search_page_indicator)).getText().toString());
        assertEquals(search.getString(R.string.search_none_free),
                ((TextView) search.findViewById(R.id.search_result_action)).getText().toString());
    }

    /** The general search: a keyword's books, then only the finished ones, chosen in the filter tab's panel. */
    @Test
    public void commonSearchFiltersTheResultsByItsTab() {
        MainActivity main = AppFlow.openMain();
        NativeBookStoreCommonSearchActivity search = Robolectric.buildActivity(NativeBookStoreCommonSearchActivity.class,
                new Intent(main, NativeBookStoreCommonSearchActivity.class)).setup().get();
        OppoSearchTabView tabs = typeAndSearch(search, "河");
        assertEquals("[山河行纪, 九河宗]", titles(search));

        applyFilter(tabs, "Finished");
        AppFlow.waitFor(() -> titles(search).equals("[山河行纪]"));
        assertEquals(View.VISIBLE, tabs.getVisibility());
    }

    /**
     * A keyword that names no book, only a category: the general search shows that category's books
     * and offers to tell when the book comes; a signed-in user's request reaches the server
     * (BookReleaseAlertTask) and the dialog closes on its answer.
     */
    @Test
    public void commonSearchSendsTheRequestForABookItDidNotFind() {
        MainActivity main = com.qq.reader.module.discovery.SignedIn.signIn(org.robolectric.RuntimeEnvironment.getApplication());
        try {
            NativeBookStoreCommonSearchActivity search = Robolectric.buildActivity(NativeBookStoreCommonSearchActivity.class,
                    new Intent(main, NativeBookStoreCommonSearchActivity.class)).setup().get();
            ((DropDownEditText) search.findViewById(R.id.search_box)).setText("言情");
            search.findViewById(R.id.search_go).performClick();
            View offer = search.findViewById(R.id.search_result_tip);
            AppFlow.waitFor(() -> offer.getVisibility() == View.VISIBLE);
            assertEquals(2, titles(search).split(",").length);

            search.findViewById(R.id.search_result_action).performClick();
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertEquals("言情", ((TextView) dialog.findViewById(R.id.input_bookname_edittext)).getText().toString());
            dialog.findViewById(R.id.release_order_sure).performClick();
            AppFlow.waitFor(() -> !dialog.isShowing());
            assertEquals(search.getString(R.string.search_alert_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            com.qq.reader.module.discovery.SignedIn.signOut(main);
        }
    }

    /** The audiobook search (the listen zone's search action): a keyword's audiobooks, then one category's. */
    @Test
    public void listenSearchFiltersTheAudiobooksByCategory() {
        MainActivity main = AppFlow.openMain();
        // the extras QurlJumper.openSearchPage gives the search from the listen zone
        NativeBookStoreListenSearchActivity search = Robolectric.buildActivity(NativeBookStoreListenSearchActivity.class,
                new Intent(main, NativeBookStoreListenSearchActivity.class).putExtra("searchbackstate", 0)).setup().get();
        OppoSearchTabView tabs = typeAndSearch(search, "\u4f5a\u540d");
        assertEquals("[\u661f\u6cb3\u65e7\u4e8b, \u5c71\u5c45\u7b14\u8bb0, \u57ce\u5357\u6545\u4e8b]", titles(search));

        applyFilter(tabs, "\u5386\u53f2");
        AppFlow.waitFor(() -> titles(search).equals("[\u5c71\u5c45\u7b14\u8bb0]"));
    }

    /**
     * The store's search (/bookStore/commonSearch): a keyword typed in the store tab's search box
     * shows its books in the results' first tab, where a tap on a book opens it and a tap on the
     * second tab's header opens that tab; a search link's keyword shows its audiobooks in the
     * second, and a category of the filter tab narrows them; a keyword that matches nothing shows
     * the no-result view.
     */
    @Test
    public void bookAndAudioSearchShowsItsBooksAndAudio() {
        MainActivity main = AppFlow.openMain();
        NativeBookStoreAndAudioSearchActivity search = searchFromStoreBox(main, "河");
        // the results open on the audio tab: the first tab holds the books
        ViewGroup headers = headers(search);
        androidx.viewpager.widget.ViewPager pager = search.findViewById(R.id.common_tab_viewpager);
        AppFlow.waitFor(() -> headers.getChildCount() == 2);
        tap(search, headers.getChildAt(0));
        AppFlow.waitFor(() -> cardTitles(search, 0).size() == 2);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("[山河行纪, 九河宗]", cardTitles(search, 0).toString());
        View bookTab = search.getTabs().get(0).mFragment.getView();
        assertEquals("1 / 1", ((TextView) bookTab.findViewById(R.id.search_pageNO)).getText().toString());
        // no bar lies over the first title
        assertTrue(find(rowOf(bookTab.findViewById(R.id.search_result_list), "山河行纪"), "山河行纪").isShown());
        assertFalse(bookTab.findViewById(R.id.topselectedlayout).isShown());
        // a tap on a book opens its detail
        tapFound(search, () -> rowOf(search.getTabs().get(0).mFragment.getView().findViewById(R.id.search_result_list), "山河行纪"));
        AppFlow.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(NativeBookStoreConfigDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", String.valueOf(opened.getExtras().get("URL_BUILD_PERE_BOOK_ID")));
        // a tap on the second header opens the audio tab
        tap(search, headers.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());

        UrlRouter.route(main, "uniteqqreader://nativepage/search?actionTag=\u4f5a\u540d");
        NativeBookStoreAndAudioSearchActivity linked = AppFlow.next(main, NativeBookStoreAndAudioSearchActivity.class);
        AppFlow.waitFor(() -> cardTitles(linked, 1).size() == 3);
        assertEquals("[\u661f\u6cb3\u65e7\u4e8b, \u5c71\u5c45\u7b14\u8bb0, \u57ce\u5357\u6545\u4e8b]", cardTitles(linked, 1).toString());

        View tab = linked.getTabs().get(1).mFragment.getView();
        applyFilter(tab.findViewById(R.id.search_tab_view), "\u5386\u53f2");
        AppFlow.waitFor(() -> cardTitles(linked, 1).toString().equals("[\u5c71\u5c45\u7b14\u8bb0]"));

        // a keyword that matches nothing, searched from the results: the no-result view, without the filter bar
        linked.getSearchBar().setText("qqxyzzy");
        linked.getSearchBar().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppFlow.waitFor(() -> tab.findViewById(R.id.loading_none_layout).isShown());
        assertEquals(View.GONE, tab.findViewById(R.id.search_result_list).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.search_tab_view).getVisibility());
        // the books tab says so in words
        View bookNone = linked.getTabs().get(0).mFragment.getView().findViewById(R.id.loading_none_layout);
        tap(linked, headers(linked).getChildAt(0));
        AppFlow.waitFor(bookNone::isShown);
        assertTrue(find(bookNone, "No books found for this keyword").isShown());
    }

    /** A search link with nothing after it opens the search, as the store's search box does. */
    @Test
    public void searchLinkWithoutParametersOpensTheSearch() {
        MainActivity main = AppFlow.openMain();
        assertTrue(UrlRouter.route(main, "uniteqqreader://nativepage/search"));
        AppFlow.next(main, NativeBookStoreAndAudioSearchActivity.class);
    }

    /** A search link without a hint, the search key pressed with the box empty: the screen asks for a keyword and opens nothing. */
    @Test
    public void emptySearchWithoutAHintAsksForAKeyword() {
        MainActivity main = AppFlow.openMain();
        assertTrue(UrlRouter.route(main, "uniteqqreader://nativepage/search"));
        NativeBookStoreAndAudioSearchActivity search = AppFlow.next(main, NativeBookStoreAndAudioSearchActivity.class);
        assertEquals("", search.getSearchBar().getText().toString());
        search.getSearchBar().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(search.getString(R.string.enter_search_key), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).peekNextStartedActivity());
    }

    /**
     * A word under the store search's popular searches, tapped: its results, as for a typed word,
     * and the word in the history the store's search shows next.
     */
    @Test
    public void tappedHotWordSearchesAndJoinsTheHistory() {
        MainActivity main = AppFlow.openMain();
        // a fresh device: no searches yet (the history's store outlives a test)
        SearchHistoryManager.getInstance(main).clearHistory("searchhistory");
        AppFlow.tap(main.findViewById(R.id.main_tab_bookstore));
        AppFlow.waitFor(() -> main.getCurrentFragment() != null && main.getCurrentFragment().getView() != null);
        tap(main, main.getCurrentFragment().getView().findViewById(R.id.search_area));
        NativeBookStoreAndAudioSearchActivity first = AppFlow.next(main, NativeBookStoreAndAudioSearchActivity.class);
        ViewGroup hotWords = first.findViewById(R.id.search_hot_words);
        AppFlow.waitFor(() -> hotWords.getChildCount() > 0);
        String word = ((TextView) hotWords.getChildAt(0)).getText().toString();
        tap(first, hotWords.getChildAt(0));

        NativeBookStoreAndAudioSearchActivity results = AppFlow.next(first, NativeBookStoreAndAudioSearchActivity.class);
        assertEquals(word, results.getSearchBar().getText().toString());
        tap(results, headers(results).getChildAt(0));
        AppFlow.waitFor(() -> !cardTitles(results, 0).isEmpty());
        assertTrue(cardTitles(results, 0).get(0).contains(word));

        tap(main, main.getCurrentFragment().getView().findViewById(R.id.search_area));
        ViewGroup history = AppFlow.next(main, NativeBookStoreAndAudioSearchActivity.class).findViewById(R.id.search_history_words);
        AppFlow.waitFor(() -> history.getChildCount() > 0);
        assertEquals(1, history.getChildCount());
        assertEquals(word, ((TextView) history.getChildAt(0)).getText().toString());
    }

    /** An audiobook found by the store's search: a tap on it opens its audio detail page, which shows it. */
    @Test
    public void foundAudiobookOpensItsAudioDetail() {
        NativeBookStoreAndAudioSearchActivity search = searchFromStoreBox(AppFlow.openMain(), "\u4f5a\u540d");
        ViewGroup headers = headers(search);
        AppFlow.waitFor(() -> headers.getChildCount() == 2);
        tap(search, headers.getChildAt(1));
        AppFlow.waitFor(() -> cardTitles(search, 1).size() == 3);
        tapFound(search, () -> rowOf(search.getTabs().get(1).mFragment.getView().findViewById(R.id.search_result_list), "\u661f\u6cb3\u65e7\u4e8b"));
        AudioBookDetailActivity detail = AppFlow.next(search, AudioBookDetailActivity.class);
        AppFlow.waitFor(() -> find(detail.getWindow().getDecorView(), "\u661f\u6cb3\u65e7\u4e8b") != null);
    }

    /**
     * From the store tab: a finger on the middle of its search box (the channel tabs lie under it, not
     * over it), then the keyword searched; the results' screen.
     */
    private static NativeBookStoreAndAudioSearchActivity searchFromStoreBox(MainActivity main, String keyword) {
        main.findViewById(R.id.main_tab_bookstore).performClick();
        AppFlow.waitFor(() -> main.getCurrentFragment() != null && main.getCurrentFragment().getView() != null);
        tap(main, main.getCurrentFragment().getView().findViewById(R.id.search_area));
        NativeBookStoreAndAudioSearchActivity first = AppFlow.next(main, NativeBookStoreAndAudioSearchActivity.class);
        first.getSearchBar().setText(keyword);
        first.getSearchBar().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return AppFlow.next(first, NativeBookStoreAndAudioSearchActivity.class);
    }

    /** The headers of a results' screen's tabs. */
    private static ViewGroup headers(android.app.Activity results) {
        return (ViewGroup) ((ViewGroup) results.findViewById(R.id.common_tab_tabs)).getChildAt(0);
    }

    /** A tap (down, then up) given to the screen where the view shows, as a finger gives it. */
    private static void tap(android.app.Activity activity, View view) {
        tapFound(activity, () -> view);
    }

    /** The same, the view found once the screen has drawn (the list's rows are made again when its page comes again). */
    private static void tapFound(android.app.Activity activity, java.util.function.Supplier<View> found) {
        // the screen draws a while first: a pager's scroll to its page goes on as it draws
        View root = activity.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
        // and the view is found again until it shows with a size: a list laid out again meanwhile makes its rows anew
        AppFlow.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            View view = found.get();
            return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
        });
        AppFlow.tap(found.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The row of the list that shows the text. */
    private static View rowOf(ListView list, String text) {
        View[] row = new View[1];
        AppFlow.waitFor(() -> {
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                row[0] = find(list.getChildAt(i), text) != null ? list.getChildAt(i) : null;
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** The titles the results' tab (0 books, 1 audiobooks) lists. */
    private static List<String> cardTitles(NativeBookStoreAndAudioSearchActivity search, int tabIndex) {
        View tab = search.getTabs().get(tabIndex).mFragment.getView();
        List<String> titles = new ArrayList<>();
        ListView results = tab == null ? null : tab.findViewById(R.id.search_result_list);
        for (int i = 0; results != null && results.getAdapter() != null && i < results.getAdapter().getCount(); i++) {
            if (results.getAdapter().getItem(i) instanceof SearchBookCard) {
                titles.add(((SearchBookCard) results.getAdapter().getItem(i)).getBook().getTitle());
            }
        }
        return titles;
    }

    private static OppoSearchTabView typeAndSearch(android.app.Activity search, String keyword) {
        ((DropDownEditText) search.findViewById(R.id.search_box)).setText(keyword);
        search.findViewById(R.id.search_go).performClick();
        OppoSearchTabView tabs = search.findViewById(R.id.search_tab_view);
        AppFlow.waitFor(() -> tabs.getVisibility() == View.VISIBLE);
        return tabs;
    }

    /** Opens the filter tab, taps the option and confirms the panel. */
    private static void applyFilter(OppoSearchTabView tabs, String option) {
        tabs.findViewById(R.id.cl_tab_select).performClick();
        // the tabs' options come with the search's answer, which may still be on its way
        AppFlow.waitFor(() -> tabs.popupWindows.get(1) != null
                && find(tabs.popupWindows.get(1).getContentView(), option) != null);
        View panel = tabs.popupWindows.get(1).getContentView();
        View tag = find(panel, option);
        tag.performClick();
        assertTrue(tag.isSelected());
        panel.findViewById(R.id.btn_ok).performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String titles(android.app.Activity search) {
        ListView results = search.findViewById(R.id.search_result_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; results.getAdapter() != null && i < results.getAdapter().getCount(); i++) {
            if (results.getAdapter().getItem(i) instanceof BookDetailCardItem) {
                titles.add(((BookDetailCardItem) results.getAdapter().getItem(i)).getTitle());
            }
        }
        return titles.toString();
    }
}
