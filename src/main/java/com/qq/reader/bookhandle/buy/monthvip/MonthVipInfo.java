package com.qq.reader.bookhandle.buy.monthvip;

/** The user's monthly VIP state (1, 2 or 3 a member; see MonthVipUtil.isMonthVip). */
public class MonthVipInfo {
    private int status = -1;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
