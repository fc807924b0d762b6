package com.qq.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.common.charge.BookCoinChargeActivity;
import com.qq.reader.common.login.account.LoginAccount;
import com.qq.reader.module.discovery.SignedIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The profile tab: chosen in the tab bar, it shows the profile page with the account card, not signed
 * in, and only rows that do something; the card's recharge and VIP columns say what they are; "Log in" signs
 * the user in, and the card shows the user's name and level until they sign out; its recharge column opens
 * the coin charge page.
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
        assertTrue(shows(page.findViewById(R.id.rl_first_layout), "充值"));
        assertTrue(shows(page.findViewById(R.id.rl_four_layout), "会员"));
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
    public void logInSignsTheUserInAndTheCardShowsThemUntilTheySignOut() {
        // 我的, then the card's "Log in": the phone's account app signs in, the app logs in with the server
        MainActivity main = SignedIn.signIn(RuntimeEnvironment.getApplication());
        View card = main.getCurrentFragment().getView().findViewById(R.id.account_info_view);
        // the user the server made of the account app's token; the level comes with the account request's answer
        String nickname = ((TextView) card.findViewById(R.id.tv_nick_name)).getText().toString();
        assertTrue(nickname, nickname.matches("昵称：Reader \\d+"));
        AppFlow.waitFor(() -> "Lv.5".equals(((TextView) card.findViewById(R.id.tv_account_level)).getText().toString()));
        assertEquals(View.GONE, card.findViewById(R.id.btn_account_login).getVisibility());
        assertTrue(shows(card.findViewById(R.id.rl_first_layout), "充值"));
        assertTrue(shows(card.findViewById(R.id.rl_four_layout), "会员"));
        card.findViewById(R.id.rl_first_layout).performClick();
        // the charge screen's offers come in before the test goes on (an answer landing after the test would lay
        // out its list while the next test starts)
        ListView offers = AppFlow.next(main, BookCoinChargeActivity.class).findViewById(R.id.charge_list);
        AppFlow.waitFor(() -> offers.getCount() > 0);

        // signed out in the account app: back on the profile tab, the card offers "Log in" again
        SignedIn.signOut(RuntimeEnvironment.getApplication());
        main.findViewById(R.id.main_tab_bookshelf).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.main_tab_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = main.getCurrentFragment().getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_account_login).getVisibility());
    }

    /** A signed-in user whose account has a picture: back on the profile tab, the card shows that picture. */
    @Test
    public void theCardShowsTheSignedInUsersPicture() {
        MainActivity main = SignedIn.signIn(RuntimeEnvironment.getApplication());
        try {
            LoginAccount.setAvatarUrl(new File("stubs/standin/data/discovery/avatar.png").toURI().toString());
            AppFlow.tap(main.findViewById(R.id.main_tab_bookshelf));
            AppFlow.tap(main.findViewById(R.id.main_tab_profile));
            ImageView picture = main.getCurrentFragment().getView().findViewById(R.id.img_user_icon);
            // the picture, decoded, in place of the default avatar (a grey oval)
            AppFlow.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        } finally {
            SignedIn.signOut(RuntimeEnvironment.getApplication());
        }
    }

    /** Whether the view, or one inside it, shows the word on the screen. */
    private static boolean shows(View view, String word) {
        if (view instanceof TextView && view.isShown() && word.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), word)) {
                return true;
            }
        }
        return false;
    }
}
