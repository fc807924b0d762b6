package com.qq.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.module.discovery.SignedIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The profile tab: chosen in the tab bar, it shows the profile page with the account card, not signed
 * in, and only rows that do something; a signed-in reader's card shows the account's name and level.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void profileTabShowsTheAccountCardForAGuest() {
        MainActivity main = AppFlow.openMain();
        main.findViewById(R.id.main_tab_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.getCurrentFragment() instanceof ProfileFragment);
        View page = main.getCurrentFragment().getView();
        assertNotNull(page.findViewById(R.id.account_info_view));
        // not signed in: the card offers the login button
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_account_login).getVisibility());
        assertNotNull(page.findViewById(R.id.rl_setting));
        // the rows that this phone doesn't wire stay hidden; every row shown answers a tap
        for (int row : new int[]{R.id.rl_list_message, R.id.rl_exchange, R.id.rl_feedback, R.id.rl_about, R.id.rl_check_update}) {
            assertEquals(View.GONE, page.findViewById(row).getVisibility());
        }
        ViewGroup rows = (ViewGroup) page.findViewById(R.id.rl_setting).getParent();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.getClass() == RelativeLayout.class && row.getVisibility() == View.VISIBLE) {
                assertTrue(row.getResources().getResourceEntryName(row.getId()), row.hasOnClickListeners());
            }
        }
    }

    @Test
    public void signedInCardShowsTheAccountsNameAndLevel() {
        MainActivity main = AppFlow.openMain();
        SignedIn.signIn(RuntimeEnvironment.getApplication());
        try {
            main.findViewById(R.id.main_tab_profile).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View card = main.getCurrentFragment().getView().findViewById(R.id.account_info_view);
            // the name and level come with the server's answer to the account request
            AppFlow.waitFor(() -> "Lv.5".equals(((TextView) card.findViewById(R.id.tv_account_level)).getText().toString()));
            assertEquals("昵称：Night Reader", ((TextView) card.findViewById(R.id.tv_nick_name)).getText().toString());
            assertEquals(View.VISIBLE, card.findViewById(R.id.account_level_layout).getVisibility());
        } finally {
            SignedIn.signOut(RuntimeEnvironment.getApplication());
        }
    }
}
