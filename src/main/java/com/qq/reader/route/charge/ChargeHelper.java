package com.qq.reader.route.charge;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.route.pay.PayCallback;
import com.tencent.mars.xlog.Log;

/**
 * Recharge and monthly VIP through the pay module's service; init binds it to the activity that
 * shows the pay pages.
 */
public class ChargeHelper {

    private static PayCallback getService() {
        try {
            return (PayCallback) ARouter.getInstance().build("/pay/payService").navigation();
        } catch (Exception e) {
            Log.printErrStackTrace("ChargeHelper", e, null, null);
            return null;
        }
    }

    public static void init(Activity activity) {
        PayCallback service = getService();
        if (service != null) {
            service.initialize(activity);
        }
    }

    /**
     * Opens the recharge for the given source; call init first.
     */
    public static void charge(Activity activity, String from, int chargeType, int payFrom) {
        PayCallback service = getService();
        if (service != null) {
            service.charge(from, chargeType, payFrom);
        }
    }

    /**
     * Opens the monthly VIP purchase for the given source; call init first.
     */
    public static void openVip(Activity activity, String from) {
        PayCallback service = getService();
        if (service != null) {
            service.openVip(from);
        }
    }
}
