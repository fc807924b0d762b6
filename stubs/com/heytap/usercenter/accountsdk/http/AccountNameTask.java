// Stand-in for the HeyTap account SDK (usercenter accountsdk), which is not served: the account-name request callbacks.
package com.heytap.usercenter.accountsdk.http;

public class AccountNameTask {
    public interface onReqAccountCallback<T> {
        void onReqStart();

        void onReqLoading();

        void onReqFinish(T result);
    }
}
