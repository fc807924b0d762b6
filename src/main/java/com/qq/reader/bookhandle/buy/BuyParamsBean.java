package com.qq.reader.bookhandle.buy;

/**
 * What the buy dialog may offer for a book besides buying it: 1 when the monthly pack covers it.
 */
public class BuyParamsBean {
    private final int allowMonthPay;

    public BuyParamsBean(int allowMonthPay) {
        this.allowMonthPay = allowMonthPay;
    }

    public int getAllowMonthPay() {
        return allowMonthPay;
    }
}
