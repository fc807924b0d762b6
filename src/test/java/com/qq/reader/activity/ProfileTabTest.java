package com.qq.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.oppo.book.R;
import com.qq.reader.AppFlow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile tab: chosen in the tab bar, it shows the profile page with the account card, not signed in. */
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
    }
}
