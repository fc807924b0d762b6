/*
 * Tests that open the message screen the way a reader does: sign in, open the main screen, wait
 * until the main screen's message check has put the server's messages into the store, then tap the
 * message icon on the profile tab to reach MessageActivity. The store is a MessageService found
 * through an ARouter route, and each test fetches it the same way. Tests in one run share that
 * store, so tests clear the messages they depend on or remove the ones they add. The sign-in state
 * is reset after every test.
 */
package com.qq.reader.module.qmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.databinding2.MessageInteractionCardBinding;
import com.qq.reader.databinding2.MessageNotificationCardBinding;
import com.qq.reader.module.discovery.SignedIn;
import com.qq.reader.service.MessageService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import androidx.databinding.DataBindingUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The message screen: opened from the message icon of the profile tab's account card, it marks the tab it shows first
 * (notifications) as read; the interaction dot stays. Its tabs list the stored messages, newest first, and mark them
 * read.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageScreenTest {

    /**
     * The server starts once for the whole class, and every test's main screen talks to it.
     */
    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    /**
     * Runs after each test, passed or failed, so the next test starts signed out.
     */
    @After
    public void signOut() {
        SignedIn.signOut(RuntimeEnvironment.getApplication());
    }

    @Test
    public void openingTheMessagesClearsTheShownTabsDot() {
        // The path string is the route the store is registered under; the cast lets the test call
        // the store's methods directly.
        MessageService store = (MessageService) ARouter.getInstance().build("/message/messageDatabaseHandler").navigation();
        // other tests of this run may have stored the server's messages already
        for (long mid = 9001; mid <= 9003; mid++) {
            store.deleteMessage(mid);
        }
        // The reader is signed in before the main screen opens. The wait below then polls until
        // the main screen's check has turned on both dots.
        SignedIn.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = AppFlow.openMain();
        // Both dots must be on before the screen opens; otherwise the assertions below could not
        // show that opening the screen turned the notification dot off.
        AppFlow.waitFor(() -> CommonConfig.isShowNotificationMessageRedDot() && CommonConfig.isShowInteractionMessageRedDot());
        main.findViewById(R.id.main_tab_profile).performClick();
        // Runs posted work so the profile fragment is current and its view exists before the icon
        // is looked up in it.
        shadowOf(Looper.getMainLooper()).idle();
        main.getCurrentFragment().getView().findViewById(R.id.icon_message).performClick();

        MessageActivity messages = AppFlow.next(main, MessageActivity.class);
        // Runs the main-looper tasks due within the next two seconds, so any delayed marking work
        // has finished before the dots are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(CommonConfig.isShowNotificationMessageRedDot());
        assertTrue(CommonConfig.isShowInteractionMessageRedDot());
        assertFalse(messages.isFinishing());
    }

    @Test
    public void theTabsListTheStoredMessagesAndMarkThemRead() {
        MessageService store = (MessageService) ARouter.getInstance().build("/message/messageDatabaseHandler").navigation();
        SignedIn.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = AppFlow.openMain();
        // Type 1 is notifications and type 2 is interactions. The stored messages are not deleted
        // here, so the wait passes whether this run's check stored them or an earlier test's check
        // did.
        AppFlow.waitFor(() -> store.getMessages(1).size() == 2 && store.getMessages(2).size() == 1);
        main.findViewById(R.id.main_tab_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.getCurrentFragment().getView().findViewById(R.id.icon_message).performClick();

        MessageActivity messages = AppFlow.next(main, MessageActivity.class);
        // Fragment 0 is the notifications tab, and its root view is the list.
        ListView notices = (ListView) messages.adapter.getFragment(0).getView();
        // The adapter count includes footer views, so two messages with one footer gives a count
        // of 3.
        AppFlow.waitFor(() -> notices.getAdapter().getCount() == 2 + notices.getFooterViewsCount());
        // Lets the list lay out its rows, so getChildAt(0) returns the first message's row.
        shadowOf(Looper.getMainLooper()).idle();
        // newest first: the festival notice (9002), then the VIP notice (9001)
        MessageNotificationCardBinding first = DataBindingUtil.getBinding(notices.getChildAt(0));
        assertEquals("The May reading festival has started.", first.contentView.getText().toString());
        assertEquals("Activities", first.titleView.getText().toString());
        // Showing the notifications tab marked every type-1 message read.
        assertEquals(0, store.getUnreadCount(1));
        ListView interactions = (ListView) messages.adapter.getFragment(1).getView();
        // The interactions tab shows one message plus its footers; showing it marks type 2 read.
        AppFlow.waitFor(() -> interactions.getAdapter().getCount() == 1 + interactions.getFooterViewsCount());
        assertEquals(0, store.getUnreadCount(2));
    }

    /** An interaction whose sender's title has no author flag ("Tom", no ",0") is listed like any other. */
    @Test
    public void anInteractionWithoutAnAuthorFlagIsListed() {
        MessageService store = (MessageService) ARouter.getInstance().build("/message/messageDatabaseHandler").navigation();
        SignedIn.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = AppFlow.openMain();
        AppFlow.waitFor(() -> store.getMessages(2).size() == 1);
        // One extra type-2 message, with an id outside 9001 to 9003, saved straight into the store
        // before the screen is opened.
        store.saveMessages("{\"messages\": [{\"mid\": 9004, \"type\": 2, \"subtype\": 8, \"time\": 1714780800000,"
                + " \"url\": \"\", \"reply\": \"\", \"context\": \"Well told\", \"bname\": \"The Long Road\", \"chapter\": 4,"
                + " \"sender\": {\"nickname\": \"Tom\", \"icon\": \"\", \"title\": \"Tom\"}}]}");
        // The finally block deletes 9004 even when an assertion fails, so later tests that expect
        // one stored interaction still find one.
        try {
            AppFlow.tap(main.findViewById(R.id.main_tab_profile));
            AppFlow.tap(main.getCurrentFragment().getView().findViewById(R.id.icon_message));
            MessageActivity messages = AppFlow.next(main, MessageActivity.class);
            ListView interactions = (ListView) messages.adapter.getFragment(1).getView();
            // Two interactions now: the added 9004 and the one already stored.
            AppFlow.waitFor(() -> interactions.getAdapter().getCount() == 2 + interactions.getFooterViewsCount());
            shadowOf(Looper.getMainLooper()).idle();
            // newest first: Tom's (9004), then Mia's (9003)
            MessageInteractionCardBinding first = DataBindingUtil.getBinding(interactions.getChildAt(0));
            assertEquals("Tom", first.nickView.getText().toString());
        } finally {
            store.deleteMessage(9004);
        }
    }
}
