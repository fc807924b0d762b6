// Stand-in for the HeyTap account SDK (usercenter accountsdk), which is not served: the texts of the SDK result codes.
package com.heytap.usercenter.accountsdk.utils;

public class StatusCodeUtil {
    public static String matchResultMsg(String code) {
        if (code == null) {
            return "";
        }
        switch (code) {
            case "1000":
                return "success";
            case "1001":
                return "not signed in";
            case "1002":
                return "sign-in failed or cancelled";
            case "1003":
                return "request failed";
            case "2000":
                return "cached result";
            case "2001":
                return "no cached result";
            default:
                return "unknown code " + code;
        }
    }
}
