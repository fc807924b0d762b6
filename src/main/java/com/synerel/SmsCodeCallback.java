/*
 * Wraps a verification code as a success whose data is {"smsCode": code}; onSmsCode reads only the
 * callback, and the executor and fragment interface are held as passed.
 */
package com.synerel;

import com.heytap.vip.webview.Executor.StartSmsCodeExecutor;
import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a verification code read from an incoming SMS to the page that asked for it.
 */
public class SmsCodeCallback {
    public final StartSmsCodeExecutor executor;
    public final IJsApiFragmentInterface fragmentInterface;
    public final IJsApiCallback callback;

    public SmsCodeCallback(StartSmsCodeExecutor executor, IJsApiFragmentInterface fragmentInterface, IJsApiCallback callback) {
        this.executor = executor;
        this.fragmentInterface = fragmentInterface;
        this.callback = callback;
    }

    public void onSmsCode(String code) {
        JSONObject data = new JSONObject();
        try {
            // With a null code, JSONObject.put removes the key, so the page gets an empty object.
            data.put("smsCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VipExecutorResponse.invokeSuccess(callback, data);
    }
}
