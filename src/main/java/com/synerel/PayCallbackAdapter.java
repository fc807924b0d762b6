/*
 * Forwards a pay task's outcome to the page's JS callback: success passes result unchanged, and
 * failure passes the message with result attached.
 */
package com.synerel;

import com.heytap.vip.common.PayTaskCallback;
import com.heytap.vip.webview.Executor.PayTaskExecutor;
import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;

import org.json.JSONObject;

/**
 * Answers the page's nativePay call with the pay result.
 */
public class PayCallbackAdapter implements PayTaskCallback {
    public final PayTaskExecutor executor;
    public final IJsApiCallback callback;

    public PayCallbackAdapter(PayTaskExecutor executor, IJsApiCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public void onPayTaskReusult(boolean success, JSONObject result, String msg) {
        if (success) {
            VipExecutorResponse.invokeSuccess(callback, result);
        } else {
            // A null message falls back to MSG_FAIL, so the page gets failure text.
            VipExecutorResponse.invokeFail(callback, msg == null ? VipExecutorResponse.MSG_FAIL : msg, result);
        }
    }
}
