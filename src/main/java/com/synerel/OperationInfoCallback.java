/*
 * Adapts the network callback for card operation info. Each response body is read fully and parsed
 * by OperationInfoResponse into a UCCommonResponse carrying an OperationInfo. Errors and parsed
 * responses go to the wrapped RequestCallback, and both outcomes are silent when it is null.
 */
package com.synerel;

import com.heytap.accountsdk.net.security.callback.Callback;
import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.vip.http.RequestCallback;
import com.heytap.vip.model.VIPCardOperationResult;

import okhttp3.Response;
import okhttp3.Call;

public final class OperationInfoCallback extends Callback<UCCommonResponse<VIPCardOperationResult.OperationInfo>> {
    public final RequestCallback callback;

    public OperationInfoCallback(RequestCallback requestCallback) {
        this.callback = requestCallback;
    }

    @Override // com.heytap.accountsdk.net.security.callback.Callback
    public UCCommonResponse<VIPCardOperationResult.OperationInfo> parseNetworkResponse(Response response, String url) throws Exception {
        // A new parser is made per response, so calls share no parsing state.
        return new OperationInfoResponse(this).parseNetworkResponse(response.body().bytes());
    }

    @Override // com.heytap.accountsdk.net.security.callback.Callback
    public void onError(Call call, Exception e, String url) {
        if (this.callback != null) {
            this.callback.onError(call, e, url);
        }
    }

    @Override // com.heytap.accountsdk.net.security.callback.Callback
    public void onResponse(UCCommonResponse<VIPCardOperationResult.OperationInfo> uCCommonResponse, String url) {
        if (this.callback != null) {
            this.callback.onResponse(uCCommonResponse, url);
        }
    }
}
