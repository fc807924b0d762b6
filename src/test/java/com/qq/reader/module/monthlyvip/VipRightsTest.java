package com.qq.reader.module.monthlyvip;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.module.discovery.SignedIn;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * VIP rights: the monthly VIP page's rights banner opens the rights screen with the store's and the
 * partner's rights; a reader who is no VIP is offered to open it, not to renew, and "Open now" opens
 * the monthly VIP page (from the source "6").
 */
@RunWith(RobolectricTestRunner.class)
public class VipRightsTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @After
    public void signOut() {
        SignedIn.signOut(RuntimeEnvironment.getApplication());
    }

    @Test
    public void rightsBannerOpensBothRightsTabs() {
        BookMonthlyVipActivity vip = MonthlyVipTest.openFromProfile();
        vip.findViewById(R.id.rl_adwords_container).performClick();

        VipRightsActivity rights = AppFlow.next(vip, VipRightsActivity.class);
        ViewPager pager = rights.findViewById(R.id.fragment_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        AppFlow.waitFor(() -> rights.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof HeytapVipFragment && f.getView() != null));
        HeytapVipFragment partner = (HeytapVipFragment) rights.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HeytapVipFragment).findFirst().get();
        assertEquals("Open now", ((TextView) partner.getView().findViewById(R.id.tv_open_now)).getText().toString());
        partner.getView().findViewById(R.id.tv_open_now).performClick();
        BookMonthlyVipActivity opened = AppFlow.next(rights, BookMonthlyVipActivity.class);
        assertEquals("6", opened.getIntent().getStringExtra("from"));
        // the page shows its levels before the test ends (an answer landing later would draw into the next test)
        AppFlow.waitFor(() -> opened.findViewById(R.id.book_monthly_vip_scrollview).getVisibility() == View.VISIBLE);
    }
}
