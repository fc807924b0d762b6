/*
 * Drives the official-account screen under Robolectric. Each test opens the main activity, then
 * builds the official activity from an intent carrying the page name and the account and topic
 * ids. It waits until the list fragment's adapter holds a known topic title, then asserts on the
 * collected text. The two private helpers flatten every adapter row into one newline-separated
 * string, so assertions match substrings rather than positions. The class starts the server once,
 * and both tests share it.
 */
package com.qq.reader.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An official account's page (/bookStore/official), as a topic vote's official-account line opens
 * it (QurlJumper.openOfficialAccount): the account and the topics it posted, from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialPageTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void officialPageShowsTheAccountAndItsTopicVotes() {
        MainActivity main = AppFlow.openMain();
        // The title extra is the text the first assertion later finds in the list; the second test
        // leaves it out and checks the header's intro instead.
        Intent intent = new Intent(main, NativeBookStoreOfficialActivity.class)
                .putExtra("KEY_JUMP_PAGENAME", "TopicOfficalPage")
                .putExtra("LOCAL_STORE_IN_TITLE", "Reading Club")
                .putExtra("URL_BUILD_PAGE_OFFICAL_ID", 103934L)
                .putExtra("URL_BUILD_PAGE_TOPIC_ID", 103935L);
        NativeBookStoreOfficialActivity official = Robolectric.buildActivity(
                NativeBookStoreOfficialActivity.class, intent).setup().get();

        ListView list = ((BaseListFragment) official.getCurrentFragment()).getListView();
        // The adapter alone can be set before the server's topics are bound into it, so the wait
        // holds out for a known topic title as well.
        AppFlow.waitFor(() -> list.getAdapter() != null && texts(list).contains("When do you read?"));
        // Read once after the wait, so both assertions check the same snapshot and print it as the
        // failure message.
        String shown = texts(list);
        assertTrue(shown, shown.contains("Reading Club"));
        assertTrue(shown, shown.contains("Paper books or e-books?"));
        // the header's back shows, and a tap at its centre closes the screen
        AppFlow.tap(official.findViewById(R.id.profile_header_left_button));
        // isFinishing turns true as soon as finish() is called, so this shows the tap closed the
        // screen without driving the rest of the lifecycle.
        assertTrue(official.isFinishing());
    }

    @Test
    public void officialPageHeaderShowsTheAccountsIntro() {
        MainActivity main = AppFlow.openMain();
        Intent intent = new Intent(main, NativeBookStoreOfficialActivity.class)
                .putExtra("KEY_JUMP_PAGENAME", "TopicOfficalPage")
                .putExtra("URL_BUILD_PAGE_OFFICAL_ID", 103934L)
                .putExtra("URL_BUILD_PAGE_TOPIC_ID", 103935L);
        NativeBookStoreOfficialActivity official = Robolectric.buildActivity(
                NativeBookStoreOfficialActivity.class, intent).setup().get();

        ListView list = ((BaseListFragment) official.getCurrentFragment()).getListView();
        AppFlow.waitFor(() -> list.getAdapter() != null && texts(list).contains("When do you read?"));
        // the header is filled from the page's info card (officeInfo of the server's answer)
        String shown = texts(list);
        assertTrue(shown, shown.contains("The app's reading club asks its readers"));
    }

    /**
     * Asks the adapter for a fresh view of each position (no convertView), so every row is
     * inflated and bound even if the ListView never laid it out; a null adapter gives an empty
     * string.
     */
    private static String texts(ListView list) {
        StringBuilder sb = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            collect(adapter.getView(i, null, list), sb);
        }
        return sb.toString();
    }

    /**
     * Depth-first over the view tree: a TextView's text is appended with a newline, a ViewGroup
     * recurses into its children in order, and any other view adds nothing. Buttons and EditTexts
     * are TextViews, so their text counts too.
     */
    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
