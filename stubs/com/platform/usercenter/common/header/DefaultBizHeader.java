// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: the default business header source, which adds nothing.
package com.platform.usercenter.common.header;

import java.util.HashMap;
import java.util.Map;

public class DefaultBizHeader implements BizHeader {
    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }
}
