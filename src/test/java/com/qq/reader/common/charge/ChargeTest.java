/*
 * Covers the monthly and coin charge pages: their offer lists, the row chosen first, and what a
 * pay tap does when signed out and when signed in. Pages are reached as the app reaches them,
 * through ChargeHelper's pay service, the account card or an ARouter path, and AppFlow.next picks
 * up the started activity. Signed-in tests wrap their body in try/finally so the sign-out still
 * runs after a failure. The last test fires two ChargeManager.charge calls back to back and counts
 * the order requests the server recorded with the orders helper.
 */
package com.qq.reader.common.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.discovery.SignedIn;
import com.qq.reader.pay.ChargeManager;
import com.qq.reader.route.charge.ChargeHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The charge pages: the server's offers; paying needs the account: with nobody signed in a page
 * ends with result 5 (the screen that opened it signs in first); signed in, the order goes to the
 * billing stand-in, which answers unpaid, and the page says so.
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
        ChargeHelper.openVip(main, "");
        BookMonthChargeActivity page = AppFlow.next(main, BookMonthChargeActivity.class);
        ListView list = page.findViewById(R.id.charge_list);
        AppFlow.waitFor(() -> list.getAdapter().getCount() > 0);
        // Three plans are listed, and the first mentions 15.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(String.valueOf(list.getAdapter().getItem(0)).contains("15"));

        page.findViewById(R.id.charge_pay).performClick();
        assertTrue(page.isFinishing());
        // Signed out, a pay tap finishes the page with RESULT_NEED_LOGIN instead of placing an
        // order.
        assertEquals(AbsChargeActivity.RESULT_NEED_LOGIN, shadowOf(page).getResultCode());
    }

    @Test
    public void coinChargeFromTheProfileListsThePricesAndAPaymentEndsUnpaidOnTheScreen() {
        MainActivity main = SignedIn.signIn(RuntimeEnvironment.getApplication());
        try {
            // the account card's charge entry
            main.getCurrentFragment().getView().findViewById(R.id.rl_three_layout).performClick();
            BookCoinChargeActivity page = AppFlow.next(main, BookCoinChargeActivity.class);
            ListView list = page.findViewById(R.id.charge_list);
            AppFlow.waitFor(() -> list.getAdapter().getCount() > 0);
            // Four coin prices are listed, and the first mentions 600.
            assertEquals(4, list.getAdapter().getCount());
            assertTrue(String.valueOf(list.getAdapter().getItem(0)).contains("600"));

            // the order comes from the pay server, the billing app answers cancelled
            page.findViewById(R.id.charge_pay).performClick();
            TextView result = page.findViewById(R.id.charge_result);
            AppFlow.waitFor(() -> result.getText().toString().startsWith(page.getString(R.string.charge_failed)));
            // Besides the failure prefix, the text carries the third-party-cancelled message.
            assertTrue(result.getText().toString(), result.getText().toString()
                    .contains(page.getString(R.string.ywpay_platform_pay_third_cancel)));
            assertFalse("the page stays for another try", page.isFinishing());
            assertTrue(page.findViewById(R.id.charge_pay).isEnabled());
            // The result code stays -1, which is Activity.RESULT_OK, and the result intent has no
            // realSaveNum extra.
            assertEquals(-1, shadowOf(page).getResultCode());
            assertEquals(null, shadowOf(page).getResultIntent().getStringExtra("realSaveNum"));
        } finally {
            SignedIn.signOut(main);
        }
    }

    @Test
    public void aStorePagesGearIsChosenFirst() {
        MainActivity main = AppFlow.openMain();
        // what QurlJumper.openRecharge starts for a store page's gear
        ARouter.getInstance().build("/profilemodule/pay/charge/coin").withString("gear", "3000").navigation(main);
        BookCoinChargeActivity page = AppFlow.next(main, BookCoinChargeActivity.class);
        ListView list = page.findViewById(R.id.charge_list);
        AppFlow.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getCheckedItemPosition());
    }

    @Test
    public void aRenewingMonthlyPlanAsksToConfirmTheContractAndEndsUnpaid() {
        MainActivity main = SignedIn.signIn(RuntimeEnvironment.getApplication());
        try {
            ChargeHelper.init(main);
            ChargeHelper.openVip(main, "");
            BookMonthChargeActivity page = AppFlow.next(main, BookMonthChargeActivity.class);
            ListView list = page.findViewById(R.id.charge_list);
            AppFlow.waitFor(() -> list.getAdapter().getCount() > 0);
            // Signed in, the renewing plan sits at row 0 and is checked first.
            assertEquals("the renewing plan comes first", 0, list.getCheckedItemPosition());

            page.findViewById(R.id.charge_pay).performClick();
            // a renewing plan is a contract: the pay library asks first
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing());
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TextView result = page.findViewById(R.id.charge_result);
            AppFlow.waitFor(() -> result.getText().toString().startsWith(page.getString(R.string.charge_failed)));
            assertFalse(page.isFinishing());
            assertEquals(-1, shadowOf(page).getResultCode());
            // The result intent carries month 1.
            assertEquals(1, shadowOf(page).getResultIntent().getIntExtra("month", 0));
        } finally {
            SignedIn.signOut(main);
        }
    }

    @Test
    public void aSecondChargeWithinAMomentIsRefusedAndOnlyOneOrderGoesOut() {
        MainActivity main = SignedIn.signIn(RuntimeEnvironment.getApplication());
        try {
            // The server's request log spans earlier tests, so the count is taken before the two
            // charges and compared after.
            long orders = orders();
            // A CopyOnWriteArrayList is used because the callbacks and the polling lambda may run
            // on different threads.
            List<Integer> codes = new CopyOnWriteArrayList<>();
            ChargeManager.charge(main, 600, null, result -> codes.add(result.getInt("resultCode")));
            // Two charges of 600 are made back to back; each listener records the bundle's
            // resultCode, and -4 must appear for a refused one.
            ChargeManager.charge(main, 600, null, result -> codes.add(result.getInt("resultCode")));
            AppFlow.waitFor(() -> codes.size() == 2);
            assertTrue(String.valueOf(codes), codes.contains(-4));
            // Robolectric's clock starts again with each test, so a charge an earlier test made may
            // still count as a moment ago and refuse the first one too
            assertTrue(String.valueOf(codes), orders() <= orders + 1);
        } finally {
            SignedIn.signOut(main);
        }
    }

    private static long orders() {
        // Counts every recorded request whose path ends with the order endpoint.
        return AppFlow.server().requests().stream().filter(r -> r.path.endsWith("/api/pay/v1/order")).count();
    }
}
