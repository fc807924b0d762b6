// Stand-in for the HeyTap account SDK (usercenter accountsdk), which is not served: the host hook for store deep links (the SDK never calls it here).
package com.heytap.usercenter.accountsdk;

public interface UCIOapsDispatcher {
}
