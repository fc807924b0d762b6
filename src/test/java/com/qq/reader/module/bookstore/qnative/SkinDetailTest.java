/*
 * Builds an ARouter request for the skin detail route with action id 7 and a title, hands it to
 * QurlJumper.navigate from the main screen, and checks the opened screen. The header must show the
 * title passed as LOCAL_STORE_IN_TITLE. The skin's words are read from the mContent of the
 * RecommendWordsCard once NativePages.loaded sees the page's cards.
 */
package com.qq.reader.module.bookstore.qnative;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeSkinDetailActivity;
import com.qq.reader.module.bookstore.qnative.card.impl.RecommendWordsCard;
import com.qq.reader.qurl.QurlJumper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A skin's detail page, opened through its route, with the skin's words from the server. */
@RunWith(RobolectricTestRunner.class)
public class SkinDetailTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void skinDetailShowsTheSkin() {
        MainActivity main = AppFlow.openMain();
        // Both extras are passed as strings, the action id "7" included.
        QurlJumper.navigate(ARouter.getInstance().build("/profile/nativeSkinDetail")
                .withString("KEY_ACTIONID", "7").withString("LOCAL_STORE_IN_TITLE", "Ink Wash"), main, null);
        NativeSkinDetailActivity skin = AppFlow.next(main, NativeSkinDetailActivity.class);
        // The title is checked before any wait for the page, since it is expected from the
        // intent's extra, not from the server.
        assertEquals("Ink Wash", ((TextView) skin.findViewById(R.id.profile_header_title)).getText().toString());
        assertEquals("Ink Wash: grey paper, black ink and a red seal on every title bar.",
                NativePages.card(NativePages.loaded(skin), RecommendWordsCard.class).mContent);
    }
}
