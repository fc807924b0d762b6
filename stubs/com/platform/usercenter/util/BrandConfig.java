// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: its brand-string codec; strings are handed back as written.
package com.platform.usercenter.util;

public class BrandConfig {
    public static String decode(String text) {
        return text;
    }
}
