// Stand-in for the HeyTap account SDK (usercenter accountsdk), which is not served: the account-name query; without the account server it answers at once with no data.
package com.heytap.usercenter.accountsdk.http;

public class AccountNameProtocol {
    @SuppressWarnings("unchecked")
    public static void requestTask(String token, AccountNameTask.onReqAccountCallback callback) {
        if (callback != null) {
            callback.onReqStart();
            callback.onReqFinish(null);
        }
    }
}
