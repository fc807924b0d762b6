package com.qq.reader.module.Signup.bean;

import java.io.Serializable;

/**
 * 月签到奖励: the month's award, how many sign-ins it needs and its state, as the sign query
 * answers them under "monthSign".
 */
public class MonthSignItem implements Serializable {
    public int award;
    public int total;
    public int state;
    public String awardDesc;
}
