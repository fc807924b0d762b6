// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: ROM facts and header value cleaning.
package com.platform.usercenter.common.util;

public class DeviceInfo {
    /** The vendor ROM version; none on a plain Android. */
    public static String getSystemProperty() {
        return "";
    }

    /** Keeps only characters that an HTTP header value may hold. */
    public static String sanitize(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c > '\u001f' || c == '\t') && c < '\u007f') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
