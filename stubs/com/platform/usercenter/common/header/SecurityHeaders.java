// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: the header text to be encrypted (none here).
package com.platform.usercenter.common.header;

import android.content.Context;

public class SecurityHeaders {
    public static String getEncryptHeader(Context context) {
        return "";
    }
}
