/*
 * Turns a successful card operation response into a VIPCardOperationResult, saves its JSON text in
 * account preferences and passes it to the result callback. Failed or null responses, a null
 * callback and network errors all produce no result and save nothing.
 */
package com.synerel;

import android.content.Context;

import com.heytap.usercenter.accountsdk.helper.AccountPrefUtils;
import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.vip.http.RequestCallback;
import com.heytap.vip.model.VIPCardOperationResult;
import com.heytap.vip.sdk.VipAccountResultCallback;

import okhttp3.Call;

public class OperationCardCallback implements RequestCallback {
    public final VipAccountResultCallback callback;
    public final Context context;

    public OperationCardCallback(VipAgent vipAgent, VipAccountResultCallback vipAccountResultCallback, Context context) {
        this.callback = vipAccountResultCallback;
        this.context = context;
    }

    @Override // com.heytap.vip.http.RequestCallback
    public void onError(Call call, Exception e, String url) {
    }

    @Override // com.heytap.vip.http.RequestCallback
    public void onResponse(Object response, String url) {
        String jsonString;
        UCCommonResponse uCCommonResponse = (UCCommonResponse) response;
        // Saving also depends on the callback: without one, nothing is stored.
        if (this.callback != null && uCCommonResponse != null && uCCommonResponse.isSuccess()) {
            VIPCardOperationResult vIPCardOperationResult = new VIPCardOperationResult();
            vIPCardOperationResult.isSuccess = true;
            // A response with no data stores and reports an empty JSON string and a null info.
            if (uCCommonResponse.data == null) {
                jsonString = "";
            } else {
                // The cast requires the data to be an OperationInfo; anything else throws
                // ClassCastException here.
                jsonString = ((VIPCardOperationResult.OperationInfo) uCCommonResponse.data).jsonString;
            }
            vIPCardOperationResult.jsonString = jsonString;
            vIPCardOperationResult.info = (VIPCardOperationResult.OperationInfo) uCCommonResponse.data;
            // Each successful response overwrites the copy stored under this key.
            AccountPrefUtils.setString(this.context, "key_sp_vip_card_operation_info", vIPCardOperationResult.jsonString);
            this.callback.onVipOperationResult(vIPCardOperationResult);
        }
    }
}
