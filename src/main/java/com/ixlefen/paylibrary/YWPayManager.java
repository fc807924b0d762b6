/*
 * Drives each pay request from order to end. launchPay may first show the contract prompt.
 * startPay posts the request to the order endpoint and hands the returned order to the request's
 * pay channel, while cancelContract posts to its own endpoint and ends with the server's answer.
 * post does the HTTP work on one background thread and hands each result back through the
 * main-thread handler, so the result handlers and dialog calls run on the main thread. Every end
 * goes through finish, and each handler first hides its dialog, then drops the result when the
 * request was cancelled.
 */
package com.ixlefen.paylibrary;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixlefen.paylibrary.channel.YWPayBaseChannel;
import com.ixlefen.paylibrary.channel.YWPayChannelResult;
import com.ixlefen.paylibrary.net.UrlManager;
import com.ixlefen.paylibrary.utils.YWLog;
import com.ixlefen.paylibrary.utils.YWViewUtil;

import com.qq.reader.core.http.ProxyAddress;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Runs a pay request: asks the pay server for an order (the product step), hands the order to
 * the pay channel, and reports the end once. Contract cancels go to the server only.
 */
public class YWPayManager {
    private static final String TAG = "YWPayManager";

    public static final int CODE_SUCCESS = 0;
    /**
     * Any IOException in post, timeouts included, gives -3; a non-zero code from the server is
     * passed on as the result code itself.
     */
    public static final int CODE_NETWORK_ERROR = -3;
    /**
     * HTTP errors, a reply without code, unreadable JSON and a missing channel or activity all
     * give -5.
     */
    public static final int CODE_SERVER_ERROR = -5;
    public static final int CODE_USER_CANCEL = -13;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Volatile for the double-checked creation in getInstance.
     */
    private static volatile YWPayManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread: posts run one at a time in call order, so a slow order call delays a following
     * cancel-contract call, up to the 15 s timeouts.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * appProxy is read once when the manager is built; a later proxy setting does not reach this
     * client.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .proxy(appProxy())
            .build();

    /** The app's proxy setting (ProxyAddress) points the pay server's traffic at a server on this machine. */
    private static Proxy appProxy() {
        InetSocketAddress address = ProxyAddress.getAddress();
        // null leaves OkHttp to its default proxy selection.
        return address == null ? null : new Proxy(Proxy.Type.HTTP, address);
    }

    public static YWPayManager getInstance() {
        if (instance == null) {
            synchronized (YWPayManager.class) {
                if (instance == null) {
                    instance = new YWPayManager();
                }
            }
        }
        return instance;
    }

    /** Contract products ask the user to confirm first; others go straight to the order. */
    public void launchPay(YWDataRequest dataRequest) {
        YWLog.d(TAG, "launchPay");
        // Without a link callback a contract product skips the prompt and goes straight to
        // startPay.
        if ("toSign".equals(dataRequest.getTradeType()) && dataRequest.getLinkCallback() != null) {
            dataRequest.getLinkCallback().showPromptDialog(dataRequest);
        } else {
            startPay(dataRequest);
        }
    }

    /** Orders the product on the pay server, then pays it through the request's channel. */
    public void startPay(final YWDataRequest dataRequest) {
        YWLog.d(TAG, "startPay");
        final YWLinkCallback link = dataRequest.getLinkCallback();
        if (link != null) {
            // The product dialog opens before the post and is hidden in the handler before any
            // other check, so a cancelled request still closes it.
            link.showProductDialog(dataRequest);
        }
        post(dataRequest, "api/pay/v1/order", new ServerResult() {
            @Override
            public void onResult(JSONObject result, YWPayResponse failure) {
                if (link != null) {
                    link.hideProductDialog();
                }
                if (dataRequest.isCancel()) {
                    return;
                }
                if (failure != null) {
                    finish(failure, dataRequest);
                    return;
                }
                // result is not null here, because post gives an empty object when a code-0 reply
                // has no data.
                pay(dataRequest, result);
            }
        });
    }

    public void cancelContract(final YWDataRequest dataRequest) {
        YWLog.d(TAG, "cancelContract");
        final YWLinkCallback link = dataRequest.getLinkCallback();
        if (link != null) {
            link.showProductDialog(dataRequest);
        }
        post(dataRequest, "api/pay/v1/cancel-contract", new ServerResult() {
            @Override
            public void onResult(JSONObject result, YWPayResponse failure) {
                if (link != null) {
                    link.hideProductDialog();
                }
                if (dataRequest.isCancel()) {
                    return;
                }
                // A successful cancel reports code 0 with the data's msg, or "" when it is absent.
                finish(failure != null ? failure : new YWPayResponse(CODE_SUCCESS, result.optString("msg")), dataRequest);
            }
        });
    }

    /**
     * Ends the request with the given code without looking at the cancel flag.
     */
    public void handleResult(int resultCode, String resultMsg, YWDataRequest dataRequest) {
        finish(new YWPayResponse(resultCode, resultMsg), dataRequest);
    }

    /** Every request ends here: through the dispatcher's link when it has one, else directly. */
    void finish(YWPayResponse response, YWDataRequest dataRequest) {
        YWLog.d(TAG, "finish " + response);
        // The link wins: with both set, only payFinish is called here; with neither, the end goes
        // nowhere.
        if (dataRequest.getLinkCallback() != null) {
            dataRequest.getLinkCallback().payFinish(response, dataRequest);
        } else if (dataRequest.getCallback() != null) {
            dataRequest.getCallback().payCallback(response);
        }
    }

    private void pay(final YWDataRequest dataRequest, final JSONObject order) {
        YWPayBaseChannel channel = dataRequest.getPayChannel();
        Activity activity = dataRequest.getActivity();
        if (channel == null || activity == null) {
            finish(new YWPayResponse(CODE_SERVER_ERROR,
                    YWViewUtil.getString(activity, "ywpay_platform_pay_param_error_activity", "no pay channel")), dataRequest);
            return;
        }
        final YWLinkCallback link = dataRequest.getLinkCallback();
        if (link != null) {
            link.showPayDialog(dataRequest);
        }
        // payDataStr is "" when the order lacks it. The channel reports once, since
        // platformPayFinish clears its listener.
        channel.pay(activity, order.optString("payDataStr"), new YWPayBaseChannel.ChannelListener() {
            @Override
            public void onPayFinish(YWPayChannelResult result) {
                if (link != null) {
                    link.hidePayDialog();
                }
                if (dataRequest.isCancel()) {
                    return;
                }
                YWPayResponse response = new YWPayResponse(result.resultCode, result.resultMsg);
                response.errorCode = result.errorCode;
                response.errorMsg = result.errorMsg;
                response.productCode = order.optInt("productCode");
                // The channel's order number wins, and the server's is used when the channel gives
                // none; productCode is 0 when the order lacks it.
                response.orderNum = result.orderNum != null ? result.orderNum : order.optString("orderNum");
                finish(response, dataRequest);
            }
        });
    }

    private interface ServerResult {
        /** On the main thread: the data object of a code-0 reply, or the failure. */
        void onResult(JSONObject result, YWPayResponse failure);
    }

    private void post(final YWDataRequest dataRequest, final String path, final ServerResult serverResult) {
        // The path is appended to the env's host, so the order call ends in api/pay/v1/order.
        final String url = UrlManager.getHost(dataRequest.getYwEnv()) + path;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject data = null;
                YWPayResponse failure = null;
                try {
                    Request request = new Request.Builder().url(url)
                            .post(RequestBody.create(JSON, dataRequest.toJson().toString())).build();
                    try (Response response = client.newCall(request).execute()) {
                        // Non-2xx replies fail as -5 with the status, for example "http 502".
                        if (!response.isSuccessful() || response.body() == null) {
                            failure = new YWPayResponse(CODE_SERVER_ERROR, "http " + response.code());
                        } else {
                            JSONObject json = new JSONObject(response.body().string());
                            // A reply without code counts as -5; for example
                            // {"code":1001,"msg":"x"} fails with resultCode 1001 and msg x.
                            int code = json.optInt("code", CODE_SERVER_ERROR);
                            if (code == 0) {
                                data = json.optJSONObject("data");
                                // A code-0 reply without data still succeeds, with an empty
                                // object.
                                if (data == null) {
                                    data = new JSONObject();
                                }
                            } else {
                                failure = new YWPayResponse(code, json.optString("msg"));
                            }
                        }
                    }
                } catch (java.io.IOException e) {
                    YWLog.e(TAG, "post " + path + " failed: " + e);
                    failure = new YWPayResponse(CODE_NETWORK_ERROR,
                            YWViewUtil.getString(dataRequest.getActivity(), "ywpay_net_network_error", "network error"));
                } catch (Exception e) {
                    // Other failures, such as a body that is not JSON or toJson throwing, give -5
                    // with the exception's message, or "null" when it has none.
                    YWLog.e(TAG, "post " + path + " failed: " + e);
                    failure = new YWPayResponse(CODE_SERVER_ERROR, String.valueOf(e.getMessage()));
                }
                final JSONObject finalData = data;
                final YWPayResponse finalFailure = failure;
                // Results go back to the main thread, where the dialogs are hidden and finish
                // runs.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        serverResult.onResult(finalData, finalFailure);
                    }
                });
            }
        });
    }
}
