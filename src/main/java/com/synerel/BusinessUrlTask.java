/*
 * After the account entity is loaded, posts a business URL query for the given business type,
 * carrying the account token. The reply goes through BusinessUrlCallback to the caller's
 * RequestCallback.
 */
package com.synerel;

import android.content.Context;

import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.vip.http.QueryBusinessUrlProtocol;
import com.heytap.vip.http.RequestCallback;

public class BusinessUrlTask extends VipAgent.AccountLoadTask {
    public final RequestCallback callback;
    public final String businessType;

    public BusinessUrlTask(VipAgent vipAgent, Context context, String businessType, RequestCallback requestCallback) {
        super(context);
        this.businessType = businessType;
        this.callback = requestCallback;
    }

    @Override // com.synerel.VipAgent.AccountLoadTask, android.os.AsyncTask
    public void onPostExecute(AccountEntity accountEntity) {
        super.onPostExecute(accountEntity);
        // With no entity, the token is the empty string and the query is still sent; an entity
        // with a null authToken passes null.
        QueryBusinessUrlProtocol.QueryBusinessUrlParam param = new QueryBusinessUrlProtocol.QueryBusinessUrlParam(accountEntity == null ? "" : accountEntity.authToken, this.businessType);
        PayHelper.postRequest(param.getUrl(), param.getRequestBody(), new BusinessUrlCallback(this.callback));
    }
}
