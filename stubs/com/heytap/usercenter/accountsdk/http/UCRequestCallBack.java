// Stand-in for the HeyTap account SDK (usercenter accountsdk), which is not served: the steps of one request posted through UCDispatcherManager: start and finish on the main thread, the reply body parsed on the network thread.
package com.heytap.usercenter.accountsdk.http;

public interface UCRequestCallBack<T> {
    void onReqStart();

    /** The reply body, read on the network thread; what it returns is handed to onReqFinish. */
    Object onReqLoading(byte[] response);

    /** The parsed reply, or null when the request failed. */
    void onReqFinish(T result);
}
