// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: the export (overseas) build flag; this is not an export build.
package com.platform.usercenter.config;

public class ExpConfig {
    public static boolean isOppoExp = false;
}
