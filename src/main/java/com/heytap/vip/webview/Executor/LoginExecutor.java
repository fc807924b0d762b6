/*
 * Starts the account re-sign-in flow for the page's "showLogin" call. The page callback is kept in
 * a field and a LoginHandler built around this executor is passed to AccountAgent, so the answer
 * to the page comes later through that handler, not from call.
 */
package com.heytap.vip.webview.Executor;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.synerel.VipJsApiExecutor;
import com.synerel.LoginHandler;

/**
 * @Description 账号服务接口类
 **/
@JsApi(method = "showLogin",product = "vip")
public class LoginExecutor extends VipJsApiExecutor {

    public static final String TAG = "++===LoginExecutor==";
    /**
     * Overwritten on every call, so only the most recent page callback is kept.
     */
    public IJsApiCallback mCallback = null;

    /**
     * 初始化账号登录服务句柄
     */
    @SuppressLint("HandlerLeak")
    public final Handler mHandler = new LoginHandler(this);

    @Override
    public void call(IJsApiFragmentInterface iJsApiFragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        mCallback = iJsApiCallback;
        // Returns immediately; the sign-in result is delivered to mHandler, and call itself never
        // invokes the callback.
        AccountAgent.reqReSignin(iJsApiFragmentInterface.getActivity(), mHandler,"80051");
    }
}
