package com.qq.reader.bookhandle.buy;

/** What the buy dialog may offer: monthly payment (1 allowed) for the book. */
public class BuyParamsBean {
    private final int allowMonthPay;

    public BuyParamsBean(int allowMonthPay) {
        this.allowMonthPay = allowMonthPay;
    }

    public int getAllowMonthPay() {
        return allowMonthPay;
    }
}
