// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: IMEI encryption; no keys are made here, so nothing is handed out.
package com.platform.usercenter.tools;

public class ImeiCrypto {
    public static String encrypt(String imei) {
        return "";
    }
}
