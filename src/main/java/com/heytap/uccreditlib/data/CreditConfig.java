package com.heytap.uccreditlib.data;

import com.platform.usercenter.common.util.DeviceInfo;

/**
 * The settings of the credits library: the account SDK app code its pages sign in with, the
 * business region its requests name and the server environment (0 production; 1 to 3 test).
 */
public class CreditConfig {
    public static String appCode = "";
    public static String buzRegion = DeviceInfo.getDeviceRegion();
    public static int environment = 0;
}
