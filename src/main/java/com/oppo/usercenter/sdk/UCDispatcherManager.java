/*
 * Funnels POST and GET requests through one process-wide dispatcher, held by a singleton that is
 * created on first use. Callers can install their own dispatcher with register. Otherwise the
 * first request installs UCNativeNetworkDispatcherImpl, which stays in place until unregister
 * clears it. Each request gathers headers, fires the callback's onReqStart, and then hands the
 * url, body, callback and headers to the dispatcher.
 */
package com.oppo.usercenter.sdk;

import android.content.Context;

import com.oppo.usercenter.sdk.http.UCHttpHeaderHelper;
import com.oppo.usercenter.sdk.http.UCNativeNetworkDispatcherImpl;
import com.oppo.usercenter.sdk.http.UCRequestCallBack;

import java.util.HashMap;

public class UCDispatcherManager {
    private UCINetWorkDispatcher dispatcher;
    private static UCDispatcherManager instance;

    public static UCDispatcherManager getInstance() {
        if (instance == null) {
            instance = new UCDispatcherManager();
        }

        return instance;
    }

    /**
     * A null argument is ignored, so the dispatcher already in place is kept.
     */
    public void register(UCINetWorkDispatcher dispatcher) {
        if (dispatcher != null) {
            this.dispatcher = dispatcher;
        }
    }

    /**
     * After clearing, the next post or get installs the native default again.
     */
    public void unregister() {
        this.dispatcher = null;
    }

    public void post(Context context, String url, String request, UCRequestCallBack callback) {
        HashMap header = null;

        // If header building fails, the exception is swallowed and the request still goes out with
        // a null header map.
        try {
            header = UCHttpHeaderHelper.getHeaders(context);
        } catch (Exception e) {
        }

        if (callback != null) {
            callback.onReqStart();
        }

        if (this.dispatcher == null) {
            this.dispatcher = new UCNativeNetworkDispatcherImpl();
        }

        this.dispatcher.post(context, url, request, callback, header);
    }

    public void get(Context context, String url, UCRequestCallBack callback) {
        HashMap header = null;

        try {
            header = UCHttpHeaderHelper.getHeaders(context);
        } catch (Exception e) {
        }

        if (callback != null) {
            callback.onReqStart();
        }

        if (this.dispatcher == null) {
            this.dispatcher = new UCNativeNetworkDispatcherImpl();
        }

        this.dispatcher.get(context, url, callback, header);
    }
}
