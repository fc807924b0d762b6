package com.heytap.vip.model;

/**
 * What getVipAccount reports: whether the user is signed in, the result code and text, and the
 * VIP info with its JSON form.
 */
public class VIPAccount {
    public boolean isLogin;
    public String resultCode;
    public String resultMsg;
    public String token;
    public String deviceId;
    public VIPInfo vipInfo;
    public String jsonString;
}
