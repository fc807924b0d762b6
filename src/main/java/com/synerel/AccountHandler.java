/*
 * Routes every message arriving on the given looper back to VipAgent.handleLoginMessage. The
 * context, flag and result callback captured at construction go with each message, so every
 * message handled by one instance is processed for the same request.
 */
package com.synerel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.heytap.vip.sdk.VipAccountResultCallback;

public class AccountHandler extends Handler {
    public final VipAccountResultCallback callback;
    public final Context context;
    public final boolean forceRefresh;
    public final VipAgent owner;

    public AccountHandler(VipAgent vipAgent, Looper looper, Context context, boolean reqCardInfo, VipAccountResultCallback vipAccountResultCallback) {
        super(looper);
        this.owner = vipAgent;
        this.context = context;
        this.forceRefresh = reqCardInfo;
        this.callback = vipAccountResultCallback;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // super.handleMessage runs first; this delegation does the actual handling.
        this.owner.handleLoginMessage(message, this.context, this.forceRefresh, this.callback);
    }
}
