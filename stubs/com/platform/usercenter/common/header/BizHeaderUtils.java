// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: collects the business headers.
package com.platform.usercenter.common.header;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BizHeaderUtils {
    public static Map<String, String> getHeaders(Context context, BizHeader bizHeader) {
        Map<String, String> headers = new HashMap<>();
        if (bizHeader != null && bizHeader.getHeaders() != null) {
            headers.putAll(bizHeader.getHeaders());
        }
        return headers;
    }
}
