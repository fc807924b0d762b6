package com.qq.reader.route.pay;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The pay service of the pay module (route /pay/payService): recharge and monthly VIP for the
 * activity it was initialized with.
 */
public interface PayCallback extends IProvider {

    void initialize(Activity activity);

    /**
     * @param from the source of the recharge (CHARGE_FROM_TYPE_...)
     */
    void charge(String from, int chargeType, int payFrom);

    void openVip(String from);
}
