// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: its hidden-string codec; strings are handed back as written.
package com.platform.usercenter.tools;

public class StringCodec {
    public static String decode(String text, int key) {
        return text;
    }
}
