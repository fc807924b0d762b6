package com.qq.reader.common.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.route.charge.ChargeHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The charge pages: the server's offers; paying needs the account, and with the sign-in stand-in
 * nobody is signed in, so a page ends with result 5 (the screen that opened it signs in first).
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void monthlyPlanFromThePayServiceListsThePlansAndAsksForSignIn() {
        MainActivity main = AppFlow.openMain();
        // how the reading and download pages open the monthly plans: the pay service /pay/payService
        ChargeHelper.init(main);
        ChargeHelper.openCharge(main, "");
        BookMonthChargeActivity page = AppFlow.next(main, BookMonthChargeActivity.class);
        ListView list = page.findViewById(R.id.charge_list);
        AppFlow.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(String.valueOf(list.getAdapter().getItem(0)).contains("15"));

        page.findViewById(R.id.charge_pay).performClick();
        assertTrue(page.isFinishing());
        assertEquals(AbsChargeActivity.RESULT_NEED_LOGIN, shadowOf(page).getResultCode());
    }

    @Test
    public void coinChargeChoosesTheGearAndLeavingItReportsNotPaid() {
        MainActivity main = AppFlow.openMain();
        // what the route /profilemodule/pay/charge/coin starts (QurlJumper.openRecharge with a gear)
        Intent intent = new Intent(main, BookCoinChargeActivity.class).putExtra("gear", "3000");
        BookCoinChargeActivity page = Robolectric.buildActivity(BookCoinChargeActivity.class, intent).setup().get();
        ListView list = page.findViewById(R.id.charge_list);
        AppFlow.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(1, list.getCheckedItemPosition());

        page.onBackPressed();
        assertEquals(AbsChargeActivity.RESULT_CANCEL, shadowOf(page).getResultCode());
    }
}
