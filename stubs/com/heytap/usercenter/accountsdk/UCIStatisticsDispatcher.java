// Stand-in for the HeyTap account SDK (usercenter accountsdk), which is not served: the host hook that receives the SDK statistics events.
package com.heytap.usercenter.accountsdk;

import java.util.Map;

public interface UCIStatisticsDispatcher {
    void onStatistics(String systemId, String categoryId, String eventId, Map<String, String> logMap);
}
