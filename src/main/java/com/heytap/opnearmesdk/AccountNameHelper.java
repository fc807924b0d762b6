/*
 * Forwards an account-name request to AccountNameProtocol.requestTask with the token and callback;
 * the context and request code are accepted but not passed on.
 */
package com.heytap.opnearmesdk;

import android.content.Context;

import com.heytap.usercenter.accountsdk.http.AccountNameProtocol;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;

class AccountNameHelper {

    static void requestAccountName(Context context, int requestCode, String token, AccountNameTask.onReqAccountCallback task) {
        AccountNameProtocol.requestTask(token, task);
    }

}
