package com.qq.reader.common.login.wx.config;

/**
 * The WeChat app this build signs in with; this build has no WeChat sign-in, so there is none.
 */
public class WxAppConfig {
    public static String getWxAppId() {
        return "";
    }
}
