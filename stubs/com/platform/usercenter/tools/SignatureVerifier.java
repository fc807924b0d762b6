// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: server signature checks; with no keys nothing verifies.
package com.platform.usercenter.tools;

public class SignatureVerifier {
    public static boolean verify(String content, String signature, String publicKey) {
        return false;
    }
}
