package com.qq.reader.module.monthlyvip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.common.bean.BookMonthlyVipBean;
import com.qq.reader.module.discovery.SignedIn;
import com.qq.reader.widget.recyclerview.base.BaseMultiItemAdapter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Monthly VIP: the profile's VIP row of a signed-in reader opens the page (from the source "2"); it
 * shows the server's pay levels (the auto-renew level first) and paying gets no VIP from the billing
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthlyVipTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @After
    public void signOut() {
        SignedIn.signOut(RuntimeEnvironment.getApplication());
    }

    /** A signed-in reader's way to the page: the VIP row of the profile tab's account card. */
    static BookMonthlyVipActivity openFromProfile() {
        SignedIn.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = AppFlow.openMain();
        main.findViewById(R.id.main_tab_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.getCurrentFragment().getView().findViewById(R.id.rl_four_layout).performClick();
        BookMonthlyVipActivity vip = AppFlow.next(main, BookMonthlyVipActivity.class);
        AppFlow.waitFor(() -> vip.findViewById(R.id.book_monthly_vip_scrollview).getVisibility() == View.VISIBLE);
        return vip;
    }

    @Test
    public void vipRowShowsTheLevelsAndPayingOpensNoVip() {
        BookMonthlyVipActivity vip = openFromProfile();
        assertEquals("2", vip.getIntent().getStringExtra("from"));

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
        // the auto-renew level asks to be confirmed first
        AppFlow.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Opening failed, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(20003, shadowOf(vip).getResultCode());
    }
}
