// Stand-in for the NearMe (OPPO) billing SDK, which is not served: order signing; no keys are made here, so the signature is empty.
package com.nearme.platform.opensdk.pay;

public class NearMeRsa {
    public static String getSignContent(String token, String packageName, String partnerId, String partnerOrder,
                                        String productName, String productDesc, double amount, int count) {
        return "token=" + token + "&packageName=" + packageName + "&partnerId=" + partnerId
                + "&partnerOrder=" + partnerOrder + "&productName=" + productName
                + "&productDesc=" + productDesc + "&amount=" + amount + "&count=" + count;
    }

    public static String sign(String content, String key) {
        return "";
    }
}
