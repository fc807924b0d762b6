/*
 * Holds a VIP info response until the account entity has been loaded in the background. It then
 * delivers both through VipAgent.deliverVipInfoResponse, using the owner, context and callback
 * kept by the originating AccountResponseCallback.
 */
package com.synerel;

import android.content.Context;

import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.vip.model.VIPInfo;

public class AccountResponseTask extends VipAgent.AccountLoadTask {
    public final AccountResponseCallback request;
    public final UCCommonResponse<VIPInfo> response;

    public AccountResponseTask(AccountResponseCallback accountResponseCallback, Context context, UCCommonResponse<VIPInfo> uCCommonResponse) {
        super(context);
        this.request = accountResponseCallback;
        this.response = uCCommonResponse;
    }

    @Override // com.synerel.VipAgent.AccountLoadTask, android.os.AsyncTask
    public void onPostExecute(AccountEntity accountEntity) {
        super.onPostExecute(accountEntity);
        // The entity is passed on as loaded, with no null check here.
        VipAgent.deliverVipInfoResponse(this.request.owner, this.request.context, accountEntity, this.response, this.request.callback);
    }
}
