package com.qq.reader.netconfig;

/**
 * What this build is: the values that ReaderApplication.initChannelInfo reports (version 13.1.4.300,
 * protocol 6_0, platform 1, app type 6, channel code 1_0_0, brand oppo), as the request parameters,
 * headers and resource paths use them.
 */
public class AppBuildInfo {
    public static final String VERSION_NAME = "13.1.4.300";
    public static final String DEFAULT_VERSION_NAME = VERSION_NAME;
    public static final String VERSION_TAG = VERSION_NAME;
    public static final String clientVersion = VERSION_NAME;
    public static final String authVersionName = VERSION_NAME;
    public static final String authVersionCode = "31314300";
    /** The protocol version that the page paths start with. */
    public static final String version = "6_0";
    /** The API version of the v<apiVersion>/ paths. */
    public static final String apiVersion = "8";
    public static final String PLATFORM = "1";
    public static final String platform = PLATFORM;
    public static final String APP_TYPE = "6";
    public static final String appType = APP_TYPE;
    public static final String channel = "1_0_0";
    /** The brand this build is for; RomUtils compares it. */
    public static final String manufacturer = "oppo";
}
