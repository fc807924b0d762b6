package com.heytap.accountsdk.net.security.request;

/**
 * Header names and the charset of the account requests.
 */
public class HeaderConstant {
    public static final String HEAD_KEY_ACCEPT = "Accept";
    public static final String HEAD_KEY_CONTENT_TYPE = "Content-Type";
    public static final String FORMAT_UTF_8 = "UTF-8";

    /**
     * OkHttp refuses a header whose name is empty or whose name or value holds control or
     * non-ASCII characters; such a header is left out instead.
     */
    public static boolean checkNameAndValue(String name, String value) {
        if (name == null || name.isEmpty() || value == null) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c <= '\u0020' || c >= '\u007f') {
                return false;
            }
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c <= '\u001f' && c != '\t') || c >= '\u007f') {
                return false;
            }
        }
        return true;
    }
}
