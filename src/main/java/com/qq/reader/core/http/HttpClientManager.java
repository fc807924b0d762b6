/*
 * Holds one process-wide OkHttpClient, built lazily under the class lock on the first getInstance
 * call and returned by getClient afterwards. The builder gets 10 s connect and read timeouts, the
 * default connection specs, an optional proxy, four application interceptors, then the registered
 * hooks, an optional proxy address and an optional customizer, in that order, so later steps
 * override earlier ones. withInterceptors derives variant clients from any client through
 * newBuilder. clearClients and cancelByTag cancel calls through a client's dispatcher.
 */
package com.qq.reader.core.http;

import com.qq.reader.core.http.hook.HttpClientBuilderHooks;
import com.qq.reader.core.http.interceptor.ClientInterceptor;
import com.qq.reader.core.http.interceptor.LogInterceptor;
import com.qq.reader.core.http.interceptor.StatInterceptor;

import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class HttpClientManager {
    /**
     * Double-checked locking needs volatile here; instance is assigned only after client, so a
     * non-null instance means getClient returns the built client.
     */
    private static volatile HttpClientManager instance = null;
    private static volatile OkHttpClient client = null;
    private HashMap<String, OkHttpClient> clients = new HashMap();
    private static ClientCustomizer customizer;

    public interface ClientCustomizer {
        void configure(OkHttpClient.Builder clientBuilder);
    }

    private HttpClientManager() {
    }

    public static HttpClientManager getInstance() {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {

                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    // 10000 ms is 10 seconds for both connecting and reading.
                    clientBuilder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
                    clientBuilder.readTimeout(10000L, TimeUnit.MILLISECONDS);
                    clientBuilder.connectionSpecs(HttpDefaults.DEFAULT_CONFIG);

                    // This proxy is set before the hooks run and is replaced if ProxyAddress
                    // supplies an address, because a later proxy call overwrites this one.
                    if (ProxyConfig.getInstance().getClientOption()!=null)
                    {
                        clientBuilder.proxy(ProxyConfig.getInstance().getClientOption());
                    }

                    // Application interceptors run in the order added: LogInterceptor is outermost
                    // and wraps ExtraInterceptor, StatInterceptor and ClientInterceptor, so a
                    // retry made inside StatInterceptor is not logged again by LogInterceptor.
                    clientBuilder.addInterceptor(new LogInterceptor())
                            .addInterceptor(new ExtraInterceptor())
                            .addInterceptor(new StatInterceptor())
                            .addInterceptor(new ClientInterceptor());
                    // The hooks may return a different builder, and the returned one is the one
                    // configured and built from here on.
                    clientBuilder = HttpClientBuilderHooks.getInstance().configure(clientBuilder);
                    if (ProxyAddress.getAddress()!=null)
                    {
                        clientBuilder.proxy(new Proxy(Proxy.Type.HTTP, ProxyAddress.getAddress()));
                    }
                    // The customizer runs last, so its settings override everything set above.
                    if (customizer != null) {
                        customizer.configure(clientBuilder);
                    }
                    client = clientBuilder.build();
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Adds an application interceptor to the shared client: it runs in the place of the
     * ExtraInterceptor, after the ones added before it.
     */
    public void addInterceptor(Interceptor interceptor) {
        ExtraInterceptor.add(interceptor);
    }

    /**
     * 返回一个带有interceptors的client
     */
    public OkHttpClient withInterceptors(List<Interceptor> i, List<Interceptor> n, OkHttpClient cl) {
        // Only both lists being null returns cl itself; empty lists still build a new client, with
        // the customizer applied.
        if (i == null && n == null) {
            return cl;
        }
        // newBuilder keeps cl's interceptors, so those given here run after them, and it reuses
        // cl's dispatcher and connection pool.
        OkHttpClient.Builder builder = cl.newBuilder();
        if (i != null && i.size() > 0) {
            for (Interceptor interceptor : i) {
                builder.addInterceptor(interceptor);
            }
        }
        if (n != null && n.size() > 0) {
            for (Interceptor interceptor : n) {
                builder.addNetworkInterceptor(interceptor);
            }
        }
        if (customizer != null) {
            customizer.configure(builder);
        }
        return builder.build();
    }

    public void clearClients() {
        if (client != null) {
            // Clients built from the shared one with newBuilder reuse its dispatcher, so their
            // calls are cancelled as well.
            client.dispatcher().cancelAll();
        }
        if (clients != null) {
            clients.clear();
        }
    }

    /**
     * Matching uses equals on the request tag, so a null tag cancels nothing; both queued and
     * running calls are checked.
     */
    public void cancelByTag(OkHttpClient client, Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
