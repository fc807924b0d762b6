/*
 * Builds and sends one HTTP call for the pay library and reports the answer's text or an error
 * code to its listener. The setters are chained and exec() starts it: an offline check on the
 * caller's thread, then load() on a static single-thread executor. load() sends a POST when
 * content is set, else a GET, and checks the status. When a class is given, load() only checks
 * that the text parses into it with Gson before passing the raw text on. All requests share one
 * lazily built client.
 */
package com.ixlefen.paylibrary.net;

import android.content.Context;

import com.google.gson.Gson;
import com.ixlefen.paylibrary.net.loader.ResponseError;
import com.ixlefen.paylibrary.utils.YWLog;
import com.ixlefen.paylibrary.utils.YWNetUtil;
import com.qq.reader.core.http.ProxyAddress;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request to a pay server, built step by step and sent by exec() on the library's network
 * thread: a POST of the content when there is one, else a GET. The answer must read as the class
 * asked for; the listener gets its text, on the network thread.
 */
public class Request<T> {
    private static final String TAG = "YWRequest";
    /**
     * Shared by every Request, so loads run one at a time in submit order.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static OkHttpClient client;

    private final Context context;
    private String url;
    private String content;
    private String contentType = "application/json; charset=utf-8";
    private Class<T> clazz;
    private boolean cache = true;
    private ResponseListener<T> listener;

    public Request(Context context) {
        this.context = context;
    }

    public Request<T> url(String url) {
        this.url = url;
        return this;
    }

    public Request<T> postContent(String content) {
        this.content = content;
        return this;
    }

    public Request<T> contentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public Request<T> clazz(Class<T> clazz) {
        this.clazz = clazz;
        return this;
    }

    /** false: always asks the server, never a stored answer. */
    public Request<T> cache(boolean cache) {
        this.cache = cache;
        return this;
    }

    public Request<T> listener(ResponseListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public void exec() {
        // The offline check runs only with a context, and its NO_NETWORK error reaches the
        // listener on the caller's thread; every later error comes on the worker thread.
        if (context != null && !YWNetUtil.isOnline(context)) {
            error(ResponseError.CODE.NO_NETWORK);
            return;
        }
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    private void load() {
        long start = System.currentTimeMillis();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
        // A null content makes a GET; an empty string still makes a POST.
        if (content != null) {
            builder.post(RequestBody.create(MediaType.parse(contentType), content));
        }
        if (!cache) {
            // The request is marked to go to the network only when caching is off.
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        String source;
        // The body is read inside the try, before the response is closed.
        try (Response response = client().newCall(builder.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                YWLog.e(TAG, url + ": http " + response.code());
                error(ResponseError.CODE.HTTP_ERROR);
                return;
            }
            source = response.body().string();
        } catch (IOException e) {
            YWLog.e(TAG, url + ": " + e);
            error(ResponseError.CODE.IO_ERROR);
            return;
        }
        if (clazz != null) {
            try {
                // The parsed object is thrown away. Gson gives null for an empty body, which
                // counts as a parse error like malformed JSON.
                if (new Gson().fromJson(source, clazz) == null) {
                    error(ResponseError.CODE.PARSE_ERROR);
                    return;
                }
            } catch (RuntimeException e) {
                YWLog.e(TAG, url + ": not a " + clazz.getSimpleName() + ": " + e);
                error(ResponseError.CODE.PARSE_ERROR);
                return;
            }
        }
        if (listener != null) {
            // The time covers the call, the body read and the parse check, in milliseconds.
            listener.loadFinish(source, System.currentTimeMillis() - start);
        }
    }

    private void error(ResponseError.CODE code) {
        if (listener != null) {
            listener.loadError(code);
        }
    }

    /** One client for the library's requests; the app's proxy setting (ProxyAddress) points it at a server on this machine. */
    private static synchronized OkHttpClient client() {
        // Built on first use, under the class lock; the proxy is read then and kept for all later
        // requests.
        if (client == null) {
            InetSocketAddress address = ProxyAddress.getAddress();
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .proxy(address == null ? null : new Proxy(Proxy.Type.HTTP, address))
                    .build();
        }
        return client;
    }
}
