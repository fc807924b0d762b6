/*
 * Adapts the network library's callback to a RequestCallback. Each response body is parsed into a
 * UCCommonResponse, and errors and parsed responses are forwarded to the wrapped callback when one
 * was given. A null wrapped callback is allowed and makes both outcomes silent.
 */
package com.synerel;

import com.heytap.accountsdk.net.security.callback.Callback;
import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.vip.http.RequestCallback;

import okhttp3.Response;
import okhttp3.Call;

public final class BusinessUrlCallback extends Callback<UCCommonResponse<Object>> {
    public final RequestCallback callback;

    public BusinessUrlCallback(RequestCallback requestCallback) {
        this.callback = requestCallback;
    }

    @Override // com.heytap.accountsdk.net.security.callback.Callback
    public UCCommonResponse<Object> parseNetworkResponse(Response response, String url) throws Exception {
        // Reads the whole body into memory, then RawJsonResponse does the parsing; a new parser is
        // made per response.
        return new RawJsonResponse(this).parseNetworkResponse(response.body().bytes());
    }

    @Override // com.heytap.accountsdk.net.security.callback.Callback
    public void onError(Call call, Exception e, String url) {
        if (this.callback != null) {
            this.callback.onError(call, e, url);
        }
    }

    @Override // com.heytap.accountsdk.net.security.callback.Callback
    public void onResponse(UCCommonResponse<Object> uCCommonResponse, String url) {
        if (this.callback != null) {
            this.callback.onResponse(uCCommonResponse, url);
        }
    }
}
