// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: the common headers of a business request and the X-Protocol header.
package com.platform.usercenter.common.header;

import android.content.Context;

import java.util.Map;

public class HeaderUtils {
    public static Map<String, String> getCommonHeaders(Context context, BizHeader bizHeader) {
        return CommonHeaders.build(context, new HeaderParams());
    }

    public static class Protocol {
        /** Without session keys there is no protocol header. */
        public static String build(Context context, String rsaKey, String sessionTicket) {
            return "";
        }
    }
}
