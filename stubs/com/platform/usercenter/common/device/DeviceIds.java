// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: the vendor open ids; without the vendor id service they are empty.
package com.platform.usercenter.common.device;

public class DeviceIds {
    public static String getApid() {
        return "";
    }

    public static String getGuid() {
        return "";
    }

    public static String getAuid() {
        return "";
    }

    public static String getDuid() {
        return "";
    }

    public static String getOuid() {
        return "";
    }
}
