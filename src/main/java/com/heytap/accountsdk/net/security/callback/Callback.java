package com.heytap.accountsdk.net.security.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result handler of one OKHttpUtils request: parseNetworkResponse runs on the OkHttp thread,
 * onResponse / onError and then onAfter on the main thread.
 */
public abstract class Callback<T> {

    /** Used when a request is sent without a callback: the result is parsed by nobody. */
    public static final Callback CALLBACK_DEFAULT = new Callback() {
        @Override
        public Object parseNetworkResponse(Response response, String url) {
            return null;
        }

        @Override
        public void onError(Call call, Exception e, String url) {
        }

        @Override
        public void onResponse(Object response, String url) {
        }
    };

    /** A reply counts only with a 2xx status. */
    public boolean validateReponse(Response response, String url) {
        return response.isSuccessful();
    }

    public void onAfter(String url) {
    }

    public abstract T parseNetworkResponse(Response response, String url) throws Exception;

    public abstract void onError(Call call, Exception e, String url);

    public abstract void onResponse(T response, String url);
}
