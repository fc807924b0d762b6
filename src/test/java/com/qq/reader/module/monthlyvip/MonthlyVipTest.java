package com.qq.reader.module.monthlyvip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.common.bean.BookMonthlyVipBean;
import com.qq.reader.widget.recyclerview.base.BaseMultiItemAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Monthly VIP: the page shows the server's pay levels (the auto-renew level first) and a user who
 * is not signed in gets no VIP from the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthlyVipTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void levelsAreShownAndPayingWithoutSignInOpensNoVip() {
        AppFlow.openMain();
        // the screen of the route /profilemodule/monthlyVip (JSPay.openVip)
        BookMonthlyVipActivity vip = Robolectric.buildActivity(BookMonthlyVipActivity.class).setup().get();
        AppFlow.waitFor(() -> vip.findViewById(R.id.book_monthly_vip_scrollview).getVisibility() == View.VISIBLE);

        RecyclerView levels = vip.findViewById(R.id.rv_vip_level);
        @SuppressWarnings("unchecked")
        List<BookMonthlyVipBean.PayLevelBean> data = ((BaseMultiItemAdapter<BookMonthlyVipBean.PayLevelBean, ?>) levels.getAdapter()).getData();
        assertEquals(3, data.size());
        // a user without a renewal contract sees the auto-renew level first, selected
        assertEquals(1, data.get(0).getAutoDeduct());
        assertTrue(data.get(0).isSelected());
        assertEquals(3, data.get(2).getMonth());
        assertEquals("Open now and read 50,000 books free", ((TextView) vip.findViewById(R.id.tv_adword_tips)).getText().toString());
        assertEquals("Open now", ((TextView) vip.findViewById(R.id.tv_open_now)).getText().toString());

        vip.findViewById(R.id.tv_open_now).performClick();
        AppFlow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Opening failed, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(20003, shadowOf(vip).getResultCode());
    }
}
