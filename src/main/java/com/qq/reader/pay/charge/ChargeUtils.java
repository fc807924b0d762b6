package com.qq.reader.pay.charge;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the book-coin charge screen (request code 20001 to the caller) and the exchange of gift
 * coins. No payment is made here: the charge screen answers with its result code.
 */
public class ChargeUtils {
    public static final int REQUEST_CHARGE = 20001;

    /** Nothing to set up before a charge but the router. */
    public static void prepare(Activity activity) {
    }

    /** The charge screen for at least amount coins; from tells where it was opened. */
    public static void startCharge(Activity activity, String reason, int amount, int from) {
        Bundle b = new Bundle();
        b.putString("charge_reason", reason);
        b.putInt("charge_num", amount);
        b.putInt("charge_from", from);
        ARouter.getInstance().build("/profilemodule/pay/charge/coin").with(b).navigation(activity, REQUEST_CHARGE);
    }

    /** The exchange screen for gift coins of the given kind. */
    public static void startExchange(Activity activity, String type) {
        Bundle b = new Bundle();
        b.putString("exchange_type", type);
        ARouter.getInstance().build("/profilemodule/pay/charge/coin").with(b).navigation(activity, REQUEST_CHARGE);
    }
}
