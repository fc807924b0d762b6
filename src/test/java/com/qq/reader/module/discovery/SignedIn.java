package com.qq.reader.module.discovery;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.bookstore.qnative.listener.ItemClickListener;

import standin.AccountApp;

/**
 * A signed-in user, as a user gets one: the main screen, the profile tab (我的), its card's "Log in";
 * the phone's account app (standin.AccountApp) signs the user in and the app logs in with the server
 * stand-in, until the card shows the user's nickname and level.
 */
public final class SignedIn {
    private SignedIn() {
    }

    /** Returns the main screen on which the user signed in, showing the profile tab. */
    public static MainActivity signIn(Context context) {
        MainActivity main = AppFlow.openMain();
        main.findViewById(R.id.main_tab_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View card = main.getCurrentFragment().getView().findViewById(R.id.account_info_view);
        card.findViewById(R.id.btn_account_login).performClick();
        TextView nickname = card.findViewById(R.id.tv_nick_name);
        AppFlow.waitFor(() -> nickname.getVisibility() == View.VISIBLE && nickname.getText().toString().contains("Reader ")
                && card.findViewById(R.id.account_level_layout).getVisibility() == View.VISIBLE);
        // the user's next tap comes later than a double tap would
        ItemClickListener.lastClickTime = 0;
        return main;
    }

    /** The user signs out in the phone's account app. */
    public static void signOut(Context context) {
        AccountApp.signOut();
    }
}
