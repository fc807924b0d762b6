package com.qq.reader.cservice.onlineread;

/** The user's choice to pay for chapters with coupons on their own while reading. */
public class OnlineReadSettings {
    public static boolean autoCoupon = true;
}
