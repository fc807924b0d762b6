/*
 * Runs one account SDK request on its own thread: a re-sign-in when the user is already logged in,
 * otherwise a token request. The given handler is passed to either call, and the login check and
 * both calls use the cached public key from PayHelper.
 */
package com.synerel;

import android.content.Context;
import android.os.Handler;

import com.heytap.usercenter.accountsdk.AccountAgent;

public class AccountLoginThread extends Thread {
    public final Context context;
    public final Handler handler;

    public AccountLoginThread(VipAgent vipAgent, Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        super.run();
        if (AccountAgent.isLogin(this.context, PayHelper.cachedPublicKey)) {
            AccountAgent.reqReSignin(this.context, this.handler, PayHelper.cachedPublicKey);
        } else {
            AccountAgent.reqToken(this.context, this.handler, PayHelper.cachedPublicKey);
        }
    }
}
