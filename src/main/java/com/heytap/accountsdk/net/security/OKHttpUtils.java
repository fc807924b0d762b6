/*
 * Keeps one shared OkHttpClient behind a lazily created singleton and runs requests
 * asynchronously, handing results back on the Android main thread. request() takes a prepared
 * OKHttpRequestCall and enqueues its Call. On the OkHttp worker thread it checks and parses the
 * response through the Callback, then passes the outcome to sendSuccessResultCallback or
 * sendFailResultCallback, which post the callbacks through the main-thread executor. get() and
 * post() hand out request builders, and cancelTag cancels matching calls on the client's
 * dispatcher. The client is fixed when the instance is first built, so a custom client must reach
 * initClient or resetClient before getInstance creates the default one.
 */
package com.heytap.accountsdk.net.security;

import android.os.Handler;
import android.os.Looper;

import com.heytap.accountsdk.net.security.callback.Callback;
import com.heytap.accountsdk.net.security.interceptor.UCSecurityBizDefaultHeaderInterceptor;
import com.heytap.accountsdk.net.security.interceptor.UCSecurityRequestInterceptor;
import com.heytap.accountsdk.net.security.request.OKHttpGetRequest;
import com.heytap.accountsdk.net.security.request.OKHttpPostRequest;
import com.heytap.accountsdk.net.security.request.OKHttpRequestCall;

import com.qq.reader.core.http.ProxyAddress;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OKHttpUtils {

    /**
     * Set once per instance in the constructor; cancelTag searches this client's dispatcher for
     * calls to cancel.
     */
    private OkHttpClient mOkHttpClient;

    private MainThreadExecutor mMainThreadExecutor;
    /**
     * volatile so that a thread which sees a non-null value in initClient's unlocked first check
     * also sees a fully constructed instance.
     */
    private static volatile OKHttpUtils mInstance;
    /**
     * Used as both the connect and the read timeout of the default client: 10000 ms is 10 seconds.
     */
    public static final long DEFAULT_MILLISECONDS = 10000;  //default timout for net connection


    /*默认的请求处理方式, 添加了Biz请求头拦截器，负责加入默认的Biz头*/
    private OKHttpUtils(OkHttpClient okHttpClient) {
        // A null client selects the default build below; a non-null client is used as given,
        // without these timeouts, interceptors or proxy.
        if (okHttpClient == null) {
            // Interceptors run in the order they are added, so the default header interceptor sees
            // each request before the request interceptor does.
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                    .addInterceptor(new UCSecurityBizDefaultHeaderInterceptor())
                    .addInterceptor(new UCSecurityRequestInterceptor())
                    .proxy(appProxy())
                    .build();
        } else {
            mOkHttpClient = okHttpClient;
        }
        mMainThreadExecutor = new MainThreadExecutor();
    }

    /** The app's proxy setting (ProxyAddress) points the account servers' traffic at a server on this machine. */
    private static Proxy appProxy() {
        InetSocketAddress address = ProxyAddress.getAddress();
        // A null proxy is accepted by the builder, and OkHttp then falls back to its proxy
        // selector.
        return address == null ? null : new Proxy(Proxy.Type.HTTP, address);
    }


    /**
     * 初始化带配置的OKHttpUtils实例
     *
     * @param okHttpClient 外部配置的OkHttpClient
     * @return 初始化的OKHttpUtils实例
     */
    public static OKHttpUtils initClient(OkHttpClient okHttpClient) {
        // The unlocked check keeps the common path free of locking, and the second check inside
        // the lock stops two threads that both saw null from building two instances. Once an
        // instance exists the argument is ignored, so a later call with another client still
        // returns the earlier instance.
        if (mInstance == null) {
            //加锁处理多线程同时访问的问题
            synchronized (OKHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OKHttpUtils(okHttpClient);
                }
            }
        }
        return mInstance;
    }


    /**
     * 重新初始化OKHttpUtils实例
     *
     * @param okHttpClient 外部配置的OkHttpClient
     * @return 初始化的OKHttpUtils实例
     */
    public static OKHttpUtils resetClient(OkHttpClient okHttpClient) {
        // Always replaces the instance; callers still holding the old one keep its client, while
        // getInstance returns the new one from then on.
        mInstance = new OKHttpUtils(okHttpClient);
        return mInstance;
    }


    /**
     * 初始化默认配置的OKHttpUtils实例
     *
     * @return 初始化的OKHttpUtils实例
     */
    public static OKHttpUtils getInstance() {
        // Null asks for the default client, but only takes effect if no instance exists yet.
        return initClient(null);
    }

    /**
     * 获取OkHttpClient实例
     *
     * @return OkHttpClient实例
     */
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }


    /**
     * 获取GET请求builder建造类
     *
     * @return builder建造类 OKHttpGetBuilder
     */
    public static OKHttpGetRequest.OKHttpGetBuilder get() {
        return new OKHttpGetRequest.OKHttpGetBuilder();
    }


    /**
     * 获取POST请求builder建造类
     *
     * @return builder建造类 OKHttpPostBuilder
     */
    public static OKHttpPostRequest.OKHttpPostBuilder post() {
        return new OKHttpPostRequest.OKHttpPostBuilder();
    }


    /**
     * 处理并异步执行okhttp请求
     *
     * @param okHttpRequestCall 待执行的请求
     * @param callback 请求的回调
     */
    public void request(final OKHttpRequestCall okHttpRequestCall, final Callback callback) {

        /*校验并确保回调可用*/
        final Callback finalCallback = null == callback
                ? Callback.CALLBACK_DEFAULT : callback;

        // Read up front so that every callback can be told which request it concerns.
        final String url = okHttpRequestCall.getOkHttpRequest().getUrl();

        /*封装请求到OkHttp的Call实例中*/
        Call call = okHttpRequestCall.getCall();

        /*异步执行请求，需要确保实现回调的线程和使用的线程一致，留意回调中抛出的异常*/
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, e, finalCallback, url);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call cancelled, for example through cancelTag, after its response arrived
                    // is reported as a failure and never parsed.
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, new IOException("Canceled!"), finalCallback, url);
                        return;
                    }

                    // The Callback decides what counts as success; a rejected response becomes an
                    // IOException carrying the status, such as "request failed , reponse's code is
                    // : 500".
                    if (!finalCallback.validateReponse(response, url)) {
                        sendFailResultCallback(call, new IOException
                                        ("request failed , reponse's code is : " + response.code())
                                , finalCallback, url);
                        return;
                    }

                    // Parsing runs here on the worker thread, before the hop to the main thread,
                    // and any exception it throws is reported through the catch below.
                    Object parsed = finalCallback.parseNetworkResponse(response, url);
                    sendSuccessResultCallback(parsed, finalCallback, url);
                } catch (Exception e) {
                    sendFailResultCallback(call, e, finalCallback, url);
                } finally {
                    // Runs after success, rejection and exceptions alike, so parseNetworkResponse
                    // must finish reading the body before it returns.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }


    /**
     * 向主线程中抛出request异常的回调
     *
     * @param call 原始请求Call
     * @param e 遇到的异常
     * @param callback 回调接口
     * @param url 请求的url
     */
    public void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final String url) {
        if (callback == null) {
            return;
        }
        // onAfter runs in the same posted runnable, directly after onError.
        mMainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, url);
                callback.onAfter(url);
            }
        });
    }


    /**
     * 向主线程抛出request 成功的回调
     *
     * @param object 调用正常返回的object
     * @param callback 回调接口
     * @param url 请求的url
     */
    public void sendSuccessResultCallback(final Object object, final Callback callback, final String url) {
        if (callback == null) {
            return;
        }
        mMainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object, url);
                callback.onAfter(url);
            }
        });
    }


    /**
     * 取消指定tag下的全部请求
     *
     * @param tag 用于标记的tag
     */
    public void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            // tag must be non-null, since equals is called on it.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        // Both lists are searched because a call is either still waiting for the dispatcher or
        // already running.
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * 主线程Handler抛出线程
     */
    private static final class MainThreadExecutor implements Executor {
        /**
         * Bound to the main looper, so every posted runnable runs on the main thread in posting
         * order, whichever thread posts it.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        @Override
        public void execute(Runnable r) {
            handler.post(r);
        }
    }
}
