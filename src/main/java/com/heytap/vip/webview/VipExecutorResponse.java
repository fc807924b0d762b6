/*
 * Sends results of JS API calls back through an IJsApiCallback as built responses. Failure and
 * success helpers funnel through invokeComm, which sets a code and message and copies extra result
 * fields; the no-login and no-permission helpers send only a fixed code and message, and the
 * illegal-argument helper sends a predefined response. Every helper does nothing when the callback
 * is null.
 */
package com.heytap.vip.webview;

import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.protocol.JsApiResponse;
import com.heytap.webview.extension.protocol.JsApiResponseBuilder;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class VipExecutorResponse {

    /**
     * Negative codes mark failures; success uses the code from JsApiResponse.SUCCESS.
     */
    public static final int CODE_FAIL = -1;
    public static final int CODE_NO_LOGIN = -2;
    public static final int CODE_NO_PERMISSION = -3;

    public static final String MSG_FAIL = "fail";
    public static final String MSG_NO_LOGIN = "not login";
    public static final String MSG_NO_PERMISSION = "not Permission";

    public static void invokeComm(IJsApiCallback callback, int errorCode, String message, JSONObject res) {
        if (callback == null) {
            return;
        }

        JsApiResponseBuilder builder = JsApiResponseBuilder.newBuilder().setCode(errorCode).setMessage(message);
        if (res != null) {
            // Each top-level key of res becomes a result entry with its value copied as-is, so
            // nested objects stay nested; a key whose read throws is logged and skipped while the
            // rest are still added.
            Iterator<String> it = res.keys();
            while (it.hasNext()) {
                String key = it.next();
                try {
                    builder.addResult(key, res.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        callback.invoke(builder.build());
    }

    /**
     * The invokeFail overloads fill in MSG_FAIL and a null result, then all end in invokeComm with
     * CODE_FAIL.
     */
    public static void invokeFail(IJsApiCallback callback) {
        invokeFail(callback, MSG_FAIL);
    }
    public static void invokeFail(IJsApiCallback callback, String msg) {
        invokeFail(callback, msg, null);
    }
    public static void invokeFail(IJsApiCallback callback, String msg, JSONObject res) {
        invokeComm(callback, CODE_FAIL, msg, res);
    }


    public static void invokeSuccess(IJsApiCallback callback) {
        invokeSuccess(callback, JsApiResponse.SUCCESS.message());
    }
    public static void invokeSuccess(IJsApiCallback callback, String msg) {
        invokeSuccess(callback, msg, null);
    }
    /**
     * This overload always uses the default success message; pass a msg through the three-argument
     * form to override it.
     */
    public static void invokeSuccess(IJsApiCallback callback, JSONObject res) {
        invokeComm(callback, JsApiResponse.SUCCESS.code(), JsApiResponse.SUCCESS.message(), res);
    }
    public static void invokeSuccess(IJsApiCallback callback, String msg, JSONObject res) {
        invokeComm(callback, JsApiResponse.SUCCESS.code(), msg, res);
    }
    public static void invokeNoLogin(IJsApiCallback callback) {
        if (callback == null) {
            return;
        }
        callback.invoke(JsApiResponseBuilder.newBuilder()
                .setCode(CODE_NO_LOGIN)
                .setMessage(MSG_NO_LOGIN)
                .build());
    }

    public static void invokeNoPermission(IJsApiCallback callback) {
        if (callback == null) {
            return;
        }
        callback.invoke(JsApiResponseBuilder.newBuilder()
                .setCode(CODE_NO_PERMISSION)
                .setMessage(MSG_NO_PERMISSION)
                .build());
    }

    public static void invokeIllegalArgument(IJsApiCallback callback) {
        if (callback == null) {
            return;
        }
        callback.invoke(JsApiResponse.ILLEGAL_ARGUMENT);
    }
}
