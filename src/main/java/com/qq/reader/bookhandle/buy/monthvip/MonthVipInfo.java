package com.qq.reader.bookhandle.buy.monthvip;

public class MonthVipInfo {
}
