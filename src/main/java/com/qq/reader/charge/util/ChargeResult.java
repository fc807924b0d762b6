package com.qq.reader.charge.util;

import android.app.Activity;

/**
 * The result codes the charge screens return: the charge code itself (0 paid, -1 failed, -3 backed
 * out, 5 sign in first), as PayCodeMapper gives it and the screens that open them read it.
 */
public class ChargeResult {
    public static int getResultCode(Activity activity, int chargeCode) {
        return chargeCode;
    }
}
