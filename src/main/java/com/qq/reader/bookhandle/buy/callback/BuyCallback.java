package com.qq.reader.bookhandle.buy.callback;

/** Hears how a purchase goes. */
public interface BuyCallback {
    void onPayStart();

    void onPaySuccess(BuyResult result);

    void onPayFailed(BuyResult result);
}
