// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: the business header source of a request.
package com.platform.usercenter.common.header;

import java.util.Map;

public interface BizHeader {
    Map<String, String> getHeaders();
}
