/*
 * Adapts the network callback for VIP info requests. Each response body is read fully and parsed
 * by VipInfoResponse into a UCCommonResponse carrying VIPInfo. Errors and parsed responses are
 * then passed to the wrapped RequestCallback, and skipped when it is null.
 */
package com.synerel;

import com.heytap.accountsdk.net.security.callback.Callback;
import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.vip.http.RequestCallback;
import com.heytap.vip.model.VIPInfo;

import okhttp3.Response;
import okhttp3.Call;

public final class VipInfoCallback extends Callback<UCCommonResponse<VIPInfo>> {
    public final RequestCallback callback;

    public VipInfoCallback(RequestCallback requestCallback) {
        this.callback = requestCallback;
    }

    @Override // com.heytap.accountsdk.net.security.callback.Callback
    public UCCommonResponse<VIPInfo> parseNetworkResponse(Response response, String url) throws Exception {
        // Parsing happens here, so onResponse only relays a finished result.
        return new VipInfoResponse(this).parseNetworkResponse(response.body().bytes());
    }

    @Override // com.heytap.accountsdk.net.security.callback.Callback
    public void onError(Call call, Exception e, String url) {
        if (this.callback != null) {
            this.callback.onError(call, e, url);
        }
    }

    @Override // com.heytap.accountsdk.net.security.callback.Callback
    public void onResponse(UCCommonResponse<VIPInfo> uCCommonResponse, String url) {
        if (this.callback != null) {
            this.callback.onResponse(uCCommonResponse, url);
        }
    }
}
