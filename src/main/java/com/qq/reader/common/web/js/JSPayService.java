/*
 * Adapts the PayCallback interface onto a JSPay built from the Activity passed to initialize.
 * openVip and charge only forward to it, so initialize must first run with a non-null Activity;
 * init(Context) sets nothing up.
 */
package com.qq.reader.common.web.js;

import android.app.Activity;
import android.content.Context;

import com.qq.reader.common.web.js.v1.JSPay;
import com.qq.reader.route.pay.PayCallback;

public class JSPayService implements PayCallback {
    private JSPay mJSPay;

    @Override
    public void openVip(String from) {
        this.mJSPay.openVip(from);
    }

    @Override
    public void charge(String from, int chargeType, int payFrom) {
        this.mJSPay.charge(from, chargeType, payFrom);
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void initialize(Activity activity) {
        if (activity != null) {
            this.mJSPay = new JSPay(activity);
        }
    }

    public void openVip() {
        this.mJSPay.openVip();
    }
}
