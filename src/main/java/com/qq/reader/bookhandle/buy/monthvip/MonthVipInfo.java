package com.qq.reader.bookhandle.buy.monthvip;

/**
 * The server's answer whether the user has the monthly pack ("member-syn/userIsVip"), as Gson
 * reads it: status 1 to 3 are members (MonthVipUtil.isMonthVip).
 */
public class MonthVipInfo {
    private int code;
    private int status = -1;

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }
}
