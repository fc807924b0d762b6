/*
 * Receives the VIP info response and routes it to VipAgent, loading the account entity first when
 * none was supplied. When notifyResult is set, it also starts a card operation request whose token
 * depends on whether the VIP info request succeeded.
 */
package com.synerel;

import android.annotation.SuppressLint;
import android.content.Context;

import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.vip.http.RequestCallback;
import com.heytap.vip.sdk.VipAccountResultCallback;

import okhttp3.Call;

public class AccountResponseCallback implements RequestCallback {
    public final VipAccountResultCallback callback;
    public final Context context;
    public final AccountEntity entity;
    public final boolean notifyResult;
    public final VipAgent owner;
    /**
     * Passed as the parameter of the entity-loading task when no entity was supplied.
     */
    public final String serviceKey;
    public final String token;

    public AccountResponseCallback(VipAgent vipAgent, AccountEntity accountEntity, Context context, VipAccountResultCallback vipAccountResultCallback, String serviceKey, boolean reqCardInfo, String token) {
        this.owner = vipAgent;
        this.entity = accountEntity;
        this.context = context;
        this.callback = vipAccountResultCallback;
        this.serviceKey = serviceKey;
        this.notifyResult = reqCardInfo;
        this.token = token;
    }

    @Override // com.heytap.vip.http.RequestCallback
    @SuppressLint({"StaticFieldLeak"})
    public void onResponse(Object response, String url) {
        UCCommonResponse uCCommonResponse = (UCCommonResponse) response;
        if (this.entity != null) {
            // When an entity is already known, the response is delivered at once.
            VipAgent.deliverVipInfoResponse(this.owner, this.context, this.entity, uCCommonResponse, this.callback);
        } else {
            // Without an entity, the task loads one in the background and delivers the response
            // from its onPostExecute, so delivery happens later.
            new AccountResponseTask(this, this.context, uCCommonResponse).execute(this.serviceKey);
        }
        // This runs straight after the branch above, so the card request can start before the
        // background delivery finishes.
        if (this.notifyResult) {
            // A null or failed response sends a null token instead of the stored one.
            if (uCCommonResponse != null && uCCommonResponse.isSuccess()) {
                this.owner.requestVipCardOperation(this.context, this.token, this.callback);
            } else {
                this.owner.requestVipCardOperation(this.context, null, this.callback);
            }
        }
    }

    /**
     * Errors are swallowed: neither the callback nor a card request is triggered.
     */
    @Override // com.heytap.vip.http.RequestCallback
    public void onError(Call call, Exception e, String url) {
    }
}
