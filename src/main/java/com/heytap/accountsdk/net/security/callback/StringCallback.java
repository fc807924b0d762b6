/*
 * Hands back the whole OkHttp response body, read as a string, as the parsed result.
 */
package com.heytap.accountsdk.net.security.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    public StringCallback() {
    }

    @Override
    public String parseNetworkResponse(Response response, String tag) throws Exception {
        return response.body().string();
    }
}
