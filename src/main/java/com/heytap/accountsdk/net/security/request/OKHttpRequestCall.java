/*
 * Wraps a built request until it runs. getCall turns the request into an OkHttp Call on the shared
 * OKHttpUtils client the first time it is asked, and execute passes this wrapper and a callback to
 * OKHttpUtils.request.
 */
package com.heytap.accountsdk.net.security.request;

import com.heytap.accountsdk.net.security.OKHttpUtils;
import com.heytap.accountsdk.net.security.callback.Callback;

import okhttp3.Call;

/**
 * A built request ready to run on the OKHttpUtils client.
 */
public class OKHttpRequestCall {
    private final OKHttpRequest okHttpRequest;
    private Call call;

    public OKHttpRequestCall(OKHttpRequest okHttpRequest) {
        this.okHttpRequest = okHttpRequest;
    }

    public OKHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }

    /** Made once, on the shared client. */
    public Call getCall() {
        // Later calls return the same Call, so buildRequest runs once per wrapper, and every
        // caller sees the one Call that OkHttp lets run only once.
        if (call == null) {
            call = OKHttpUtils.getInstance().getOkHttpClient().newCall(okHttpRequest.buildRequest());
        }
        return call;
    }

    public void execute(Callback callback) {
        OKHttpUtils.getInstance().request(this, callback);
    }
}
