/*
 * Declares the callback through which AccountNameProtocol reports the request's start, loading and
 * final AccountResult.
 */
package com.oppo.usercenter.sdk.helper;

import com.oppo.usercenter.sdk.AccountResult;

public class AccountNameTask {

    public static interface onReqAccountCallback {

        public abstract void onReqStart();

        public abstract void onReqLoading();

        public abstract void onReqFinish(AccountResult result);
    }
}
