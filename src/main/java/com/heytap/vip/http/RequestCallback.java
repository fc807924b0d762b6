package com.heytap.vip.http;

import okhttp3.Call;

/**
 * Result of a VIP server request: the parsed response, or the failed call and its cause.
 */
public interface RequestCallback<T> {
    void onResponse(T response, String url);

    void onError(Call call, Exception e, String url);
}
