package com.qq.reader.bookhandle.buy.callback;

/**
 * How buying a book goes (BuyTask); called on the task's thread.
 */
public interface BuyCallback {
    void onPayStart();

    void onPaySuccess(BuyResult result);

    void onPayFailed(BuyResult result);
}
