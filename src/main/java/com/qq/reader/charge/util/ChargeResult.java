package com.qq.reader.charge.util;

import android.app.Activity;

/**
 * The result codes the charge screen returns: a charge code (0 paid, -3 cancelled, other
 * failures) as the activity result code. 0 is Activity.RESULT_OK.
 */
public class ChargeResult {
    public static int getResultCode(Activity activity, int chargeCode) {
        return chargeCode == 0 ? Activity.RESULT_OK : 1000 - chargeCode;
    }
}
