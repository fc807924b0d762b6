// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: device ids; no IMEI can be read here, so it is empty.
package com.platform.usercenter.tools;

import android.content.Context;

public class DeviceIdUtil {
    public static String getImei(Context context) {
        return "";
    }
}
