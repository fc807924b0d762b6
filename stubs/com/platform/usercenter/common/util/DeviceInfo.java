// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: ROM facts, header value cleaning, the device region, language and model; no IMEI can be read here.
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

    /** The device's region: the country of its locale. */
    public static String getDeviceRegion() {
        return java.util.Locale.getDefault().getCountry();
    }

    /** No IMEI can be read here. */
    public static String getImei(android.content.Context context) {
        return "";
    }

    public static String getLanguage() {
        return java.util.Locale.getDefault().toLanguageTag();
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }
}
