package com.qq.reader.core.http.hook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

/**
 * The hooks applied to the shared client's builder, in order; each gets the builder the one
 * before returned.
 */
public class HttpClientBuilderHooks implements HttpClientBuilderHook {
    private static final HttpClientBuilderHooks INSTANCE = new HttpClientBuilderHooks();
    private final List<HttpClientBuilderHook> hooks = new CopyOnWriteArrayList<>();

    private HttpClientBuilderHooks() {
    }

    public static HttpClientBuilderHooks getInstance() {
        return INSTANCE;
    }

    @Override
    public OkHttpClient.Builder configure(OkHttpClient.Builder builder) {
        for (HttpClientBuilderHook hook : hooks) {
            builder = hook.configure(builder);
        }
        return builder;
    }
}
