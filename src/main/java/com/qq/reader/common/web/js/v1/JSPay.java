package com.qq.reader.common.web.js.v1;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.reader.common.utils.JumpHelper;
import com.qq.reader.common.utils.RouterHelper;
import com.qq.reader.web.js.core.JsBridge;
import com.qq.reader.web.webview.WebView;

/**
 * The "pay" bridge of the web pages, also used by native screens: opens the monthly VIP page and
 * the coin recharge page (results come back to the activity with request codes 20002 and 20001).
 */
public class JSPay extends JsBridge.JsHandler {
    private final Activity mAct;
    private WebView mWebView;
    /** Where a coin recharge was started from, reported with the recharge. */
    private int coinChargeSource;

    public JSPay(Activity activity) {
        mAct = activity;
    }

    public JSPay(Activity activity, WebView webView) {
        mAct = activity;
        mWebView = webView;
    }

    public void setCoinChargeSource(int source) {
        coinChargeSource = source;
    }

    public int getCoinChargeSource() {
        return coinChargeSource;
    }

    /**
     * The monthly VIP page.
     */
    public void openVip() {
        if (mAct == null) {
            return;
        }
        JumpHelper.getInstance().openMonthlyVip(mAct, null);
    }

    /**
     * The monthly VIP page, telling it where it was opened from.
     */
    public void openVip(String from) {
        if (mAct == null) {
            return;
        }
        if (TextUtils.isEmpty(from)) {
            openVip();
        } else {
            JumpHelper.getInstance().openMonthlyVipFrom(mAct, null, from);
        }
    }

    /**
     * The coin recharge page.
     */
    public void charge(String callback) {
        if (mAct == null) {
            return;
        }
        RouterHelper.navigateForResult(mAct, 20001, "/profilemodule/pay/charge/coin");
    }

    /**
     * The coin recharge page, started from the given source.
     */
    public void charge(String callback, int source, int amount) {
        coinChargeSource = source;
        charge(callback);
    }
}
