// Stand-in for the HeyTap account SDK (usercenter accountsdk), which is not served: the host hook for instant apps (the SDK never calls it here).
package com.heytap.usercenter.accountsdk;

public interface UCIInstantDispatcher {
}
