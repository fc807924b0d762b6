// Stand-in for the HeyTap account SDK (usercenter accountsdk), which is not served: a reply type that reads itself from the reply body.
package com.heytap.usercenter.accountsdk.http;

public interface UCBaseResult {
    Object parseNetworkResponse(byte[] response);
}
