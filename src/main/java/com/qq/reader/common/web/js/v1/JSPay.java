package com.qq.reader.common.web.js.v1;

import android.app.Activity;

import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.RouterHelper;
import com.qq.reader.web.js.core.JsBridge;
import com.qq.reader.web.webview.WebView;

/**
 * Script bridge "pay": a page (or the app) opens the coin recharge or the monthly VIP purchase.
 * Both are started for a result, which the page's host hands on to the page (request codes 20001
 * recharge and 20002 monthly VIP, see WebPageManager.onPayResult).
 */
public class JSPay extends JsBridge.JsHandler {
    public static final int REQUEST_CHARGE = 20001;
    public static final int REQUEST_MONTHLY = 20002;

    private final Activity mAct;
    private int coinChargeSource;

    public JSPay(Activity act) {
        mAct = act;
    }

    /**
     * The page's web view is not needed: results reach the page through its host.
     */
    public JSPay(Activity act, WebView webView) {
        mAct = act;
    }

    /**
     * Where later coin recharges come from (the source codes of the pay module).
     */
    public void setCoinChargeSource(int source) {
        coinChargeSource = source;
    }

    public int getCoinChargeSource() {
        return coinChargeSource;
    }

    /**
     * Opens the coin recharge.
     */
    public void charge(String from) {
        if (mAct == null) {
            return;
        }
        mAct.runOnUiThread(() -> RouterHelper.navigateForResult(mAct, REQUEST_CHARGE, "/profilemodule/pay/charge/coin"));
    }

    /**
     * The pay service's recharge (route /pay/payService): the type and the place it was asked from
     * become the source of the recharge.
     */
    public void charge(String from, int chargeType, int payFrom) {
        if (payFrom != 0) {
            coinChargeSource = payFrom;
        }
        charge(from);
    }

    /**
     * Opens the monthly VIP purchase.
     */
    public void openVip() {
        if (mAct == null) {
            return;
        }
        String path = RomUtils.isOppo() ? "/pay/charge/month" : "/pay/charge/month_hw";
        mAct.runOnUiThread(() -> RouterHelper.navigateForResult(mAct, REQUEST_MONTHLY, path));
    }

    public void openVip(String from) {
        openVip();
    }
}
