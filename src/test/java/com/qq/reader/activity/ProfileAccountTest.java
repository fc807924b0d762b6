/*
 * Checks that a signed-in user's avatar tap on the profile tab starts the account screen with a
 * single, hidden-strip web tab. Sign-in happens before the main activity opens, and the main
 * looper is idled after each click so posted work runs before views are read. The @After sign-out
 * resets the account state for the next test.
 */
package com.qq.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.module.bookstore.qweb.fragment.BookStoreRightsFragment;
import com.qq.reader.module.discovery.SignedIn;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account screen: a signed-in user taps the avatar on the profile tab and sees "My account", one web tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAccountTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    /**
     * Runs after each test even when an assertion fails, so the state set by signIn never carries
     * into the next test.
     */
    @After
    public void signOut() {
        SignedIn.signOut(RuntimeEnvironment.getApplication());
    }

    @Test
    public void avatarOpensTheAccountScreen() {
        SignedIn.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = AppFlow.openMain();
        main.findViewById(R.id.main_tab_profile).performClick();
        // Idling lets the posted tab change run before the current fragment and its views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        main.getCurrentFragment().getView().findViewById(R.id.img_user_icon).performClick();

        ProfileAccountActivity account = AppFlow.next(main, ProfileAccountActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("My account", ((TextView) account.findViewById(R.id.profile_header_title)).getText().toString());
        // With only one tab the strip is hidden; the count and the fragment check confirm that one
        // tab is the rights web fragment.
        assertEquals(View.GONE, account.findViewById(R.id.common_tab_tabs).getVisibility());
        assertEquals(1, account.tabInfos.size());
        assertTrue(account.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof BookStoreRightsFragment));
    }
}
