package com.qq.reader.common.web.js.v1;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.web.js.core.JsBridge;
import com.qq.reader.web.webview.WebView;

/**
 * Script bridge "pay", also used by the native pages: opens the coin charge page (its result
 * comes back under request code 20001) and the monthly plan page (request code 20002).
 */
public class JSPay extends JsBridge.JsHandler {
    public static final int REQUEST_CHARGE_COIN = 20001;
    public static final int REQUEST_CHARGE_MONTH = 20002;

    private final Activity mAct;
    private WebView mWebView;
    /** Where a coin charge was asked for (10: the account page); told to the charge page. */
    private int coinChargeSource;

    public JSPay(Activity act) {
        mAct = act;
    }

    public JSPay(Activity act, WebView webView) {
        mAct = act;
        mWebView = webView;
    }

    public void setCoinChargeSource(int source) {
        coinChargeSource = source;
    }

    /** The coin charge page; from names the source (CHARGE_FROM_TYPE_...). */
    public void charge(String from) {
        charge(from, 0, coinChargeSource);
    }

    public void charge(String from, int chargeType, int payFrom) {
        if (mAct == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("CHARGE_FROM_TYPE", from);
        extras.putInt("chargeType", chargeType);
        extras.putInt("payFrom", payFrom);
        ARouter.getInstance().build("/profilemodule/pay/charge/coin").with(extras)
                .navigation(mAct, REQUEST_CHARGE_COIN);
    }

    /** The monthly plan page. */
    public void openVip() {
        openVip("");
    }

    public void openVip(String from) {
        if (mAct == null) {
            return;
        }
        ARouter.getInstance().build("/pay/charge/month").withString("CHARGE_FROM_TYPE", from)
                .navigation(mAct, REQUEST_CHARGE_MONTH);
    }
}
