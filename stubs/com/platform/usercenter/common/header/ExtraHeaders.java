// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: the extra request headers (none without the vendor services).
package com.platform.usercenter.common.header;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ExtraHeaders {
    public static Map<String, String> build(Context context, HeaderParams params) {
        return new HashMap<>();
    }
}
