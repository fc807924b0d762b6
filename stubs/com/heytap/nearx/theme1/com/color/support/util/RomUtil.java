/*
 * Stand-in for the NearX library's RomUtil (com.heytap.nearx.theme1.com.color.support.util), which tells the
 * library's controls the ColorOS version of the phone and is not served: the major number of the system
 * property ro.build.version.opporom ("V6.0" gives 6), 0 where the phone has no ColorOS.
 */
package com.heytap.nearx.theme1.com.color.support.util;

import java.lang.reflect.Method;

public final class RomUtil {
    private RomUtil() {
    }

    public static int getRomVersion() {
        String version = "";
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            version = (String) get.invoke(null, "ro.build.version.opporom", "");
        } catch (Exception e) {
            return 0;
        }
        if (version == null) {
            return 0;
        }
        int i = 0;
        while (i < version.length() && !Character.isDigit(version.charAt(i))) {
            i++;
        }
        int major = 0;
        while (i < version.length() && Character.isDigit(version.charAt(i))) {
            major = major * 10 + (version.charAt(i) - '0');
            i++;
        }
        return major;
    }
}
