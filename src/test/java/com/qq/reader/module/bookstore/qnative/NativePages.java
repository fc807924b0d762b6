package com.qq.reader.module.bookstore.qnative;

import com.qq.reader.AppFlow;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.fragment.NativePageFragment;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;

/** What a native page screen shows, for the tests: the page of its tab once the server's answer is in. */
final class NativePages {
    private NativePages() {
    }

    /** The page of the screen's current tab, after its cards came. */
    static NativePage2 loaded(NativeBookStoreTwoLevelActivity screen) {
        AppFlow.waitFor(() -> {
            NativePageFragment tab = (NativePageFragment) screen.getCurrentFragment();
            return tab != null && tab.page != null && !tab.page.getCardList().isEmpty();
        });
        return ((NativePageFragment) screen.getCurrentFragment()).page;
    }

    /** The page's card of a kind. */
    static <T extends BaseCard> T card(NativePage2 page, Class<T> kind) {
        for (BaseCard card : page.getCardList()) {
            if (kind.isInstance(card)) {
                return kind.cast(card);
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " on " + page.getClass().getSimpleName());
    }
}
